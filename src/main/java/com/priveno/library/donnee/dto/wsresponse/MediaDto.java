/*
 * Maps a medias response into four lists keyed by child element name, image, sound, video_youtube
 * and video_kwego, each entry parsed as an ImageOrVideoDto. All lists are optional and inline, so
 * entries sit directly under the root.
 */
package com.priveno.library.donnee.dto.wsresponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "medias", strict = false)
public class MediaDto {

	@ElementList(entry = "image", inline = true, required = false)
	private List<ImageOrVideoDto> images;
	
	@ElementList(entry = "sound", inline = true, required = false)
	private List<ImageOrVideoDto> soundToDeleteFromWS;

	@ElementList(entry = "video_youtube", inline = true, required = false)
	private List<ImageOrVideoDto> videoYouTube;

	public List<ImageOrVideoDto> getVideoYouTube() {
		return videoYouTube;
	}

	public void setVideoYouTube(List<ImageOrVideoDto> videoYouTube) {
		this.videoYouTube = videoYouTube;
	}

	public List<ImageOrVideoDto> getVideoKwego() {
		return videoKwego;
	}

	public void setVideoKwego(List<ImageOrVideoDto> videoKwego) {
		this.videoKwego = videoKwego;
	}

	/**
	 * Declared after its accessors; Simple reads annotations from fields regardless of position,
	 * so order here does not matter.
	 */
	@ElementList(entry = "video_kwego", inline = true, required = false)
	private List<ImageOrVideoDto> videoKwego;

	public List<ImageOrVideoDto> getImages() {
		return images;
	}

	public void setImages(List<ImageOrVideoDto> images) {
		this.images = images;
	}
}

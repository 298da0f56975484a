/*
 * Maps three media kinds to the lower-case strings "image", "video_kewego" and "video_youtube",
 * which getTypeMedia returns as is.
 */
package com.priveno.library.constante;

public enum EnumMediaType {

    TYPE_IMAGE("image"),
    TYPE_VIDEO_KEWEGO("video_kewego"),
    TYPE_VIDEO_YOUTUBE("video_youtube");

    private String value ;

    private EnumMediaType (String valeur){
        value = valeur ;
    }

    public String getTypeMedia(){
        return value ;
    }
}

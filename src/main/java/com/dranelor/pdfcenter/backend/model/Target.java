/*
 * Holds one target's DPI, file size, id, name and screen, cover and thumbnail sizes, filled by
 * Jackson from JSON whose snake_case keys map onto the fields through the annotated accessors. The
 * id can arrive under either "target_id" or "id". clone overwrites this instance in place from
 * another one. getBestTarget walks a parsed list, swaps each entry for the instance ObjectStore
 * holds for the same id, moves the entry's file size onto it, and keeps one whose screen size
 * suits the device screen reported by PDFCenterApplication.
 */
package com.dranelor.pdfcenter.backend.model;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.backend.ObjectStore;

import java.util.List;

/**
 * JSON keys with no matching property are skipped instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Target {

    @JsonProperty("dpi")
    private Integer dpi = null;
    @JsonProperty("file_size")
    private Integer fileSize = null;
    /**
     * Has no property annotation of its own; it is filled only through the two setters further
     * down.
     */
    private String id = null;
    @JsonProperty("large_cover_height")
    private Integer largeCoverHeight = null;
    @JsonProperty("large_cover_width")
    private Integer largeCoverWidth = null;
    @JsonProperty("name")
    private String name = null;
    @JsonProperty("screen_height")
    private Integer screenHeight = null;
    @JsonProperty("screen_width")
    private Integer screenWidth = null;
    @JsonProperty("small_cover_height")
    private Integer smallCoverHeight = null;
    @JsonProperty("small_cover_width")
    private Integer smallCoverWidth = null;
    @JsonProperty("thumbnail_height")
    private Integer thumbnailHeight = null;
    @JsonProperty("thumbnail_width")
    private Integer thumbnailWidth = null;

    @JsonGetter("dpi")
    public Integer getDpi() {
        return dpi;
    }

    @JsonSetter("dpi")
    public void setDpi(Integer value) {
        this.dpi = value;
    }

    @JsonGetter("file_size")
    public Integer getFileSize() {
        return fileSize;
    }

    @JsonSetter("file_size")
    public void setFileSize(Integer value) {
        this.fileSize = value;
    }

    /**
     * Marked ignored so Jackson does not use this getter when writing JSON; reading goes through
     * the setters below.
     */
    @JsonIgnore
    public String getId() {
        return id;
    }

    /**
     * Lets the id be read from a "target_id" key.
     */
    @JsonProperty("target_id")
    public void setIdSerializable(String value) {
        this.id = value;
    }

    /**
     * Same field as the "target_id" setter; if a document has both keys, the one read later
     * overwrites the earlier.
     */
    @JsonProperty("id")
    public void setId(String value) {
        this.id = value;
    }

    @JsonGetter("large_cover_height")
    public Integer getLargeCoverHeight() {
        return largeCoverHeight;
    }

    @JsonSetter("large_cover_height")
    public void setLargeCoverHeight(Integer value) {
        this.largeCoverHeight = value;
    }

    @JsonGetter("large_cover_width")
    public Integer getLargeCoverWidth() {
        return largeCoverWidth;
    }

    @JsonSetter("large_cover_width")
    public void setLargeCoverWidth(Integer value) {
        this.largeCoverWidth = value;
    }

    @JsonGetter("name")
    public String getName() {
        return name;
    }

    @JsonSetter("name")
    public void setName(String value) {
        this.name = value;
    }

    @JsonGetter("screen_height")
    public Integer getScreenHeight() {
        return screenHeight;
    }

    @JsonSetter("screen_height")
    public void setScreenHeight(Integer value) {
        this.screenHeight = value;
    }

    @JsonGetter("screen_width")
    public Integer getScreenWidth() {
        return screenWidth;
    }

    @JsonSetter("screen_width")
    public void setScreenWidth(Integer value) {
        this.screenWidth = value;
    }

    @JsonGetter("small_cover_height")
    public Integer getSmallCoverHeight() {
        return smallCoverHeight;
    }

    @JsonSetter("small_cover_height")
    public void setSmallCoverHeight(Integer value) {
        this.smallCoverHeight = value;
    }

    @JsonGetter("small_cover_width")
    public Integer getSmallCoverWidth() {
        return smallCoverWidth;
    }

    @JsonSetter("small_cover_width")
    public void setSmallCoverWidth(Integer value) {
        this.smallCoverWidth = value;
    }

    @JsonGetter("thumbnail_height")
    public Integer getThumbnailHeight() {
        return thumbnailHeight;
    }

    @JsonSetter("thumbnail_height")
    public void setThumbnailHeight(Integer value) {
        this.thumbnailHeight = value;
    }

    @JsonGetter("thumbnail_width")
    public Integer getThumbnailWidth() {
        return thumbnailWidth;
    }

    @JsonSetter("thumbnail_width")
    public void setThumbnailWidth(Integer value) {
        this.thumbnailWidth = value;
    }

    /**
     * Used when the parsers log their results, so every field, null ones included, shows up in
     * those logs.
     */
    @Override
    public String toString() {
        String string = "[" + "dpi : " + dpi + ", ";
        string += "file size : " + fileSize + ", ";
        string += "id : " + id + ", ";
        string += "large cover height : " + largeCoverHeight + ", ";
        string += "large cover width : " + largeCoverWidth + ", ";
        string += "name : " + name + ", ";
        string += "screen height : " + screenHeight + ", ";
        string += "screen width : " + screenWidth + ", ";
        string += "small cover height : " + smallCoverHeight + ", ";
        string += "small cover width : " + smallCoverWidth + ", ";
        string += "thumbnail height : " + thumbnailHeight + ", ";
        string += "thumbnail width : " + thumbnailWidth;
        string += "]";
        return string;
    }

    /**
     * Compares id, name, dpi and all cover, screen and thumbnail sizes but not fileSize, so two
     * targets that differ only in file size are equal; a null argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o != null) {
            Target t = (Target)o;
            if (id.equals(t.getId()) && name.equals(t.getName()) &&
                dpi.equals(t.getDpi()) && largeCoverHeight.equals(t.getLargeCoverHeight()) &&
                largeCoverWidth.equals(t.getLargeCoverWidth()) && screenHeight.equals(t.getScreenHeight()) &&
                screenWidth.equals(t.getScreenWidth()) && smallCoverHeight.equals(t.getSmallCoverHeight()) &&
                smallCoverWidth.equals(t.getSmallCoverWidth()) && thumbnailHeight.equals(t.getThumbnailHeight()) &&
                thumbnailWidth.equals(t.getThumbnailWidth())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Copies into this object rather than returning a new one; a null source is only logged and
     * leaves every field as it was.
     */
    public void clone(Target t) {
        if (t == null) {
            Log.d("Target", "Can't clone a null target");
        } else {
            dpi = t.getDpi();
            fileSize = t.getFileSize();
            id = t.getId();
            largeCoverHeight = t.getLargeCoverHeight();
            largeCoverWidth = t.getLargeCoverWidth();
            name = t.getName();
            screenHeight = t.getScreenHeight();
            screenWidth = t.getScreenWidth();
            smallCoverHeight = t.getSmallCoverHeight();
            smallCoverWidth = t.getSmallCoverWidth();
            thumbnailHeight = t.getThumbnailHeight();
            thumbnailWidth = t.getThumbnailWidth();
        }
    }

    /**
     * Returns null for an empty list. The first entry is always taken, and a later one replaces it
     * only if its height and width are both strictly larger than the current best and no larger
     * than the device's. Example with a 1280x800 device: A 1024x768 is taken first, B 1280x800
     * beats it, and C 2048x1536 is rejected for exceeding the screen, so B is returned.
     */
    public static Target getBestTarget(List<Target> targets) {
        Target best = null;

        for (Target t : targets) {
            // The returned object is the stored instance, not the list entry, so the setter below
            // changes what ObjectStore holds.
            Target ref = ObjectStore.getInstance().fetchTarget(t.getId());
            // Only the list entry's file size is carried over; every other field comes from the
            // stored instance.
            ref.setFileSize(t.getFileSize());
            // Screen sizes are Integer values unboxed into int here.
            int tHeight = ref.getScreenHeight();
            int tWidth = ref.getScreenWidth();
            int screenHeight = PDFCenterApplication.getScreenHeight();
            int screenWidth = PDFCenterApplication.getScreenWidth();

            // Keep the largest target that still fits the device screen
            if (best == null || (tHeight > best.getScreenHeight() && tHeight <= screenHeight && tWidth > best.getScreenWidth() && tWidth <= screenWidth)) {
                best = ref;
            }
        }

        return best;
    }
}

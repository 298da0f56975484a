/*
 * Plain holder for a rectangular zone given by x, y, width and height, tagged with a type and a
 * value string.
 */
package com.dranelor.pdfcenter.backend.model.zoning;

public class ZoneEntry {

    public enum Type {
        UNKNOW(""),
        ARTICLE("article");

        private String value;

        private Type(String value) {
            this.value = value;
        }

        /**
         * Matches the text against each constant's value ignoring case, so "Article" gives
         * ARTICLE; null or unmatched text falls back to UNKNOW.
         */
        public static Type create(String value) {
            for (Type type : Type.values()) {
                if (type.value.equalsIgnoreCase(value))
                    return type;
            }
            return UNKNOW;
        }
    }

    public Type type = Type.UNKNOW;
    public String value = null;
    public float x = 0.0f;
    public float y = 0.0f;
    public float width = 0.0f;
    public float height = 0.0f;

    public ZoneEntry(Type type, String value, float x, float y, float width, float height) {
        this.type = type;
        this.value = value;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

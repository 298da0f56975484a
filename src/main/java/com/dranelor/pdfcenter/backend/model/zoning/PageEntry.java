/*
 * Plain holder for one page's position and size, plus the zones on it; the zone list starts empty
 * at construction.
 */
package com.dranelor.pdfcenter.backend.model.zoning;

import java.util.ArrayList;

public class PageEntry {
    public int position = -1;
    public ArrayList<ZoneEntry> zones;
    public float width = 0.0f;
    public float height = 0.0f;

    public PageEntry(int position, float width, float height) {
        zones = new ArrayList<>();

        this.position = position;
        this.width = width;
        this.height = height;
    }
}

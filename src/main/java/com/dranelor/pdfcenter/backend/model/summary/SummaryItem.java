/*
 * Recursive tree node made of a name and an optional list of child items, built through either
 * constructor or the setters.
 */
package com.dranelor.pdfcenter.backend.model.summary;

import java.util.List;

/**
 * A named entry of an edition's summary: a category with its articles as sub-items, or an article
 * with none.
 */
public class SummaryItem {

    private String name;
    private List<SummaryItem> subItems;

    public SummaryItem() {
    }

    public SummaryItem(String name, List<SummaryItem> subItems) {
        this.name = name;
        this.subItems = subItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SummaryItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<SummaryItem> subItems) {
        this.subItems = subItems;
    }

    /**
     * Requires subItems to be set and index to be between 0 and size minus 1; otherwise the list
     * lookup throws, and a null list gives a NullPointerException.
     */
    public SummaryItem getSubItem(int index) {
        return subItems.get(index);
    }
}

/*
 * Jackson-bound value: id, name and prefix map from JSON, while Jackson ignores index and the
 * publications list, which code sets afterwards. Unknown JSON keys are skipped, so new server
 * fields do not break parsing. equals compares the four stored values, and hashCode uses only id,
 * which stays consistent because equal titles share an id.
 */
package com.dranelor.pdfcenter.backend.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A title of the kiosk, as the titles JSON lists it. The index is its position in that list, kept
 * in the position column of t_title; the publications are attached when read from the database.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Title {

    @JsonProperty("id")
    private String id = null;

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("prefix")
    private String prefix = null;

    /**
     * Zero until setIndex is called; JSON never fills it.
     */
    @JsonIgnore
    private int index = 0;

    @JsonIgnore
    private List<Publication> publications = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPublications(List<Publication> publications) {
        this.publications = publications;
    }

    /**
     * Two titles are equal when every stored column matches: id, name, prefix and position.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Title)) return false;
        Title other = (Title) o;
        // Example: two titles with the same id, name and prefix but index 2 and index 3 are not
        // equal, so a title that moved in the list counts as changed.
        return index == other.index && same(id, other.id) && same(name, other.name) && same(prefix, other.prefix);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "[" + id + ", " + name + ", " + prefix + ", " + index + "]";
    }
}

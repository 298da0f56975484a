/*
 * Carries the store product code of a publication. The code comes from the JSON key
 * "googleplay_code", while the label is app-side only and keeps its default unless set in code.
 */
package com.dranelor.pdfcenter.backend.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InAppProduct {

    private String code = null;
    /**
     * Defaults to "GooglePlay"; the label accessors are ignored by Jackson, so JSON never changes
     * it.
     */
    private String label = "GooglePlay";

    public InAppProduct() {
    }

    public InAppProduct(String code) {
        this.code = code;
    }

    @JsonGetter("googleplay_code")
    public String getCode() {
        return this.code;
    }

    @JsonSetter("googleplay_code")
    public void setCode(String c) {
        this.code = c;
    }

    @JsonIgnore
    public String getLabel() {
        return this.label;
    }

    @JsonIgnore
    public void setLabel(String l) {
        this.label = l;
    }

    public String toString() {
        String codeText = "code : " + code + ", ";
        String labelText = "label : " + label;

        return "[" + codeText + labelText + "]";
    }

    /**
     * Equal only when both code and label match, so a product whose label was changed in code
     * differs from a freshly parsed one with the same code.
     */
    public boolean equals(Object another) {
        boolean result = false;
        if (another != null) {
            InAppProduct product = (InAppProduct) another;

            if (this.code.equals(product.getCode())) {
                if (this.label.equals(product.getLabel())) {
                    result = true;
                }
            }
        }
        return result;
    }
}

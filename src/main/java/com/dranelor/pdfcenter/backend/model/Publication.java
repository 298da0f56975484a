/*
 * Represents one publication of the kiosk as parsed by Jackson, with its list of editions and the
 * store product used to buy it. Its status is taken from the editions: isFullyExtracted checks
 * every edition, while getState reports only the first. Purchase state comes from a receipt set in
 * code, not from JSON. computeButtonString combines extraction, user access and purchase state, in
 * that order of priority, to choose the label of the kiosk action button.
 */
package com.dranelor.pdfcenter.backend.model;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.priveno.library.backend.model.UserSingleton;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.parser.util.JsonDateDeserializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Publication {

    public final static String TAG = "Publication";

    /**
     * Paging fields of a list response (cursor, page size, page number, result count); nothing
     * else in this class refers to it.
     */
    public static class Pagination {

        @JsonProperty("cursor")
        private Integer cursor = null;

        @JsonProperty("items_per_page")
        private Integer itemsPerPage = null;

        @JsonProperty("page")
        private Integer page = null;

        @JsonProperty("results")
        private Integer results = null;

        @JsonGetter("cursor")
        public Integer getCursor() {
            return cursor;
        }

        @JsonSetter("cursor")
        public void setCursor(Integer cursor) {
            this.cursor = cursor;
        }

        @JsonGetter("items_per_page")
        public Integer getItemsPerPage() {
            return itemsPerPage;
        }

        @JsonSetter("items_per_page")
        public void setItemsPerPage(Integer itemsPerPage) {
            this.itemsPerPage = itemsPerPage;
        }

        @JsonGetter("page")
        public Integer getPage() {
            return page;
        }

        @JsonSetter("page")
        public void setPage(Integer page) {
            this.page = page;
        }

        @JsonGetter("results")
        public Integer getResults() {
            return results;
        }

        @JsonSetter("results")
        public void setResults(Integer results) {
            this.results = results;
        }

        public String toString() {
            String cursorText = "cursor : " + cursor + ", ";
            String itemsPerPageText = "items per page : " + itemsPerPage + ", ";
            String pageText = "page : " + page + ", ";
            String resultsText = "results : " + results;

            return "[" + cursorText + itemsPerPageText + pageText + resultsText + "]";
        }
    }

    @JsonProperty("id")
    private String id = null;

    @JsonProperty("issue")
    private Integer issue = null;

    @JsonProperty("publication_date")
    private Date publicationDate = null;

    /**
     * Starts as an empty list, but the JSON setter can replace it with null, which is why the
     * status methods below check for null.
     */
    @JsonProperty("editions")
    private List<Edition> editions = new ArrayList<>();

    /**
     * The nested object under "in_app_codes" supplies the store code through InAppProduct's
     * "googleplay_code" key.
     */
    @JsonProperty("in_app_codes")
    private InAppProduct inAppProduct = null;

    @JsonProperty("last_modified")
    private String lastModified = null;

    /**
     * Set only in code; any non-empty receipt makes isBought return true.
     */
    private String receipt = null;

    /**
     * A flag set from outside; it is not computed from the editions' states.
     */
    private boolean hasAnyEditionDownloaded = false;

    @JsonGetter("id")
    public String getId() {
        return id;
    }

    @JsonSetter("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonGetter("issue")
    public Integer getIssue() {
        return issue;
    }

    @JsonSetter("issue")
    public void setIssue(Integer issue) {
        this.issue = issue;
    }

    @JsonGetter("publication_date")
    public Date getPublicationDate() {
        return publicationDate;
    }

    @JsonSetter("publication_date")
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    @JsonGetter("editions")
    public List<Edition> getEditions() {
        return editions;
    }

    /**
     * Returns null instead of throwing for an out-of-range index: with two editions, index 2 or -1
     * gives null.
     */
    public Edition getEdition(int index) {
        return ((editions.size() > 0) && (index >= 0) && (index < editions.size())) ? editions.get(index) : null;
    }

    @JsonSetter("editions")
    public void setEditions(List<Edition> e) {
        this.editions = e;
    }

    @JsonGetter("in_app_codes")
    public InAppProduct getInAppProduct() {
        return inAppProduct;
    }

    @JsonSetter("in_app_codes")
    public void setInAppProduct(InAppProduct i) {
        this.inAppProduct = i;
    }

    @JsonIgnore
    public String getReceipt() {
        return receipt;
    }

    @JsonIgnore
    public void setReceipt(String r) {
        this.receipt = r;
    }

    @JsonGetter("last_modified")
    public String getLastModified() {
        return this.lastModified;
    }

    @JsonSetter("last_modified")
    public void setLastModified(String l) {
        this.lastModified = l;
    }

    /**
     * True only when every edition is EXTRACTED; once one edition fails the check, the result
     * stays false for the rest of the loop. A null list gives false, but an empty list gives true.
     * For example EXTRACTED, READY, EXTRACTED yields false at the second edition.
     */
    public boolean isFullyExtracted() {
        if (this.getEditions() == null) {
            return false;
        }
        boolean isPublicationExtracted = true;
        for (Edition e : this.getEditions()) {
            if (isPublicationExtracted) {
                if (e.getState() == Edition.State.EXTRACTED) {
                    isPublicationExtracted = true;
                } else {
                    isPublicationExtracted = false;
                }
            } else {
                isPublicationExtracted = false;
            }
        }

        return isPublicationExtracted;
    }

    /**
     * Reports the state of the first edition only and ignores the others; with no editions it
     * returns UNKNOWN.
     */
    @JsonIgnore
    public Edition.State getState() {
        Edition.State currentStatus = Edition.State.UNKNOWN;
        if ((this.getEditions() != null) && (this.getEditions().size() > 0)) {
            Edition edition = this.getEditions().get(0);
            currentStatus = edition.getState();
        }
        return currentStatus;
    }

    @JsonIgnore
    public boolean getHasAnyEditionDownloaded() {
        return this.hasAnyEditionDownloaded;
    }

    @JsonIgnore
    public void setHasAnyEditionDownloaded(boolean newValue) {
        this.hasAnyEditionDownloaded = newValue;
    }

    public String toString() {
        String idText = "id : " + id + ", ";
        String issueText = "issue : " + issue + ", ";
        String publicationDateText = "publication date : " + publicationDate + ", ";
        String editionsText = "editions : " + editions + ", ";
        String inAppProductText = "in-app code : " + inAppProduct + ", ";
        String receiptText = "receipt : " + receipt + ", ";
        String hasAnyEditionDownloadedText = "hasAnyEditionDownloaded : " + hasAnyEditionDownloaded + ", ";
        String statusText = "status : " + getState();

        return "[" + idText + issueText + publicationDateText + editionsText + inAppProductText + receiptText + hasAnyEditionDownloadedText + statusText + "]";
    }

    /**
     * Identity rests on id, issue and publication date only; editions, product and receipt are not
     * compared.
     */
    public boolean equals(Object another) {
        boolean result = false;
        if (another != null) {
            Publication publication = (Publication) another;

            if (this.id.equals(publication.getId())) {
                if (this.issue.equals(publication.getIssue())) {
                    if (this.publicationDate.equals(publication.getPublicationDate())) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null or empty receipt means not bought.
     */
    public boolean isBought() {
        return ((this.receipt != null) && (this.receipt.length() > 0));
    }

    /**
     * Invalid when there is no product or its code is null or empty; that case is logged as an
     * error before returning false.
     */
    public boolean isValidForPurchase() {
        boolean isValid = true;

        InAppProduct inAppProduct = this.getInAppProduct();

        if ((inAppProduct == null) || (inAppProduct.getCode() == null) || (inAppProduct.getCode().length() <= 0)) {
            isValid = false;
            Log.e(TAG, "Cannot purchase publication:" + this.getId() + " with an empty code.");
        }

        return isValid;
    }

    /**
     * Checks the cases in order, and the first match wins: a fully extracted publication shows the
     * read label, even if unbought and even when the edition list is empty; otherwise user access
     * shows download; then an unbought publication shows buy, and a bought one shows download. The
     * text is looked up through the application context, so that context must be available when
     * this runs.
     */
    public String computeButtonString() {
        String text = null;
        if (this != null) {
            if (this.isFullyExtracted()) {
                text = PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_edition_read);
            } else if (UserSingleton.getInstance().hasAccess(this)) {
                text = PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_download);
            } else if (!this.isBought()) {
                text = PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_edition_buy);
            } else if (this.isBought()) {
                text = PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_download);
            } else {
                text = PDFCenterApplication.getContext().getResources().getString(R.string.kiosk_edition_buy);
            }
        }
        return text;
    }
}

/*
 * Holds one downloadable edition: Jackson fills its metadata from a JSON object, and the app
 * tracks its download and extraction progress in a State value. All on-disk locations are derived
 * from the edition id under the application storage directory. The path getters build on each
 * other: getDirectoryPath is the root, getZoningDirectoryPath extends it, and the summary, zoning
 * and article paths extend that. equals compares only the published metadata, never the local
 * state or file size.
 */
package com.dranelor.pdfcenter.backend.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.backend.parser.util.JsonTargetDeserializer;

import java.io.File;

/**
 * JSON keys with no matching property are skipped rather than failing the parse, so new server
 * fields do not break loading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Edition {

    /**
     * Progress of an edition on the device, each state paired with an integer code so it can be
     * stored as a number and rebuilt with findState.
     */
    public enum State {
        DOWNLOADING(1),
        DOWNLOADED(2),
        EXTRACTING(3),
        EXTRACTED(4),
        READY(5),
        UNKNOWN(0);

        public int value;

        State(int value) {
            this.value = value;
        }

        /**
         * Rebuilds a state from its integer code: 1 to 5 map to DOWNLOADING through READY, and any
         * other number, including 0 and negatives, gives UNKNOWN. For example findState(4) returns
         * EXTRACTED and findState(9) returns UNKNOWN.
         */
        static public State findState(int value) {
            State state;
            switch (value) {
                case 1:
                    state = DOWNLOADING;
                    break;
                case 2:
                    state = DOWNLOADED;
                    break;
                case 3:
                    state = EXTRACTING;
                    break;
                case 4:
                    state = EXTRACTED;
                    break;
                case 5:
                    state = READY;
                    break;
                default:
                    state = UNKNOWN;
                    break;
            }
            return state;
        }
    }

    ;

    private static final String BUNDLE_EXTENSION = ".tar";
    private static final String PDF_FILE_NAME = "edition.pdf";
    private static final String ZONING_DIRECTORY_NAME = "zoning";
    private static final String ARTICLES_DIRECTORY_NAME = "articles";
    private static final String PDF_SUMMARY_FILE_NAME = "articles.xml";
    private static final String ZONING_FILE_NAME = "zoning.xml";

    @JsonProperty("addon")
    private String addon = null;
    @JsonProperty("cover_large_url")
    private String coverLargeUrl = null;
    @JsonProperty("cover_medium_url")
    private String coverMediumUrl = null;
    @JsonProperty("cover_small_url")
    private String coverSmallUrl = null;
    @JsonProperty("id")
    private String id = null;
    @JsonProperty("issue")
    private Integer issue = null;
    @JsonProperty("pages")
    private Integer pages = null;
    @JsonProperty("reference")
    private String reference = null;
    @JsonProperty("reader_url")
    private String readerUrl = null;
    /**
     * Not bound to a JSON key directly; it is read and written through the "status" accessors
     * below, and starts as UNKNOWN until a status is set.
     */
    private State state = State.UNKNOWN;
    @JsonProperty("summary_url")
    private String summaryUrl;
    /**
     * Filled from the "targets" key through the custom deserializer declared on setTarget; the
     * getter is ignored, so the target is never written back out.
     */
    @JsonProperty("targets")
    private Target target = null;
    @JsonProperty("title_name")
    private String title = null;
    /**
     * Has no JSON annotation, so Jackson's default naming exposes it as "fileSize" through the
     * public accessors.
     */
    private Integer fileSize;

    @JsonGetter("summary_url")
    public String getSummaryUrl() {
        return summaryUrl;
    }

    @JsonSetter("summary_url")
    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    @JsonGetter("addon")
    public String getAddon() {
        return addon;
    }

    @JsonSetter("addon")
    public void setAddon(String addon) {
        this.addon = addon;
    }

    @JsonGetter("cover_large_url")
    public String getCoverLargeUrl() {
        return coverLargeUrl;
    }

    @JsonSetter("cover_large_url")
    public void setCoverLargeUrl(String coverLargeUrl) {
        this.coverLargeUrl = coverLargeUrl;
    }

    @JsonGetter("cover_medium_url")
    public String getCoverMediumUrl() {
        return coverMediumUrl;
    }

    @JsonSetter("cover_medium_url")
    public void setCoverMediumUrl(String coverMediumUrl) {
        this.coverMediumUrl = coverMediumUrl;
    }

    @JsonGetter("cover_small_url")
    public String getCoverSmallUrl() {
        return coverSmallUrl;
    }

    @JsonSetter("cover_small_url")
    public void setCoverSmallUrl(String coverSmallUrl) {
        this.coverSmallUrl = coverSmallUrl;
    }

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

    @JsonGetter("pages")
    public Integer getPages() {
        return pages;
    }

    @JsonSetter("pages")
    public void setPages(Integer pages) {
        this.pages = pages;
    }

    @JsonGetter("reference")
    public String getReference() {
        return reference;
    }

    @JsonSetter("reference")
    public void setReference(String reference) {
        this.reference = reference;
    }

    @JsonGetter("reader_url")
    public String getReaderUrl() {
        return readerUrl;
    }

    @JsonSetter("reader_url")
    public void setReaderUrl(String readerUrl) {
        this.readerUrl = readerUrl;
    }

    @JsonGetter("status")
    public State getState() {
        return state;
    }

    /**
     * Only the exact text "READY" gives READY; every other value, including "ready" in lower case,
     * gives UNKNOWN. A null status makes the equals call throw a NullPointerException.
     */
    @JsonSetter("status")
    public void setState(String status) {
        if (status.equals("READY")) {
            this.state = State.READY;
        } else {
            this.state = State.UNKNOWN;
        }

    }

    /**
     * Lets app code set any progress state, such as DOWNLOADING or EXTRACTED, which the JSON
     * status setter cannot produce.
     */
    public void setState(State state) {
        this.state = state;
    }

    @JsonIgnore
    public Target getTarget() {
        return this.target;
    }

    @JsonSetter("targets")
    @JsonDeserialize(using = JsonTargetDeserializer.class)
    public void setTarget(Target target) {
        this.target = target;
    }

    @JsonGetter("title")
    public String getTitle() {
        return title;
    }

    @JsonSetter("title")
    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Omits summaryUrl, target and fileSize, so two editions that print the same can still differ
     * in those fields.
     */
    public String toString() {
        String addonText = "addon : " + addon + ", ";
        String coverLargeText = "cover large url : " + coverLargeUrl + ", ";
        String coverMediumText = "cover medium url : " + coverMediumUrl + ", ";
        String coverSmallText = "cover small url : " + coverSmallUrl + ", ";
        String idText = "id : " + id + ", ";
        String issueText = "issue : " + issue + ", ";
        String pagesText = "pages : " + pages + ", ";
        String referenceText = "reference : " + reference + ", ";
        String readerText ="reader url : " + readerUrl + ", ";
        String statusText = "status : " + state + ", ";
        String titleText = "title : " + title;

        return "["+addonText+coverLargeText+coverMediumText+coverSmallText+idText+issueText+pagesText+referenceText+readerText+statusText+titleText+"]";
    }

    /**
     * Compares id, issue, the three cover URLs, pages, reference, reader URL and title with the
     * null-aware helper. State, addon, summaryUrl, target and fileSize are not compared, so an
     * edition stays equal to itself while it moves from DOWNLOADING to READY.
     */
    public boolean equals(Object another) {
        boolean result = false;
        if (another != null) {
            Edition edition = (Edition) another;

            if (same(this.id, edition.getId())) {
                if (same(this.issue, edition.getIssue())) {
                    if (same(this.coverLargeUrl, edition.getCoverLargeUrl())) {
                        if (same(this.coverMediumUrl, edition.getCoverMediumUrl())) {
                            if (same(this.coverSmallUrl, edition.getCoverSmallUrl())) {
                                if (same(this.pages, edition.getPages())) {
                                    if (same(this.reference, edition.getReference())) {
                                        if (same(this.readerUrl, edition.getReaderUrl())) {
                                            if (same(this.title, edition.getTitle())) {
                                                result = true;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Treats two nulls as equal and null against a value as unequal; otherwise it defers to the
     * first value's equals.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Storage path, separator, id and a trailing separator. The trailing separator lets the other
     * getters append names directly: storage "/data/app" and id "42" give "/data/app/42/".
     */
    public String getDirectoryPath() {
        String path = PDFCenterApplication.getApplicationStoragePath()+File.separator+this.getId()+File.separator;
        return path;
    }

    /**
     * The downloaded archive is named after the id, for example "/data/app/42/42.tar".
     */
    public String getBundlePath() {
        String path = this.getDirectoryPath();
        path += this.getId()+BUNDLE_EXTENSION;
        return path;
    }

    /**
     * For example "/data/app/42/edition.pdf".
     */
    public String getPDFFilePath() {
        String path = this.getDirectoryPath();
        path += PDF_FILE_NAME;
        return path;
    }

    /**
     * Ends with a separator so file and directory names can be appended, for example
     * "/data/app/42/zoning/".
     */
    public String getZoningDirectoryPath() {
        String path = this.getDirectoryPath();
        path += ZONING_DIRECTORY_NAME;
        path += File.separator;
        return path;
    }

    /**
     * Lives inside the zoning directory, for example "/data/app/42/zoning/articles.xml".
     */
    public String getPDFSummaryFilePath() {
        String path = this.getZoningDirectoryPath();
        path += PDF_SUMMARY_FILE_NAME;
        return path;
    }

    /**
     * For example "/data/app/42/zoning/zoning.xml".
     */
    public String getZoningFilePath() {
        String path = this.getZoningDirectoryPath();
        path += ZONING_FILE_NAME;
        return path;
    }

    /**
     * A sub-directory of zoning, for example "/data/app/42/zoning/articles/".
     */
    public String getArticlesDirectoryPath() {
        String path = this.getZoningDirectoryPath();
        path += ARTICLES_DIRECTORY_NAME;
        path += File.separator;
        return path;
    }

    /**
     * The article id is appended unchanged, so id "a7" gives
     * "/data/app/42/zoning/articles/a7.xml".
     */
    public String getArticlePath(String articleId) {
        String path = this.getArticlesDirectoryPath();
        path += articleId;
        path += ".xml";
        return path;
    }

}

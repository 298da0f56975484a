/*
 * Plain holder for one article's page, title and id.
 */
package com.dranelor.pdfcenter.backend.model.summary;

public class ArticleEntry {
    public int page;
    public String title;
    public String id;
}

/*
 * Holds one parsed article as public fields, and lets callers pick the article's attached files by
 * kind.
 */
package com.dranelor.pdfcenter.backend.model;

import java.util.ArrayList;
import java.util.Date;

public class PDFArticle {

  public String id = null;
  public String language = null;
  public int status = -1;
  public String surTitle = null;
  public String title = null;
  public Date publicationDate = null;
  public String chapo = null;
  public String htmlContent = null;
  public String text = null;
  public String authorName = null;
  public ArrayList<PDFArticleFile> files = null;

  /**
   * Always returns a new list, empty when there are no files, so callers can iterate without null
   * checks; enum values are compared by identity.
   */
  public ArrayList<PDFArticleFile> getFilesOfType(PDFArticleFile.Type type) {
    ArrayList<PDFArticleFile> typedFiles = new ArrayList<PDFArticleFile>();
    if (this.files == null || this.files.size() == 0) {
      return typedFiles;
    }
    for (PDFArticleFile f : this.files) {
      if (f.type == type) {
        typedFiles.add(f);
      }
    }
    return typedFiles;
  }

}

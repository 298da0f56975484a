/*
 * Describes one file attached to an article: its kind, its URL and a caption.
 */
package com.dranelor.pdfcenter.backend.model;

public class PDFArticleFile {
  public static enum Type {
    UNKNOW("unknow"),
    IMAGE("image");

    private String value;

    Type(String value) {
      this.value = value;
    }

    /**
     * Matches the text against each kind's value ignoring case, so "IMAGE" gives IMAGE. Null or
     * unknown text falls back to UNKNOW, because equalsIgnoreCase returns false for null.
     */
    public static Type create(String v) {
      for(Type type : Type.values()) {
        if (type.value.equalsIgnoreCase(v)) {
          return type;
        }
      }
      return Type.UNKNOW;
    }
  };

  public Type type = Type.UNKNOW;
  public String url = null;
  public String legend = null;
}

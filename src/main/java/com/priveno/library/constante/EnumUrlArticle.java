/*
 * Declares five bare constants with no fields, identified only by name() and ordinal().
 */
package com.priveno.library.constante;

public enum EnumUrlArticle {

	NEWS_LIST_UNE, NEWS_LIST_ACTUALITES, NEWS_LIST_BY_CATEGORY, NEWS_MOST_READ, NEWS_MOST_COMMENTED;

}

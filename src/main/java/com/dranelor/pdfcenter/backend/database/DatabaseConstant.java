/*
 * Holds the string names of the SQLite tables and columns the app reads, grouped per table:
 * targets, editions, publications, in-app products, titles, and a link table that pairs
 * publications with editions. No code here creates these tables. DatabaseHelper copies a prebuilt
 * data.db from the raw resources, so each value must match a name in that bundled file exactly, or
 * queries built from these constants fail at run time.
 */
package com.dranelor.pdfcenter.backend.database;

public class DatabaseConstant {

    /**
     * These are compile-time constant strings, so Java inlines them into every class that uses
     * them; after changing one, recompile all callers and not only this class.
     */
    public static final String TABLE_TARGET = "t_target";
    /**
     * Several tables reuse the same column strings, such as id in t_target, t_edition and t_title,
     * or issue in t_edition and t_publication, so a query joining them needs table-qualified names
     * to stay unambiguous.
     */
    public static final String COLUMN_TARGET_ID = "id";
    public static final String COLUMN_TARGET_NAME = "name";
    public static final String COLUMN_TARGET_SCREEN_WIDTH = "screen_width";
    public static final String COLUMN_TARGET_SCREEN_HEIGHT = "screen_height";
    public static final String COLUMN_TARGET_LARGE_COVER_WIDTH = "large_cover_width";
    public static final String COLUMN_TARGET_LARGE_COVER_HEIGHT = "large_cover_height";
    public static final String COLUMN_TARGET_SMALL_COVER_WIDTH = "small_cover_width";
    public static final String COLUMN_TARGET_SMALL_COVER_HEIGHT = "small_cover_height";
    public static final String COLUMN_TARGET_THUMBNAIL_WIDTH = "thumbnail_width";
    public static final String COLUMN_TARGET_THUMBNAIL_HEIGHT = "thumbnail_height";
    public static final String COLUMN_TARGET_DPI = "dpi";

    public static final String TABLE_EDITION = "t_edition";
    public static final String COLUMN_EDITION_ID = "id";
    public static final String COLUMN_EDITION_TITLE_NAME = "title_name";
    public static final String COLUMN_EDITION_ISSUE = "issue";
    public static final String COLUMN_EDITION_TARGET_ID = "target_id";
    public static final String COLUMN_EDITION_COVER_LARGE_URL = "cover_large_url";
    public static final String COLUMN_EDITION_COVER_SMALL_URL = "cover_small_url";
    public static final String COLUMN_EDITION_COVER_MEDIUM_URL = "cover_medium_url";
    public static final String COLUMN_EDITION_SUMMARY_URL = "summary_url";
    public static final String COLUMN_EDITION_READER_URL = "reader_url";
    public static final String COLUMN_EDITION_PAGES = "pages";
    public static final String COLUMN_EDITION_ADDON = "addon";
    public static final String COLUMN_EDITION_STATE = "state";
    public static final String COLUMN_EDITION_DATE_STATE = "date_state";
    public static final String COLUMN_EDITION_REFERENCE = "reference";
    public static final String COLUMN_EDITION_FILE_SIZE = "file_size";

    /**
     * Each row of this table holds one publication_id and one edition_id, so publications and
     * editions are joined through it rather than through a column on either table.
     */
    public static final String TABLE_PUBLICATION_EDITION = "l_publication_edition";
    public static final String COLUMN_PUBLICATION_EDITION_PUBLICATION_ID = "publication_id";
    public static final String COLUMN_PUBLICATION_EDITION_EDITION_ID = "edition_id";

    public static final String TABLE_PUBLICATION = "t_publication";
    public static final String COLUMN_PUBLICATION_ID = "id";
    public static final String COLUMN_PUBLICATION_TITLE_ID = "title_id";
    public static final String COLUMN_PUBLICATION_ISSUE = "issue";
    public static final String COLUMN_PUBLICATION_PUBLICATION_DATE = "publication_date";
    public static final String COLUMN_PUBLICATION_LAST_MODIFIED = "last_modified";
    public static final String COLUMN_PUBLICATION_RECEIPT = "receipt";
    public static final String COLUMN_PUBLICATION_IN_APP_PRODUCT_CODE = "in_app_product_code";
    /**
     * The stored column is named has_any_publication_downloaded, which differs from this
     * constant's name, so refer to the column only through this constant.
     */
    public static final String COLUMN_PUBLICATION_HAS_ANY_EDITION_DOWNLOADED = "has_any_publication_downloaded";

    public static final String TABLE_IN_APP_PRODUCT = "t_in_app_product";
    public static final String COLUMN_IN_APP_PRODUCT_CODE = "code";
    public static final String COLUMN_IN_APP_PRODUCT_LABEL = "label";

    public static final String TABLE_TITLE = "t_title";
    public static final String COLUMN_TITLE_ID = "id";
    public static final String COLUMN_TITLE_NAME = "name";
    public static final String COLUMN_TITLE_PREFIX = "prefix";
    /**
     * This constant maps to the column named position.
     */
    public static final String COLUMN_TITLE_INDEX = "position";

}

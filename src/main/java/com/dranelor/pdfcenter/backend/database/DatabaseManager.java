/*
 * Stores and reads a catalogue of titles, publications, editions, display targets, in-app products
 * and publication-edition links in a local SQLite database, through one process-wide instance.
 * Each table has insert, update, delete and select methods. These copy model getters into named
 * columns through ContentValues and copy cursor columns back through setters. The insertOrUpdate
 * methods run a select and then either an insert or a conditional update inside one transaction on
 * the writable database. Reads nest: a title pulls its publications, a publication pulls its
 * in-app product by code, an edition pulls its target by id, and link rows are turned into
 * editions one at a time.
 */
package com.dranelor.pdfcenter.backend.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.InAppProduct;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Target;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Single entry point for all table access; callers obtain it through getInstance and share the one
 * helper it owns.
 */
public class DatabaseManager {

    private static final String TAG = "DatabaseManager";
    /**
     * Created lazily by getInstance under the class lock, then returned on every later call.
     */
    private static DatabaseManager instance = null;

    /**
     * Source of every readable and writable SQLiteDatabase handle used below.
     */
    private DatabaseHelper databaseHelper = null;

    /**
     * Private, so instances come only from getInstance, which passes the application context.
     */
    private DatabaseManager(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * The null check and the assignment sit inside the class monitor, so two threads calling at
     * once cannot each build a helper. The first call needs PDFCenterApplication.getContext() to
     * be available already, because that context is handed to the helper.
     */
    public static DatabaseManager getInstance() {
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(PDFCenterApplication.getContext());
            }
        }
        return instance;
    }

    /**
     * Fetched again on every write. The transaction helpers below rely on each call returning the
     * same connection, so that begin, success and end all apply to one transaction.
     */
    private SQLiteDatabase getWriteableDatabase() {
        return databaseHelper.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDatabase() {
        return databaseHelper.getReadableDatabase();
    }

    /**
     * Closes through the helper; the singleton reference is kept, so later calls go through that
     * same helper again.
     */
    public void closeDatabase() { databaseHelper.close(); }

    /**
     * Call these as begin, then success, then end, with end always in a finally block. If end runs
     * before success was marked, the writes made since begin are rolled back. On Android, a nested
     * begin/end pair that ends unmarked also makes the enclosing transaction roll back.
     */
    private void beginTransaction() {
        getWriteableDatabase().beginTransaction();
    }
    private void endTransaction() {
        getWriteableDatabase().endTransaction();
    }
    /**
     * Only marks the current transaction; the commit happens later, when endTransaction runs.
     */
    private void transactionSuccessful() {
        getWriteableDatabase().setTransactionSuccessful();
    }

    // -------------------------------------------------------------------------------- //
    // Manage t_title
    // -------------------------------------------------------------------------------- //

    public boolean insertTitle(Title title) {
        // Writes a new t_title row with the model's id, and puts the model's index in the position
        // column. SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a
        // row was added. A null title is logged and yields false.
        if(title == null) {
            Log.e(TAG, "Can't insert null title");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", title.getId());
            contentValues.put("name", title.getName());
            contentValues.put("position", title.getIndex());
            contentValues.put("prefix", title.getPrefix());
            long id = getWriteableDatabase().insert("t_title", null, contentValues);
            if(id != -1) return true;
        }
        return false;
    }

    /**
     * Rewrites name, position and prefix of the row whose id matches; id is not among the values,
     * so the key stays as it was. update returns a count of changed rows rather than a row id, so
     * the -1 check passes even when no row had that id.
     */
    public boolean updateTitle(Title title) {
        if(title == null) {
            Log.e(TAG, "Can't update null title");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", title.getName());
            contentValues.put("position", title.getIndex());
            contentValues.put("prefix", title.getPrefix());
            long id = getWriteableDatabase().update("t_title", contentValues, "id = ?",
                    new String[] {title.getId()});
            if(id != -1) return true;
        }
        return false;
    }

    /**
     * Upsert keyed on id inside one transaction. If no row exists, it inserts and marks success
     * only when the insert added a row; if a row exists, it updates only when equals reports a
     * difference and marks success either way. It returns the caller's object, not the database
     * copy, and returns null on a null argument, a failed insert or any exception; exceptions are
     * logged and swallowed, and the finally block rolls back anything left unmarked.
     */
    public Title insertOrUpdateTitle(Title title) {
        if(title == null) {
            Log.e(TAG, "Can't insert a null title");
            return null;
        }
        Title out = null;
        try {
            beginTransaction();
            Title titleInDb = selectTitle(title.getId());
            if (titleInDb == null) {
                boolean inserted = insertTitle(title);
                if (inserted) {
                    out = title;
                    transactionSuccessful();
                }
            } else {
                // Which stored copies count as unchanged is decided entirely by the model's
                // equals; an equal copy causes no write.
                if (!title.equals(titleInDb)) {
                    updateTitle(title);
                }
                out = title;
                // An unchanged row still counts as success, so the caller gets its object back
                // even though nothing was written.
                transactionSuccessful();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception caught while insertOrUpdateTitle: " + ex.getLocalizedMessage());
        } finally {
            endTransaction();
        }
        return out;
    }

    /**
     * Removes only the t_title row with this id; this method issues no delete on t_publication.
     * delete returns the number of rows removed, so the -1 check yields true even when nothing
     * matched.
     */
    public boolean deleteTitle(Title title) {
        if(title == null) {
            Log.e(TAG, "Can't delete null title");
        } else {
            long id = getWriteableDatabase().delete("t_title",
                    "id = ?", new String[]{title.getId()});
            if(id != -1) return true;
        }
        return false;
    }

    /**
     * Returns null for a null or empty id or when nothing matches; only the first matching row is
     * read. Unlike selectAllTitles, it leaves the title's publications unset.
     */
    public Title selectTitle(String titleId) {
        Title out = null;
        if(titleId == null || titleId.length() == 0) {
            Log.d(TAG, "Can't get title with id null!");
        } else {
            Cursor cursor = getReadableDatabase().query("t_title", null,
                    "id= ? ", new String[] {titleId}, null, null, null, null);
            if(cursor.moveToFirst()) {
                out = new Title();
                out.setId(cursor.getString(cursor.getColumnIndex("id")));
                out.setName(cursor.getString(cursor.getColumnIndex("name")));
                out.setPrefix(cursor.getString(cursor.getColumnIndex("prefix")));
                out.setIndex(cursor.getInt(cursor.getColumnIndex("position")));
            }
            cursor.close();
        }
        return out;
    }

    /**
     * Reads every t_title row. No ORDER BY is given, so the list keeps whatever order SQLite
     * returns, and an empty table gives an empty list, never null.
     */
    public List<Title> selectAllTitles() {
        Cursor cursor = getReadableDatabase().query("t_title",
                null, null, null, null, null, null, null);
        List<Title> out = new ArrayList<>();
        if(cursor.moveToFirst()) {
            do {
                Title title = new Title();
                title.setId(cursor.getString(cursor.getColumnIndex("id")));
                title.setName(cursor.getString(cursor.getColumnIndex("name")));
                title.setPrefix(cursor.getString(cursor.getColumnIndex("prefix")));
                title.setIndex(cursor.getInt(cursor.getColumnIndex("position")));

                // Select publications
                List<Publication> publications = selectAllPublication(title); // need to set title.id
                // Each title costs a second query, run while this outer cursor is still open; the
                // list comes back sorted newest first.
                title.setPublications(publications);
                out.add(title);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return out;
    }

    // -------------------------------------------------------------------------------- //
    // Manage t_publication
    // -------------------------------------------------------------------------------- //

    public boolean insertPublication(Publication publication, Title title) {
        // Stores a publication with the given title's id as title_id. The date goes through
        // DateUtil.formatForJson so that the select methods can read it back with parseFromJson,
        // and the downloaded flag is stored as 1 or 0.
        if(publication == null || title == null) {
            Log.e(TAG, "Can't insert null publication or with null title");
            return false;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", publication.getId());
        contentValues.put("issue", publication.getIssue());
        contentValues.put("last_modified", publication.getLastModified());
        contentValues.put("publication_date", DateUtil.formatForJson(publication.getPublicationDate()));
        contentValues.put("receipt", publication.getReceipt());
        contentValues.put("has_any_publication_downloaded", publication.getHasAnyEditionDownloaded() ? 1 : 0);
        contentValues.put("title_id", title.getId());

        // An attached in-app product is upserted first, so that the code written to
        // in_app_product_code can later be found by selectInAppProduct. That upsert opens its own
        // nested transaction, so inside insertOrUpdatePublication a failed product upsert also
        // rolls back the outer transaction. Without a product, the column is left out of the
        // insert.
        InAppProduct inAppProduct = publication.getInAppProduct();
        if(inAppProduct != null) {
            insertOrUpdateInAppProduct(inAppProduct);
            contentValues.put("in_app_product_code", inAppProduct.getCode());
        }

        long id = getWriteableDatabase().insert("t_publication", null, contentValues);
        if(id != -1) return true;

        return false;
    }

    /**
     * Matches on both the publication id and the title id, so a row with the same publication id
     * under another title is left alone; neither id column is rewritten.
     */
    public boolean updatePublication(Publication publication, Title title) {
        if(publication == null || title == null) {
            Log.e(TAG, "Can't update null publication or with null title");
            return false;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("issue", publication.getIssue());
        contentValues.put("last_modified", publication.getLastModified());
        contentValues.put("publication_date", DateUtil.formatForJson(publication.getPublicationDate()));
        contentValues.put("receipt", publication.getReceipt());
        contentValues.put("has_any_publication_downloaded", publication.getHasAnyEditionDownloaded() ? 1 : 0);

        // When the model has no product, in_app_product_code is absent from the values, so the
        // stored code keeps its old value instead of being cleared.
        InAppProduct inAppProduct = publication.getInAppProduct();
        if(inAppProduct != null) {
            insertOrUpdateInAppProduct(inAppProduct);
            contentValues.put("in_app_product_code", inAppProduct.getCode());
        }

        long id = getWriteableDatabase().update("t_publication", contentValues,
                "id = ? AND title_id = ?",
                new String[] {publication.getId(), title.getId()});

        if(id != -1) return true;

        return false;
    }

    /**
     * Same upsert sequence as insertOrUpdateTitle, but the lookup uses the pair of publication id
     * and title. The product upsert that runs inside insert or update joins this transaction as a
     * nested level.
     */
    public Publication insertOrUpdatePublication(Publication publication, Title title) {
        if(publication == null || title == null) {
            Log.e(TAG, "Can't update null publication or with null title");
            return null;
        }

        Publication out = null;
        try {
            beginTransaction();
            Publication publicationInDb = selectPublication(publication.getId(), title);
            if (publicationInDb == null) {
                boolean inserted = insertPublication(publication,title);
                if (inserted) {
                    out = publication;
                    transactionSuccessful();
                }
            } else {
                if (!publication.equals(publicationInDb)) {
                    updatePublication(publication, title);
                }
                out = publication;
                transactionSuccessful();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception caught while insertOrUpdatePublication: " + ex.getLocalizedMessage());
        } finally {
            endTransaction();
        }
        return out;
    }

    /**
     * Deletes the row for this publication id under this title only; link rows in
     * l_publication_edition are not touched here.
     */
    public boolean deletePublication(Publication publication, Title title) {
        if(publication == null || title == null) {
            Log.e(TAG, "Can't delete null publication or with null title");
            return false;
        }

        long id = getWriteableDatabase().delete("t_publication",
                "id = ? AND title_id = ?",
                new String[] {publication.getId(), title.getId()});

        if(id != -1) return true;

        return false;
    }

    /**
     * Builds a publication from the first row that matches both the id and the title. Returns null
     * for a null or empty id, a null title, or no match. The product is looked up by its stored
     * code, so a row without a code gets a null product; editions are not attached here, since
     * selectEditions loads them separately.
     */
    public Publication selectPublication(String publicationId, Title title) {
        Publication publication = null;
        if(publicationId == null || publicationId.length() == 0 || title == null) {
            Log.d(TAG, "Can't get publications with null id or null title!");
        } else {
            Cursor cursor = getReadableDatabase().query("t_publication", null,
                    "id = ? AND title_id = ?",
                    new String[] {publicationId, title.getId()}, null, null, null, null);
            if(cursor.moveToFirst()) {
                publication = new Publication();
                publication.setId(cursor.getString(cursor.getColumnIndex("id")));
                publication.setIssue(cursor.getInt(cursor.getColumnIndex("issue")));
                publication.setLastModified(cursor.getString(cursor.getColumnIndex("last_modified")));

                String publicationDate = cursor.getString(cursor.getColumnIndex("publication_date"));
                publication.setPublicationDate(DateUtil.parseFromJson(publicationDate));

                publication.setReceipt(cursor.getString(cursor.getColumnIndex("receipt")));

                String code = cursor.getString(cursor.getColumnIndex("in_app_product_code"));
                InAppProduct inAppProduct = selectInAppProduct(code);
                publication.setInAppProduct(inAppProduct);

                // Any stored value other than 1 reads back as false, matching the 1 or 0 written
                // on insert and update.
                boolean b = cursor.getInt(cursor.getColumnIndex("has_any_publication_downloaded")) == 1;
                publication.setHasAnyEditionDownloaded(b);
            }

            cursor.close();
        }
        return publication;
    }

    /**
     * Returns null for a null title; otherwise returns a possibly empty list of that title's
     * publications, each built the same way as in selectPublication.
     */
    public List<Publication> selectAllPublication(Title title) {
        List<Publication> out = null;
        if(title == null) {
            Log.d(TAG, "Can't get all publications with title!");
        } else {
            out = new ArrayList<>();
            Cursor cursor = getReadableDatabase().query("t_publication", null,
                    "title_id = ?", new String[] {title.getId()},
                    null, null, null, null);

            if(cursor.moveToFirst()) {
                do {
                    Publication publication = new Publication();
                    publication.setId(cursor.getString(cursor.getColumnIndex("id")));
                    publication.setIssue(cursor.getInt(cursor.getColumnIndex("issue")));
                    publication.setLastModified(cursor.getString(cursor.getColumnIndex("last_modified")));

                    String publicationDate = cursor.getString(cursor.getColumnIndex("publication_date"));
                    publication.setPublicationDate(DateUtil.parseFromJson(publicationDate));

                    publication.setReceipt(cursor.getString(cursor.getColumnIndex("receipt")));

                    String code = cursor.getString(cursor.getColumnIndex("in_app_product_code"));
                    InAppProduct inAppProduct = selectInAppProduct(code);
                    publication.setInAppProduct(inAppProduct);

                    boolean b = cursor.getInt(cursor.getColumnIndex("has_any_publication_downloaded")) == 1;
                    publication.setHasAnyEditionDownloaded(b);

                    out.add(publication);

                } while (cursor.moveToNext());
            }
            cursor.close();

            // Sort by date, newest first
            Collections.sort(out, new Comparator<Publication>() {
                @Override
                public int compare(Publication p1, Publication p2) {
                    return -p1.getPublicationDate().compareTo(p2.getPublicationDate());
                }
            });
        }
        return out;
    }

    // -------------------------------------------------------------------------------- //
    // Manage t_edition
    // -------------------------------------------------------------------------------- //

    public boolean insertEdition(Edition edition) {
        // Stores an edition under its own id. getState() must be non-null, and its numeric value
        // is written and later read back through Edition.State.findState. Only the target's id is
        // written, so the Target must be stored separately, for example with insertOrUpdateTarget,
        // before selectEdition can resolve it.
        if(edition == null) {
            Log.e(TAG, "Can't insert null edition");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", edition.getId());
            contentValues.put("title_name", edition.getTitle());
            contentValues.put("issue", edition.getIssue());
            contentValues.put("addon", edition.getAddon());
            contentValues.put("pages", edition.getPages());
            contentValues.put("reference", edition.getReference());
            contentValues.put("reader_url", edition.getReaderUrl());
            contentValues.put("summary_url", edition.getSummaryUrl());
            contentValues.put("cover_large_url", edition.getCoverLargeUrl());
            contentValues.put("cover_medium_url", edition.getCoverMediumUrl());
            contentValues.put("cover_small_url", edition.getCoverSmallUrl());
            contentValues.put("file_size", edition.getFileSize());
            contentValues.put("state", edition.getState().value);

            Target target = edition.getTarget();
            if(target != null) {
                contentValues.put("target_id", target.getId());
            }

            long id = getWriteableDatabase().insert("t_edition", null, contentValues);
            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Rewrites every column except id for the row with this edition id. Without a target,
     * target_id keeps its previous value because the key is absent from the values.
     */
    public boolean updateEdition(Edition edition) {
        if(edition == null) {
            Log.e(TAG, "Can't update null edition");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("title_name", edition.getTitle());
            contentValues.put("issue", edition.getIssue());
            contentValues.put("addon", edition.getAddon());
            contentValues.put("pages", edition.getPages());
            contentValues.put("reference", edition.getReference());
            contentValues.put("reader_url", edition.getReaderUrl());
            contentValues.put("summary_url", edition.getSummaryUrl());
            contentValues.put("cover_large_url", edition.getCoverLargeUrl());
            contentValues.put("cover_medium_url", edition.getCoverMediumUrl());
            contentValues.put("cover_small_url", edition.getCoverSmallUrl());
            contentValues.put("file_size", edition.getFileSize());
            contentValues.put("state", edition.getState().value);

            Target target = edition.getTarget();
            if(target != null) {
                contentValues.put("target_id", target.getId());
            }

            long id = getWriteableDatabase().update("t_edition", contentValues,
                    "id = ?", new String[] {edition.getId()});

            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Same upsert sequence as insertOrUpdateTitle, keyed on the edition id; the attached target is
     * not upserted, only referenced by its id.
     */
    public Edition insertOrUpdateEdition(Edition edition) {
        if(edition == null) {
            Log.e(TAG, "Can't insert a null edition");
            return null;
        }
        Edition out = null;
        try {
            beginTransaction();
            Edition editionInDb = selectEdition(edition.getId());
            if (editionInDb == null) {
                boolean inserted = insertEdition(edition);
                if (inserted) {
                    out = edition;
                    transactionSuccessful();
                }
            } else {
                if (!edition.equals(editionInDb)) {
                    updateEdition(edition);
                }
                out = edition;
                transactionSuccessful();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception caught while insertOrUpdateEdition: " + ex.getLocalizedMessage());
        } finally {
            endTransaction();
        }
        return out;
    }

    /**
     * Removes only the t_edition row; link rows that name this edition in l_publication_edition
     * remain.
     */
    public boolean deleteEdition(Edition edition) {
        if(edition == null) {
            Log.e(TAG, "Can't delete null edition");
        } else {
            long id = getWriteableDatabase().delete("t_edition",
                    "id = ?", new String[] {edition.getId()});
            if(id != -1) return true;
        }
        return false;
    }

    /**
     * Loads the first row for a non-empty id, or returns null. The stored target_id is resolved
     * through selectTarget, and the numeric state is mapped back to the enum with findState.
     */
    public Edition selectEdition(String editionId) {
        Edition out = null;
        if(editionId != null && editionId.length() != 0) {
            Cursor cursor = getReadableDatabase().query("t_edition", null,
                    "id = ?", new String[]{editionId},
                    null, null, null, null);
            if(cursor.moveToFirst()) {
                out = new Edition();
                out.setId(cursor.getString(cursor.getColumnIndex("id")));
                out.setTitle(cursor.getString(cursor.getColumnIndex("title_name")));
                out.setAddon(cursor.getString(cursor.getColumnIndex("addon")));
                out.setIssue(cursor.getInt(cursor.getColumnIndex("issue")));
                out.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
                out.setReference(cursor.getString(cursor.getColumnIndex("reference")));
                out.setReaderUrl(cursor.getString(cursor.getColumnIndex("reader_url")));
                out.setSummaryUrl(cursor.getString(cursor.getColumnIndex("summary_url")));
                out.setCoverLargeUrl(cursor.getString(cursor.getColumnIndex("cover_large_url")));
                out.setCoverMediumUrl(cursor.getString(cursor.getColumnIndex("cover_medium_url")));
                out.setCoverSmallUrl(cursor.getString(cursor.getColumnIndex("cover_small_url")));
                out.setFileSize(cursor.getInt(cursor.getColumnIndex("file_size")));

                // Null when the edition was stored without a target, in which case selectTarget
                // logs and returns null.
                String targetId = cursor.getString(cursor.getColumnIndex("target_id"));
                Target target = selectTarget(targetId); // retrieve the target entity
                out.setTarget(target);

                int state = cursor.getInt(cursor.getColumnIndex("state"));
                out.setState(Edition.State.findState(state));
            }
            cursor.close();
        } else {
            Log.d(TAG, "Can't get editions with id null!");
        }
        return out;
    }


    // -------------------------------------------------------------------------------- //
    // Manage t_target
    // -------------------------------------------------------------------------------- //

    public boolean insertTarget(Target target) {
        // Writes a target row keyed by id, with its dpi, name and the cover, screen and thumbnail
        // dimensions; true only when insert returns a row id.
        if(target == null) {
            Log.e(TAG, "Can't insert null target");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", target.getId());
            contentValues.put("dpi", target.getDpi());
            contentValues.put("name", target.getName());
            contentValues.put("large_cover_height", target.getLargeCoverHeight());
            contentValues.put("large_cover_width", target.getLargeCoverWidth());
            contentValues.put("screen_height", target.getScreenHeight());
            contentValues.put("screen_width", target.getScreenWidth());
            contentValues.put("small_cover_height", target.getSmallCoverHeight());
            contentValues.put("small_cover_width", target.getSmallCoverWidth());
            contentValues.put("thumbnail_height", target.getThumbnailHeight());
            contentValues.put("thumbnail_width", target.getThumbnailWidth());

            long id = getWriteableDatabase().insert("t_target", null, contentValues);

            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Updates the name and every dimension for the row with this id; the result follows the same
     * row-count rule as the other update methods.
     */
    public boolean updateTarget(Target target) {
        if(target == null) {
            Log.e(TAG, "Can't update null target");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("dpi", target.getDpi());
            contentValues.put("name", target.getName());
            contentValues.put("large_cover_height", target.getLargeCoverHeight());
            contentValues.put("large_cover_width", target.getLargeCoverWidth());
            contentValues.put("screen_height", target.getScreenHeight());
            contentValues.put("screen_width", target.getScreenWidth());
            contentValues.put("small_cover_height", target.getSmallCoverHeight());
            contentValues.put("small_cover_width", target.getSmallCoverWidth());
            contentValues.put("thumbnail_height", target.getThumbnailHeight());
            contentValues.put("thumbnail_width", target.getThumbnailWidth());

            long id = getWriteableDatabase().update("t_target", contentValues,
                    "id = ?", new String[] {target.getId()});
            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Upsert for targets, following the same select, insert or compare-and-update, then
     * mark-success sequence as insertOrUpdateTitle.
     */
    public Target insertOrUpdateTarget(Target target) {
        if(target == null) {
            Log.e(TAG, "Can't insert an null target");
            return null;
        }
        Target out = null;
        try {
            beginTransaction();
            Target targetInDb = selectTarget(target.getId());
            if (targetInDb == null) {
                boolean inserted = insertTarget(target);
                if(inserted) {
                    out = target;
                    transactionSuccessful();
                }
            } else {
                if(!target.equals(targetInDb)) {
                    updateTarget(target);
                }
                out = target;
                transactionSuccessful();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception caught while insertOrUpdateTarget: " + ex.getLocalizedMessage());
        } finally {
            endTransaction();
        }
        return out;
    }

    /**
     * Removes the t_target row by id; editions keep their target_id, which then resolves to a null
     * target on select.
     */
    public boolean deleteTarget(Target target) {
        if(target == null) {
            Log.e(TAG, "Can't delete null target");
        } else {
            long id = getWriteableDatabase().delete("t_target",
                    "id = ?", new String[] {target.getId()});
            if(id != -1) return true;
        }
        return false;
    }

    /**
     * Returns null for a null or empty id or when nothing matches, and reads back each column that
     * insertTarget writes.
     */
    public Target selectTarget(String targetId) {
        Target out = null;
        if(targetId != null && targetId.length() != 0) {
            Cursor cursor = getReadableDatabase().query("t_target", null,
                    "id = ?", new String[]{targetId},
                    null, null, null, null);
            if(cursor.moveToFirst()) {
                out = new Target();
                out.setId(cursor.getString(cursor.getColumnIndex("id")));
                out.setDpi(cursor.getInt(cursor.getColumnIndex("dpi")));
                out.setName(cursor.getString(cursor.getColumnIndex("name")));
                out.setLargeCoverHeight(cursor.getInt(cursor.getColumnIndex("large_cover_height")));
                out.setLargeCoverWidth(cursor.getInt(cursor.getColumnIndex("large_cover_width")));
                out.setScreenHeight(cursor.getInt(cursor.getColumnIndex("screen_height")));
                out.setScreenWidth(cursor.getInt(cursor.getColumnIndex("screen_width")));
                out.setSmallCoverHeight(cursor.getInt(cursor.getColumnIndex("small_cover_height")));
                out.setSmallCoverWidth(cursor.getInt(cursor.getColumnIndex("small_cover_width")));
                out.setThumbnailHeight(cursor.getInt(cursor.getColumnIndex("thumbnail_height")));
                out.setThumbnailWidth(cursor.getInt(cursor.getColumnIndex("thumbnail_width")));
            }
            cursor.close();
        } else {
            Log.d(TAG, "Can't get target with id null!");
        }
        return out;
    }

    /**
     * Every target, in no specified order; an empty table gives an empty list.
     */
    public List<Target> selectAllTargets() {
        Cursor cursor = getReadableDatabase().query("t_target", null, null, null, null, null, null, null);
        List<Target> out = new ArrayList<>();
        if(cursor.moveToFirst()) {
            do {
                Target target = new Target();
                target.setId(cursor.getString(cursor.getColumnIndex("id")));
                target.setDpi(cursor.getInt(cursor.getColumnIndex("dpi")));
                target.setName(cursor.getString(cursor.getColumnIndex("name")));
                target.setLargeCoverHeight(cursor.getInt(cursor.getColumnIndex("large_cover_height")));
                target.setLargeCoverWidth(cursor.getInt(cursor.getColumnIndex("large_cover_width")));
                target.setScreenHeight(cursor.getInt(cursor.getColumnIndex("screen_height")));
                target.setScreenWidth(cursor.getInt(cursor.getColumnIndex("screen_width")));
                target.setSmallCoverHeight(cursor.getInt(cursor.getColumnIndex("small_cover_height")));
                target.setSmallCoverWidth(cursor.getInt(cursor.getColumnIndex("small_cover_width")));
                target.setThumbnailHeight(cursor.getInt(cursor.getColumnIndex("thumbnail_height")));
                target.setThumbnailWidth(cursor.getInt(cursor.getColumnIndex("thumbnail_width")));
                out.add(target);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return out;
    }


    // -------------------------------------------------------------------------------- //
    // Manage t_in_app_product
    // -------------------------------------------------------------------------------- //

    public boolean insertInAppProduct(InAppProduct inAppProduct) {
        // In-app products are keyed by code, and label is the only other stored field.
        if(inAppProduct == null) {
            Log.e(TAG, "Can't insert null in-app product");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("code", inAppProduct.getCode());
            contentValues.put("label", inAppProduct.getLabel());
            long id = getWriteableDatabase().insert("t_in_app_product", null, contentValues);
            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Only the label can change; the row is matched by code.
     */
    public boolean updateInAppProduct(InAppProduct inAppProduct) {
        if(inAppProduct == null) {
            Log.e(TAG, "Can't update null in-app product");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("label", inAppProduct.getLabel());
            long id = getWriteableDatabase().update("t_in_app_product", contentValues,
                    "code = ?", new String[] {inAppProduct.getCode()});
            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Also called from insertPublication and updatePublication, so it may run nested inside a
     * publication transaction. Its success mark and end then apply to the inner level, and if it
     * ends unmarked, the outer transaction rolls back when that one ends.
     */
    public InAppProduct insertOrUpdateInAppProduct(InAppProduct inAppProduct) {
        if(inAppProduct == null) {
            Log.e(TAG, "Can't insert an null in-app product");
            return null;
        }
        InAppProduct out = null;
        try {
            beginTransaction();
            InAppProduct productInDb = selectInAppProduct(inAppProduct.getCode());
            if (productInDb == null) {
                boolean inserted = insertInAppProduct(inAppProduct);
                if (inserted) {
                    out = inAppProduct;
                    transactionSuccessful();
                }
            } else {
                if (!inAppProduct.equals(productInDb)) {
                    updateInAppProduct(inAppProduct);
                }
                out = inAppProduct;
                transactionSuccessful();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception caught while insertOrUpdateInAppProduct: " + ex.getLocalizedMessage());
        } finally {
            endTransaction();
        }
        return out;
    }

    public boolean deleteInAppProduct(InAppProduct inAppProduct) {
        if(inAppProduct == null) {
            Log.e(TAG, "Can't delete null in-app product");
        } else {
            long id = getWriteableDatabase().delete("t_in_app_product",
                    "code = ?", new String[] {inAppProduct.getCode()});
            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Returns null for a null or empty code, the path taken for publications stored without a
     * product, and null when no row matches.
     */
    public InAppProduct selectInAppProduct(String code) {
        InAppProduct out = null;
        if(code == null || code.length() == 0) {
            Log.d(TAG, "Can't get in-app product with code null!");
        } else {
            Cursor cursor = getReadableDatabase().query("t_in_app_product", null,
                    "code = ? ", new String[] {code},
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                out = new InAppProduct();
                out.setCode(cursor.getString(cursor.getColumnIndex("code")));
                out.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            }
            cursor.close();
        }
        return out;
    }


    // -------------------------------------------------------------------------------- //
    // Manage publication -> edition
    // -------------------------------------------------------------------------------- //

    public boolean insertPublicationEditionBind(Publication publication, Edition edition) {
        // Adds one link row pairing an edition id with a publication id. It does not check for an
        // existing pair, so callers that want at most one row per pair use
        // insertPublicationEditionBindIfNotExist.
        if(publication == null || edition == null) {
            Log.e(TAG, "Can't insert bind for null publication and/or null edition");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("edition_id", edition.getId());
            contentValues.put("publication_id", publication.getId());
            long id = getWriteableDatabase().insert("l_publication_edition", null, contentValues);
            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Removes the link rows that match both ids; the boolean follows the same row-count rule as
     * deleteTitle.
     */
    public boolean deletePublicationEditionBind(Publication publication, Edition edition) {
        if(publication == null || edition == null) {
            Log.e(TAG, "Can't delete bind for null publication and/or null edition");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("edition_id", edition.getId());
            contentValues.put("publication_id", publication.getId());
            long id = getWriteableDatabase().delete("l_publication_edition",
                    "edition_id = ? AND publication_id = ?",
                    new String[]{edition.getId(), publication.getId()});
            if (id != -1) return true;
        }
        return false;
    }

    /**
     * Checks and inserts inside one transaction, so this method writes a given pair at most once;
     * an existing pair is marked successful without any write. Nothing is returned: a failed
     * insert leaves the transaction unmarked so it rolls back, and exceptions are only logged.
     */
    public void insertPublicationEditionBindIfNotExist(Publication publication, Edition edition) {
        if(publication == null || edition == null) {
            Log.e(TAG, "Can't insert an null bind with publication or edition null");
            return;
        }
        try {
            beginTransaction();
            boolean contains = isPublicationEditionBound(publication, edition);
            if (!contains) {
                boolean success = insertPublicationEditionBind(publication, edition);
                if (success) {
                    transactionSuccessful();
                }
            } else {
                transactionSuccessful();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception caught while insertPublicationEditionBindIfNotExist: " + ex.getLocalizedMessage());
        } finally {
            endTransaction();
        }
    }

    /**
     * True only when a link row exists for both ids; the query already filters on them, and the
     * ids read from the first row are compared again with equals.
     */
    public boolean isPublicationEditionBound(Publication publication, Edition edition) {
        boolean out = false;
        if(publication == null || edition == null) {
            Log.d(TAG, "Can't verify bind with publication or edition null");
        } else {
            Cursor cursor = getReadableDatabase().query("l_publication_edition", null,
                    "publication_id = ? AND edition_id = ?",
                    new String[]{publication.getId(), edition.getId()},
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                String publicationId = cursor.getString(cursor.getColumnIndex("publication_id"));
                String editionId = cursor.getString(cursor.getColumnIndex("edition_id"));
                out = publicationId.equals(publication.getId()) && editionId.equals(edition.getId());
            }
            cursor.close();
        }
        return out;
    }

    /**
     * Returns null for a null publication. Otherwise it returns one entry per link row, in the
     * order SQLite returns them, each loaded through selectEdition, which gives null for an
     * edition id that has no t_edition row.
     */
    public List<Edition> selectEditions(Publication publication) {
        List<Edition> out = null;
        if(publication == null) {
            Log.d(TAG, "Can't get editions with publication null!");
        } else {
            Cursor cursor = getReadableDatabase().query("l_publication_edition", null,
                    "publication_id = ?",
                    new String[]{publication.getId()}, null, null, null, null);
            out = new ArrayList<>();
            if(cursor.moveToFirst()) {
                do {
                    String editionId = cursor.getString(cursor.getColumnIndex("edition_id"));
                    // Each call runs its own query, plus a target lookup, while the link cursor
                    // stays open.
                    Edition edition = selectEdition(editionId);
                    out.add(edition);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return out;
    }

}

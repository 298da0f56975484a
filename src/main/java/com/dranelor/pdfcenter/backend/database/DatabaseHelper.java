/*
 * Provides the app's SQLite database by shipping it prebuilt. The first open of data.db only
 * records that the file is new, and the constructor then overwrites it with the raw resource
 * R.raw.data. The two flags are set by the SQLiteOpenHelper callbacks during getReadableDatabase
 * and read by the constructor after that connection is closed, so the copy runs while this helper
 * holds no handle on the file. A full copy gets user_version stamped with DATABASE_VERSION; a
 * failed copy deletes the file so the next construction retries.
 */
package com.dranelor.pdfcenter.backend.database;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dranelor.pdfcenter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "data.db";
    /**
     * Set by onCreate and cleared by copyDatabase; it only has meaning between getReadableDatabase
     * and the checks that follow it in the constructor.
     */
    private boolean invalidDatabaseFile = false;
    private boolean isUpgraded = false;

    /**
     * Opens the database once, copying it from the raw resources if it was just created.
     *
     * @param context The context
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            if (db != null) {
                // Closes the connection before the copy replaces the file underneath it.
                db.close();
            }
            if (invalidDatabaseFile) {
                copyDatabase(context, false);
            }
            if (isUpgraded) {
                upgrade();
            }
        } catch (SQLiteException ex) {
            // An open failure is only logged: the flag checks are skipped, no copy is attempted,
            // and construction still completes.
            Log.e(TAG, "Database could not be created: " + ex.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates no tables; it only flags the new, empty file so that the constructor replaces it
        // with the bundled copy.
        invalidDatabaseFile = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        isUpgraded = true;
    }

    private boolean copyDatabase(Context context, boolean overwriteExisting) {

        Boolean result = false;

        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        configuration = context.getResources().getConfiguration();

        InputStream input = null;
        OutputStream output = null;
        try {
            File file = context.getDatabasePath(DATABASE_NAME);
            // Removes the file name from the absolute path to get the databases directory, which
            // mkdirs creates if it does not exist yet.
            File dir = new File(file.getAbsolutePath().replace(DATABASE_NAME, ""));
            dir.mkdirs();

            input = new Resources(context.getAssets(), null, configuration).openRawResource(R.raw.data);
            output = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the resource.
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
            result = true;
        } catch (Exception ex) {
            Log.d(TAG, "Database could not be moved: " + ex.getMessage());
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Database could not be moved: " + ex.getMessage());
                // A failure while flushing or closing the output also counts as a failed copy, so
                // the partial file is deleted below.
                result = false;
            }
        }
        // Stamps the version only after a complete copy; otherwise removes the file so the next
        // open creates it again and the copy is retried.
        if (result) {
            setDatabaseVersion(context);
            Log.d(TAG, "Database copied from raw directory to database directory");
        } else {
            context.deleteDatabase(DATABASE_NAME);
        }
        invalidDatabaseFile = false;
        return result;
    }

    private void setDatabaseVersion(Context context) {
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Writes the version that SQLiteOpenHelper compares on open; once user_version equals
            // DATABASE_VERSION, the next open runs neither onCreate nor onUpgrade.
            database.execSQL("PRAGMA user_version = " + DATABASE_VERSION);
        } catch (SQLiteException ex) {
            Log.e(TAG, "Cound not set database version number: " + DATABASE_VERSION);
            Log.e(TAG, "from reason: " + ex.getMessage());
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    private void upgrade() {
    }
}

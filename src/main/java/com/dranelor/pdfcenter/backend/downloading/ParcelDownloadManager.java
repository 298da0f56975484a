/*
 * Starts file downloads through the system DownloadManager and reports how they end. One shared
 * instance wraps the service. download enqueues a request built from a Parcel and passes the
 * returned id to listenProgress, which polls that download on a new thread and calls the listener
 * until it succeeds, fails or disappears. The same id is used later with cancel to remove the
 * download, or with stream to read the finished file.
 */
package com.dranelor.pdfcenter.backend.downloading;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.dranelor.pdfcenter.PDFCenterApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ParcelDownloadManager {


    private static final String TAG = "ParcelDownloadManager";
    private static ParcelDownloadManager instance = null;
    private DownloadManager downloadManager;

    public enum BundleDownloadStatus {
        FAILED,
        PAUSED,
        PENDING,
        RUNNING,
        SUCCESSFUL,
        UNKNOWN
    }

    /**
     * Mutable description of one download: name is the file name, url the source, directory the
     * subfolder, and destination the root under which download creates that subfolder.
     */
    public static class Parcel {
        private String name;
        private String url;
        private String destination;
        private String directory;

        public Parcel(String name, String url, String destination, String directory) {
            this.name = name;
            this.url = url;
            this.destination = destination;
            this.directory = directory;
        }

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }

        public String getDestination() { return destination; }
        public void setDestination(String destination) { this.destination = destination; }

        public String getDirectory() { return directory; }
        public void setDirectory(String directory) { this.directory = directory;}

    }

    public interface DownloadListener {
        void onSuccess(long downloadId);
        void onFail(long downloadId);
        void onProgress(long downloadId, int percent);
    }

    /**
     * The class lock makes concurrent first calls share one instance; only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static ParcelDownloadManager getInstance(Context context) {
        synchronized (ParcelDownloadManager.class) {
            if (instance == null) {
                instance = new ParcelDownloadManager(context);
            }
        }
        return instance;
    }

    private ParcelDownloadManager(Context context) {
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long download(Context context, Parcel parcel, DownloadListener listener) {

        // Create directory if not exist
        File direct = new File( parcel.getDestination() + "/" + parcel.getDirectory());
        if (!direct.exists()) {
            direct.mkdirs();
        }

        String message = "Download parcel " + parcel.getName() + " to " + parcel.getDestination() + "/" + parcel.getDirectory() + " from " + parcel.getUrl();
        Log.d(TAG, message);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(parcel.getUrl()));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The file goes under the app's external files directory at directory/name, which does not
        // depend on the destination path used for mkdirs above.
        request.setDestinationInExternalFilesDir(context, null, parcel.getDirectory() + "/" + parcel.getName());
        request.setDescription(PDFCenterApplication.getApplicationName() + " : Telechargement en cours...");

        // enqueue only queues the request; the system service does the transfer, and the returned
        // id is the handle that every other method here takes.
        long downloadId = downloadManager.enqueue(request);
        listenProgress(downloadId, listener);
        return downloadId;
    }

    public void cancel(long downloadId) {
        // After removal, any polling thread for this id finds no row on its next query and ends
        // without a callback.
        downloadManager.remove(downloadId);
    }

    public void listenProgress(final long downloadId, final DownloadListener listener) {
        // With a null listener no thread starts, so no callback ever fires for this id.
        if (listener != null) {
            // Callbacks run on this background thread, not on the caller's thread, so a listener
            // that updates UI has to post to the main thread itself.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isDownloading = true;
                    // Each pass queries again right after the previous one, with no pause, until
                    // success, failure or a missing row ends the loop.
                    while (isDownloading) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(query);
                        // The download no longer exists, e.g. after cancel()
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            isDownloading = false;
                            continue;
                        }
                        int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        cursor.close();

                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            isDownloading = false;
                            listener.onSuccess(downloadId);
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            isDownloading = false;
                            listener.onFail(downloadId);
                        } else {
                            // Pending, running and paused downloads report a percent truncated
                            // toward zero, so 512 of 2048 bytes gives 25. A total of zero makes
                            // the division NaN, which the cast turns into 0.
                            int progress = (int) ((double) bytesDownloaded / (double) bytesTotal * 100f);
                            listener.onProgress(downloadId, progress);
                        }
                    }
                }
            });
            thread.start();
        }
    }

    public FileInputStream stream(long downloadId) {
        FileInputStream fis = null;
        try {
            // When no file is available for the id, openDownloadedFile throws
            // FileNotFoundException and null is returned, so callers must check for it. Closing
            // the returned stream also closes the descriptor.
            ParcelFileDescriptor descriptor = downloadManager.openDownloadedFile(downloadId);
            fis = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fis;
    }

}

/*
 * Serves as Volley's ImageLoader cache with two levels: an in-memory LruCache of up to LENGTH
 * entries keyed by URL, and files that ImageManager writes on every putBitmap and reads back on a
 * memory miss. extractFilenameFromUrl maps the URL to the file name on both paths, so a lookup
 * after a restart finds what was saved earlier.
 */
package com.dranelor.pdfcenter.backend.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class PDFCenterImageCache implements ImageLoader.ImageCache {

    private static final String TAG = "PDFCenterImageCache";

    private final LruCache<String, Image> cache;
    private static final int LENGTH = 100;

    public PDFCenterImageCache() {
        this.cache = new LruCache<>(LENGTH);
    }

    @Override
    public Bitmap getBitmap(String url) {
        Image entry = cache.get(url);

        Bitmap bitmap;
        if (entry != null) {
            bitmap = entry.bitmap;
        } else {
            // A disk hit is returned but not put back into memory. Null comes back when no
            // readable file exists.
            bitmap = ImageManager.getImage(extractFilenameFromUrl(url));
        }

        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Before inserting, removes the entry with the earliest date once the cache holds LENGTH
        // entries. Dates are set only on put, so this drops the oldest stored image, not the least
        // recently read one.
        checkSize();

        cache.put(url, new Image(bitmap, new Date()));

        // At this point, save image to disk
        String filename = extractFilenameFromUrl(url);
        ImageManager.saveImage(bitmap, filename);
    }

    /**
     * Compute the older image in cache.
     *
     * @return the url of the image
     */
    private String getOlderImage() {
        String older_url;
        Map<String, Image> map = cache.snapshot();
        Iterator<String> iterator = map.keySet().iterator();
        if (iterator.hasNext()) {
            older_url = iterator.next();
        } else {
            return null;
        }
        while (iterator.hasNext()) {
            String url = iterator.next();
            Image image = map.get(url);
            if (image.date.before(map.get(older_url).date)) {
                older_url = url;
            }
        }
        return older_url;
    }

    private void checkSize() {
        // At this point is the size of cache correct ?
        if (cache.size() >= LENGTH) {
            String url = getOlderImage();
            if (url != null) {
                cache.remove(url);
            }
        }
    }

    /**
     * Convert URL to the name of the file that stores the image.
     *
     * @param url the url of the image
     * @return the name of the file on the disk
     */
    private String extractFilenameFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String fullname = uri.getPath();
        // For example, a URL whose path is /img/a.png gives "-img-a.png": a flat name that
        // getImagePath places directly inside the cache folder.
        fullname = fullname.replaceAll(File.separator, "-");
        Log.d(TAG, fullname);
        return fullname;
    }

    private class Image {
        Bitmap bitmap;
        Date date;

        public Image(Bitmap bitmap, Date date) {
            this.bitmap = bitmap;
            this.date = date;
        }
    }

}

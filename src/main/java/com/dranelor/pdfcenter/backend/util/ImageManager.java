/*
 * Keeps downloaded images as files in an images/cache folder under the app's private files
 * directory and reads them back as Bitmaps. saveImage turns a name into a path with getImagePath,
 * compresses the bitmap into that file, then calls checkDirectorySize. checkDirectorySize measures
 * the whole files directory recursively. When the total is above SIZE bytes, it deletes the least
 * recently modified file found under the images folder. getImage reads from the same path that
 * saveImage writes, so both must be given the same name.
 */
package com.dranelor.pdfcenter.backend.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dranelor.pdfcenter.PDFCenterApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class ImageManager {

    private static final String TAG = "ImageManager";

    private static final String IMAGE_DIRECTORY = "images";
    private static final String CACHE_DIRECTORY = "cache";

    /**
     * Byte limit checked after each save. Only one file is deleted per save, so the total can stay
     * above the limit when that file is small.
     */
    private static final long SIZE = 10000000L; // 10 MB

    public static String getDirectoryPath() {
        return getApplicationDirectory().getAbsolutePath() + File.separator;
    }

    public static File getApplicationDirectory() {
        return PDFCenterApplication.getContext().getFilesDir();
    }

    /**
     * A null argument starts from the application files directory. Subdirectories are summed
     * recursively, so the total covers every file beneath the start point, not only images.
     */
    public static long getDirectorySize(File file) {
        long size = 0;
        File currentDirectory = file == null ? getApplicationDirectory() : file;
        for (File f : currentDirectory.listFiles()) {
            if (f.isFile()) {
                size += f.length();
            } else {
                size += getDirectorySize(f);
            }
        }
        Log.d(TAG, "size : " + size);
        return size;
    }

    public static File getOlderFile() {
        File[] fileList = getApplicationDirectory().listFiles();
        File olderFile = null;
        if (fileList.length != 0) {
            olderFile = findOlderFile(new File(getApplicationDirectory(), IMAGE_DIRECTORY), null);
            if (olderFile != null) {
                Log.d(TAG, "older file : " + olderFile.getAbsolutePath());
            }
        }
        return olderFile;
    }

    /**
     * Walks the tree depth-first and passes the current oldest candidate into each recursive call,
     * so the result is the one file with the smallest lastModified at any level. When a directory
     * can't be listed, the candidate passed in is returned unchanged.
     */
    private static File findOlderFile(File directory, File olderFile) {
        File[] fileList = directory.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                if (f.isFile()) {
                    if (olderFile == null
                            || new Date(f.lastModified()).before(new Date(olderFile.lastModified()))) {
                        olderFile = f;
                    }
                } else if (f.isDirectory()) {
                    olderFile = findOlderFile(f, olderFile);
                }
            }
        }
        return olderFile;
    }

    public static void saveImage(Bitmap image, String url) {
        try {
            // Create path where image will be saved
            String path = ImageManager.getImagePath(url);

            // Get empty file, in the cache folder created on first use
            File f = new File(path);
            // Creates images/cache on first use. mkdirs returns false when the folders already
            // exist, which does no harm here.
            f.getParentFile().mkdirs();
            if (!f.exists())
                f.createNewFile();

            //write the bytes in file
            FileOutputStream fOut = new FileOutputStream(f);

            // Compress image as JPEG or PNG depending on its extension
            String extension = url.substring(url.lastIndexOf('.') + 1);
            // The extension is whatever follows the last dot, compared case-insensitively:
            // "photo.JPG" is written as JPEG. A name with no dot uses the whole name as its
            // extension and falls back to PNG. Quality 100 is the highest JPEG setting, and PNG
            // ignores it.
            if (extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("jpg")) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } else {
                image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }

            // Flush and close stream
            fOut.flush();
            fOut.close();

            // If the directory is bigger than SIZE, delete the oldest file.
            checkDirectorySize();
        } catch (Exception e) {
            Log.d(TAG, "Exception caught: " + e.toString());
        }
    }

    public static ArrayList<Bitmap> getImages() {
        ArrayList<Bitmap> images = new ArrayList<>();

        File dir = new File(getApplicationDirectory().getAbsolutePath());
        File[] files = dir.listFiles();

        for (int i = 0; i < files.length; i++) {
            Log.d(TAG, "File : " + files[i].getPath() + " & date : " + files[i].lastModified());
            Bitmap image = BitmapFactory.decodeFile(files[i].getPath());
            images.add(image);
        }
        return images;
    }

    public static Bitmap getImage(String fullname) {
        // Read from where saveImage writes.
        File file = new File(getImagePath(fullname));
        Log.d(TAG, "Fullname : " + file.getPath());
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static void checkDirectorySize() {
        // At this point, check if directory size is bigger than 10Mo. If yes, delete older file.
        if (ImageManager.getDirectorySize(null) > SIZE) {
            File older = ImageManager.getOlderFile();
            older.delete();
        }
    }

    /**
     * Returns the path of an image given its name
     *
     * @param imageName the name of the image
     * @return path, or null if the name is null or empty
     */
    public static String getImagePath(String imageName) {
        String path = null;

        // Example: "a.png" gives <files dir>/images/cache/a.png. "/a.png" already starts with the
        // separator, so it gives the same path without a doubled slash.
        if (imageName != null && imageName.length() != 0) {
            path = ImageManager.getApplicationDirectory().getAbsolutePath()
                    + File.separator + ImageManager.IMAGE_DIRECTORY
                    + File.separator + ImageManager.CACHE_DIRECTORY;

            // If the image name doesn't start with a separator we need to put it
            if (imageName.charAt(0) != File.separatorChar) {
                path += File.separator;
            }
            path += imageName;
        }

        return path;
    }
}

/*
 * Recursive delete that removes the children first and then the file or directory itself.
 */
package com.dranelor.pdfcenter.backend.util;

import java.io.File;

/**
 * File helpers of the kiosk.
 */
public class FileManager {

    /**
     * Deletes the file, or the directory with all it holds. Returns false when something could not
     * be deleted; a path that does not exist counts as deleted.
     */
    public static boolean deleteFileOrDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        boolean deleted = true;
        // listFiles returns null for a plain file or a missing path, which is where the recursion
        // stops.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Every child is tried even after one fails; &= keeps any failure in the result.
                deleted &= delete(child);
            }
        }
        // A failed delete still counts when the file is gone anyway, for example a path that never
        // existed.
        return (file.delete() || !file.exists()) && deleted;
    }
}

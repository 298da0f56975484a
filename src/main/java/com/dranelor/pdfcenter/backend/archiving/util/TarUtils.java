/*
 * Estimates in bytes the size of a tar archive built from a file or folder tree, and strips a
 * given character from both ends of a string.
 */
package com.dranelor.pdfcenter.backend.archiving.util;

import java.io.File;

public class TarUtils {

    /**
     * Example: a single 100-byte file gives one 1024-byte entry plus the 1024-byte end marker,
     * 2048 in all.
     */
    public static long calculateTarSize(File path) {
        return tarSize(path) + TarConstants.EOF_BLOCK;
    }

    /**
     * A non-empty folder adds only its children, with no header of its own; an empty folder, or
     * one whose listing returns null, counts as one header block.
     */
    private static long tarSize(File dir) {
        long size = 0;

        if (dir.isFile()) {
            size = entrySize(dir.length());
        } else {
            File[] subFiles = dir.listFiles();

            if (subFiles != null && subFiles.length > 0) {
                for (File file : subFiles) {
                    if (file.isFile()) {
                        size += entrySize(file.length());
                    } else {
                        size += tarSize(file);
                    }
                }
            } else {
                // Empty Directory
                size = TarConstants.HEADER_BLOCK;
            }
        }

        return size;
    }

    private static long entrySize(long fileSize) {
        long size = 0;

        // Header
        size += TarConstants.HEADER_BLOCK;

        // File Data
        size += fileSize;

        // Rounds header plus data up to whole blocks: 512 + 100 = 612, remainder 100, so 412 is
        // added for 1024.
        long extra = size % TarConstants.DATA_BLOCK;
        if (extra > 0) {
            size += (TarConstants.DATA_BLOCK - extra);
        }

        return size;
    }

    /**
     * Removes leading and trailing instances of remove from string
     * */
    public static String trim(String string, char remove) {
        StringBuffer sbStr = new StringBuffer(string);

        // i is not advanced because deleting index 0 shifts the next character into it; for
        // example "//a/b//" with '/' becomes "a/b".
        for (int i = 0; i < sbStr.length(); ) {
            if (sbStr.charAt(i) == remove) {
                sbStr.deleteCharAt(i);
            }
            else {
                break;
            }
        }

        for (int i = sbStr.length() - 1; i >= 0; i--) {
            if (sbStr.charAt(i) == remove) {
                sbStr.deleteCharAt(i);
            }
            else {
                break;
            }
        }
        return sbStr.toString();
    }

}

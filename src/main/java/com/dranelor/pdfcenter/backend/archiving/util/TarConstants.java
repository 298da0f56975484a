package com.dranelor.pdfcenter.backend.archiving.util;

/**
 * Block sizes in bytes. The end marker is two 512-byte blocks, 1024 bytes in all.
 */
public class TarConstants {

    /**
     * Size of a tar header block.
     */
    public static final int HEADER_BLOCK = 512;

    /**
     * Size of a tar data block.
     */
    public static final int DATA_BLOCK = 512;

    /**
     * Size of the end-of-archive marker.
     */
    public static final int EOF_BLOCK = HEADER_BLOCK * 2;

}

/*
 * Extracts tar, gzip-compressed tar and zip archives into a destination folder, and packs a list
 * of files into a tar file. Each public entry point opens the file named by an Archive or Package
 * and hands a buffered stream to a private worker. The worker walks the entries, creates missing
 * directories and copies bytes through a BUFFER-sized array. Extraction workers reject any entry
 * whose resolved path leaves the destination and report through an optional ExtractCallback; the
 * int-returning methods also return 0 on success and -1 on failure. untarAsync runs untar on an
 * AsyncTask and relays its result to the callback.
 */
package com.dranelor.pdfcenter.backend.archiving;

import android.os.AsyncTask;
import android.util.Log;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;
import org.kamranzafar.jtar.TarOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class allows to extract TAR and GZIP files.
 *
 */
public class ArchiveManager {

    private static final String TAG = "ArchiveManager";

    private static final boolean DEBUG = true;

    /**
     * Size in bytes of the buffered streams and of the copy array used in every read/write loop
     * here.
     */
    private static final int BUFFER = 2048;

    /**
     * Untars an archive in the background.
     * <p>
     * The files are created in the destination folder of the archive, as they
     * are in the tar file.
     *
     * @param archive  the archive to extract
     * @param callback notified when the extraction has finished or failed
     */
    public static void untarAsync(final Archive archive, final ExtractCallback callback) {
        // untar gets a null callback so that the callback hears the outcome exactly once, from
        // onPostExecute, and not also from the background thread.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return untar(archive, null);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // -1 is the failure code returned by untar; null is handled as a failure as well.
                if (result == null || result == -1) {
                    callback.onExtractFailed();
                }
                else {
                    callback.onExtractFinished();
                }
            }
        };

        // The arguments are ignored by doInBackground; AsyncTask requires execute to be called on
        // the UI thread.
        task.execute(null, null, null);
    }

    /**
     * Untar an input file
     * */
    @SuppressWarnings("unused")
    public static int untar(Archive archive, ExtractCallback callback) {
        int status = 0;
        try {
            // Only an archive file that cannot be opened is handled here; every later error is
            // caught by the stream worker, which then returns -1 itself.
            FileInputStream infile = new FileInputStream(archive.getLocation());
            BufferedInputStream in = new BufferedInputStream(infile, BUFFER);
            status = untar(in, archive.getDestination(), callback);
            return status;
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, fnfe.getLocalizedMessage());
            if (callback != null) {
                callback.onExtractFailed();
            }
            return -1;
        }
    }


    /***
     * Untar an input file.
     * <p>
     * The input file is a TAR.GZ file
     *
     * */
    @SuppressWarnings("unused")
    public static int untargzip(Archive archive, ExtractCallback callback) {
        // Starts at -1 so that either catch block falls through to return the failure code.
        int status = -1;
        try {
            FileInputStream infile = new FileInputStream(archive.getLocation());
            // GZIPInputStream reads the gzip header in its constructor, so a file that is not gzip
            // fails here with an IOException before anything is extracted.
            GZIPInputStream gzin = new GZIPInputStream(infile);
            BufferedInputStream in = new BufferedInputStream(gzin, BUFFER);
            status = untar(in, archive.getDestination(), callback);
            return status;
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, fnfe.getLocalizedMessage());
            if (callback != null) {
                callback.onExtractFailed();
            }

        } catch (IOException ioe) {
            Log.e(TAG, ioe.getLocalizedMessage());
            if (callback != null) {
                callback.onExtractFailed();
            }
        }

        return status;
    }

    /**
     * Walks every entry of the stream, then returns 0 and calls onExtractFinished; the first
     * exception of any kind instead returns -1 and calls onExtractFailed, leaving files already
     * written in place.
     */
    private static int untar(BufferedInputStream in, String outputPath, ExtractCallback callback) {

        int count;
        byte data[] = new byte[BUFFER];

        try {
            // Adds the separator if this one is missing
            if (outputPath.endsWith(File.separator) == false) {
                Log.d(TAG, "Untar : Adding separator at the end of destination path");
                // Entry paths are built by plain concatenation below, so without this "out" plus
                // "a.txt" would give "outa.txt".
                outputPath = outputPath.concat(File.separator);
            }

            // Creates the output directory and all its parents and their parents and theirs
            File dirDest = new File(outputPath);
            if (dirDest.exists() == false) {
                Log.d(TAG, "Untar : Creating directories they don't exist");
                // The result of mkdirs is not checked; if creation fails, opening the first output
                // file throws and the catch returns -1.
                dirDest.mkdirs();
            }

            TarInputStream tis = new TarInputStream(in);
            TarEntry entry = null;

            Log.d(TAG, "Untar : Starting extraction to " + outputPath);

            while ((entry = tis.getNextEntry()) != null) {
                String entrypath = outputPath + entry.getName();
                File file = new File(entrypath);

                // A name such as "../x" resolves outside dirDest; one such entry aborts the whole
                // extraction, with earlier entries already written.
                if (!isInsideDirectory(dirDest, file)) {
                    throw new IOException("Entry outside of destination: " + entry.getName());
                }

                Log.d(TAG, "Untar : Extracted file " + entry.getName());

                if (entry.isDirectory()) {
                    if (file.isDirectory() == false) {
                        Log.d(TAG, "Untar : File " + entry.getName() + " is a directory to create");
                        file.mkdirs();
                    }
                } else {
                    File parentDir = file.getParentFile();
                    if (parentDir != null) {
                        if (parentDir.isDirectory() == false) {
                            parentDir.mkdirs();
                        }
                    }

                    // false truncates any existing file of the same name, so extracting again
                    // overwrites earlier output.
                    FileOutputStream fos = new FileOutputStream(file, false);
                    BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
                    Log.d(TAG, "Untar : Writing extracted file " + entry.getName());
                    // The tar stream's read stops at the end of the current entry's data, so this
                    // loop copies one entry only.
                    while ((count = tis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }

                    dest.flush();
                    dest.close();
                }

            }

            tis.close();
            Log.d(TAG, "Untar : Extaction finished");

            if (callback != null) {
                callback.onExtractFinished();
            }

            return 0;
        } catch (Exception e) {
            Log.e(TAG, "Untar exception", e);
            if (callback != null) {
                callback.onExtractFailed();
            }
            return -1;
        }
    }

    /**
     * callback must be non-null, since both outcomes call it without a check; if the destination
     * cannot be opened, onArchiveFailed is called and nothing is written.
     */
    public static void tar(Package filesPackage, ArchiveCallback callback) {
        try {
            FileOutputStream out = new FileOutputStream(filesPackage.getDestination());
            tar(out, filesPackage.getFiles(), callback);
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, fnfe.getLocalizedMessage());
            callback.onArchiveFailed();
        }
    }

    /**
     * Each file becomes one entry named by its base name only, so folder structure is not kept and
     * two files sharing a name give two entries with that name. An IOException on any file stops
     * the loop and calls onArchiveFailed once.
     */
    private static void tar(FileOutputStream out, File[] files, ArchiveCallback callback) {
        TarOutputStream tOut = new TarOutputStream(new BufferedOutputStream(out));

        // Adds files to the tar archive one by one
        try {
            for (File f : files) {
                // Adds the entry in the tar
                tOut.putNextEntry(new TarEntry(f, f.getName()));

                BufferedInputStream origin = new BufferedInputStream(new FileInputStream(f));
                int count;
                byte data[] = new byte[BUFFER];

                // Adds the data
                while ((count = origin.read(data)) != -1) {
                    tOut.write(data, 0, count);
                }

                // Flush and adds following files...
                tOut.flush();
                origin.close();
            }

            // onArchiveFinished is called only after close succeeds, so the archive is complete on
            // disk when it is reported.
            tOut.close();

            callback.onArchiveFinished();
        } catch (IOException ioe) {
            Log.e(TAG, ioe.getLocalizedMessage());
            callback.onArchiveFailed();
        }

    }

    /**
     * Unzip an input file.
     * <p>
     * The output file is created in a specified folder, as is in the zip
     * file.
     */
    public static void unzip(Archive archive, ExtractCallback callback) {
        // Unlike untar, this returns nothing, so with a null callback the caller cannot learn the
        // outcome.
        try {
            FileInputStream fis = new FileInputStream(archive.getLocation());
            BufferedInputStream in = new BufferedInputStream(fis, BUFFER);
            unzip(in, archive.getDestination(), callback);
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, fnfe.getLocalizedMessage());
            if (callback != null) {
                callback.onExtractFailed();
            }
        }
    }

    /**
     * Unzip a stream to an output path.
     * */
    private static void unzip(BufferedInputStream in, String outputPath, ExtractCallback callback) {

        // Same flow as the tar worker, over a ZipInputStream and with no return value: the outcome
        // is known only through the callback.
        byte[] data = new byte[BUFFER];

        try {
            // Adds the separator if this one is missing
            if (outputPath.endsWith(File.separator) == false) {
                Log.d(TAG, "Unzip : Adding separator at the end of destination path");
                outputPath = outputPath.concat(File.separator);
            }

            // Creates the output (destination) directory and all its parents (and their parents, too!).
            File dirDest = new File(outputPath);
            if (dirDest.isDirectory() == false) {
                Log.d(TAG, "Unzip : Creating directories if they don't exist");
                dirDest.mkdirs();
            }
            //
            // Unzips the archive
            //
            ZipInputStream zis = new ZipInputStream(in);
            ZipEntry entry = null;

            Log.d(TAG, "Unzip : Starting extraction to " + outputPath);

            // getNextEntry positions the stream at the start of the next entry's data and returns
            // null after the last entry.
            while ((entry = zis.getNextEntry()) != null) {
                String entrypath = outputPath + entry.getName();
                File file = new File(entrypath);

                // Example: "/data/out/" plus "../evil" resolves to /data/evil, which fails the
                // check and stops the extraction.
                if (!isInsideDirectory(dirDest, file)) {
                    throw new IOException("Entry outside of destination: " + entry.getName());
                }

                Log.d(TAG, "Unzip : Extracted file " + entry.getName());

                if (entry.isDirectory()) {
                    if (file.isDirectory() == false) {
                        Log.d(TAG, "Unzip : File " + entry.getName() + " is a directory to create");
                        file.mkdirs();
                    }
                } else {
                    File parent = file.getParentFile();
                    if (parent != null) {
                        if (parent.isDirectory() == false)
                            parent.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(file, false);
                    BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
                    int size = 0;

                    Log.d(TAG, "Unzip : Writing extracted file " + entry.getName());

                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole archive.
                    while ((size = zis.read(data, 0, BUFFER)) != -1) {

                        dest.write(data, 0, size);
                    }

                    zis.closeEntry();
                    dest.flush();
                    dest.close();

                }
            }

            zis.close();
            Log.d(TAG, "Unzip : Extaction finished");

            if (callback != null) {
                callback.onExtractFinished();
            }

        } catch (Exception e) {
            Log.e(TAG, "Unzip exception", e);
            if (callback != null) {
                callback.onExtractFailed();
            }
        }
    }

    // Checks that an extracted entry stays inside the destination directory
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links, so the comparison is made on the
        // real locations.
        String dirPath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The added separator keeps a sibling such as /data/outside from passing for /data/out;
        // the equals case accepts an entry that names the destination itself, such as "./".
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }

    /**
     * Each extraction run calls at most one of these two methods.
     */
    public static interface ExtractCallback {
        public abstract void onExtractFinished();
        public abstract void onExtractFailed();
    }


    public static interface ArchiveCallback {
        public abstract void onArchiveFinished();
        public abstract void onArchiveFailed();
    }

    /**
     * Pairs an archive file path with the folder to extract it into; extraction appends a missing
     * separator to a local copy of destination, not to this field.
     */
    public static class Archive {
        private String location;
        private String destination;

        public Archive(String location, String destination) {
            super();
            this.location = location;
            this.destination = destination;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }
    }

    /**
     * Holds the files to pack and the path of the tar file to write.
     */
    public static class Package {
        private File[] files;
        private String destination;

        public Package(File[] files, String destination) {
            super();
            this.files = files;
            this.destination = destination;
        }

        public File[] getFiles() {
            return files;
        }

        public void setFiles(File[] files) {
            this.files = files;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }
    }

}

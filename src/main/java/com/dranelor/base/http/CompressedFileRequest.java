/*
 * Downloads a gzip-compressed tar archive over HTTP GET and unpacks it under the directory mPath.
 * The flow is Request.start, then manageRequest, then computeResponse, versionStable and unTar,
 * and the inner OptimalTarInputStream copies each entry's bytes to disk while reporting progress
 * to the request listener. The shared isContinued flag is checked between steps, and once it is
 * cleared the state becomes ABORTED. When a last-modified date is given, the request sends
 * If-Modified-Since, and after a successful extraction the server's Last-Modified value is saved
 * as a small JSON file in mPath.
 */
package com.dranelor.base.http;

import com.dranelor.base.tools.io.IO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

public class CompressedFileRequest extends Request {

    public static final String LAST_MODIFIED_KEY 			= "lastModified";
    public static final String LAST_MODIFIED_JSON_FILE_NAME = "LastModifiedDate.json";
    public static final String CONTENT_LENGTH 				= "Content-Length"; 
    public static final String LAST_MODIFIED          		= "Last-Modified";
    public static final String IF_MODIFIED_SINCE 			= "If-Modified-Since";
    
    private static final String LOG_TAG         	= CompressedFileRequest.class.getName();
    private static final boolean IS_DEBUG 			= false;
    
    protected String        mPath;
    /**
     * True only when the constructor received a date; it decides whether versionStable writes
     * LastModifiedDate.json.
     */
    private boolean 		mUseLastModified 		= false;
    private String 			mLastModifiedDate;
    
    /**
     * A non-null iLastModifiedDate becomes an If-Modified-Since header, so a 304 reply ends in
     * FINISHED_NORMALY_NOT_MODIFIED and nothing is extracted.
     */
    public CompressedFileRequest(String iURL, String iPath , String iLastModifiedDate) {
        super(iURL,RequestType.GET);
        this.mPath = iPath;
        if(iLastModifiedDate != null){
        	
        	Header lHeader = new BasicHeader( IF_MODIFIED_SINCE , iLastModifiedDate);
        	Header[] lHeaderSet = { lHeader };
        	// setHeaders replaces the whole header array, so any headers set before this call are
        	// dropped.
        	setHeaders( lHeaderSet );
        	mUseLastModified = true;
        }
    }

    /**
     * Entries are written in archive order; a cleared isContinued stops the work before the next
     * entry, before copying a file and after each entry, closing the tar stream first.
     */
    private void unTar(InputStream iInputStream) throws IOException {

        OptimalTarInputStream lTIn = new OptimalTarInputStream(iInputStream);
        if (isContinued) {
            TarEntry lTE = lTIn.getNextEntry();
            while (lTE != null) {
                if (!isContinued) {
                    lTIn.close();
                    return;
                }
                // Throws IOException for an entry that resolves outside mPath; computeResponse
                // turns that into FINISHED_BY_ERROR.
                File lFile = resolveEntryFile(lTE.getName());

                if (lTE.isDirectory())
                    lFile.mkdir();
                else {
                    // Entries can arrive before their directory entries, so missing parent
                    // directories are created here.
                    if (!lFile.getParentFile().exists()) {
                        lFile.getParentFile().mkdirs();
                    }

                    FileOutputStream lFos = new FileOutputStream(lFile);

                    if (!isContinued) {
                        lTIn.close();
                        lFos.flush();
                        lFos.close();
                        return;
                    }

                    lTIn.copyEntryContentsNIO(lFos);
                    lFos.flush();
                    lFos.close();
                }

                if (!isContinued) {
                    lTIn.close();
                    return;
                }

                lTE = lTIn.getNextEntry();
            }
            if (lTIn != null)
                lTIn.close();

            if (isContinued) {
                // Periodic reports stop at about 90% of expectedFileSize, so a completed
                // extraction reports the full size here.
                getRequestListener().onRequestProgress(expectedFileSize);
            }
        } else {
            lTIn.close();
        }
    }

    
    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     */
    private File resolveEntryFile(String iEntryName) throws IOException {
        String lBasePath = new File(mPath + File.separatorChar).getCanonicalPath();
        // The separator suffix keeps a sibling such as /data/out2/x from passing as inside base
        // /data/out.
        String lBasePrefix = lBasePath.endsWith(File.separator) ? lBasePath : lBasePath + File.separator;
        File lFile = new File(mPath + File.separatorChar + iEntryName);
        String lFilePath = lFile.getCanonicalPath();
        if (!lFilePath.equals(lBasePath) && !lFilePath.startsWith(lBasePrefix)) {
            throw new IOException("Tar entry outside of target directory: " + iEntryName);
        }
        return lFile;
    }

    /**
     * A TarInputStream that copies the current entry through a 1024-byte direct buffer and keeps a
     * running byte count across all entries for progress.
     */
    private class OptimalTarInputStream extends TarInputStream {
        private static final long STEP_SIZE = 512;
        private long              iProgressSize = 0;
        private long              iNextStepSize = 0;
        private ByteBuffer        buffer        = ByteBuffer.allocateDirect(1024);
        /**
         * The channel wraps this tar stream itself, so each read ends at the end of the current
         * entry.
         */
        private ReadableByteChannel iInChannel     = Channels.newChannel(this);

        public OptimalTarInputStream(InputStream is) {
            super(is);
        }

        public void copyEntryContentsNIO(FileOutputStream iOs) throws IOException {
            FileChannel oChannel = iOs.getChannel();
            int actualReadSize = 0;
            while (isContinued) {
                actualReadSize = iInChannel.read(buffer);
                if (actualReadSize <= 0)
                    break;
                ((Buffer) buffer).flip();
                oChannel.write(buffer);
                ((Buffer) buffer).clear();
                iProgressSize += actualReadSize;
                // Each report raises the threshold by only 512 while a full read adds 1024, so
                // full reads report every time until the threshold reaches 90% of
                // expectedFileSize. With 10000, the thresholds run 0, 512 … 8704, which gives 18
                // reports, and then stop.
                if (iProgressSize >= iNextStepSize && iNextStepSize < expectedFileSize * 9 / 10) {
                    getRequestListener().onRequestProgress(iProgressSize);
                    iNextStepSize += STEP_SIZE;
                }
            }
        }
    }

    @Override
    protected void computeResponse(InputStream iInputStream) {
        try {
            versionStable(iInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            setState(RequestState.FINISHED_BY_ERROR);
        } catch (IOException e) {
            e.printStackTrace();
            setState(RequestState.FINISHED_BY_ERROR);
        }
    }

    private void versionStable(InputStream iInputStream) throws IOException {

        if (!isContinued) {
            setState(RequestState.ABORTED);
        } else {
            File lDirFile = new File(mPath);
            if (!lDirFile.exists())
                lDirFile.mkdir();

            // Content-Length is the compressed body size, while progress counts extracted bytes. A
            // missing header throws NullPointerException, which manageRequest's catch turns into
            // FINISHED_BY_ERROR.
            expectedFileSize = Integer.valueOf(httpResponse.getLastHeader(CompressedFileRequest.CONTENT_LENGTH).getValue());
            getRequestListener().onRequestProgress(0);

            if (!isContinued) {
                setState(RequestState.ABORTED);
            } else {
                // The GZIPInputStream constructor reads the gzip header, so a body that is not
                // gzip fails here with IOException.
                GZIPInputStream lGz = new GZIPInputStream(iInputStream);
                if (!isContinued) {
                    lGz.close();
                    setState(RequestState.ABORTED);
                } else {
                    unTar(lGz);
                    lGz.close();

                    if (!isContinued) {
                        setState(RequestState.ABORTED);
                    } else {
                        if (mUseLastModified){
                        	// Save last Modified date
                        	
                            mLastModifiedDate = httpResponse.getLastHeader( LAST_MODIFIED ).getValue();
                            // Builds {"lastModified":"<header value>"} by concatenation, with the
                            // header value inserted unescaped.
                            String lJson = "{\"" + LAST_MODIFIED_KEY +"\":"+ "\"" + mLastModifiedDate + "\"}";
                            IO.write( lJson , new File( mPath, LAST_MODIFIED_JSON_FILE_NAME ));
                        }
                        setState(RequestState.FINISHED_NORMALY);
                    }
                }
            }
        }
    }

	/**
	 * @return the mLastModifiedDate
	 */
	public String getLastModifiedDate() {
		return mLastModifiedDate;
	}

	/**
	 * @return the mPath
	 */
	public String getPath() {
		return mPath;
	}
}

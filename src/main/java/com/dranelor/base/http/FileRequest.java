/*
 * Saves an HTTP GET response body to the file at mPath. computeResponse opens the file, copyStream
 * moves the body through a 1024-byte direct buffer, and the file is then registered in the
 * optional FileCache under its path. When progress updates are on, expectedFileSize is taken from
 * Content-Length, and the listener gets the running byte count after each chunk.
 */
package com.dranelor.base.http;

import com.dranelor.base.io.cache.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class FileRequest extends Request {

    private static final String LOG_TAG     = FileRequest.class.getName();
    private static final boolean IS_DEBUG = false;
    
    private String        mPath;
    private FileCache     mFileCache;
    private boolean       mUpdateProgress;
    
    public FileRequest(String iURL, String iPath,boolean iUpdateProgress) {
        super(iURL,RequestType.GET);
        this.mPath = iPath;
        this.mUpdateProgress = iUpdateProgress;
    }
    
    /**
     * Same as the three-argument constructor, but a successful download is also put into
     * iFileCache.
     */
    public FileRequest(String iURL, String iPath,FileCache iFileCache,boolean isCheckProgress) {
        this(iURL,iPath,isCheckProgress);
        this.mFileCache = iFileCache;
    }
    
    @Override
    protected void computeResponse(InputStream iInputStream) {
        if(mUpdateProgress){
            // Read only when progress is on. A missing Content-Length header throws outside the
            // try, and manageRequest's catch sets FINISHED_BY_ERROR.
            expectedFileSize = Integer.valueOf( httpResponse.getLastHeader(CompressedFileRequest.CONTENT_LENGTH).getValue() );
        }
        try {
            File lFile = new File(mPath);
            // Creates or truncates the file, so a failed download leaves a partial or empty file
            // at mPath.
            FileOutputStream lOutputStream = new FileOutputStream(lFile);
            // On an IOException the state becomes FINISHED_BY_ERROR and the file is not added to
            // the cache.
            copyStream(iInputStream, lOutputStream);
            lOutputStream.close();
            if(mFileCache != null){
                mFileCache.put(mPath, lFile);
            }
            setState(RequestState.FINISHED_NORMALY);
        } catch (IOException e) {
            e.printStackTrace();
            setState(RequestState.FINISHED_BY_ERROR);
        }
    }
    
    /**
     * Reads until the channel returns -1 at end of stream. Progress is cumulative, for example
     * 1024, 2048, then 2500 for a 2500-byte body read in full chunks.
     */
    private void copyStream(InputStream iIs,FileOutputStream iOutputStream ) throws IOException{
        
        ByteBuffer lBuf = ByteBuffer.allocateDirect(1024);
        ReadableByteChannel lInChannel = Channels.newChannel(iIs);
        FileChannel lOutChannel = iOutputStream.getChannel();
        int lActualReadSize = 0;
        long lCurrentPos = 0;
        while((lActualReadSize = lInChannel.read(lBuf))>0){
            ((Buffer) lBuf).flip();
            lOutChannel.write(lBuf);
            ((Buffer) lBuf).clear();
            lCurrentPos+=lActualReadSize;
            if(mUpdateProgress){
                getRequestListener().onRequestProgress(lCurrentPos);
            }
        }
        // Closing the file channel also closes iOutputStream, so the later close in
        // computeResponse has nothing left to release.
        lOutChannel.close();

    }

	/**
	 * @return the mPath
	 */
	public String getPath() {
		return mPath;
	}
}

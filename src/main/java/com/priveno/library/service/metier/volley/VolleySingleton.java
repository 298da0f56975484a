/*
 * Holds one shared Volley request queue and an image loader backed by an in-memory bitmap cache.
 * The instance is built on the first getInstance call and reused after that. The constructor
 * creates the queue from the given context and passes it, with the anonymous cache, to the
 * ImageLoader.
 */
package com.priveno.library.service.metier.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {

    /**
     * Set on the first getInstance call and kept for the life of the process; later context
     * arguments are ignored.
     */
    private static VolleySingleton mInstance= null;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;


	private VolleySingleton(Context context){       
        mRequestQueue = Volley.newRequestQueue(context);
        // imageCache is already assigned here because instance field initializers run before the
        // constructor body.
        mImageLoader = new ImageLoader(mRequestQueue,
        		imageCache);
    }
    
   /**
    * Bitmaps are keyed by the URL from its first "http" onward, so any prefix in front of the URL
    * shares one entry. Capacity is a byte budget passed to LruCache, derived from maxMemory() / 8.
    */
   final ImageCache imageCache = new ImageCache() {
        public final LruCache<String, Bitmap>
                mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        // Size is in bytes, to match the byte budget; for example, a bitmap 50
                        // rows high with 400 bytes per row costs 20000.
                        return value.getRowBytes() * value.getHeight();
                    }
                };

        public void putBitmap(String url, Bitmap bitmap) {
            // When the key has no "http", indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException.
            url = url.substring(url.indexOf("http"));
            // An existing entry is kept, so a second bitmap for the same trimmed key does not
            // replace it.
            if (mCache.get(url) == null) {
                mCache.put(url, bitmap);
            }
        }

        public Bitmap getBitmap(String url) {
            url = url.substring(url.indexOf("http"));
            return mCache.get(url);
        }

        // The key is used as given, without trimming to "http", so it only matches entries whose
        // key already started there.
        public void deleteBitmap(String url) {
            if(mCache.get(url) != null){
                mCache.remove(url);
            }
        }

    };
    
	public ImageCache getImageCache() {
		return imageCache;
	}


    public static VolleySingleton getInstance(Context context){
        if(mInstance==null){
            mInstance= new VolleySingleton(context);
        }
        return mInstance;
    }

	public RequestQueue getRequestQueue(){
        return mRequestQueue;
    }

	public ImageLoader getImageLoader(){
        return mImageLoader;
    }

}

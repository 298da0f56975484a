/*
 * Holds a lazily decoded bitmap for one file path behind a SoftReference, so the garbage collector
 * can reclaim it under memory pressure and the next getImage call decodes it again with the stored
 * sample scale.
 */
package com.dranelor.base.tools.io;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;

public class ImageReference {
	private static final String LOG_TAG = "com.dranelor.base.tools.io.ImageReference";
	private static final boolean IS_DEBUG = false;

	private SoftReference<Bitmap> mReference = null;
	private String mPath = null;
	private int mScale = 1;

	public ImageReference(String path, int scale) {
		super();
		this.mPath = path;
		this.mScale = scale;
	}

	public Bitmap getImage() {
		// reload from file when the soft reference has been cleared
		if (mReference == null || mReference.get() == null) {
			mReference = new SoftReference<Bitmap>(ImageFactory.decodeFileWithScale(new File(mPath), mScale));
		}

		return mReference.get();
	}
}

/*
 * Caches ImageReference objects by file path, all decoded with one sample scale.
 */
package com.dranelor.base.tools.io;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ImageCache
{
	private HashMap<String, ImageReference>	mReferences			= new HashMap<String, ImageReference>();
	private int								mScale				= 0;
	private int								mMaxNumberElement	= 0;

	public ImageCache(int scale, int maxNumberElement)
	{
		super();
		mScale = scale;
		mMaxNumberElement = maxNumberElement;
	}

	public Bitmap getImage(String path)
	{
		ImageReference ref = mReferences.get(path);
		if (ref == null)
		{
			// The size is checked before inserting, so with a limit of 2 a third path grows the
			// map to 3 and a fourth empties it first.
			if (mReferences.size() > mMaxNumberElement)
			{
				mReferences.clear();
			}
			ref = new ImageReference(path, mScale);
			mReferences.put(path, ref);
		}

		return ref.getImage();
	}

}

/*
 * Decodes bitmaps from files or byte ranges, either with a given inSampleSize or with one computed
 * from the image bounds toward a target size, and scales bitmaps by a ratio. The file variants
 * print I/O failures and return null.
 */
package com.dranelor.base.tools.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageFactory {

	/** Decodes a file, downsampled towards the expected size */
	public static Bitmap decodeFile(File file, int expectedWidth, int expectedHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options1 = new BitmapFactory.Options();
			// The first pass reads only the dimensions without allocating pixels. The stream is
			// then closed and reopened for the real decode, because the first pass consumed it.
			options1.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, options1);
			fis.close();

			int scale = 1;

			if (options1.outWidth > expectedWidth || options1.outHeight > expectedHeight) {
				int sWidth = options1.outWidth / expectedWidth;
				int sHeight = options1.outHeight / expectedHeight;
				// The larger integer ratio wins so that both sides end near the target: 4000x3000
				// toward 1000x1000 gives 4 and 3, so scale 4 and about 1000x750. The decoder
				// rounds inSampleSize down to a power of two, so 3 acts as 2.
				scale = Math.max(sWidth, sHeight);
			}
			// Decode bitmap with inSampleSize set
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis2, null, o2);
			fis2.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/** Decodes a file with the given sample size */
	public static Bitmap decodeFileWithScale(File file, int scale) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = scale;

			FileInputStream fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis, null, option);
			fis.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * Generate a sample bitmap to desired size from a binary array (use options.inSampleSize)
	 */
	public static Bitmap generateSampleBitmapFromArray(byte[] bitArray, int start, int lenght, int expectedWidth, int expectedHeight) {
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inJustDecodeBounds = true;
		// Uses the same two-pass sizing as decodeFile, reading only the slice of the array from
		// start for lenght bytes.
		BitmapFactory.decodeByteArray(bitArray, start, lenght, options1);
		int scale = 1;
		if (options1.outWidth > expectedWidth || options1.outHeight > expectedHeight) {
			int sWidth = options1.outWidth / expectedWidth;
			int sHeight = options1.outHeight / expectedHeight;
			scale = Math.max(sWidth, sHeight);
		}
		// Decode bitmap with inSampleSize set
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeByteArray(bitArray, start, lenght, o2);
	}

	/**
	 * A scale of 1 or less decodes at full size; 4 yields a quarter of each dimension.
	 */
	public static Bitmap decodeArrayWithScaleSample(byte[] bitArray, int start, int lenght, int scale)
	{
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = scale;

		Bitmap res = BitmapFactory.decodeByteArray(bitArray, start, lenght, option);
		return res;
	}

	public static Bitmap scaleBitmap(Bitmap bm, float ratio) {
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		// Filtering smooths the resample; a ratio of 0.5 turns 200x100 into 100x50. The result may
		// be bm itself when no change is needed.
		Bitmap scaledBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		return scaledBm;
	}

}

package com.dranelor.base.io.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.common.collect.MapMaker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Contains the image as a bitmap in memory, and as a file on internal storage.
 * The disk cache is managed according to a cache policy.
 */
public class ImageCache extends AbstractFileCache<Bitmap> {
	/**
	 * Sum of the on-disk byte lengths, image plus map file, of entries loaded into memory; each
	 * MyBitmap takes its share back when finalized. It does not measure bitmap pixel memory.
	 */
	private int memoryCacheSize = 0;
	private Map<String, MyBitmap> cache;
	private String secondLevelCacheDir;
	@SuppressWarnings("rawtypes")
	private CacheManagingPolicy cachePolicy;

	private Bitmap.CompressFormat compressedImageFormat = Bitmap.CompressFormat.PNG;
	private int cachedImageQuality = 100;

	private static final String LAST_MODIFIED_KEY = "last-modified";

	public ImageCache(Context context, int initialCapacity, int concurrencyLevel) {
		this(context, initialCapacity, concurrencyLevel, 20);
	}

	/**
	 * @param context
	 * @param initialCapacity
	 *            initial capacity of the memory cache
	 * @param concurrencyLevel
	 * @param maxCacheSize
	 *            maximum size of the disk cache, in MB
	 */
	public ImageCache(Context context, int initialCapacity,
			int concurrencyLevel, int maxCacheSize) {
		// Values are weakly held, so an entry may vanish after any garbage collection; get then
		// falls back to the disk file.
		cache = new MapMaker().initialCapacity(initialCapacity)
				.concurrencyLevel(concurrencyLevel).weakValues().<String, MyBitmap>makeMap();

		secondLevelCacheDir = context.getApplicationContext().getCacheDir()
				+ "/fileCache";
		File f = new File(secondLevelCacheDir);
		f.mkdirs();

		// maxCacheSize is in megabytes and the product is computed in int, so it must stay below
		// 2048.
		cachePolicy = new CacheManagingPolicyImpl(secondLevelCacheDir,
				maxCacheSize * 1024 * 1024);// size in mo
		cachePolicy.init();
	}

	public void setCachedImageQuality(int cachedImageQuality) {
		this.cachedImageQuality = cachedImageQuality;
	}

	public int getCachedImageQuality() {
		return cachedImageQuality;
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized Bitmap get(Object key) {
		String imageUrl = (String) key;
		Bitmap result = null;
		MyBitmap mBitmap = cache.get(imageUrl);

		// An entry whose bitmap is null is reused and refilled from disk.
		if (mBitmap != null) {
			result = mBitmap.getBitmap();
			if (result != null) {
				return result;
			}
		} else {
			mBitmap = new MyBitmap(null, 0);
		}

		// Not present in the memory cache, check disk cache
		return checkDiskCache(imageUrl, mBitmap);

	}

	private Bitmap checkDiskCache(String imageUrl, MyBitmap mBitmap) {
		Bitmap result = null;
		File imageFile = getImageFile(imageUrl);

		if (imageFile.exists()) {// File present in the disk cache
			long size = imageFile.length();

			mBitmap.size = size;
			memoryCacheSize += size;

			// decodeFile yields null for a file it cannot read as an image; then nothing is put in
			// the memory cache and null is returned.
			result = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			if (result != null) {// Valid bitmap
				mBitmap.bitmap = result;

				mBitmap.loadInfo(imageFile.getAbsolutePath() + ".map");

				cache.put(imageUrl, mBitmap);
			}
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Bitmap put(String key, Bitmap value) {
		return put(key, value, new HashMap<String, String>());
	}

	/**
	 * Add a bitmap to the cache. The bitmap is first compressed using the
	 * current
	 * {@link com.dranelor.base.io.cache.ImageCache#compressedImageFormat} and
	 * compression factor
	 * {@link com.dranelor.base.io.cache.ImageCache#cachedImageQuality} and
	 * saved on the disk as file in the cache directory
	 * {@link #getImageFile(String)}, along with its attached infos. Then it is
	 * added to the memory cache, the memory cache size field is updated and
	 * the cache policy is notified.
	 * 
	 * @param imageUrl
	 *            ID for the bitmap.
	 * @param image
	 *            Bitmap to store in the cache.
	 * @param infos
	 *            Infos attached to the bitmap.
	 * @return The stored image, or null if it could not be written in the cache
	 */
	@Override
	public Bitmap put(String imageUrl, Bitmap image, HashMap<String, String> infos) {
		File imageFile = getImageFile(imageUrl);

		try {
			imageFile.createNewFile();
			FileOutputStream ostream = new FileOutputStream(imageFile);
			// With PNG the quality value is ignored, since PNG is lossless.
			image.compress(compressedImageFormat, cachedImageQuality, ostream);
			ostream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// size starts as the image length; saveInfo then adds the map file length.
		MyBitmap mBitmap = new MyBitmap(image, imageFile.length(), infos);
		mBitmap.saveInfo(imageFile.getAbsolutePath() + ".map");
		cache.put(imageUrl, mBitmap);
		memoryCacheSize += imageFile.length();

		// Must match the name getImageFile builds, hex hashCode plus format name such as 3f2a.PNG,
		// so the policy's name search finds the file.
		String encodedImageFileName = Integer.toHexString(imageUrl.hashCode())
				+ "." + compressedImageFormat.name();

		File infosFile = new File(imageFile.getAbsolutePath() + ".map");
		memoryCacheSize += infosFile.length();

		// Refused only when the entry exceeds the whole limit: both files are removed and null is
		// returned.
		if (!cachePolicy.add(encodedImageFileName,
				imageFile.length() + infosFile.length())) {
			infosFile.delete();
			imageFile.delete();
			cache.remove(imageUrl);
			return null;
		}

		return image;
	}

	/**
	 * True only when the stored last-modified value equals the server's; lastModifiedInServer must
	 * not be null. A memory entry with no infos is reloaded from disk; with no disk file the local
	 * value is null and the result false.
	 */
	public boolean checkInCacheLastModified(String imageUrl,
			String lastModifiedInServer) {
		Bitmap result = null;
		MyBitmap mBitmap = cache.get(imageUrl);
		String lastModifiedInLocal = null;
		if (mBitmap != null) {
			result = mBitmap.getBitmap();
			HashMap<String, String> infos = mBitmap.getInfos();
			if (result != null && !infos.isEmpty()) {
				lastModifiedInLocal = infos.get(LAST_MODIFIED_KEY);
				return lastModifiedInServer.equals(lastModifiedInLocal);
			}
		} else {
			mBitmap = new MyBitmap(null, 0);
		}

		// Not present in the memory cache, check disk cache
		checkDiskCache(imageUrl, mBitmap);
		lastModifiedInLocal = mBitmap.getInfo(LAST_MODIFIED_KEY);
		return lastModifiedInServer.equals(lastModifiedInLocal);
	}

	@Override
	public HashMap<String, String> getAttachedInfos(String key) {
		HashMap<String, String> toReturn;
		MyBitmap mybitmap = cache.get(key);
		if (mybitmap != null) {
			toReturn = mybitmap.getInfos();
		} else {
			// An empty map, not null, comes back when the key is not on disk.
			mybitmap = new MyBitmap(null, 0);
			checkDiskCache(key, mybitmap);
			toReturn = mybitmap.getInfos();
		}

		return toReturn;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void putAll(Map<? extends String, ? extends Bitmap> t) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean containsKey(Object key) {
		return cache.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean containsValue(Object value) {
		return cache.containsValue(value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Bitmap remove(Object key) {
		// Only the memory entry goes; the disk files and the policy's list stay.
		MyBitmap result = cache.remove(key);
		Bitmap toReturn = null;
		if (result != null) {
			toReturn = result.getBitmap();
		}

		return toReturn;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<String> keySet() {
		return cache.keySet();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<Map.Entry<String, Bitmap>> entrySet() {
		// Returns a snapshot copy; setValue on these entries does not reach the cache.
		Set<Map.Entry<String, MyBitmap>> mySet = cache.entrySet();
		Set<Map.Entry<String, Bitmap>> toReturn = new HashSet<Map.Entry<String, Bitmap>>();
		for (Map.Entry<String, MyBitmap> temp : mySet) {
			Map.Entry<String, Bitmap> toEntry = new MyEntry(temp.getKey(),
					temp.getValue().getBitmap());
			toReturn.add(toEntry);
		}
		return toReturn;
	}

	@Override
	public int size() {
		// Counts the policy's disk names, not memory entries.
		return cachePolicy.size();
	}

	@Override
	public boolean isEmpty() {
		return cachePolicy.isEmpty();
	}

	@Override
	public void clear() {
		cache.clear();
		cachePolicy.emptyCache();
	}

	public void clearMemory() {
		cache.clear();
	}

	public void eraseDiskCache() {
		cachePolicy.emptyCache();
	}

	public int getMemoryCacheSize() {
		return memoryCacheSize;
	}

	/**
	 * Return the current compress format for new bitmaps. Each bitmap put in
	 * the cache is compressed into this compressed format.
	 * 
	 * @return The compress format.
	 */
	public Bitmap.CompressFormat getCompressedImageFormat() {
		return compressedImageFormat;
	}

	public long getDiskCacheSize() {
		return cachePolicy.getActualSize();
	}

	@Override
	public Collection<Bitmap> values() {
		Collection<Bitmap> toReturn = new ArrayList<Bitmap>();
		for (MyBitmap bmap : cache.values()) {
			toReturn.add(bmap.getBitmap());
		}
		return toReturn;
	}

	@SuppressWarnings("unchecked")
	public void setCachePolicy(CacheManagingPolicy cachePolicy) {
		// Only the policy changes; files are still written under the constructor's directory.
		this.cachePolicy = cachePolicy;
	}

	private File getImageFile(String imageUrl) {
		String name = Integer.toHexString(imageUrl.hashCode()) + "."
				+ compressedImageFormat.name();
		File fileD = new File(secondLevelCacheDir + "/" + name);

		return fileD;
	}

	private class MyBitmap {
		private Bitmap bitmap;
		private long size;
		private HashMap<String, String> infos;

		public MyBitmap(Bitmap image, long bitmapSize) {
			this.bitmap = image;
			this.size = bitmapSize;
			this.infos = new HashMap<String, String>();
		}

		public MyBitmap(Bitmap image, long bitmapSize,
				HashMap<String, String> fileInfos) {
			this.bitmap = image;
			this.size = bitmapSize;
			this.infos = fileInfos;
		}

		public void saveInfo(String path) {
			try {
				FileOutputStream fos = new FileOutputStream(path);
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(infos);
				out.close();
				size += new File(path).length();
			} catch (IOException ex) {
			}
		}

		@SuppressWarnings("unchecked")
		public void loadInfo(String path) {
			try {
				FileInputStream fis = new FileInputStream(path);
				ObjectInputStream in = new ObjectInputStream(fis);
				infos = (HashMap<String, String>) in.readObject();
				in.close();
			} catch (Exception ex) {
				infos = new HashMap<String, String>();
			}
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public HashMap<String, String> getInfos() {
			return infos;
		}

		public void putInfo(String key, String info) {
			infos.put(key, info);
		}

		public String getInfo(String key) {
			return infos.get(key);
		}

		@Override
		protected void finalize() throws Throwable {
			// Runs when the collector reclaims this object, returning its bytes to
			// memoryCacheSize.
			memoryCacheSize -= size;
			super.finalize();
		}

	}

	private class MyEntry implements Map.Entry<String, Bitmap> {
		String key;
		Bitmap bmap;

		MyEntry(String k, Bitmap image) {
			this.key = k;
			this.bmap = image;
		}

		@Override
		public String getKey() {
			return key;
		}

		@Override
		public Bitmap getValue() {
			return bmap;
		}

		// pas implante disk cache
		@Override
		public Bitmap setValue(Bitmap value) {
			Bitmap old = bmap;
			bmap = value;
			return old;
		}
	}

}

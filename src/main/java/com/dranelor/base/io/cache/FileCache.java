/*
 * Stores copies of files on disk under cacheDir/fileCache, naming each copy by the hex hashCode of
 * its key, with its attached infos serialized into a sibling ".map" file. An in-memory HashMap
 * maps keys to those File objects and is filled both by put and by disk hits in get. Disk size is
 * tracked by a CacheManagingPolicy, which put notifies after writing; if the policy refuses the
 * entry, the copy, its map file and the memory entry are all dropped. size and isEmpty come from
 * the policy's name list, while containsKey, keySet, entrySet and values see only the memory map.
 */
package com.dranelor.base.io.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FileCache extends AbstractFileCache<File>{
	@SuppressWarnings("rawtypes")
	private Map<String, File> cache;
	private String secondLevelCacheDir;
	@SuppressWarnings("rawtypes")
	private CacheManagingPolicy cachePolicy;
	
	public FileCache(String cacheDir, int initialCapacity, int concurrencyLevel){
		// The default of 20 becomes 20 MB, because the other constructor multiplies it by 1024 *
		// 1024.
		this(cacheDir, initialCapacity, concurrencyLevel, 20);
	}
	
	public FileCache(String cacheDir, int initialCapacity, int concurrencyLevel, int maxCacheSize) {
		cache = new HashMap<String, File>();
				
		secondLevelCacheDir = cacheDir + "/fileCache";
		File f = new File(secondLevelCacheDir);
		f.mkdirs();
		cachePolicy = new CacheManagingPolicyImpl(secondLevelCacheDir, maxCacheSize * 1024 * 1024);
		// init scans the directory, so files left by an earlier run count toward the size and may
		// be evicted at once.
		cachePolicy.init();	
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized File get(Object key) {
		String fileUrl = (String) key;
		File file = cache.get(fileUrl);

		if (file == null) {
			// On a memory miss the disk is checked, and a disk hit is put in the memory map so
			// later calls skip the file check.
			file = checkDiskCache(fileUrl);
		}

		return file;
	}
	
	/**
	 * Returns null when no file exists under the hashed name for this key.
	 */
	private File checkDiskCache(String fileUrl) {
		File f = getFile(fileUrl);
		if (f.exists()) {
			long size = f.length();

			cache.put(fileUrl, f);
		} else {
			f = null;
		}

		return f;
	}

	@SuppressWarnings("unchecked")
	@Override
	public File put(String key, File value) {
		return put(key, value, new HashMap<String, String>());
	}
	
	@Override
	public synchronized File put(String key, File value, HashMap<String, String> infos) {
		// The path comes only from key.hashCode(), so two keys with the same hash share one file.
		File file = getFile(key);

		try {
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			FileInputStream istream = new FileInputStream(value);
			copy(istream, ostream);
			ostream.close();
			istream.close();
		} catch (FileNotFoundException e) {
			// On a copy failure the partial file and any memory entry are removed and null is
			// returned.
			e.printStackTrace();
			file.delete();
			cache.remove(key);
			return null;
		} catch (IOException e){
			e.printStackTrace();
			file.delete();
			cache.remove(key);
			return null;
		}
		
		// saveInfo ignores IO errors; a missing map file later reads back as an empty map.
		saveInfo(file.getAbsolutePath() + ".map", infos);
		
		cache.put(key, file);

		// The policy lists entries by the bare hex name, without ".map"; it finds and erases both
		// that file and its ".map" sibling.
		String encodedFileName = Integer.toHexString(key.hashCode());
		File infosFile = new File(file.getAbsolutePath() + ".map");

		// add refuses an entry larger than the maximum, for example 25 MB against 20 MB, or when
		// eviction cannot find a listed file.
		if (!cachePolicy.add(encodedFileName, file.length() + infosFile.length())) {
			infosFile.delete();
			file.delete();
			cache.remove(key);
			file = null;
		}

		return file;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, String> getAttachedInfos(String key) {
		File file = cache.get(key);
		if(file != null || checkDiskCache(key)!= null){
			// loadInfo returns an empty map when the map file is missing or cannot be read.
			HashMap<String, String> infos = loadInfo(getFile(key).getAbsolutePath() + ".map");
			return infos;
		}
	
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void putAll(Map<? extends String, ? extends File> t) {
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
	public File remove(Object key) {
		// Drops only the memory entry; the disk file and the policy's list are left as they are.
		return cache.remove(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<String> keySet() {
		return cache.keySet();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<Map.Entry<String, File>> entrySet() {
		return cache.entrySet();
	}

	@Override
	public int size() {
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
		// Disk files stay, so a later get reloads them from disk.
		cache.clear();
	}
	
	public void eraseDiskCache() {
		cachePolicy.emptyCache();
	}
	
	public long getDiskCacheSize() {
		return cachePolicy.getActualSize();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<File> values() {
		Collection<File> toReturn = new ArrayList<File>();
		for (File mf : cache.values()) {
			toReturn.add(mf);
		}
		return toReturn;
	}
	
	@SuppressWarnings("unchecked")
	public void setCachePolicy(CacheManagingPolicy cachePolicy) {
		this.cachePolicy = cachePolicy;
		// The directory is taken from the new policy so that getFile writes where the policy
		// looks.
		this.secondLevelCacheDir = cachePolicy.getCacheDirectoryPath();
	}
	
	private File getFile(String imageUrl) {
		String fileName = Integer.toHexString(imageUrl.hashCode());

		return new File(secondLevelCacheDir + "/" + fileName);
	}
	
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		// Copies in 4096-byte chunks until read returns -1; the caller closes both streams.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	private void saveInfo(String path, HashMap<String, String> infos){
		try {            
			FileOutputStream fos = new FileOutputStream(path);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(infos);
			out.close();
	    } catch (IOException ex) {
	    }
	}
	
	@SuppressWarnings("unchecked")
	private HashMap<String, String> loadInfo(String path){
		 HashMap<String, String> infos;
	    try {
	        FileInputStream fis = new FileInputStream(path);
	        ObjectInputStream in = new ObjectInputStream(fis);
	        infos = (HashMap<String, String>) in.readObject();
	        in.close();
	    } catch (Exception ex) {
	    	infos = new HashMap<String, String>();
	    }
	    
	    return infos;
	}

}

package com.dranelor.base.io.cache;

import java.io.File;
import java.util.LinkedList;

/**
 * Selects files to free when cache is full. This implementation of CacheManagingPolicy 
 * is independent of Map's API
 */
public class CacheManagingPolicyImpl implements CacheManagingPolicy<String>{
	private static final String MAP_SUFFIX = ".map";
	/**
	 * Newest names sit at the head, since add uses addFirst; eviction always trims from the tail.
	 * Entries are bare file names, found by searching the whole directory tree.
	 */
	private LinkedList<String> fileNameList = new LinkedList<String>();
	
	private String secondLevelCacheDir;
	private long maxSize;
	private long actualSize;
	
	public CacheManagingPolicyImpl(String cacheDir, long size) {
		secondLevelCacheDir = cacheDir;
		actualSize = 0;
		maxSize = size;
	}

	public void init() {
		File source = new File(secondLevelCacheDir);
		actualSize = calculateCacheSize(source);
		
		initList(source);
		check();
	}
	
	public boolean add(String element, long size) {
		if (this.maxSize < size) {
			return false;
		} else {
			// A name already listed is only moved to the front; its size is not counted twice.
			if(fileNameList.contains(element)){
				fileNameList.remove(element);
			}
			else{
				actualSize += size; 
			}
			fileNameList.addFirst(element);
			
			return check();
		}
	}
	
	public void cleanCacheFrom(int index){
		int max = fileNameList.size();
		int i=index;
		int count = 0;
		while(i < max){
			findAndEraseFile(new File(secondLevelCacheDir), fileNameList.get(i));
			++count;
			++i;
		}
		// The entries from index to the end are exactly the last count entries, so removeLast
		// drops the names just erased. With 5 names and index 3, names 3 and 4 are erased, then
		// removeLast runs twice.
		while(count>0){
			fileNameList.removeLast();
			--count;
		}
	}
	
	public boolean check() {
		if (isCacheFull()) {
			int index = getFirstIndexToRemove();
			if (index < 0) {// Si jamais une image est plus grosse que ce que l'on autorise pour le cache
				return false;
			}
			cleanCacheFrom(index);
		}
		return true;
	}
	
	public void emptyCache(){
		erase(new File(secondLevelCacheDir));
		actualSize = 0;
		fileNameList.clear();
	}
	
	public boolean isEmpty(){
		return fileNameList.isEmpty();
	}
	
	/**
	 * Sums file plus map size from the newest entry and returns the first index where the total
	 * reaches maxSize; that entry and all older ones get erased. With maxSize 100 and sizes 40,
	 * 50, 30 the totals are 40, 90, 120, so 2 is returned. Returns -1 if a listed name is not on
	 * disk, or the list size if the limit is never reached.
	 */
	public int getFirstIndexToRemove(){
		int i;
		int lastIndex = fileNameList.size();
		File location = new File(secondLevelCacheDir);
		long size = 0;
		long tempRes;
		for(i=0; i < lastIndex; ++i){
			tempRes = findAndGetSizeFile(location, fileNameList.get(i));
			if(tempRes == -1)
				return -1;
			size += tempRes;
			
			if(size >= maxSize)
				return i;
		}
		return i;
	}
	
	public long getActualSize(){
		return actualSize;
	}
	
	public String getCacheDirectoryPath(){
		return secondLevelCacheDir;
	}
	
	public LinkedList<String> getFileNameList(){
		return fileNameList;
	}
	
	public void setMaxCacheSize(long mSize){
		maxSize = mSize;
	}
	
	public int size(){
		return fileNameList.size();
	}
	
	private long calculateCacheSize(File file) {
		long total = 0;
		
		if(file.isDirectory()){
			for (File f : file.listFiles()) {
				total += calculateCacheSize(f);
			}
			
			return total;
		}
		
		total += file.length();
		return total;
	}
	
	//Can be used for deletion of cache.
	private void erase(File file){
		if(file.isDirectory()){
			for (File f : file.listFiles()) {
				erase(f);
			}
			return;
		}
		file.delete();
	}
	
	private boolean findAndEraseFile(File source, String target){
		boolean found = true;
		if(source.isDirectory()){

			for (File f : source.listFiles()) {
				if(findAndEraseFile(f, target)) // retourn vrai si trouve dans les fils de la source
					return found;
			}
		}
		else{//Si jamais on tombe sur la map on efface celle ci
			if(source.getName().equals(target)){
				actualSize -= source.length();
				source.delete();
				File additionnalInfos = new File(source.getPath() + MAP_SUFFIX);
				actualSize -= additionnalInfos.length();
				additionnalInfos.delete();
				return found;
			}
			else if(source.getName().equals(target+MAP_SUFFIX)){
				actualSize -= source.length();
				source.delete();
				File image = new File(source.getPath().substring(0, source.getPath().length() - MAP_SUFFIX.length()));
				actualSize -= image.length();
				image.delete();
				return found;
			}
		}
		return false;
	}
	
	// Returns the size of the target file plus its map file, or -1 if not found
	private long findAndGetSizeFile(File source, String target){
		long ret;
		if(source.isDirectory()){

			for (File f : source.listFiles()) {
				ret = findAndGetSizeFile(f, target);
				if(ret >= 0) // taille trouvee dans les enfants de la source
					return ret;
			}
		}
		else{
			if(source.getName().equals(target)){
				File mapFile = new File(source.getPath() + MAP_SUFFIX); 
				long sizeToAdd = 0;
				
				if(mapFile.exists())
					sizeToAdd = mapFile.length();
				
				ret = source.length() + sizeToAdd;
				return ret;
			}
		}
		return -1;
	}
	
	private boolean isCacheFull(){
		// Full only when strictly above the limit.
		return maxSize < actualSize;
	}
	
	/**
	 * Remplit fileNameList avec toutes les images present dans le repertoire de
	 * cache
	 * 
	 * @param file
	 */
	private void initList(File file) {
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				initList(f);
			}
			return;
		}
		
		if (!file.getName().endsWith(MAP_SUFFIX)) {
			fileNameList.addLast(file.getName());
		}
	}
}

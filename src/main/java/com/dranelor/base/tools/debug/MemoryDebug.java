/*
 * Logs native heap figures and Java runtime memory figures in megabytes with exactly two decimals,
 * using the class name as the log tag.
 */
package com.dranelor.base.tools.debug;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;

public class MemoryDebug {

	private static double MEGABYTE = 1024 * 1024;

	public static void logHeap(Class clazz) {
		// Output amount of allocated memory.
		final String name = clazz.getName();
		// Byte counts are divided by 1048576, so 3145728 bytes prints as 3.00.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((MEGABYTE));
		Double available = new Double(Debug.getNativeHeapSize()) / MEGABYTE;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / MEGABYTE;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Log.d(name, "******* Memory debug ********");
		Log.d(name, "heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free) in [" + name + "]");
		// Here "allocated" is totalMemory, the heap the runtime currently holds, "of" is
		// maxMemory, its upper limit, and the free part is freeMemory within totalMemory.
		Log.d(name, "memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / MEGABYTE)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory() / MEGABYTE)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / MEGABYTE)) + "MB free)");
		Log.d(name, "******* end ******");

	}
}

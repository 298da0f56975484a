/*
 * Checks that FileCache keeps entries and their attached infos on disk, that it evicts by age
 * beyond a size limit, and that ImageCache round-trips a bitmap. The tests write real files under
 * the Robolectric application's files and cache directories. Each test either reads through a
 * second cache built on the same directory or fills one cache past its limit, so the results must
 * come from disk and from the eviction policy rather than from one object's memory.
 */
package com.dranelor.base.io.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes taille zero bytes under the files directory; only the size matters, since that is
	 * what the cache counts.
	 */
	private File fichier(String nom, int taille) throws IOException {
		File f = new File(context.getFilesDir(), nom);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[taille]);
		out.close();
		return f;
	}

	@Test
	public void ceQuiEstMisSeRetrouveAussiSurLeDisque() throws IOException {
		String dossier = context.getCacheDir().getAbsolutePath();
		FileCache cache = new FileCache(dossier, 4, 1);
		HashMap<String, String> infos = new HashMap<String, String>();
		infos.put("last-modified", "hier");
		cache.put("http://serveur/a.pdf", fichier("a.pdf", 1000), infos);

		// A fresh instance on the same directory must find the entry's 1000 bytes and its infos,
		// so put has to persist both; an unknown key gives null.
		FileCache relu = new FileCache(dossier, 4, 1);
		assertEquals(1000, relu.get("http://serveur/a.pdf").length());
		assertEquals("hier", relu.getAttachedInfos("http://serveur/a.pdf").get("last-modified"));
		assertNull(relu.get("http://serveur/absent.pdf"));
	}

	@Test
	public void laPolitiqueLibereLesPlusAnciensAuDelaDeSaTaille() throws IOException {
		// The last argument is expected to cap the total where two 400 KiB files (800 KiB) fit but
		// three (1200 KiB) do not.
		FileCache cache = new FileCache(context.getCacheDir().getAbsolutePath(), 4, 1, 1);
		cache.put("premier", fichier("1", 400 * 1024));
		cache.put("deuxieme", fichier("2", 400 * 1024));
		// Reading premier just before the third put does not keep it: it is still the one
		// released, so eviction goes by insertion order, not last access.
		assertNotNull(cache.get("premier"));
		cache.put("troisieme", fichier("3", 400 * 1024));

		assertEquals(2, cache.size());
		// After eviction, get still returns a File, but one that no longer exists on disk.
		assertFalse(cache.get("premier").exists());
		assertTrue(cache.get("troisieme").exists());
		// A 2 MiB file exceeds the limit by itself, so put refuses it and returns null.
		assertNull(cache.put("trop gros", fichier("4", 2 * 1024 * 1024)));
	}

	@Test
	public void uneImageMiseSeRetrouveDepuisLeDisque() {
		Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		// Written by one ImageCache and read back by a new one, so width and pixel colour must
		// survive the trip through disk.
		new ImageCache(context, 4, 1).put("http://serveur/couverture.png", image);

		Bitmap relue = new ImageCache(context, 4, 1).get("http://serveur/couverture.png");
		assertEquals(4, relue.getWidth());
		assertEquals(Color.RED, relue.getPixel(1, 1));
	}
}

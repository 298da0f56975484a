package com.dranelor.pdfcenter.backend;

import com.dranelor.pdfcenter.backend.database.DatabaseManager;
import com.dranelor.pdfcenter.backend.downloading.ParcelDownloadManager;
import com.dranelor.pdfcenter.backend.request.RequestManager;

import java.lang.reflect.Field;

/**
 * Chaque test a sa propre application : les singletons du kiosque, qui gardent la base, la file
 * Volley et son cache de l'application qui les a créés, sont refaits pour elle.
 */
public final class Singletons {

	private Singletons() {
	}

	public static void reinitialiserLeKiosque() throws Exception {
		for (Class<?> classe : new Class<?>[] { ObjectStore.class, DatabaseManager.class, RequestManager.class, ParcelDownloadManager.class }) {
			Field instance = classe.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}

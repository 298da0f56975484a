/*
 * Clears by reflection the static instance field of the kiosk and account singletons, and the
 * instanceService field of PreferencesSingleton, so the next getInstance() builds new objects for
 * the current Robolectric application. Each class must keep a static field with exactly that name,
 * or getDeclaredField throws NoSuchFieldException and the test's @Before fails.
 */
package com.dranelor.pdfcenter.backend;

import com.dranelor.pdfcenter.backend.database.DatabaseManager;
import com.dranelor.pdfcenter.backend.downloading.ParcelDownloadManager;
import com.dranelor.pdfcenter.backend.request.RequestManager;
import com.priveno.library.preferences.PreferencesSingleton;

import java.lang.reflect.Field;

/**
 * Chaque test a sa propre application : les singletons du kiosque et des comptes, qui gardent la
 * base, la file Volley et son cache de l'application qui les a créés, sont refaits pour elle, comme
 * l'état de la synchro.
 */
public final class Singletons {

	private Singletons() {
	}

	public static void reinitialiserLesSingletons() throws Exception {
		for (Class<?> classe : new Class<?>[] { ObjectStore.class, DatabaseManager.class, RequestManager.class, ParcelDownloadManager.class,
				com.priveno.library.backend.request.RequestManager.class }) {
			// setAccessible allows the write whatever the field's access, and set(null, null)
			// targets the static field.
			Field instance = classe.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// L'état de la synchro gardé de l'application précédente (« synchro en cours ») : la
		// nouvelle application fait la sienne.
		Field synchro = PreferencesSingleton.class.getDeclaredField("instanceService");
		synchro.setAccessible(true);
		synchro.set(null, null);
	}
}

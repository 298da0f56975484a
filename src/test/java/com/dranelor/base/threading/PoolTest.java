/*
 * Runs a one-worker Pool over a plain download and a tar.gz download-and-extract against a
 * loopback HttpServer, and checks the order of listener events. The server answers every path: the
 * in-memory archive for paths ending in .tar.gz, a short text otherwise. After pool.run(), the
 * test idles the Robolectric main looper in a loop so that work posted there runs, until
 * onPoolEnded sets the flag or ten seconds pass. The recorded events prove the tasks ran one after
 * the other, and the files on disk prove the download and the extraction.
 */
package com.dranelor.base.threading;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranelor.base.http.CompressedFileRequest;
import com.dranelor.base.http.FileRequest;
import com.dranelor.base.http.PoolListener;
import com.dranelor.base.http.RequestState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoolTest {

	private HttpServer server;
	private String base;

	@Before
	public void demarrer() throws IOException {
		// Built once per test so that the handler and the assertions use the same bytes: two text
		// entries under numero/.
		final byte[] archive = archive("numero/page1.txt", "première page", "numero/page2.txt", "seconde page");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Chosen by path suffix alone: /numero.tar.gz gets the archive, /simple.txt or any
				// other path gets the text.
				byte[] contenu = exchange.getRequestURI().getPath().endsWith(".tar.gz") ? archive
						: "fichier simple".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, contenu.length);
				OutputStream out = exchange.getResponseBody();
				out.write(contenu);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void arreter() {
		server.stop(0);
	}

	/**
	 * Arguments alternate name then content, so entry i/2 is named by element i and filled from
	 * element i+1. The size is set before putNextEntry because the tar header carries it, and
	 * tar.close() also finishes the gzip stream, which must happen before toByteArray.
	 */
	private static byte[] archive(String... nomsEtContenus) throws IOException {
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(octets));
		for (int i = 0; i < nomsEtContenus.length; i += 2) {
			byte[] contenu = nomsEtContenus[i + 1].getBytes(StandardCharsets.UTF_8);
			TarEntry entree = new TarEntry(nomsEtContenus[i]);
			entree.setSize(contenu.length);
			tar.putNextEntry(entree);
			tar.write(contenu);
			tar.closeEntry();
		}
		tar.close();
		return octets.toByteArray();
	}

	@Test
	public void lesTachesTournentChacuneASonTourEtPreviennentLeurEcouteur() throws Exception {
		File dossier = RuntimeEnvironment.getApplication().getFilesDir();
		final List<String> evenements = new ArrayList<String>();
		// A one-element array lets the anonymous listener set a flag that the wait loop reads.
		final boolean[] fini = { false };
		// With a single worker, the second task may only start after the first ends, which the
		// expected event order checks.
		Pool pool = new Pool(1, dossier, new PoolListener() {
			public void onPoolProgressUpdated() {
			}

			public void onPoolEnded() {
				fini[0] = true;
			}

			public void onTaskStarted(AsyncTask tache) {
				evenements.add("début " + nom(tache));
			}

			public void onTaskProgressUpdated(AsyncTask tache, int pourcentage) {
				// Only the 100 % update is recorded, so the number of intermediate progress calls
				// does not change the expected list.
				if (pourcentage == 100) evenements.add("100 % " + nom(tache));
			}

			public void onTaskEnded(AsyncTask tache) {
				evenements.add("fin " + nom(tache));
			}
		});
		FileRequest fichier = new FileRequest(base + "/simple.txt", new File(dossier, "simple.txt").getAbsolutePath(), false);
		// The archive is unpacked under extrait, keeping its inner paths, for example
		// extrait/numero/page2.txt.
		CompressedFileRequest archive = new CompressedFileRequest(base + "/numero.tar.gz", new File(dossier, "extrait").getAbsolutePath(), null);
		pool.addTask(new AsyncTask(fichier));
		pool.addTask(new AsyncTask(archive));
		pool.run();

		// The 20 ms sleep lets the worker threads advance, and idle() runs whatever they posted to
		// the main looper.
		long limite = System.currentTimeMillis() + 10000;
		while (!fini[0] && System.currentTimeMillis() < limite) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(fini[0]);
		// The simple file starts and ends before the archive starts; only the archive is recorded
		// reaching 100 %.
		assertEquals("[début simple.txt, fin simple.txt, début numero.tar.gz, 100 % numero.tar.gz, fin numero.tar.gz]", evenements.toString());
		assertEquals(RequestState.FINISHED_NORMALY, archive.getState());
		assertEquals("fichier simple", new String(Files.readAllBytes(new File(dossier, "simple.txt").toPath()), StandardCharsets.UTF_8));
		assertArrayEquals("seconde page".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dossier, "extrait/numero/page2.txt").toPath()));
	}

	/**
	 * Last segment of the task's URL: base + "/numero.tar.gz" gives "numero.tar.gz".
	 */
	private static String nom(AsyncTask tache) {
		String url = tache.getRequest().getUrl();
		return url.substring(url.lastIndexOf('/') + 1);
	}
}

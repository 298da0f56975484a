/*
 * Exercises the HTTP request classes against a JDK HttpServer bound to the loopback address on a
 * free port. Before each test, demarrer fills the shared 5000-byte pattern and registers four
 * contexts. One echoes the request as JSON and sets a session cookie, one serves the file and
 * answers 304 to any conditional request, one fails with 500, and one returns HTML instead of
 * JSON. It then records the base URL and resets the cookie jar; arreter stops the server after
 * each test. Each test builds a JSONRequest or FileRequest, calls start() and checks getState()
 * and the result right away, so the assertions expect the exchange to be over once start()
 * returns.
 */
package com.dranelor.base.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranelor.base.io.cache.FileCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	/**
	 * Shared by every test and filled in demarrer so that byte i holds i cast to a byte: 0 to 127,
	 * then -128 upwards, repeating every 256 bytes, so a chunk written at the wrong offset changes
	 * the comparison.
	 */
	static final byte[] FICHIER = new byte[5000];

	private HttpServer server;
	private String base;

	/** A server on 127.0.0.1 that echoes what it receives, sets a cookie, and serves a file. */
	@Before
	public void demarrer() throws IOException {
		for (int i = 0; i < FICHIER.length; i++) FICHIER[i] = (byte) i;
		// Port 0 lets the system pick any free port and backlog 0 takes the default; the chosen
		// port is read back into base once the server has started.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				String corps = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				JSONObject reponse = new JSONObject();
				try {
					reponse.put("methode", exchange.getRequestMethod());
					// String.valueOf turns a missing query, header or cookie into the text "null",
					// so the reply always has all five keys and a test can tell absent from empty.
					reponse.put("requete", String.valueOf(exchange.getRequestURI().getRawQuery()));
					reponse.put("entete", String.valueOf(exchange.getRequestHeaders().getFirst("X-Test")));
					reponse.put("cookie", String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
					reponse.put("corps", corps);
				} catch (org.json.JSONException e) {
					// Any JSON failure leaves the handler as an IOException, the only checked
					// exception handle declares.
					throw new IOException(e);
				}
				// Every /json reply sets session=s1; the first test relies on this to find the
				// cookie in the jar after the GET and echoed back on the POST.
				exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
				envoyer(exchange, 200, reponse.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/fichier", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Only the presence of If-Modified-Since matters, never its value; 304 with length
				// -1 means no body, and close() ends the exchange since no body stream is written
				// and closed.
				if (exchange.getRequestHeaders().containsKey("If-Modified-Since")) {
					exchange.sendResponseHeaders(304, -1);
					exchange.close();
				} else {
					envoyer(exchange, 200, FICHIER);
				}
			}
		});
		server.createContext("/erreur", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				envoyer(exchange, 500, "panne".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/malforme", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				envoyer(exchange, 200, "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The cookie jar is reached through a shared instance, so its store is reset before every
		// test; the first test then reads the GET's cookie at index 0.
		CookieJar.getInstance().setCookieStore(null);
	}

	/**
	 * Sends the status with the exact content length, writes the body and closes the stream, which
	 * is what completes the exchange for the JDK server.
	 */
	static void envoyer(HttpExchange exchange, int statut, byte[] contenu) throws IOException {
		exchange.sendResponseHeaders(statut, contenu.length);
		OutputStream out = exchange.getResponseBody();
		out.write(contenu);
		out.close();
	}

	@After
	public void arreter() {
		server.stop(0);
	}

	@Test
	public void getPuisPostJsonAvecEnTetesEtCookies() throws Exception {
		JSONRequest get = new JSONRequest(base + "/json", RequestType.GET);
		get.setHeaders(new Header[] { new BasicHeader("X-Test", "valeur") });
		List<BasicNameValuePair> valeurs = new ArrayList<BasicNameValuePair>();
		valeurs.add(new BasicNameValuePair("q", "a b"));
		// On a GET the pairs are expected in the query string, form-encoded: the value "a b"
		// arrives as "q=a+b", as asserted below.
		get.setValueToPost(valeurs);
		get.start();

		assertEquals(RequestState.FINISHED_NORMALY, get.getState());
		assertEquals("GET", get.getResponseObject().getString("methode"));
		assertEquals("q=a+b", get.getResponseObject().getString("requete"));
		assertEquals("valeur", get.getResponseObject().getString("entete"));
		// The Set-Cookie of the GET must be stored in the shared jar, and the POST below must send
		// it back as "session=s1", so later requests draw on the same jar.
		assertEquals("s1", CookieJar.getInstance().getCookieStore().getCookies().get(0).getValue());

		JSONRequest post = new JSONRequest(base + "/json", RequestType.POST);
		// The raw bytes are expected as the request body unchanged, echoed back under "corps".
		post.setBufferToPost("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
		post.start();

		assertEquals(RequestState.FINISHED_NORMALY, post.getState());
		assertEquals("POST", post.getResponseObject().getString("methode"));
		assertEquals("{\"a\":1}", post.getResponseObject().getString("corps"));
		assertEquals("session=s1", post.getResponseObject().getString("cookie"));
	}

	@Test
	public void nonModifieEtErreurServeur() {
		JSONRequest conditionnelle = new JSONRequest(base + "/fichier", RequestType.GET);
		// The handler ignores the header's value; the 304 it triggers must end in
		// FINISHED_NORMALY_NOT_MODIFIED, not in an error state.
		conditionnelle.setHeaders(new Header[] { new BasicHeader("If-Modified-Since", "Mon, 01 Dec 2025 10:00:00 GMT") });
		conditionnelle.start();
		assertEquals(RequestState.FINISHED_NORMALY_NOT_MODIFIED, conditionnelle.getState());

		JSONRequest enErreur = new JSONRequest(base + "/erreur", RequestType.GET);
		enErreur.start();
		// A 500 status and, next, a 200 whose body is not JSON must both end in FINISHED_BY_ERROR.
		assertEquals(RequestState.FINISHED_BY_ERROR, enErreur.getState());

		JSONRequest malforme = new JSONRequest(base + "/malforme", RequestType.GET);
		malforme.start();
		assertEquals(RequestState.FINISHED_BY_ERROR, malforme.getState());

		JSONRequest sansValeurs = new JSONRequest(base + "/json", RequestType.POST);
		// A POST with null values and no buffer set is expected to end in FINISHED_BY_ERROR rather
		// than throw out of start().
		sansValeurs.setValueToPost(null);
		sansValeurs.start();
		assertEquals(RequestState.FINISHED_BY_ERROR, sansValeurs.getState());
	}

	@Test
	public void telechargeUnFichierDansLeCache() throws Exception {
		File dossier = RuntimeEnvironment.getApplication().getCacheDir();
		FileCache cache = new FileCache(dossier.getAbsolutePath(), 4, 1);
		String chemin = new File(dossier, "telecharge.bin").getAbsolutePath();

		// The file is written to chemin, and the cache passed here is expected to hold a copy
		// keyed by that same path.
		FileRequest request = new FileRequest(base + "/fichier", chemin, cache, false);
		request.start();

		assertEquals(RequestState.FINISHED_NORMALY, request.getState());
		assertArrayEquals(FICHIER, Files.readAllBytes(new File(chemin).toPath()));
		// cache.get returns a File; both its existence and its exact 5000 bytes are checked.
		assertTrue(cache.get(chemin).exists());
		assertArrayEquals(FICHIER, Files.readAllBytes(cache.get(chemin).toPath()));
	}
}

// Stand-in for the application's web servers (feeds, push server, kiosk catalogue): one small
// HTTP server on 127.0.0.1 that serves the data files kept in stubs/src/main/resources/serveur
// and computes the answers of the requests that carry input.
package com.priveno.serveur;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ServeurLocal {

	/** The port that the URLs of res/values/strings.xml and of the data files name. */
	public static final int PORT = 8642;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";

	private static ServeurLocal instance;

	private final HttpServer server;
	private final ServeurPush push = new ServeurPush();
	private final ServeurVotes votes = new ServeurVotes();
	private final ServeurComptes comptes = new ServeurComptes();
	private final AtomicInteger nonModifies = new AtomicInteger();
	private final List<String> requetes = Collections.synchronizedList(new ArrayList<String>());

	private ServeurLocal() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				servirFichier(exchange);
			}
		}).getFilters().add(journal());
		server.createContext("/vspush/api/", push).getFilters().add(journal());
		server.createContext("/strategies/creationdujour/vote/", votes).getFilters().add(journal());
		server.createContext("/strategies/comptes/", comptes).getFilters().add(journal());
		server.createContext("/pdfcenter/", new ServeurKiosque(this)).getFilters().add(journal());
		server.createContext("/strategies/images/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Une seule taille par image : le dossier du format demandé est ignoré.
				String chemin = exchange.getRequestURI().getPath();
				servirRessource(exchange, "/strategies/images" + chemin.substring(chemin.lastIndexOf('/')));
			}
		}).getFilters().add(journal());
		server.start();
	}

	/** Starts the server once; later calls give the running one. */
	public static synchronized ServeurLocal demarrer() {
		if (instance == null) {
			try {
				instance = new ServeurLocal();
			} catch (IOException e) {
				throw new IllegalStateException("port " + PORT + " indisponible", e);
			}
		}
		return instance;
	}

	public ServeurPush getPush() {
		return push;
	}

	/** Les chemins demandés depuis le démarrage, dans l'ordre. */
	public List<String> getRequetes() {
		synchronized (requetes) {
			return new ArrayList<String>(requetes);
		}
	}

	/** Nombre de réponses 304 données depuis le démarrage. */
	public int getNonModifies() {
		return nonModifies.get();
	}

	public ServeurComptes getComptes() {
		return comptes;
	}

	public ServeurVotes getVotes() {
		return votes;
	}

	public static void main(String[] args) throws InterruptedException {
		demarrer();
		System.out.println("Serveur local sur " + BASE);
		Thread.currentThread().join();
	}

	private Filter journal() {
		return new Filter() {
			@Override
			public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
				requetes.add(exchange.getRequestURI().getPath());
				chain.doFilter(exchange);
			}

			@Override
			public String description() {
				return "journal des requêtes";
			}
		};
	}

	// ------------------------------------------------------------------------------------ fichiers

	private void servirFichier(HttpExchange exchange) throws IOException {
		servirRessource(exchange, URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8"));
	}

	/** Sert le fichier de données, ou 304 s'il n'a pas changé depuis If-Modified-Since. */
	void servirRessource(HttpExchange exchange, String chemin) throws IOException {
		URL ressource = chemin.contains("..") ? null : ServeurLocal.class.getResource("/serveur" + chemin);
		if (ressource == null || chemin.endsWith("/")) {
			repondre(exchange, 404, "text/plain", "introuvable".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (nonModifie(exchange, ressource)) {
			return;
		}
		InputStream in = ressource.openStream();
		byte[] contenu = lire(in);
		in.close();
		repondre(exchange, 200, typeDe(chemin), contenu);
	}

	/**
	 * Pose Last-Modified (la date du fichier) et répond 304 quand If-Modified-Since n'est pas plus
	 * ancien.
	 */
	boolean nonModifie(HttpExchange exchange, URL ressource) throws IOException {
		long modifie = ressource.openConnection().getLastModified() / 1000 * 1000;
		String depuis = exchange.getRequestHeaders().getFirst("If-Modified-Since");
		exchange.getResponseHeaders().set("Last-Modified", dateHttp(modifie));
		if (depuis != null && modifie <= lireDateHttp(depuis)) {
			nonModifies.incrementAndGet();
			exchange.sendResponseHeaders(304, -1);
			exchange.close();
			return true;
		}
		return false;
	}

	static String typeDe(String chemin) {
		// Les articles seuls (articles/article/{id}) sont des flux XML sans extension.
		if (chemin.endsWith(".xml") || chemin.contains("/articles/article/")) return "application/xml; charset=UTF-8";
		if (chemin.endsWith(".json")) return "application/json; charset=UTF-8";
		if (chemin.endsWith(".png")) return "image/png";
		if (chemin.endsWith(".jpg")) return "image/jpeg";
		if (chemin.endsWith(".pdf")) return "application/pdf";
		if (chemin.endsWith(".tar")) return "application/x-tar";
		if (chemin.endsWith(".html")) return "text/html; charset=UTF-8";
		return "application/octet-stream";
	}

	// ------------------------------------------------------------------------------------ outils

	static void repondre(HttpExchange exchange, int statut, String type, byte[] contenu) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(statut, contenu.length == 0 ? -1 : contenu.length);
		OutputStream out = exchange.getResponseBody();
		out.write(contenu);
		out.close();
	}

	static byte[] lire(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] tampon = new byte[8192];
		int n;
		while ((n = in.read(tampon)) > 0) {
			out.write(tampon, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> parametres(String texte) throws IOException {
		Map<String, String> parametres = new HashMap<String, String>();
		if (texte == null || texte.isEmpty()) {
			return parametres;
		}
		for (String paire : texte.split("&")) {
			int egal = paire.indexOf('=');
			String cle = egal < 0 ? paire : paire.substring(0, egal);
			String valeur = egal < 0 ? "" : paire.substring(egal + 1);
			parametres.put(URLDecoder.decode(cle, "UTF-8"), URLDecoder.decode(valeur, "UTF-8"));
		}
		return parametres;
	}

	private static SimpleDateFormat formatHttp() {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	static String dateHttp(long date) {
		return formatHttp().format(new Date(date));
	}

	static long lireDateHttp(String date) {
		try {
			return formatHttp().parse(date).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}

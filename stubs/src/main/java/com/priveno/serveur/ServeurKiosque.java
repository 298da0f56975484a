// Stand-in for the kiosk catalogue server (pdfcenter/): pages a title's publications
// (limit, page, If-Modified-Since) and serves each edition's bundle, from the data files kept in
// stubs/src/main/resources/serveur/pdfcenter.
package com.priveno.serveur;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServeurKiosque implements HttpHandler {

	private static final Pattern PUBLICATIONS = Pattern.compile("/pdfcenter/editors/[^/]+/kiosks/[^/]+/titles/([^/]+)/publications\\.json");
	private static final Pattern BUNDLE = Pattern.compile("/pdfcenter/editors/[^/]+/editions/([^/]+)/targets/[^/]+/bundle\\.tar");

	private final ObjectMapper mapper = new ObjectMapper();
	private final ServeurLocal serveur;

	ServeurKiosque(ServeurLocal serveur) {
		this.serveur = serveur;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String chemin = exchange.getRequestURI().getPath();
		Matcher publications = PUBLICATIONS.matcher(chemin);
		Matcher bundle = BUNDLE.matcher(chemin);
		if (publications.matches()) {
			publications(exchange, publications.group(1));
		} else if (bundle.matches()) {
			serveur.servirRessource(exchange, "/pdfcenter/bundles/" + bundle.group(1) + ".tar");
		} else {
			serveur.servirRessource(exchange, chemin);
		}
	}

	/** Une page de la liste des publications du titre, la plus récente d'abord. */
	private void publications(HttpExchange exchange, String titre) throws IOException {
		URL ressource = ServeurKiosque.class.getResource("/serveur/pdfcenter/publications/" + titre + ".json");
		if (ressource == null) {
			ServeurLocal.repondre(exchange, 404, "text/plain", "titre inconnu".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (serveur.nonModifie(exchange, ressource)) {
			return;
		}
		Map<String, String> parametres = ServeurLocal.parametres(exchange.getRequestURI().getRawQuery());
		int limite = Math.max(1, entier(parametres.get("limit"), 20));
		int page = Math.max(0, entier(parametres.get("page"), 0));
		InputStream in = ressource.openStream();
		JsonNode toutes = mapper.readTree(in);
		in.close();

		ObjectNode reponse = mapper.createObjectNode();
		ObjectNode pagination = reponse.putObject("pagination");
		pagination.put("cursor", page * limite);
		pagination.put("items_per_page", limite);
		pagination.put("page", page);
		pagination.put("results", toutes.size());
		ArrayNode liste = reponse.putArray("publications");
		for (int i = page * limite; i < toutes.size() && i < (page + 1) * limite; i++) {
			liste.add(toutes.get(i));
		}
		ServeurLocal.repondre(exchange, 200, "application/json; charset=UTF-8", mapper.writeValueAsBytes(reponse));
	}

	private static int entier(String valeur, int defaut) {
		try {
			return valeur == null ? defaut : Integer.parseInt(valeur);
		} catch (NumberFormatException e) {
			return defaut;
		}
	}
}

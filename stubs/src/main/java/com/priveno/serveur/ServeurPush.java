// Stand-in for the push server (JSON-RPC under vspush/api/): keeps each device's subscription and
// the history of the notifications sent to it, and answers from them.
package com.priveno.serveur;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServeurPush implements HttpHandler {

	/** What the server knows of one device. */
	public static class Appareil {
		public JsonNode parametres;
		public boolean abonne;
		public final List<ObjectNode> historique = new ArrayList<ObjectNode>();
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, Appareil> appareils = new LinkedHashMap<String, Appareil>();
	private int derniereNotification = 0;

	public synchronized Appareil getAppareil(String device) {
		return appareils.get(device);
	}

	/** Sends a notification to every subscribed device whose tags hold the tag (null: to all). */
	public synchronized int notifier(String message, String tag) {
		int id = ++derniereNotification;
		for (Appareil appareil : appareils.values()) {
			if (appareil.abonne && (tag == null || contientTag(appareil.parametres, tag))) {
				ObjectNode notification = mapper.createObjectNode();
				notification.put("id", id);
				notification.put("message", message);
				notification.put("badge", String.valueOf(appareil.historique.size() + 1));
				notification.put("sound", "default");
				notification.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				appareil.historique.add(notification);
			}
		}
		return id;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JsonNode requete;
		try {
			requete = mapper.readTree(exchange.getRequestBody());
		} catch (IOException e) {
			requete = null;
		}
		ObjectNode reponse = mapper.createObjectNode();
		reponse.put("jsonrpc", "2.0");
		if (requete == null || !requete.has("params") || !requete.get("params").has("device")) {
			reponse.put("id", 0);
			erreur(reponse, -32600, "Invalid Request", "params.device manquant");
		} else {
			reponse.put("id", requete.path("id").asInt());
			String chemin = exchange.getRequestURI().getPath();
			JsonNode params = requete.get("params");
			String methode = requete.path("method").asText();
			synchronized (this) {
				if (chemin.endsWith("device_subscribe.json") && methode.equals("subscribe")) {
					abonner(params, reponse);
				} else if (chemin.endsWith("device_unsubscribe.json") && methode.equals("unsubscribe")) {
					desabonner(params, reponse);
				} else if (chemin.endsWith("device_history.json") && methode.equals("history")) {
					historique(params, reponse);
				} else {
					erreur(reponse, -32601, "Method not found", methode);
				}
			}
		}
		ServeurLocal.repondre(exchange, 200, "application/json", mapper.writeValueAsBytes(reponse));
	}

	private void abonner(JsonNode params, ObjectNode reponse) {
		if (!params.has("pns")) {
			erreur(reponse, 1, "Missing token", "pns");
			return;
		}
		Appareil appareil = appareils.get(params.get("device").asText());
		if (appareil == null) {
			appareil = new Appareil();
			appareils.put(params.get("device").asText(), appareil);
		}
		appareil.parametres = params;
		appareil.abonne = true;
		ObjectNode resultat = reponse.putObject("result");
		resultat.put("last", dernierId(appareil));
		ArrayNode tags = resultat.putArray("tags");
		for (JsonNode tag : params.path("tags")) {
			tags.add(tag.asText());
		}
	}

	private void desabonner(JsonNode params, ObjectNode reponse) {
		Appareil appareil = appareils.get(params.get("device").asText());
		if (appareil == null || !appareil.abonne) {
			erreur(reponse, 2, "Unknown device", params.get("device").asText());
			return;
		}
		appareil.abonne = false;
		reponse.putObject("result");
	}

	private void historique(JsonNode params, ObjectNode reponse) {
		Appareil appareil = appareils.get(params.get("device").asText());
		if (appareil == null) {
			erreur(reponse, 2, "Unknown device", params.get("device").asText());
			return;
		}
		int premier = params.path("first").asInt(0);
		int limite = params.path("limit").asInt(Integer.MAX_VALUE);
		ObjectNode resultat = reponse.putObject("result");
		resultat.put("last", dernierId(appareil));
		ArrayNode notifications = resultat.putArray("notifications");
		for (int i = premier; i < appareil.historique.size() && notifications.size() < limite; i++) {
			notifications.add(appareil.historique.get(i));
		}
	}

	private static int dernierId(Appareil appareil) {
		return appareil.historique.isEmpty() ? 0 : appareil.historique.get(appareil.historique.size() - 1).get("id").asInt();
	}

	private static boolean contientTag(JsonNode params, String tag) {
		for (JsonNode t : params.path("tags")) {
			if (t.asText().equals(tag)) {
				return true;
			}
		}
		return false;
	}

	private static void erreur(ObjectNode reponse, int code, String message, String data) {
		ObjectNode erreur = reponse.putObject("error");
		erreur.put("code", code);
		erreur.put("message", message);
		erreur.put("data", data);
	}
}

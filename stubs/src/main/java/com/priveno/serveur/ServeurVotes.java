// Stand-in for the vote service of the creation of the day: counts the votes it receives
// (GET .../creationdujour/vote/{id}/{note}/, notes 1 to 4) and answers the totals.
package com.priveno.serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServeurVotes implements HttpHandler {

	/** Votes par création : indice 0 décevant (1), 1 moyen (2), 2 bien (3), 3 génial (4). */
	private final Map<String, int[]> votes = new HashMap<String, int[]>();

	public synchronized int[] getVotes(String id) {
		int[] compte = votes.get(id);
		return compte == null ? new int[4] : compte.clone();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] parties = exchange.getRequestURI().getPath().split("/");
		// /strategies/creationdujour/vote/{id}/{note}
		int note = -1;
		String id = parties.length >= 6 ? parties[4] : null;
		try {
			note = parties.length >= 6 ? Integer.parseInt(parties[5]) : -1;
		} catch (NumberFormatException e) {
			note = -1;
		}
		if (id == null || note < 1 || note > 4) {
			ServeurLocal.repondre(exchange, 400, "text/plain", "vote invalide".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int[] compte;
		synchronized (this) {
			compte = votes.get(id);
			if (compte == null) {
				compte = new int[4];
				votes.put(id, compte);
			}
			compte[note - 1]++;
			compte = compte.clone();
		}
		int total = compte[0] + compte[1] + compte[2] + compte[3];
		double score = (compte[0] + 2.0 * compte[1] + 3.0 * compte[2] + 4.0 * compte[3]) / total;
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<creationdujour_vote>"
				+ "<id>" + id + "</id>"
				+ "<nb_vote_genial>" + compte[3] + "</nb_vote_genial>"
				+ "<nb_vote_bien>" + compte[2] + "</nb_vote_bien>"
				+ "<nb_vote_moyen>" + compte[1] + "</nb_vote_moyen>"
				+ "<nb_vote_decevant>" + compte[0] + "</nb_vote_decevant>"
				+ "<score>" + String.format(Locale.US, "%.1f", score) + "</score>"
				+ "</creationdujour_vote>";
		ServeurLocal.repondre(exchange, 200, "application/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}
}

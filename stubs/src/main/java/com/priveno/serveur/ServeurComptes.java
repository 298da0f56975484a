// Stand-in for the subscribers' account server (strategies/comptes/): creates accounts, sends and
// records their activation, identifies them and says whether they have access. An account has
// access only when the subscription office (abonner(), for the tests) has subscribed it.
package com.priveno.serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ServeurComptes implements HttpHandler {

	/** Un compte d'abonné. */
	public static class Compte {
		public String motDePasse;
		public String activite;
		public boolean valide;
		public Date debutAbonnement;
		public Date finAbonnement;
		public int activationsEnvoyees;
	}

	private final Map<String, Compte> comptes = new HashMap<String, Compte>();

	public synchronized Compte getCompte(String login) {
		return comptes.get(login);
	}

	/** Le service abonnement abonne le compte pour un an. */
	public synchronized void abonner(String login) {
		Compte compte = comptes.get(login);
		compte.debutAbonnement = new Date();
		compte.finAbonnement = new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String chemin = exchange.getRequestURI().getPath();
		String corps = new String(ServeurLocal.lire(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> parametres = ServeurLocal.parametres(corps);
		parametres.putAll(ServeurLocal.parametres(exchange.getRequestURI().getRawQuery()));
		String xml;
		synchronized (this) {
			if (chemin.endsWith("/creation")) {
				xml = creation(parametres);
			} else if (chemin.endsWith("/identification")) {
				xml = identification(parametres);
			} else if (chemin.endsWith("/demande_activation")) {
				xml = demandeActivation(parametres);
			} else if (chemin.endsWith("/activation")) {
				xml = activation(parametres);
			} else {
				ServeurLocal.repondre(exchange, 404, "text/plain", "introuvable".getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		ServeurLocal.repondre(exchange, 200, "application/xml; charset=UTF-8",
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<compte>" + xml + "</compte>").getBytes(StandardCharsets.UTF_8));
	}

	private String creation(Map<String, String> p) {
		String login = p.get("login");
		if (login == null || login.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
			return erreur("E-mail et mot de passe obligatoires");
		}
		if (comptes.containsKey(login)) {
			return erreur("Un compte existe déjà pour " + login);
		}
		Compte compte = new Compte();
		compte.motDePasse = p.get("password");
		compte.activite = p.get("activity");
		compte.activationsEnvoyees = 1;
		comptes.put(login, compte);
		return etat(compte) + element("message", "Un e-mail d'activation a été envoyé à " + login);
	}

	private String identification(Map<String, String> p) {
		Compte compte = comptes.get(p.get("login"));
		if (compte == null || !compte.motDePasse.equals(p.get("password"))) {
			return erreur("E-mail ou mot de passe incorrect");
		}
		boolean abonne = compte.finAbonnement != null && compte.finAbonnement.after(new Date());
		String message;
		if (!compte.valide) {
			message = "Activez votre compte avec le lien de l'e-mail envoyé à " + p.get("login");
		} else if (abonne) {
			message = "Bienvenue ! Votre abonnement court jusqu'au " + new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(compte.finAbonnement);
		} else {
			message = "Vous êtes identifié, mais votre compte n'est pas abonné : abonnez-vous pour lire tous les contenus";
		}
		// Un abonné n'a pas de page d'abonnement : l'élément blanc donne une url vide à l'analyseur.
		return element("token", UUID.nameUUIDFromBytes((p.get("login") + compte.motDePasse).getBytes(StandardCharsets.UTF_8)).toString())
				+ etat(compte) + element("message", message) + element("url", abonne ? " " : ServeurLocal.BASE + "strategies/abonnement.html");
	}

	private String demandeActivation(Map<String, String> p) {
		Compte compte = comptes.get(p.get("email"));
		if (compte == null || !compte.motDePasse.equals(p.get("password"))) {
			return erreur("Compte inconnu");
		}
		String nouvelEmail = p.get("new_email");
		if (nouvelEmail != null && !nouvelEmail.isEmpty() && !nouvelEmail.equals(p.get("email"))) {
			comptes.remove(p.get("email"));
			comptes.put(nouvelEmail, compte);
		}
		compte.activationsEnvoyees++;
		return element("message", "Un e-mail d'activation a été envoyé à " + (nouvelEmail == null || nouvelEmail.isEmpty() ? p.get("email") : nouvelEmail));
	}

	/** Le lien de l'e-mail d'activation. */
	private String activation(Map<String, String> p) {
		Compte compte = comptes.get(p.get("login"));
		if (compte == null) {
			return erreur("Compte inconnu");
		}
		compte.valide = true;
		return element("message", "Compte activé");
	}

	private static String etat(Compte compte) {
		boolean abonne = compte.finAbonnement != null && compte.finAbonnement.after(new Date());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.FRANCE);
		String xml = element("user_account", compte.valide ? "2" : "1")
				+ element("user_acces", compte.valide && abonne ? "1" : "0")
				+ element("subscription_type", abonne ? "2" : "0");
		if (abonne) {
			xml += element("subscription_name", "Abonnement numérique")
					+ element("start_date", format.format(compte.debutAbonnement))
					+ element("end_date", format.format(compte.finAbonnement));
		}
		return xml;
	}

	/** Une erreur : compte inconnu, sans accès. */
	private static String erreur(String message) {
		return element("user_account", "0") + element("user_acces", "0") + element("erreur", message);
	}

	private static String element(String nom, String valeur) {
		return "<" + nom + ">" + valeur.replace("&", "&amp;").replace("<", "&lt;") + "</" + nom + ">";
	}
}

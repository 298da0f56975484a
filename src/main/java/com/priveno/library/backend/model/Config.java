/*
 * Plain holder of endpoint URL strings and a contact email, all public and null until assigned; it
 * has no logic of its own.
 */
package com.priveno.library.backend.model;

public class Config {

	public String creationUtilisateurUrl;
	public String demandeActivationUrl;
	public String activationUrl;
	public String identAbonneUrl;
	public String activitiesListeUrl;
	public String abonnementUrl;
	public String achatInappUrl;
	public String motDePasseOublieUrl;
	public String contactEmail;

	public Config() {
	}
}

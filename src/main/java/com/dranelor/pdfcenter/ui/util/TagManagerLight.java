/*
 * Sends analytics events through the Google Analytics EasyTracker, using labels, actions and
 * screen names taken from the nested enums. Callers use the static Tag method, which forwards to a
 * lazily created single instance and logs, rather than throws, any exception. Before each event,
 * sendTag picks a tracking id by comparing the app's package name with four known names, and sets
 * the screen name. It then sends one event with value 1.
 */
package com.dranelor.pdfcenter.ui.util;

import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class TagManagerLight {

    /**
     * Created by the first Tag call and reused afterwards.
     */
    private static TagManagerLight _instance;

    /**
     * These four package names are compared with the running app's package name to choose which
     * tracking id to set.
     */
    public static String PACKAGE_NAME_STRATEGIE = "com.priveno.strategies.android";
    public static String PACKAGE_NAME_COIFFEUR_PARIS = "com.priveno.coiffure.android";
    public static String PACKAGE_NAME_COSMETIQUE_MAG = "com.priveno.cosmetiquemag.android";
    public static String PACKAGE_NAME_DIRECTIONS = "com.priveno.directions.android";

    private static String TAG = "TagManagerLight" ;
    /**
     * Placeholder text "{PARAM}" appended to the two failure tags. Nothing here replaces it, so a
     * caller would substitute it in the string returned by getTag.
     */
    public static String PARAM = "{PARAM}";

    /**
     * Ecran becomes both the event category and the screen name, action becomes the event action,
     * and tag becomes the event label.
     */
    public static void Tag(Context context, String tag, String action, String Ecran, String type) {
        // Any exception, for example from a null action or context, is caught here and logged with
        // its message, so screen code never sees a tracking failure.
        try {
            TagManagerLight.getInstance().sendTag(context, tag, action, Ecran, type);
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.getLocalizedMessage());
        }
    }

    private static TagManagerLight getInstance() {
        if (_instance == null) {
            _instance = new TagManagerLight();
        }
        return _instance;
    }


    private void sendTag(Context context, String tag, String action, String Ecran, String type) {
        EasyTracker easyTracker = EasyTracker.getInstance(context);

        // each application reports to its own tracking id
        if (getPackageName(context).equals(PACKAGE_NAME_COSMETIQUE_MAG)) {
            // When no package matches, no "&tid" is set here and the tracker keeps whichever id it
            // already holds.
            easyTracker.set("&tid", "UA-XXXXXXXX-17");
            Log.i("tracking_id_debug", "cosmetique 17");
        } else if (getPackageName(context).equals(PACKAGE_NAME_STRATEGIE)) {
            easyTracker.set("&tid", "UA-XXXXXXXX-13");
            Log.i("tracking_id_debug", "strategie 13");
        } else if (getPackageName(context).equals(PACKAGE_NAME_COIFFEUR_PARIS)) {
            easyTracker.set("&tid", "UA-XXXXXXXX-18");
            Log.i("tracking_id_debug", "coiffure 18");
        } else if (getPackageName(context).equals(PACKAGE_NAME_DIRECTIONS)) {
            easyTracker.set("&tid", "UA-XXXXXXXX-16");
            Log.i("tracking_id_debug", "direction 16");
        }
        // "&cd" is the screen-name field. Set on the tracker, it stays in place for later hits
        // until the next call replaces it.
        easyTracker.set("&cd", Ecran);
        // Builds one event with category Ecran, action, label tag and value 1, then sends it.
        easyTracker.send(MapBuilder.createEvent(Ecran, action, tag, 1L).build());

        // Calling toString on a null action throws at this point. Tag catches and logs that, after
        // the event has already been sent.
        Log.d("TAG_B_TAG", "***TAG " + action.toString() + "," + tag + ", " + Ecran);

    }

    /**
     * A null context gives "", which matches none of the package names.
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Event labels. Many values end in a trailing space, which is sent as written.
     */
    public enum Tag {
        ACCUEIL_B("AccueilB"),
        SOMMAIRE_MAG("SommaireMag "),
        BIBLIOTHEQUE("Bibliotheque "),
        KIOSQUEACHAT("KiosqueAchat "),
        KIOSQUEACHAT_ACHETE("KiosqueAchat/Achete "),
        KIOSQUEACHAT_CONNECTE("KiosqueAchat/Connecte "),
        KIOSQUEACHAT_ABONNE("KiosqueAchat/Abonne "),
        MONABONNEMENT("MonAbonnement "),
        // payWall
        PAYWALL("Paywall"),
        PAYWALL_SECONNECTER("Paywall/SeConnecter"),
        PAYWALL_SABONNER("Paywall/SAbonner"),
        PAYWALL_PROFITERDECOUVERTE("Paywall/ProfiterDecouverte"),
        // identification
        IDENTIFICATION("Identification"),
        IDENTIFICATION_VALIDER("Identification/Valider"),
        IDENTIFICATION_CREER("Identification/Créer"),
        IDENTIFICATION_ITUNES("Identification/iTunes"),
        IDENTIFICATION_REUSSITE("Identification/Reussite"),
        IDENTIFICATION_ECHEC("Identification/Echec/" + PARAM),

        //creaCompteDecouverte
        CREACOMPTE_DECOUVERTE("CreaCompteDecouverte "),
        CREACOMPTE_DECOUVERTE_VALIDER("CreaCompteDecouverte/Valider "),
        CREACOMPTE_DECOUVERTE_REUSSITE("CreaCompteDecouverte/Reussite "),
        CREACOMPTE_DECOUVERTE_ECHEC("CreaCompteDecouverte/Echec/ " + PARAM),
        // activer son compte
        ACTIVER_COMPTE("ActiverCompte "),
        ACTIVER_COMPTE_RECEVOIR_NOUVEL_EMAIL("ActiverCompte/RecevoirNouvelEmail "),
        RECEVOIR_NOUVEL_EMAIL("RecevoirNouvelEmail "),
        RECEVOIR_NOUVEL_EMAIL_VALIDER("RecevoirNouvelEmail/Valider "),

        //fin de droit
        FINDEDROIT("FindeDroits "),
        FINDEDROIT_OK("FindeDroits/OK "),
        FINDEDROIT_ANNULER("FindeDroits/Annuler "),
        //fin de droit apres essai
        FINDEDROIT_ESSAIABONNE("FindEssai "),
        FINDEDROIT_ESSAIABONNE_OK("FindEssai/OK "),
        FINDEDROIT_ESSAIABONNE_ANNULER("FindEssai/Annuler ");


        private String tag;

        private Tag(String valeur) {
            tag = valeur;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * Screen types passed as the type argument of Tag.
     */
    public enum TypeEcran {
        ECRAN("Ecran"),
        ACTION("Action"),
        CLICK("Click");


        private String type;

        private TypeEcran(String valeur) {
            type = valeur;
        }

        public String getTypeEcran() {
            return type;
        }
    }

    /**
     * Screen names, used by sendTag as both the event category and the "&cd" screen name.
     */
    public enum NomEcran {
        ACCUEIL_FACE_B("Accueil Face B "),
        SOMMAIRE_MAGAZINE("Sommaire magazine "),
        BIBLIOTHEQUE("Bibliothèque "),
        KIOSQUE_ACHAT("Kiosque Achat "),
        MON_ABONNEMENT("Mon Abonnement"),
        PAYWALL("Paywall "),
        IDENTIFICATION("Identification "),
        CREATION_COMPTE_DECOUVERTE("Création de compte découverte"),
        ACTIVATION_COMPTE("Activation compte"),
        RECEVOIR_NOUVEL_EMAIL("Recevoir un nouvel email"),
        FIN_DE_DROIT("Fin de droits"),
        FIN_DE_ESSAI("Fin d'essai");


        private String type;

        private NomEcran(String valeur) {
            type = valeur;
        }

        public String getNomEcran() {
            return type;
        }
    }

    /**
     * Human-readable event action texts, passed to Tag as its action argument.
     */
    public enum Action {
        ARRIVER_SUR_ECRAN_FACE_B("Arriver sur l'écran Face B"),
        ARRIVER_SUR_ECRAN_SOMMAIRE("Arriver sur l'écran Sommaire"),
        ARRIVER_SUR_ECRAN_BIBLIOTHEQUE("Arriver sur l'écran Bibliothèque"),
        ARRIVER_SUR_ECRAN_ACHAT_NUMERO("Arriver sur la modale d'achat d'un numéro du magazine"),
        CLIC_SUR_ACHETE_NUMERO("Clic sur J'achète le numéro"),
        CLIC_SUR_CONNECTE("Clic sur Je me connecte"),
        CLIC_SUR_ABONNE("Clic sur Je préfère m'abonner"),
        CLIC_VALIDER("Clic sur Valider"),
        CLIC_CREER_IDENTIFIANT("Clic sur Créer ses identifiants"),
        ARRIVE_SUR_MODAL_PAYWALL("Arriver sur la modale Paywall"),
        OUVRIR_MODAL_OFFRE_DECOUVERTE("Ouvrir Modale Offre Découverte"),
        ARRIVE_MODAL_IDENTIFICATION("Arriver sur la modale Identification"),
        ARRIVE_SUR_MODAL_CREACOMPTE_DECOUVERTE("Arriver sur la modale création de compte découverte"),
        OUVRIR_MODAL_ABONNEMENT_INAPP("Ouvrir Modale Abonnement inApp"),
        OUVRIR_MODAL_SE_CONNECTER("Ouvrir Modale Se connecter"),
        ARRIVE_SUR_MODAL_MON_ABONNEMENT("Arriver sur la modale Mon Abonnement"),
        OUVRIR_MODAL_ABONNEMENT_IDENTIFICATION("Arriver sur la modale Identification"),
        REUSSITE_IDENTIFICATION("Réussite de l’identification"),
        ECHEC_IDENTIFICATION("Echec de l’identification"),
        CREACOMPTE_REUSSITE("Réussite de la création de compte"),
        CREACOMPTE_ECHEC("Echec de la création de compte"),
        ARRIVE_SUR_MODAL_ACTIVER_COMPTE("Arriver sur la modale Activer son compte"),
        CLIC_RECEVOIR_NOUVEL_EMAIL("Clic sur Recevoir nouvel email"),
        ARRIVE_SUR_MODAL_RECEVOIR_NOUVEL_EMAIL("Arriver sur la modale Recevoir un nouvel Email"),
        //fin de droit
        ARRIVER_SUR_ECRAN_FIN_DE_DROIT("Arriver sur l'écran Fin de droits"),
        CLIC_SUR_OK_ECRAN_FIN_DE_DROIT("Clic sur OK sur l'écran Fin de droits"),
        CLIC_SUR_ANNULER_FIN_DE_DROIT("Clic sur Annuler sur l'écran Fin de droits"),

        //fin de droit aprés essai
        ARRIVER_SUR_ECRAN_FIN_ESSAI("Arriver sur l'écran Fin d'essai"),
        CLIC_SUR_OK_ECRAN_FIN_ESSAI("Clic sur OK sur l'écran Fin d'essai"),
        CLIC_SUR_ANNULER_FIN_ESSAI("Clic sur Annuler sur l'écran Fin d'essai");



        private String action;

        private Action(String valeur) {
            action = valeur;
        }

        public String getAction() {
            return action;
        }
    }
}

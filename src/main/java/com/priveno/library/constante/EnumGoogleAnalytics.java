/*
 * Groups four nested enums, NomEcran, TypeEcran, Tag and Action. Each one binds every constant to
 * one fixed label string, which its constructor sets and a single getter returns unchanged. The
 * enums hold no logic and never refer to each other, so a constant in one set is tied to a
 * constant in another only by whatever code passes both together. Several constants share a name
 * across sets yet carry separate strings, such as SPLASH_SCREEN in NomEcran and Tag.
 */
package com.priveno.library.constante;

public class EnumGoogleAnalytics {

    /**
     * Most labels end in a trailing space, for example SPLASH_SCREEN gives "SplashScreen " (13
     * characters). Only CREATION_COMPTE_DECOUVERTE, ACTIVATION_COMPTE and CAMPAGNES have none, and
     * that space is part of every comparison or concatenation.
     */
    public enum NomEcran {

        SPLASH_SCREEN("SplashScreen "), BIENVENUE("Bienvenue "), PAYWALL(
                "Paywall "), IDENTIFICATION("Identification "), CREATION_COMPTE_DECOUVERTE(
                "Création de compte découverte"), ACTIVATION_COMPTE(
                "Activation compte"), ACCUEIL("Accueil Face A "), ARTICLE(
                "Article "), AGENDA("Agenda "), EMPLOI("Emploi "), FORMATIONS(
                "Formations "), PARAMETRE("Paramètres "), PALMARES("Palmares "), CALENDRIER(
                "Calendrier "), DONNER_AVIS_SUR_APPLICATION(
                "Donner un avis sur l'appli "), FAVORIS("Favoris "), NEWSLETTER(
                "Newsletter "), RUBRIQUE("Rubrique éditoriale "), FOND_COMMERCE(
                "Fonds Commerce Materiel "), CREATION_DU_JOUR(
                "Création du jour "), CAMPAGNES("Campagnes"), DIAPORAMA_CAMPAGNE(
                "Diaporama Campagne ");

        /**
         * Set once by the constructor, and no setter exists, so each constant's label stays fixed
         * for the life of the process.
         */
        private String type;

        private NomEcran(String valeur) {
            type = valeur;
        }

        /**
         * Returns the label with its spacing intact, whereas toString() and name() give the
         * constant name, e.g. "SPLASH_SCREEN", so use this getter where the label text is wanted.
         */
        public String getNomEcran() {
            return type;
        }
    }

    ;

    /**
     * Two kinds whose labels "Ecran" and "Action" carry no trailing space, unlike most NomEcran
     * labels.
     */
    public enum TypeEcran {

        ECRAN("Ecran"), ACTION("Action");

        private String type;

        private TypeEcran(String valeur) {
            type = valeur;
        }

        public String getTypeEcran() {
            return type;
        }
    }

    ;

    /**
     * Tags use slash-separated segments such as "Bienvenue/SeConnecter", but spacing is uneven:
     * ACCUEIL_A gives "AccueilA" with no space, while ACCUEIL_A_FORMATIONS gives
     * "AccueilA/Formations " with one. RUBRIQUE_PLUS_NOM_RUBRIQUE and DIAPORAMA_CAMPAGNE end in a
     * slash followed by a space, and IDENTIFICATION_ECHEC ends in a bare slash. AVIS gives
     * upper-case "AVIS ", while AVIS_SATISFAIT starts with "Avis/", and PALMARES_TROPHES gives
     * just "Palmares ".
     */
    public enum Tag {

        SPLASH_SCREEN("SplashScreen "), ACCUEIL_A("AccueilA"), ACCUEIL_A_NEWSLETTER_DIRECTIONS(
                "AccueilA/NewsletterDirections "), ACCUEIL_A_FORMATIONS(
                "AccueilA/Formations "), ACCUEIL_A_OFFRES_EMPLOI(
                "AccueilA/OffresEmploi "), ACCUEIL_A_CREATION_DU_JOUR(
                "AccueilA/CreaJour "), RUBRIQUE_PLUS_NOM_RUBRIQUE("Rubrique/ "), BIENVENUE(
                "Bienvenue"), BIENVENUE_SE_CONNECTER(
                "Bienvenue/SeConnecter"), BIENVENUE_ABONNER(
                "Bienvenue/Abonner"), BIENVENUE_PROFITER_DECOUVERTE(
                "Bienvenue/ProfiterDecouverte"), PAYWALL("Paywall"), PAYWALL_SECONNECTER(
                "Paywall/SeConnecter"), PAYWALL_SABONNER(
                "Paywall/SAbonner"), PAYWALL_PROFITERDECOUVERTE(
                "Paywall/ProfiterDecouverte"), IDENTIFICATION(
                "Identification"), IDENTIFICATION_VALIDER(
                "Identification/Valider"), IDENTIFICATION_CREER(
                "Identification/Créer"), IDENTIFICATION_ITUNES(
                "Identification/iTunes"), IDENTIFICATION_REUSSITE(
                "Identification/Reussite"), IDENTIFICATION_ECHEC(
                "Identification/Echec/"), ARTICLE("Article"), AGENDA("Agenda "), EMPLOI(
                "Emploi "), FORMATIONS("Formations "), FAVORIS("Favoris "), CALENDRIER(
                "Calendrier "), PARAMETRES("Parametres "), NEWSLETTER(
                "Newsletter/ "), FORMATIONS_TOUTES("Formations/Toutes "), AVIS(
                "AVIS "), AVIS_SATISFAIT("Avis/Satisfait "), AVIS_REMARQUES(
                "Avis/Remarques "), AVIS_ANNULER("Avis/Annuler "), PALMARES_TROPHES(
                "Palmares "), FOND_COMMERCE("FondsCommerceMateriel "), CREATION_DU_JOUR(
                "CreaJour "), CAMPAGNES("Campagnes"), DIAPORAMA_CAMPAGNE(
                "Campagnes/ ");

        private String tag;

        private Tag(String valeur) {
            tag = valeur;
        }

        /**
         * Returns the tag exactly as declared, including any trailing slash or space, so text a
         * caller appends lands directly after it.
         */
        public String getTag() {
            return tag;
        }
    }

    ;

    /**
     * Most apostrophes are the straight ', but REUSSITE_IDENTIFICATION and ECHEC_IDENTIFICATION
     * use the typographic ’, so an exact string match must use the same character.
     * ARRIVER_SUR_ECRAN_NEWSLETTER ends in "de la" followed by two spaces, and
     * ARRIVER_SUR_DIAPORAMA_CAMPAGNES also ends in two spaces.
     */
    public enum Action {

        ARRIVER_SUR_ECRAN("Arriver sur l'écran"), ARRIVER_SUR_ECRAN_FACE_A(
                "Arriver sur l'écran Face A "), CLIC_SUR_NEWSLETTER_DIRECTIONS(
                "Clic sur Newsletter Directions "), CLIC_SUR_OFFRES_EMPLOIE(
                "Clic sur Offres d'Emploi "), CLIC_SUR_FORMATIONS(
                "Clic sur formations "), CLIC_SUR_CREATION_DU_JOUR(
                "Clic sur Création du jour "), ARRIVE_SUR_MODAL_BIENVENUE(
                "Arriver sur la modale Bienvenue"), OUVRIR_MODAL_SE_CONNECTER(
                "Ouvrir Modale Se connecter"), OUVRIR_MODAL_ABONNEMENT_INAPP(
                "Ouvrir Modale Abonnement inApp"), OUVRIR_MODAL_ABONNEMENT_DECOUVERTE(
                "Ouvrir Modale Offre Découverte"), OUVRIR_MODAL_ABONNEMENT_IDENTIFICATION(
                "Arriver sur la modale Identification"), CLIC_VALIDER(
                "Clic sur Valider"), CLIC_CREER_IDENTIFIANT(
                "Clic sur Créer ses identifiants"), CLIC_SIDENTIFIER_ITUNES(
                "Clic sur S'identifier via iTunes"), REUSSITE_IDENTIFICATION(
                "Réussite de l’identification"), ECHEC_IDENTIFICATION(
                "Echec de l’identification"), ARRIVER_SUR_ECRAN_RUBRIQUE(
                "Arriver sur l'écran Rubrique "), ARRIVER_SUR_ARTICLE(
                "Arriver sur un article "), ARRIVER_SUR_ECRAN_AGENDA(
                "Arriver sur l'écran Agenda "), ARRIVER_SUR_ECRAN_EMPLOI(
                "Arriver sur l'écran Emploie "), ARRIVER_SUR_ECRAN_FORMATIONS(
                "Arriver sur l'écran Formations "), ARRIVER_SUR_ECRAN_FAVORIS(
                "Arriver sur l'écran Favoris "), ARRIVER_SUR_ECRAN_NEWSLETTER(
                "Arriver sur l'écran Newsletter de la  "), ARRIVER_SUR_MODALE_PARAMETRE(
                "Arriver sur la modale Paramètres "), ARRIVE_SUR_MODAL_DONNER_UN_AVIS(
                "Arriver sur la modale Donner un avis"), CLIC_SUR_JE_SATISFAIT(
                "Clic sur Je suis satisfait"), CLIC_SUR_JAI_DES_REMARQUES(
                "Clic sur J'ai des remarques"), CLIC_SUR_ANNULER(
                "Clic sur Annuler"), CLIC_SUR_bouton_TOUTE_LES_FORMATIONS(
                "Clic sur le bouton Toutes les formations"), ARRIVER_SUR_ECRAN_CALENDRIER_TROPHES(
                "Arriver sur l'écran Calendrier Trophée "), ARRIVER_SUR_ECRAN_PALMARES_TROPHES(
                "Arriver sur l'écran Palmarès Trophés "), ARRIVER_SUR_ECRAN_FOND_COMMERCE(
                "Arriver sur l'écran Fonds Commerce Materiel "), ARRIVER_SUR_ECRAN_CREATION_DU_JOUR(
                "Arriver sur l'écran Création du jour "), ARRIVER_SUR_ECRAN_CAMPAGNES(
                "Arriver sur l'écran Campagnes "), ARRIVER_SUR_DIAPORAMA_CAMPAGNES(
                "Arriver sur le diaporama Campagne  ");

        private String action;

        private Action(String valeur) {
            action = valeur;
        }

        /**
         * Returns the description verbatim, since nothing in these enums trims or normalises a
         * value.
         */
        public String getAction() {
            return action;
        }
    }

    ;
}

/*
 * Declares thirteen bare constants with no fields: eleven END_ markers plus ERROR_CONNEXION and
 * UNKOWN.
 */
package com.priveno.library.constante;

public enum SynchronisationInProgress {

	END_CONFIGURATION, END_MENU, END_ARTICLES, END_LINKED_ARTICLES, END_A_LA_UNE, END_CREATIONS, END_CREATIONS_OF_DAY, END_EMPLOIS, END_FORMATION, END_AGENDAS, END_TOKEN_VIDEO, ERROR_CONNEXION, UNKOWN;

}

/*
 * Contract for creating a user account from sign-up fields.
 */
package com.priveno.library.service.metier.bd;

public interface AdministrerUserSM {
    void creerUtilisateur(String mailAdress, String password, String secteurActivity, String phone, String codePromo);
}

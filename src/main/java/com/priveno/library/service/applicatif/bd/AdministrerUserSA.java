/*
 * Contract for the locally stored user: create an account from sign-up fields, check access, read
 * the stored user, and replace it with one built from a web-service DTO.
 */
package com.priveno.library.service.applicatif.bd;

import com.priveno.library.donnee.domainobject.User;
import com.priveno.library.donnee.dto.wsresponse.UserDto;

import java.sql.SQLException;

public interface AdministrerUserSA {

    void creerUtilisateur(final String mailAdress, final String password, final String secteurActivity, final String phone, final String codePromo);

    boolean checkUserHasAcces();

    User findUser();

    void insert(UserDto userDto) throws SQLException;
}

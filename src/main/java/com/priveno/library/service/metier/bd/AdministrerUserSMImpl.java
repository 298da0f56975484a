/*
 * Builds a User domain object from sign-up data. It hashes the e-mail and the password with
 * StringFormat.md5 and stores the hashes as the login and the password. The phone, activity sector
 * and promo code are copied as given.
 */
package com.priveno.library.service.metier.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.User;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDL;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl;
import com.priveno.library.utils.StringFormat;

@EBean(scope = Scope.Singleton)
public class AdministrerUserSMImpl implements AdministrerUserSM {

    @Bean(RecupererFluxDonneesBDLImpl.class)
    RecupererFluxDonneesBDL recupererFluxDonneesBDL;

    @Override
    public void creerUtilisateur(String mailAdress, String password, String secteurActivity, String phone, String codePromo) {
        // The login is the hash of the e-mail, not the e-mail itself.
        String passwordMd5 = StringFormat.md5(password);
        String emailMd5 = StringFormat.md5(mailAdress);
        StringFormat.md5(mailAdress);
        User userDo = new User();
        userDo.setIdTrousseau("dfhdhfjg");
        userDo.setLogin(emailMd5);
        userDo.setPassword(passwordMd5);
        userDo.setReceiptInapp("");
        // These values pass through unchanged. This code applies no null or format check to them.
        userDo.setCodePromo(codePromo);
        userDo.setPhone(phone);
        userDo.setSecteurActivity(secteurActivity);
    }
}

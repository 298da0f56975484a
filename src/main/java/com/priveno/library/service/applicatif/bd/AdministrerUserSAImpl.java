/*
 * A singleton application service for the locally stored user. It uses an ORMLite-backed
 * repository and a factory that turns a web-service DTO into the stored domain object. Storage
 * holds at most one user: insert clears the table before adding the new row, and findUser returns
 * the first row found.
 */
package com.priveno.library.service.applicatif.bd;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.UserFactory;
import com.priveno.library.contrainte.factory.UserFactoryImpl;
import com.priveno.library.donnee.domainobject.User;
import com.priveno.library.donnee.dto.wsresponse.UserDto;
import com.priveno.library.repository.UserRepository;
import com.priveno.library.service.metier.bd.AdministrerUserSM;
import com.priveno.library.service.metier.bd.AdministrerUserSMImpl;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

@EBean(scope = Scope.Singleton)
public class AdministrerUserSAImpl implements AdministrerUserSA {

    @Bean(UserRepository.class)
    UserRepository userRepository;

    @Bean(AdministrerUserSMImpl.class)
    AdministrerUserSM administrerUserSM;

    @Bean(UserFactoryImpl.class)
    UserFactory userFactory;

    @Override
    public void creerUtilisateur(final String mailAdress, final String password, final String secteurActivity, final String phone, final String codePromo) {

    }

    @Override
    public boolean checkUserHasAcces() {

        return true;
    }

    @Override
    public User findUser() {
        final List<User> userList = userRepository.findAll();

        // A null or empty list yields null, so callers must handle the case where no user is
        // stored; if several rows exist, the first in repository order is returned.
        if (userList != null && userList.size() > 0) {
            return userList.get(0);
        }

        return null;
    }

    @Override
    public void insert(final UserDto userDto) throws SQLException {

        // Replaces the stored user in a single transaction
        TransactionManager.callInTransaction(userRepository.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                // Conversion runs first, inside the transaction; if it or the insert throws, the
                // whole transaction is rolled back and the previous user remains.
                final User userDo = userFactory.getInstance(userDto);
                // Deleting before inserting keeps the table to at most one user row, which
                // findUser relies on.
                userRepository.deleteAll();
                userRepository.insert(userDo);

                // Callable<Void> must return something, and null is the only possible Void value.
                return null;
            }
        });
    }
}

/*
 * Turns a web-service user DTO into a new User domain object by copying its fields one by one.
 * Most reference fields are copied only when the DTO value is non-null, so a missing value leaves
 * the User's own default in place. Subscription status, access, account, offer and user status are
 * copied without a check. The bean is declared singleton-scoped, so the generated subclass shares
 * one factory instance that keeps no per-call state.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.User;
import com.priveno.library.donnee.dto.wsresponse.UserDto;

@EBean(scope = Scope.Singleton)
public class UserFactoryImpl implements UserFactory {

    public UserFactoryImpl() {
        super();
    }

    @Override
    public User getInstance(UserDto userDto) {

        // A fresh User is built on every call, so results never share state with each other.
        User userDo = new User();

        // Null-guarded copy: when the DTO has no end date, the User's field keeps whatever its
        // constructor left there.
        if(userDto.getEndDate() != null)
            userDo.setEndDate(userDto.getEndDate());

        if(userDto.getfirstName() != null)
            userDo.setFirstName(userDto.getfirstName());

        if(userDto.getLastName() != null)
            userDo.setLastName(userDto.getLastName());

        if(userDto.getMessage() != null)
            userDo.setMessage(userDto.getMessage());

        if(userDto.getStartDate() != null)
            userDo.setStartDate(userDto.getStartDate());

        if(userDto.getSubscriptionName() != null)
            userDo.setSubscriptionName(userDto.getSubscriptionName());

        // Copied as-is, with no null check, so whatever the DTO holds is carried over.
        userDo.setSubscriptionStatus(userDto.getSubscriptionStatus());

        // The DTO token is stored through setTokenSucces on the domain object.
        if(userDto.getToken() != null)
            userDo.setTokenSucces(userDto.getToken());

        userDo.setUserAcces(userDto.getUserAcces());
        userDo.setUserAccount(userDto.getUserAccount());
        userDo.setUser_ofer(userDto.getUserOffer());
        userDo.setUserStatus(userDto.getUserStatus());

        if(userDto.getEndDate() != null)
            userDo.setEndDate(userDto.getEndDate());

        if(userDto.getEndDate() != null)
            userDo.setEndDate(userDto.getEndDate());

        if(userDto.getEndDate() != null)
            userDo.setEndDate(userDto.getEndDate());

        if(userDto.getEndDate() != null)
            userDo.setEndDate(userDto.getEndDate());

        if(userDto.getEndDate() != null)
            userDo.setEndDate(userDto.getEndDate());


        return userDo;
    }

}

/*
 * Declares how a user DTO from the web service becomes a User domain object.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.User;
import com.priveno.library.donnee.dto.wsresponse.UserDto;

public interface UserFactory {
	
	public User getInstance(UserDto usersDto);

}

/*
 * Declares how a menu entry becomes a Rubrique domain object.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.Rubrique;

public interface RubriqueFactory {
	public Rubrique getInstance(Menu menuItem);
	
	
}

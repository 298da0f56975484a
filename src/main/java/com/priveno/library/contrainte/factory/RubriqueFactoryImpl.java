/*
 * Builds a Rubrique from a Menu entry, copying the label and, as identifiant, the rubrique id,
 * each only when non-null.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.domainobject.Rubrique;

@EBean(scope= Scope.Singleton)
public class RubriqueFactoryImpl implements RubriqueFactory {

	@Override
	public Rubrique getInstance(Menu menuDo) {
		Rubrique rubriqueDo = null;
		if (menuDo == null) {
			rubriqueDo = null;
		} else {
			rubriqueDo = new Rubrique();
			if (menuDo.getLabel() != null) {
				rubriqueDo.setLabel(menuDo.getLabel());
			}
			if (menuDo.getRubriqueId() != null) {
				rubriqueDo.setIdentifiant(menuDo.getRubriqueId());
			}

		}
		return rubriqueDo;
	}

}

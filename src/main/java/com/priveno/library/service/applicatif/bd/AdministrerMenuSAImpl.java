/*
 * Front for menu data: each method hands its arguments to the business-level menu service and
 * returns that service's result unchanged, with no logic of its own. The factory, repository,
 * data-feed delegate and root context are injected alongside that service.
 */
package com.priveno.library.service.applicatif.bd;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.contrainte.factory.MenuFactory;
import com.priveno.library.contrainte.factory.MenuFactoryImpl;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.MenuDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;
import com.priveno.library.repository.MenuRepository;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDL;
import com.priveno.library.service.businessdelegate.fluxdonnees.RecupererFluxDonneesBDLImpl;
import com.priveno.library.service.metier.bd.AdministrerMenuSM;
import com.priveno.library.service.metier.bd.AdministrerMenuSMImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class AdministrerMenuSAImpl implements AdministrerMenuSA {
	
	/**
	 * Holds the context the instance was built with; findMenuByGabarit takes its context from the
	 * caller rather than from this field.
	 */
	@RootContext
    protected Context context;
	
	@Bean(MenuFactoryImpl.class)
	MenuFactory menuFactory;
	
	@Bean(MenuRepository.class)
	MenuRepository menuRepository;
	
	@Bean(AdministrerMenuSMImpl.class)
	AdministrerMenuSM administrerMenuSM;
	
	@Bean(RecupererFluxDonneesBDLImpl.class)
	protected RecupererFluxDonneesBDL recupererFluxDonneesBDL;
	
	@Override
	public List<MenuItemDto> findAll() {
		List<MenuItemDto> listMenuDto = administrerMenuSM.findAll();
		return listMenuDto;
	}

	@Override
	public void insert(MenuDto menusDto) throws SQLException {
		administrerMenuSM.insert(menusDto);
	}

	@Override
	public ArrayList<Menu> findListMenuRubrique() {
		return administrerMenuSM.findListMenuRubrique();
	}

	@Override
	public Menu findMenuByGabarit(Context applicationContext, String nameGabarit) {
		return administrerMenuSM.findMenuByGabarit(applicationContext, nameGabarit);
	}

	@Override
	public List<Menu> findListMenuService() {
		return administrerMenuSM.findListMenuService();
	}
	
	@Override
	public ArrayList<Menu> findListMenuAccount() {
		return administrerMenuSM.findListMenuAccount();
	}
	
	@Override
	public ArrayList<Menu> findListMenuParametre() {
		return administrerMenuSM.findListMenuParametre();
	}

	@Override
	public ArrayList<Menu> findListMenuActu() {
		return administrerMenuSM.findListMenuActu();
	}
	
	@Override
	public Menu findMenuRubriqueById(String idRubrique) {
		return administrerMenuSM.findMenuRubriqueById(idRubrique);
	}
	
	@Override
	public Menu findMenuRubriqueByLabel(String labelRubrique){
		return administrerMenuSM.findMenuRubriqueByLabel(labelRubrique);
	}

}

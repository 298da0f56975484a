/*
 * Contract for storing the menu received from the web service and reading it back, either as a
 * flat list of item objects or as domain menus filtered by kind, by template name, or by section
 * identifier or label.
 */
package com.priveno.library.service.applicatif.bd;

import android.content.Context;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.MenuDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface AdministrerMenuSA {

	public void insert(MenuDto menusDto)  throws SQLException ;

	public List<MenuItemDto> findAll();

	public ArrayList<Menu> findListMenuRubrique();

	public Menu findMenuByGabarit(Context context, String nameGabarit);

	public List<Menu> findListMenuService();

	public ArrayList<Menu> findListMenuAccount();

	public ArrayList<Menu> findListMenuParametre();

	public ArrayList<Menu> findListMenuActu();
	
	public Menu findMenuRubriqueById(String idRubrique);
	
	public Menu findMenuRubriqueByLabel(String labelRubrique);
	
}

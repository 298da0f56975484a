/*
 * Maps menu items between MenuItemDto and Menu by copying six fields, each only when non-null:
 * setMenuDoAttributes works one way and setMenuDotAttributes the other. getInstance(MenuDto)
 * flattens one level of nesting, adding an item's sub-menu entries to the same result list, each
 * linked to a parent Menu built from that item.
 */
package com.priveno.library.contrainte.factory;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.MenuDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;

import java.util.ArrayList;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class MenuFactoryImpl implements MenuFactory {

	/***return une instace de menu
	 * 
	 */
	@Override
	public Menu getInstance() {
		return new Menu();
	}
	
	//recuperer la liste des menu du menuDto
	@Override
	public List<Menu> getInstance(MenuDto menusDto) {
		List<MenuItemDto> listMenuItems = menusDto.getListMenuItem();
		Menu menuDo;
		List<Menu> listMenuDo = new ArrayList<Menu>();
		for (MenuItemDto menuDto : listMenuItems) {
			 menuDo  = setMenuDoAttributes (menuDto);
			if(menuDto.getMenu() !=null){
			// The helper appends to this same list and returns it.
			listMenuDo = getInstance(menuDto, menuDto.getMenu(), listMenuDo);
			}
			listMenuDo.add(menuDo);
		}
		return listMenuDo;
	}
	
	@Override
	public Menu setMenuDoAttributes(MenuItemDto menuDto) {
		Menu menuDo = getInstance();
		if(menuDto.getSmartAdPageId() != null){
			menuDo.setSmartAdPageId(menuDto.getSmartAdPageId());
		}
		if(menuDto.getRubriqueid() != null){
			menuDo.setRubriqueId(menuDto.getRubriqueid() );
		}
		if(menuDto.getGabarit() != null){
			menuDo.setGabarit(menuDto.getGabarit());
		}
		if(menuDto.getLabel() != null){
			menuDo.setLabel(menuDto.getLabel());
		}
		if(menuDto.getUrl() != null){
			menuDo.setUrl(menuDto.getUrl());
		}
		if(menuDto.getRef() != null){
			menuDo.setRef(menuDto.getRef());
		}
		return menuDo;
	}


	@Override
	public Menu getInstanceOneItem(MenuItemDto menuItemDto,Menu menuParent) {
		// The Menu from getInstance is replaced, since setMenuDoAttributes builds its own.
		Menu menuDo = getInstance();
		menuDo = setMenuDoAttributes(menuItemDto);
		if(menuParent != null){
			menuDo.setMenuParent(menuParent);
		}
		return menuDo;
	}
	
	@Override
	public Menu getInstanceOneItem(MenuItemDto menuItemDto) {
		Menu menuDo = getInstance();
		menuDo = setMenuDoAttributes(menuItemDto);
		return menuDo;
	}

	private MenuItemDto setMenuDotAttributes(Menu menuDo) {
		MenuItemDto menuiteDto = new MenuItemDto();
		if(menuDo.getSmartAdPageId() != null){
			menuiteDto.setSmartAdPageId(menuDo.getSmartAdPageId());
		}
		if(menuDo.getRubriqueId() != null){
			menuiteDto.setRubriqueid(menuDo.getRubriqueId() );
		}
		if(menuDo.getGabarit() != null){
			menuiteDto.setGabarit(menuDo.getGabarit());
		}
		if(menuDo.getLabel() != null){
			menuiteDto.setLabel(menuDo.getLabel());
		}
		if(menuDo.getUrl() != null){
			menuiteDto.setUrl(menuDo.getUrl());
		}
		if(menuDo.getRef() != null){
			menuiteDto.setRef(menuDo.getRef());
		}
		return menuiteDto;
	}
	
	@Override
	public MenuItemDto getInstanceOneItem(Menu menuDo) {
		MenuItemDto menuItemDto = setMenuDotAttributes(menuDo);
		return menuItemDto;
	}

	/**
	 * Appends to and returns listMenuDo itself. Each child's parent is a fresh Menu built from
	 * menuItemDto, a distinct object from the Menu the caller adds for that item.
	 */
	public List<Menu> getInstance(MenuItemDto menuItemDto, MenuDto menuDto, List<Menu> listMenuDo) {
		Menu menuDo;
		for (MenuItemDto menu : menuDto.getListMenuItem()) {
			menuDo = setMenuDoAttributes(menu);
			if(menuItemDto != null){
			 menuDo.setMenuParent(getInstanceOneItem( menuItemDto));
			 }
			listMenuDo.add(menuDo);
		}
		return listMenuDo;
		
	}
	

}

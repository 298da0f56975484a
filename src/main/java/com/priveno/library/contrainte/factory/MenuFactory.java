/*
 * Declares how menu DTOs from the web service become Menu domain objects, singly or as a list, and
 * how one Menu converts back to a MenuItemDto.
 */
package com.priveno.library.contrainte.factory;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.MenuDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;

import java.util.List;

public interface MenuFactory  {

	public Menu getInstance();

	public Menu  setMenuDoAttributes(MenuItemDto MenuDto);

	public List<Menu>getInstance(MenuDto menusDto);

	public Menu getInstanceOneItem(MenuItemDto menuItemDto);

	MenuItemDto getInstanceOneItem(Menu menuDo);

	Menu getInstanceOneItem(MenuItemDto menuItemDto, Menu menuDo);
	

}

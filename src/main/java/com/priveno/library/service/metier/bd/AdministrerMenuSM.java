/*
 * Contract for the menu service: store a two-level menu received from the web service, rebuild it
 * as nested DTOs, and look up menus by template group, template name, section id or label.
 */
package com.priveno.library.service.metier.bd;

import android.content.Context;

import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.MenuDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface AdministrerMenuSM {

    /**
     * Returns the top-level items, each carrying its sub-items as a nested MenuDto.
     */
    abstract List<MenuItemDto> findAll();

    abstract void insert(MenuDto menusDto) throws SQLException;

    abstract ArrayList<Menu> findListMenuRubrique();

    abstract Menu findMenuByGabarit(Context applicationContext, String nomGabarit);

    abstract List<Menu> findListMenuService();

    abstract ArrayList<Menu> findListMenuAccount();

    abstract ArrayList<Menu> findListMenuParametre();

    abstract ArrayList<Menu> findListMenuActu();

    abstract Menu findMenuRubriqueById(String idRubrique);

    abstract Menu findMenuRubriqueByLabel(String labelRubrique);

}

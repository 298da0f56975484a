/*
 * Stores and reads the app's two-level menu in the local database. insert replaces the whole table
 * in one transaction, writing each top-level item and then its sub-items pointing at it. findAll
 * reads the two levels separately and stitches them back into nested MenuItemDto lists. The
 * findListMenu methods query a fixed set of template names through findAllByMultipleCriteria and
 * return null if that query throws. The single-menu lookups return the first match, or null when
 * nothing matches.
 */
package com.priveno.library.service.metier.bd;

import android.content.Context;
import android.util.Log;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.contrainte.factory.MenuFactory;
import com.priveno.library.contrainte.factory.MenuFactoryImpl;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.wsresponse.MenuDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;
import com.priveno.library.repository.MenuRepository;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@EBean(scope = Scope.Singleton)
public class AdministrerMenuSMImpl implements AdministrerMenuSM {

    @Bean(MenuRepository.class)
    MenuRepository menuRepository;

    @Bean(MenuFactoryImpl.class)
    MenuFactory menuFactory;


    /**
     * Walks the parents once and moves a single cursor through the children, so each child is
     * consumed at most once. For example, parents P1, P2 and children [c1(P1), c2(P1), c3(P2)]
     * yield P1 with [c1, c2], then P2 with [c3]. A child that is out of that order holds the
     * cursor until its parent comes up, so it and the children after it can be left out.
     */
    public List<MenuItemDto> findAll() {

        List<MenuItemDto> listMenuDto = new ArrayList<>();
        List<Menu> listMenuParent = findAllParentMenu();
        List<Menu> listMenuChild = findAllChildMenu();
        MenuItemDto itemDtoParent = new MenuItemDto();
        List<MenuItemDto> listItemDtoChild = new ArrayList<>();
        int compteur = 0;

        // Children are sorted by parent: consume consecutive children of the current parent
        for (Menu menuParent : listMenuParent) {
            itemDtoParent = menuFactory.getInstanceOneItem(menuParent);
            if (compteur < listMenuChild.size()) {
                if (listMenuChild.get(compteur).getMenuParent() != null) {

                    // The size check comes first so the cursor stops at the end of the list; ids
                    // are compared with equals, so matching depends on value equality of the id
                    // type.
                    while (compteur < listMenuChild.size() && listMenuChild.get(compteur).getMenuParent().getId().equals(menuParent.getId())) {
                        MenuItemDto menuDto = menuFactory.getInstanceOneItem(listMenuChild.get(compteur));
                        listItemDtoChild.add(menuDto);
                        compteur++;
                    }
                }
            }
            // A fresh list is started only after the current one has been handed to a parent, so
            // each DTO keeps its own list, while childless parents reuse the same empty one.
            if (listItemDtoChild.size() != 0) {
                MenuDto menuDtoChildren = new MenuDto();
                menuDtoChildren.setListMenuItem(listItemDtoChild);
                itemDtoParent.setMenu(menuDtoChildren);
                listItemDtoChild = new ArrayList<>();
            }
            listMenuDto.add(itemDtoParent);
        }

        return listMenuDto;
    }


    private List<Menu> findAllParentMenu() {

        // Uses the same repository query as findAllChildMenu with the flag inverted, so the two
        // lists split the table on menu_parent.
        List<Menu> listMenuParent = menuRepository.findAllByCriteriaNullOrNotNull("menu_parent", true);
        return listMenuParent;
    }


    private List<Menu> findAllChildMenu() {

        List<Menu> listMenuParent = menuRepository.findAllByCriteriaNullOrNotNull("menu_parent", false);
        return listMenuParent;
    }

    /**
     * Deletes every menu row, then inserts each top-level item with no parent and its sub-items
     * with that parent, all in one transaction so a failure keeps the previous menu. Only two
     * levels are stored, because the sub-items' own getMenu() is never read.
     */
    @Override
    public void insert(final MenuDto menusDto) throws SQLException {

        TransactionManager.callInTransaction(menuRepository.getConnectionSource(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        menuRepository.deleteAll();


                        for (MenuItemDto menuItemdto : menusDto.getListMenuItem()) {
                            Menu menuDo = menuFactory.getInstanceOneItem(menuItemdto, null);
                            menuRepository.insert(menuDo);

                            if (menuItemdto.getMenu() != null) {
                                for (MenuItemDto menuDto : menuItemdto.getMenu().getListMenuItem()) {
                                    // Sub-items receive the Menu object that was just inserted
                                    // above as their parent.
                                    Menu menuSubDo = menuFactory.getInstanceOneItem(menuDto, menuDo);
                                    menuRepository.insert(menuSubDo);
                                }
                            }
                        }

                        return null;
                    }
                });
    }


    @Override
    public ArrayList<Menu> findListMenuRubrique() {

        ArrayList<Menu> list;
        Map<String, Object> criteria = new HashMap<>();
        List<Map<String, Object>> ListCriteria = new ArrayList<Map<String, Object>>();
        criteria.put("gabarit", EnumGabarits.RUBRIQUE.getNameGabarit());
        ListCriteria.add(criteria);
        try {
            list = menuRepository.findAllByMultipleCriteria(ListCriteria);
        } catch (SQLException e) {
            e.printStackTrace();
            list = null;
            Log.i("AdministrationMenuSaImpl", "la r\ufffdcup\ufffdration du menu actu a \ufffdchou\ufffd");
        }
        return list;
    }

    @Override
    public Menu findMenuByGabarit(Context applicationContext, String nameGabarit) {

        Map<String, Object> criteria = new HashMap<>();
        criteria.put("gabarit", nameGabarit);
        List<Menu> menuDo = menuRepository.findAllByCriteria(criteria);
        return (menuDo.size() == 0 ? null : menuRepository.findAllByCriteria(criteria).get(0));
    }

    @Override
    public List<Menu> findListMenuService() {

        ArrayList<Menu> list;
        Map<String, Object> criteria = new HashMap<>();
        List<Map<String, Object>> ListCriteria = new ArrayList<>();
        criteria.put("gabarit", EnumGabarits.AGENDA.getNameGabarit());
        ListCriteria.add(criteria);
        // Each template needs a new map because the list holds references. Putting into the same
        // map would overwrite the gabarit key and leave the list holding one map several times.
        criteria = new HashMap<>();
        criteria.put("gabarit", EnumGabarits.EMPLOIS.getNameGabarit());
        ListCriteria.add(criteria);

        criteria = new HashMap<>();
        criteria.put("gabarit", EnumGabarits.FORMATIONS.getNameGabarit());
        ListCriteria.add(criteria);

        criteria = new HashMap<>();
        criteria.put("gabarit", EnumGabarits.WEBVIEW.getNameGabarit());
        ListCriteria.add(criteria);

        try {
            list = menuRepository.findAllByMultipleCriteria(ListCriteria);
        } catch (SQLException e) {
            e.printStackTrace();
            list = null;
            Log.i("AdministrationMenuSaImpl", "la r\ufffdcup\ufffdration du menu service a \ufffdchou\ufffd");
        }
        return list;
    }


    @Override
    public ArrayList<Menu> findListMenuAccount() {

        ArrayList<Menu> list;
        Map<String, Object> criteria = new HashMap<>();
        List<Map<String, Object>> ListCriteria = new ArrayList<>();
        criteria.put("gabarit", EnumGabarits.COMPTE.getNameGabarit());
        ListCriteria.add(criteria);
        criteria = new HashMap<>();
        criteria.put("gabarit", EnumGabarits.ABONNEMENT.getNameGabarit());
        ListCriteria.add(criteria);

        criteria = new HashMap<>();
        criteria.put("gabarit", EnumGabarits.FAVORIS.getNameGabarit());
        ListCriteria.add(criteria);


        try {
            list = menuRepository.findAllByMultipleCriteria(ListCriteria);
        } catch (SQLException e) {
            e.printStackTrace();
            list = null;
            Log.i("AdministrationMenuSaImpl", "la r\ufffdcup\ufffdration du menu compte a \ufffdchou\ufffd");
        }
        return list;
    }

    @Override
    public ArrayList<Menu> findListMenuParametre() {

        ArrayList<Menu> list;
        Map<String, Object> criteria = new HashMap<>();
        List<Map<String, Object>> ListCriteria = new ArrayList<>();
        criteria.put("gabarit", EnumGabarits.PARAMETRES.getNameGabarit());
        ListCriteria.add(criteria);
        criteria = new HashMap<>();
        criteria.put("gabarit", EnumGabarits.AVIS.getNameGabarit());
        ListCriteria.add(criteria);

        try {
            list = menuRepository.findAllByMultipleCriteria(ListCriteria);
        } catch (SQLException e) {
            list = null;
            e.printStackTrace();
            Log.i("AdministrationMenuSaImpl", "la r\ufffdcup\ufffdration du menu parametre a \ufffdchou\ufffd");
        }
        return list;
    }


    @Override
    public ArrayList<Menu> findListMenuActu() {

        ArrayList<Menu> list;
        Map<String, Object> criteria = new HashMap<>();
        List<Map<String, Object>> ListCriteria = new ArrayList<>();
        criteria.put("gabarit", EnumGabarits.RUBRIQUE.getNameGabarit());
        ListCriteria.add(criteria);
        criteria = new HashMap<>();
        criteria.put("gabarit", EnumGabarits.CREATIONS.getNameGabarit());
        ListCriteria.add(criteria);

        criteria = new HashMap<>();
        criteria.put("gabarit", EnumGabarits.CREATION_DU_JOUR.getNameGabarit());
        ListCriteria.add(criteria);
        try {
            list = menuRepository.findAllByMultipleCriteria(ListCriteria);
        } catch (SQLException e) {
            e.printStackTrace();
            list = null;
            Log.i("AdministrationMenuSaImpl", "la r\ufffdcup\ufffdration du menu actu a \ufffdchou\ufffd");
        }
        return list;
    }

    @Override
    public Menu findMenuRubriqueById(String idRubrique) {
        Map<String, Object> criteria = new HashMap<>();
        criteria.put("rubriqueId", idRubrique);
        List<Menu> listMenu = menuRepository.findAllByCriteria(criteria);
        return (listMenu.size() == 0 ? null : listMenu.get(0));
    }

    @Override
    public Menu findMenuRubriqueByLabel(String labelRubrique) {

        Map<String, Object> criteria = new HashMap<>();
        criteria.put("label", labelRubrique);
        List<Menu> listMenu = menuRepository.findAllByCriteria(criteria);
        return (listMenu.size() == 0 ? null : listMenu.get(0));

    }

}

/*
 * Describes one menu row: item_type says which kind of row it is, and menuItemDto carries its menu
 * data when there is any. Through PubDto it also carries a pub id and a pub flag.
 */
package com.priveno.library.donnee.dto;

import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;

public class ItemMenuWsDto extends PubDto{


    private String item_type;
    private String groupe;
    private MenuItemDto menuItemDto;

    /**
     * These are the values used for item_type; the GROUPE_ constants below are values for groupe.
     */
    public static String ITEM_TITRE = "ITEM_TITRE";
    public static String ITEM_MENU = "ITEM_MENU";
    public static String ITEM_SOUS_MENU = "ITEM_SOUS_MENU";
    public static String ITEM_PUBLICITE = "ITEM_PUBLICITE";
    public static String GROUPE_SERVICE = "GROUPE_SERVICE";
    public static String GROUPE_ACTU = "GROUPE_ACTU";

    /**
     * Starts false, so a new row is unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;



    /**
     * Only the type is set here; menuItemDto and groupe stay null.
     */
    public ItemMenuWsDto(String item_type)
    {
        this.item_type = item_type;
    }

    public ItemMenuWsDto(String item_type, MenuItemDto menuItemDto)
    {
        this.item_type = item_type;
        this.menuItemDto = menuItemDto;
    }

    /**
     * The only constructor that fills groupe; with the other two constructors it stays null.
     */
    public ItemMenuWsDto(String item_type, String groupe , MenuItemDto menuItemDto)
    {
        this.item_type = item_type;
        this.menuItemDto = menuItemDto;
        this.groupe = groupe;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public MenuItemDto getMenuItemDto() {
        return menuItemDto;
    }

    public void setMenuItemDto(MenuItemDto menuItemDto) {
        this.menuItemDto = menuItemDto;
    }


}

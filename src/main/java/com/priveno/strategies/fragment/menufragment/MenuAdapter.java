/*
 * Backs a navigation menu list: each ItemMenuWsDto in the list becomes one recycled row, and the
 * row shows exactly one of three layouts (menu, sub-menu or title), chosen from the item type and
 * its gabarit. While binding, the row's text colour depends on the user's access flag, the row is
 * highlighted when the item is selected, and a few labels are replaced by fixed text. Each bound
 * row gets a click handler that routes to a navigation method on the MainActivity, seen through
 * MenuInterface. Before navigating, the handler usually reports the choice to the optional
 * MenuListInterface through selected(item, position), and some paths first send an analytics tag.
 * The adapter reads the data list live, and it picks the menu listener from mainActivity at click
 * time.
 */
package com.priveno.strategies.fragment.menufragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.ItemMenuWsDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.MainActivity;
import com.smartadserver.android.library.SASBannerView;

import java.util.List;

/**
 * Maps list positions to menu rows; row state comes only from the item at that position, the
 * shared preferences access flag, the login singleton and the device package name.
 */
public class MenuAdapter extends BaseAdapter {
    /**
     * The agenda sub-section for the coiffeur package is recognised by this ref or by the id on
     * the next line, both in getView's colouring and in the click routing; a match there is
     * treated as reachable without access.
     */
    public static final String RUBRIQUE_AGENDA_COIFFURE_REF = "agenda";
    public static final String RUBRIQUE_AGENDA_COIFFURE_ID = "229";
    ItemMenuWsDto itemMenuSelected;
    /**
     * Set from mainActivity at the start of every click rather than in the constructor, so it is
     * only meaningful inside the click handler.
     */
    MenuInterface menuListener;
    /**
     * Optional observer told which item was chosen; every call site checks it for null, so leaving
     * it unset only disables selection callbacks.
     */
    MenuListInterface menuListInterface;
    private Context context;
    private List<ItemMenuWsDto> data;
    MainActivity mainActivity;
    private String packageName;

    /**
     * Can be called at any time, because the click handlers read the field when the click happens;
     * passing null turns selection notifications off.
     */
    public void setMenuListInterface(MenuListInterface menuListInterface) {
        this.menuListInterface = menuListInterface;
    }

    /**
     * The list is stored as given, so getCount and getItem read it live; the caller has to keep it
     * consistent with what the ListView was last told.
     */
    public MenuAdapter(Context context, List<ItemMenuWsDto> data, MainActivity m_mainActivity) {
        this.context = context;
        this.data = data;
        mainActivity = m_mainActivity;
        packageName = UtilitiesDevice.getPackageName(context);
        // Normalised so the field is never null even when the device lookup returns nothing.
        if (packageName == null) packageName = "";
    }

    @Override
    public int getCount() {
        // Row count is the list size; a null list is not handled here and would throw.
        return data.size();
    }

    @Override
    public ItemMenuWsDto getItem(int position) {
        // Positions past the end return null rather than throwing, e.g. size 3 and position 3
        // gives null; a negative position still reaches List.get and throws
        // IndexOutOfBoundsException.
        return data.size() > position ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when the list is reordered.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Null only for out-of-range positions; such a row gets the reset styling below but no
        // content and no new click handler.
        final ItemMenuWsDto itemMenuCourant = getItem(position);
        final MenuHolder holder;
        // View holder pattern: the row is inflated and its children looked up once, then the
        // holder is cached in the view's tag for later reuse.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false applies the parent's layout params without adding
            // the row; the ListView adds it itself.
            convertView = mInflater.inflate(
                    R.layout.fragment_item_menu, parent, false);
            holder = new MenuHolder();
            holder.layoutItemMenu = (RelativeLayout) convertView.findViewById(R.id.layoutItemMenu);
            holder.layoutItemSousMenu = (RelativeLayout) convertView.findViewById(R.id.layoutItemSousMenu);
            holder.layoutItemTitre = (RelativeLayout) convertView.findViewById(R.id.layoutItemTitre);
            holder.menuImage = (ImageView) convertView.findViewById(R.id.menuImage);
            holder.menuTxt = (TextView) convertView.findViewById(R.id.menuTxt);
            holder.txtSubMenu = (TextView) convertView.findViewById(R.id.txtSubMenu);
            holder.txtItemTitre = (TextView) convertView.findViewById(R.id.txtItemTitre);
            holder.layoutAutopromo = (RelativeLayout) convertView.findViewById(R.id.layoutAutopromo);
            holder.mBannerView = (SASBannerView) convertView.findViewById(R.id.banner);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, so this
            // cast matches the branch above.
            holder = (MenuHolder) convertView.getTag();
        }
        // OR-ing in the flag keeps the existing paint flags, and repeating it on every bind has no
        // further effect.
        holder.txtItemTitre.setPaintFlags(holder.txtItemTitre.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        // These resets run on every bind because a recycled row keeps the promo visibility and the
        // grey highlight from the item it last showed.
        holder.layoutAutopromo.setVisibility(View.GONE);
        holder.layoutItemMenu.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.layoutItemSousMenu.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        if (itemMenuCourant != null) {
            // The spacer is looked up on every bind instead of through the holder, and it is made
            // visible again here because several sub-menu branches below hide it.
            convertView.findViewById(R.id.layoutEspace).setVisibility(View.VISIBLE);
            holder.menuImage.setVisibility(View.VISIBLE);
            // Type and gabarit strings are compared with equals on the returned value, so a null
            // item type or a null gabarit makes binding throw NullPointerException.
            String typeItem = itemMenuCourant.getItem_type();
            final MenuItemDto menuItemDto = itemMenuCourant.getMenuItemDto();
            // Top-level entries: initView hides all three layouts and only the menu layout is
            // shown again, with black text and the item's own label.
            if (typeItem.equals(ItemMenuWsDto.ITEM_MENU)) {
                initView(holder);
                holder.layoutItemMenu.setVisibility(View.VISIBLE);
                holder.menuTxt.setTextColor(context.getResources().getColor(R.color.noir));
                setTextLabel(holder.menuTxt, menuItemDto.getLabel());
                // Only the une and newsletter gabarits set an icon here; the une icon is black and
                // the newsletter icon is grey.
                if (menuItemDto.getGabarit().equals(EnumGabarits.A_LA_UNE.getNameGabarit())) {
                    holder.menuImage.setVisibility(View.VISIBLE);
                    holder.menuImage.setImageResource(R.drawable.ic_une_menu_noir);
                    if (itemMenuCourant.isSelected()) {
                        holder.layoutItemMenu.setBackgroundColor(context.getResources().getColor(R.color.gris_claire));
                    }

                } else if (menuItemDto.getGabarit().equals(EnumGabarits.NEWSLETTER.getNameGabarit())) {
                    holder.menuImage.setImageResource(R.drawable.ic_news_menu_gris);
                    if (itemMenuCourant.isSelected()) {
                        holder.layoutItemMenu.setBackgroundColor(context.getResources().getColor(R.color.gris_claire));
                    }

                    // Without access the newsletter text is dimmed to dark grey, but the row stays
                    // clickable; the click handler decides separately whether to record the
                    // selection.
                    if (!PrivenoSharedPreferences.getUserAccess()) {
                        holder.menuTxt.setTextColor(context.getResources().getColor(R.color.gris_fonce));
                    }
                }
            } else if (typeItem.equals(ItemMenuWsDto.ITEM_SOUS_MENU)) {

                // Sub-menu entries: most gabarits use the indented sub-menu layout, while account,
                // subscription and favourites reuse the top-level menu layout with the spacer
                // hidden.
                holder.menuTxt.setTextColor(context.getResources().getColor(R.color.noir));
                // Account row: the server label is ignored and replaced by fixed disconnect or
                // connect text, depending on whether UserSingleton reports a logged-in user.
                if (menuItemDto.getGabarit().equals(EnumGabarits.COMPTE.getNameGabarit())) {
                    initView(holder);
                    holder.layoutItemMenu.setVisibility(View.VISIBLE);
                    holder.menuImage.setVisibility(View.VISIBLE);
                    holder.menuImage.setImageResource(R.drawable.ic_deco_menu_noir);
                    convertView.findViewById(R.id.layoutEspace).setVisibility(View.GONE);
                    if (UserSingleton.getInstance().isLogged()) {
                        setTextLabel(holder.menuTxt, "Se déconnecter");
                    } else {
                        setTextLabel(holder.menuTxt, "Se connecter");
                    }
                    if (itemMenuCourant.isSelected()) {
                        holder.layoutItemMenu.setBackgroundColor(context.getResources().getColor(R.color.gris_claire));
                    }
                } else if (menuItemDto.getGabarit().equals(EnumGabarits.ABONNEMENT.getNameGabarit())) {
                    // Subscription row: top-level layout with no icon and no spacer, showing the
                    // item's own label.
                    initView(holder);
                    holder.layoutItemMenu.setVisibility(View.VISIBLE);
                    holder.menuImage.setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutEspace).setVisibility(View.GONE);
                    setTextLabel(holder.menuTxt, menuItemDto.getLabel());
                    if (itemMenuCourant.isSelected()) {
                        holder.layoutItemMenu.setBackgroundColor(context.getResources().getColor(R.color.gris_claire));
                    }
                } else if (menuItemDto.getGabarit().equals(EnumGabarits.FAVORIS.getNameGabarit())) {
                    // The icon is made visible and then hidden again a few lines below, so
                    // favourites rows end up with no icon, the same as subscription rows.
                    holder.menuImage.setVisibility(View.VISIBLE);
                    initView(holder);
                    holder.layoutItemMenu.setVisibility(View.VISIBLE);
                    holder.menuImage.setVisibility(View.GONE);
                    convertView.findViewById(R.id.layoutEspace).setVisibility(View.GONE);
                    holder.menuTxt.setTextColor(context.getResources().getColor(R.color.noir));
                    setTextLabel(holder.menuTxt, menuItemDto.getLabel());
                    if (itemMenuCourant.isSelected()) {
                        holder.layoutItemMenu.setBackgroundColor(context.getResources().getColor(R.color.gris_claire));
                    }
                } else if (menuItemDto.getGabarit().equals(EnumGabarits.CREATION_DU_JOUR.getNameGabarit())) {
                    // Daily creation entry: sub-menu layout with black text whatever the access
                    // flag.
                    initView(holder);
                    holder.layoutItemSousMenu.setVisibility(View.VISIBLE);
                    holder.txtSubMenu.setTextColor(context.getResources().getColor(R.color.noir));
                    setTextLabel(holder.txtSubMenu, menuItemDto.getLabel());
                    if (itemMenuCourant.isSelected()) {
                        holder.layoutItemSousMenu.setBackgroundColor(context.getResources().getColor(R.color.gris_claire));
                    }
                } else if (menuItemDto.getGabarit().equals(EnumGabarits.RUBRIQUE.getNameGabarit())
                        || menuItemDto.getGabarit().equals(EnumGabarits.CREATIONS.getNameGabarit())) {
                    // The text colour is chosen in three ways. For example, in the coiffeur
                    // package a section with id 229 or ref agenda stays black even without access.
                    // Any other section without access is dark grey, and with access every section
                    // is black.
                    initView(holder);
                    holder.layoutItemSousMenu.setVisibility(View.VISIBLE);
                    // On désactive les rubriques sauf pour l'agenda pour le package name coiffeur de paris

                    if (UtilitiesDevice.getPackageName(context).equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())
                            && (
                            (menuItemDto.getRubriqueid() != null && menuItemDto.getRubriqueid().equals(RUBRIQUE_AGENDA_COIFFURE_ID))
                                    || ((menuItemDto.getRef() != null && menuItemDto.getRef().equals(RUBRIQUE_AGENDA_COIFFURE_REF)))

                    )) {
                        holder.txtSubMenu.setTextColor(context.getResources().getColor(R.color.noir));
                    } else if (!PrivenoSharedPreferences.getUserAccess()) {
                        holder.txtSubMenu.setTextColor(context.getResources().getColor(R.color.gris_fonce));
                    } else {
                        holder.txtSubMenu.setTextColor(context.getResources().getColor(R.color.noir));
                    }
                    setTextLabel(holder.txtSubMenu, menuItemDto.getLabel());
                    if (itemMenuCourant.isSelected()) {
                        holder.layoutItemSousMenu.setBackgroundColor(context.getResources().getColor(R.color.gris_claire));
                    }
                } else {
                    // Fallback for any other sub-menu gabarit: sub-menu layout, black text, no
                    // access check.
                    holder.txtSubMenu.setTextColor(context.getResources().getColor(R.color.noir));
                    initView(holder);
                    holder.layoutItemSousMenu.setVisibility(View.VISIBLE);
                    setTextLabel(holder.txtSubMenu, menuItemDto.getLabel());
                    if (itemMenuCourant.isSelected()) {
                        holder.layoutItemSousMenu.setBackgroundColor(context.getResources().getColor(R.color.gris_claire));
                    }
                }
            } else if (typeItem.equals(ItemMenuWsDto.ITEM_TITRE)) {
                // Title rows show only the title layout; the label is upper-cased with the default
                // locale, and a null label leaves the text view unchanged.
                initView(holder);
                holder.layoutItemTitre.setVisibility(View.VISIBLE);
                if (menuItemDto.getLabel() != null) {
                    setTextLabel(holder.txtItemTitre, menuItemDto.getLabel().toUpperCase());
                }
            }
            final MenuItemDto fItemDto = menuItemDto;
            // A new listener replaces the old one on every bind, so a recycled row's clicks act on
            // the current position and item, which the closure captures as finals.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuListener = mainActivity;
                    // Top-level clicks: une always records the selection and then navigates.
                    // Newsletter matches on its gabarit or on its ref, records the selection only
                    // when the user has access, but navigates in every case.
                    if (itemMenuCourant.getItem_type().equals(ItemMenuWsDto.ITEM_MENU)) {
                        if (fItemDto.getGabarit().equals(EnumGabarits.A_LA_UNE.getNameGabarit())) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            if (menuListener != null) menuListener.goToAlaUne();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.NEWSLETTER.getNameGabarit()) ||
                                (fItemDto.getRef() != null && fItemDto.getRef().equals(EnumGabarits.NEWSLETTER.getNameGabarit()))) {
                            if (PrivenoSharedPreferences.getUserAccess()) {
                                if (menuListInterface != null)
                                    menuListInterface.selected(getItem(position), position);
                            }
                            if (menuListener != null)
                                menuListener.goToNewsletter(fItemDto.getLabel(), true);
                        }
                    } else if (itemMenuCourant.getItem_type().equals(ItemMenuWsDto.ITEM_SOUS_MENU)) {
                        // Section clicks. In the coiffeur package the agenda section is flagged as
                        // free; other packages always pass false. The flag is forwarded to
                        // goToRubrique.
                        if (fItemDto.getGabarit() != null && fItemDto.getGabarit().equals(EnumGabarits.RUBRIQUE.getNameGabarit())) {
                            if (UtilitiesDevice.getPackageName(context).equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage())) {
                                boolean isRubriqueGratuit = false;
                                // menuItemDto and fItemDto refer to the same object, so this test
                                // matches the colour test in getView for the same row.
                                if ((menuItemDto.getRubriqueid() != null && menuItemDto.getRubriqueid().equals(RUBRIQUE_AGENDA_COIFFURE_ID))
                                        || ((menuItemDto.getRef() != null && menuItemDto.getRef().equals(RUBRIQUE_AGENDA_COIFFURE_REF)))) {
                                    isRubriqueGratuit = true;
                                }
                                // With a section id, the selection is recorded when the user has
                                // access or the section is free, but navigation to the section
                                // always happens.
                                if (fItemDto.getRubriqueid() != null) {
                                    if (PrivenoSharedPreferences.getUserAccess() || isRubriqueGratuit) {
                                        if (menuListInterface != null)
                                            menuListInterface.selected(getItem(position), position);
                                    }
                                    menuListener.goToRubrique(fItemDto.getRubriqueid(), fItemDto.getLabel(), true, isRubriqueGratuit);
                                } else {
                                    // Without a section id the handler navigates by label, and a
                                    // null label makes the click do nothing. A label containing
                                    // fond de commerce, in any case, first sends its analytics
                                    // tag.
                                    if (fItemDto.getLabel() != null) {
                                        if (fItemDto.getLabel().toLowerCase().contains("fond de commerce")) {
                                            // Tag failures are caught and printed so that a broken
                                            // analytics call never blocks the navigation that
                                            // follows.
                                            try {
                                                TagManagerSend.getInstanceTagManagerSend().sendTag(context, EnumGoogleAnalytics.Tag.FOND_COMMERCE.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_FOND_COMMERCE.getAction(), EnumGoogleAnalytics.NomEcran.FOND_COMMERCE.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), context.getResources().getString(R.string.ga_trackingId));

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (menuListInterface != null)
                                            menuListInterface.selected(getItem(position), position);
                                        menuListener.goToRubriqueByLabel(fItemDto.getLabel());
                                    }
                                }


                            } else {
                                // Outside the coiffeur package the free flag is always false, so
                                // the selection is recorded only with access while navigation
                                // still happens.
                                if (PrivenoSharedPreferences.getUserAccess()) {
                                    if (menuListInterface != null)
                                        menuListInterface.selected(getItem(position), position);
                                }
                                menuListener.goToRubrique(fItemDto.getRubriqueid(), fItemDto.getLabel(), true, false);
                            }

                        } else if (fItemDto.getGabarit() != null && fItemDto.getGabarit().equals(EnumGabarits.CREATIONS.getNameGabarit())) {
                            // Creations follow the same rule: record the selection only with
                            // access, always navigate.
                            if (PrivenoSharedPreferences.getUserAccess()) {
                                if (menuListInterface != null)
                                    menuListInterface.selected(getItem(position), position);
                            }
                            menuListener.goToCreations();
                        } else if ((fItemDto.getGabarit() != null && fItemDto.getGabarit().equals(EnumGabarits.CREATION_DU_JOUR.getNameGabarit())) ||
                                (fItemDto.getGabarit() != null && fItemDto.getRef() != null && fItemDto.getRef().equals(EnumGabarits.CREATION_DU_JOUR.getNameGabarit()))) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.gotToCreationDuJour();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.AGENDA.getNameGabarit())) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.goToAgenda();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.EMPLOIS.getNameGabarit())
                                || (fItemDto.getRef() != null && fItemDto.getRef().equals(EnumGabarits.EMPLOIS.getNameGabarit()))) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.goToEmplois();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.FORMATIONS.getNameGabarit())
                                || (fItemDto.getRef() != null && fItemDto.getRef().equals(EnumGabarits.FORMATIONS.getNameGabarit()))) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.goToFormations(fItemDto.getLabel());
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.WEBVIEW.getNameGabarit())) {
                            // Web view entries in the cosmetique package: an agenda ref or a label
                            // containing agenda opens the agenda web view after its tag; every
                            // other entry opens the generic web view with the ad page id.
                            if (UtilitiesDevice.getPackageName(context).equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage())) {
                                if ((fItemDto.getRef() != null && fItemDto.getRef().equals(EnumGabarits.AGENDA.getNameGabarit())) ||
                                        fItemDto.getLabel().toLowerCase().contains("agenda")) {
                                    try {
                                        TagManagerSend.getInstanceTagManagerSend().sendTag(context, EnumGoogleAnalytics.Tag.AGENDA.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_AGENDA.getAction(), EnumGoogleAnalytics.NomEcran.AGENDA.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), context.getResources().getString(R.string.ga_trackingId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String url = fItemDto.getUrl();
                                    if (menuListInterface != null)
                                        menuListInterface.selected(getItem(position), position);
                                    menuListener.goToAgendaWebViewCosmetique(url, menuItemDto.getLabel());
                                } else {
                                    // Calendrier labels send the calendar tag. Otherwise a match
                                    // of the prize keywords in either the label or the URL sends
                                    // the palmarès tag, and both paths then open the same web
                                    // view.
                                    if (fItemDto.getLabel().toLowerCase().contains("calendrier")) {
                                        try {
                                            TagManagerSend.getInstanceTagManagerSend().sendTag(context, EnumGoogleAnalytics.Tag.CALENDRIER.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_CALENDRIER_TROPHES.getAction(), EnumGoogleAnalytics.NomEcran.CALENDRIER.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), context.getResources().getString(R.string.ga_trackingId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Matching is case-insensitive only on the label and URL
                                        // side, because the keywords are already lower case; the
                                        // accented palmarès keyword is spelled with a Unicode
                                        // escape.
                                        if (fItemDto.getLabel().toLowerCase().contains("oscars") ||
                                                fItemDto.getUrl().toLowerCase().contains("oscars") ||
                                                fItemDto.getLabel().toLowerCase().contains("palmar\u00e8s") ||
                                                fItemDto.getUrl().toLowerCase().contains("palmar\u00e8s") ||
                                                fItemDto.getLabel().toLowerCase().contains("trophee") ||
                                                fItemDto.getUrl().toLowerCase().contains("trophee") ||
                                                fItemDto.getLabel().toLowerCase().contains("trophy") ||
                                                fItemDto.getUrl().toLowerCase().contains("trophy")) {
                                            try {
                                                TagManagerSend.getInstanceTagManagerSend().sendTag(context, EnumGoogleAnalytics.Tag.PALMARES_TROPHES.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_PALMARES_TROPHES.getAction(), EnumGoogleAnalytics.NomEcran.PALMARES.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), context.getResources().getString(R.string.ga_trackingId));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    String url = fItemDto.getUrl();
                                    if (menuListInterface != null)
                                        menuListInterface.selected(getItem(position), position);
                                    menuListener.goToWebView(url, menuItemDto.getSmartAdPageId(), menuItemDto.getLabel());


                                }
                            } else {
                                // In other packages the prize keywords are checked only in the
                                // label while calendrier is checked in the label or the URL. An
                                // entry can send at most one of these tags, and the prize check
                                // wins.
                                if (fItemDto.getLabel().toLowerCase().contains("palmar\u00e8s") ||
                                        fItemDto.getLabel().toLowerCase().contains("oscars") ||
                                        fItemDto.getLabel().toLowerCase().contains("trophee") ||
                                        fItemDto.getLabel().toLowerCase().contains("trophy")) {
                                    try {
                                        TagManagerSend.getInstanceTagManagerSend().sendTag(context, EnumGoogleAnalytics.Tag.PALMARES_TROPHES.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_PALMARES_TROPHES.getAction(), EnumGoogleAnalytics.NomEcran.PALMARES.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), context.getResources().getString(R.string.ga_trackingId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fItemDto.getLabel().toLowerCase().contains("calendrier") ||
                                        fItemDto.getUrl().toLowerCase().contains("calendrier")) {
                                    try {
                                        TagManagerSend.getInstanceTagManagerSend().sendTag(context, EnumGoogleAnalytics.Tag.CALENDRIER.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_CALENDRIER_TROPHES.getAction(), EnumGoogleAnalytics.NomEcran.CALENDRIER.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), context.getResources().getString(R.string.ga_trackingId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                String url = fItemDto.getUrl();
                                if (menuListInterface != null)
                                    menuListInterface.selected(getItem(position), position);
                                menuListener.goToWebView(url, menuItemDto.getSmartAdPageId(), menuItemDto.getLabel());

                            }
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.COMPTE.getNameGabarit())) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.goToCompte();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.ABONNEMENT.getNameGabarit())) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.goToTakeAbonment();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.FAVORIS.getNameGabarit())) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.goToFavoris();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.PARAMETRES.getNameGabarit())) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.goToParametre();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.AVIS.getNameGabarit())) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            menuListener.goToAvis();
                        } else if (fItemDto.getGabarit().equals(EnumGabarits.ARTICLE.getNameGabarit())) {
                            if (menuListInterface != null)
                                menuListInterface.selected(getItem(position), position);
                            // Articles reuse the section id field as the article reference, passed
                            // together with the label.
                            menuListener.goToArticle(fItemDto.getRubriqueid(), fItemDto.getLabel());
                        }
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * Paints a red background only for the une and newsletter top-level entries; every sub-menu
     * and title combination leaves the holder unchanged.
     */
    public void menuSlected(String typeItem, String gabarit, MenuHolder holder) {
        if (typeItem.equals(ItemMenuWsDto.ITEM_MENU)) {
            if (gabarit.equals(EnumGabarits.A_LA_UNE.getNameGabarit())) {
                holder.layoutItemMenu.setBackgroundColor(context.getResources().getColor(R.color.rouge));
            } else if (gabarit.equals(EnumGabarits.NEWSLETTER.getNameGabarit())) {
                holder.layoutItemMenu.setBackgroundColor(context.getResources().getColor(R.color.rouge));
            }
        } else if (typeItem.equals(ItemMenuWsDto.ITEM_SOUS_MENU)) {
            if (gabarit.equals(EnumGabarits.COMPTE.getNameGabarit())) {
            } else if (gabarit.equals(EnumGabarits.ABONNEMENT.getNameGabarit())) {
            } else if (gabarit.equals(EnumGabarits.FAVORIS.getNameGabarit())) {
            } else if (gabarit.equals(EnumGabarits.CREATION_DU_JOUR.getNameGabarit())) {
            } else if (gabarit.equals(EnumGabarits.RUBRIQUE.getNameGabarit())) {
            } else if (gabarit.equals(EnumGabarits.CREATIONS.getNameGabarit())) {
            }
        } else if (typeItem.equals(ItemMenuWsDto.ITEM_TITRE)) {
        }
    }

    /**
     * Hides all three alternative layouts; every binding branch calls this before showing its own
     * layout, so only one is visible afterwards.
     */
    public void initView(MenuHolder holder) {
        holder.layoutItemMenu.setVisibility(View.GONE);
        holder.layoutItemSousMenu.setVisibility(View.GONE);
        holder.layoutItemTitre.setVisibility(View.GONE);
    }

    /**
     * Loads a typeface from the given asset path. If loading throws, the error is logged and both
     * the typeface and the colour are left as they were, because setTextColor comes after the
     * failing call.
     */
    private void setTextStyle(TextView textView, String font, int color) {
        try {
            Typeface type = Typeface.createFromAsset(context.getAssets(), font);
            textView.setTypeface(type);
            textView.setTextColor(color);
        } catch (Exception e) {
            Log.e("menu_adapter", "error= " + e.getMessage());
        }
    }

    /**
     * A null text leaves the view's current text in place instead of clearing it, which matters
     * for recycled rows.
     */
    private void setTextLabel(TextView textView, String texte) {
        String texteLabel = texte;
        if (texteLabel != null) {
            textView.setText(texteLabel);
        }
    }

    /**
     * selected receives the item and its position before the navigation call, and is only invoked
     * when that branch's access rule allows it. showPub is part of the contract but is not called
     * by this adapter.
     */
    public interface MenuListInterface {
        void selected(ItemMenuWsDto item, int position);

        void showPub();
    }


    /**
     * Child views cached per inflated row so that rebinding avoids findViewById; the banner view
     * is looked up but only its promo container is touched, and that container is hidden on each
     * bind.
     */
    class MenuHolder {
        RelativeLayout layoutItemMenu, layoutItemSousMenu, layoutItemTitre, layoutAutopromo;
        TextView menuTxt, txtSubMenu, txtItemTitre;
        SASBannerView mBannerView;
        ImageView menuImage;
    }

}

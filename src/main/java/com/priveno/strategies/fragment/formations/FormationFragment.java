/*
 * Shows the formations read from the local store as a list grouped by type, with a header on the
 * first entry of each type, followed by a "show all" entry and an ad entry. Once the views are
 * injected, it marks this screen as the selected menu entry, reads the title and origin from the
 * arguments, builds the item list and hands it to FormationAdapter. onCreate may show an
 * interstitial ad and sends an analytics event. It also enables the options menu, which makes
 * onCreateOptionsMenu install a custom action bar. On that bar the left button opens the side menu
 * when the screen was opened from the menu, and otherwise acts as a back button with the drawer
 * locked. onStop unlocks the drawer.
 */
package com.priveno.strategies.fragment.formations;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.ItemFormationDto;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.FormationDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSA;
import com.priveno.library.service.applicatif.bd.AdministrerFormationSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EFragment(R.layout.fragment_formation)
public class FormationFragment extends AbstractFragment {

    public static final String TAG = "FORMATIONS";
    @Bean(AdministrerFormationSAImpl.class)
    AdministrerFormationSA administrerFormationSA;
    @ViewById(R.id.listFormation)
    ListView listViewFormation;
    String titre;
    @Bean(AdministrerMenuSAImpl.class)
    protected AdministrerMenuSA administrerMenuSAImpl;
    /**
     * Static, so it is shared by every instance of this fragment. It is set in
     * initializeFromations and read later by the action bar click listeners and by onStop.
     */
    private static String url = null;
    private static ScreenInterface screenInterface;

    private FormationAdapter formationAdapter;
    private String FORMATION = "formation";
    private String CONGRES = "congres";
    private String CYCLE = "cycle";
    private String FORMATIONTITLE = "FORMATIONS";
    private String CONGRESTITLE = "CONGRES";
    private String CYCLETITLE = "CYCLES";
    private boolean containFormation = false;
    private boolean containCongres = false;
    private boolean containCycle = false;
    /**
     * Stays "" when there are no arguments at all; configureActionBarElement then treats that
     * value like any non-menu origin and shows a back button.
     */
    private String comeFrom = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @AfterViews
    void initializeFromations() {
        MenuInterface menu = null;
        // If the activity lookup throws, the error is only logged and the menu steps below are
        // skipped.
        try {
            menu = getMainActivity();

        } catch (Exception e) {

            Log.i(TAG, "error fragment= " + e.getMessage());
        }
        if (menu != null) {

            menu.closeMenu();
            menu.setMenuSelectedPosition(EnumGabarits.FORMATIONS.getNameGabarit(), "");
        }

        // The cast requires the hosting activity to implement ScreenInterface, or it throws
        // ClassCastException.
        screenInterface = (ScreenInterface) getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            titre = arguments.getString(BundleConstante.TITRE_FORMATION);
            comeFrom = arguments.getString(BundleConstante.COM_FROM);
            // A missing, null or empty origin falls back to FROM_HOME. The null test comes first
            // so the later string calls cannot throw.
            if (comeFrom == null || comeFrom.equals("") || comeFrom.isEmpty())
                comeFrom = BundleConstante.FROM_HOME;
        }


        List<FormationDto> listFormation = administrerFormationSA.findAll();


        Log.i(TAG, "NOMBRE FORMAION FROM DB= " + listFormation.size());
        if (listFormation != null) {

            ArrayList<ItemFormationDto> itemFormationDtos = new ArrayList<ItemFormationDto>();
            ArrayList<String> typeFormations = new ArrayList<String>();

            // Collects each distinct non-null type in the order first seen. Formations with a null
            // type are never added to the list.
            for (FormationDto formationCourant : listFormation) {
                if (formationCourant.getType() != null) {
                    if (!typeFormations.contains(formationCourant.getType()))
                        typeFormations.add(formationCourant.getType());
                }
            }

            // Formations grouped by type; the first of each type carries the section header
            Collections.sort(typeFormations);
            // The natural String order is case-sensitive, so upper-case types sort before
            // lower-case ones. Example: types "formation", "cycle" and "congres" come out as
            // congres, cycle, formation. Each type rescans the whole list, so entries within a
            // type keep the order returned by findAll, and neuxiemFormation marks only the first
            // match as the header.
            for (String type : typeFormations) {
                boolean neuxiemFormation = true;
                for (FormationDto formationCourant : listFormation) {
                    if (formationCourant.getType() != null) {
                        if (formationCourant.getType().equals(type)) {
                            ItemFormationDto formationDto = new ItemFormationDto();
                            if (neuxiemFormation) {
                                formationDto.setFirstOfList(true);
                                neuxiemFormation = false;
                            } else {
                                formationDto.setFirstOfList(false);
                            }
                            formationDto.setFormationDto(formationCourant);
                            itemFormationDtos.add(formationDto);
                        }
                    }
                }

            }


            // The show-all and ad items are always appended last, in that order. The adapter reads
            // the show-all URL from item 0, which is a real formation whenever at least one
            // formation has a type.
            ItemFormationDto allFormation = new ItemFormationDto();
            allFormation.setAllFormation(true);
            itemFormationDtos.add(allFormation);

            ItemFormationDto pubFormationDto = new ItemFormationDto();
            pubFormationDto.setPub(true);
            itemFormationDtos.add(pubFormationDto);


            // getContext() is passed on; the adapter casts it to MainActivity when a row is
            // clicked.
            formationAdapter = new FormationAdapter(itemFormationDtos, getContext());
            listViewFormation.setAdapter(formationAdapter);
        }

    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {
        if (synchroServiceEventDto.getSynchronisationStatRetrieveFormations() == SynchronisationStat.SUCCESS) {
        }
    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {
    }

    @Override
    protected void mettreAJourInterface() {
    }

    /**
     * An interstitial is shown only when the activity allows it, using the page id stored on the
     * formations menu entry and a format id from resources. Any failure, such as a missing menu or
     * a page id that is not a number, is printed and skipped. After a successful display,
     * setIntersticialDesable is called to clear the activity's permission.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenInterface screeninterface = getMainActivity();

        if (screeninterface != null) {

            try {
                Log.i(TAG, "LAUCNCH PUB = " + screeninterface.canLaunchIntersticial());

                if (screeninterface.canLaunchIntersticial()) {
                    Menu menu = administrerMenuSAImpl.findMenuByGabarit(getContext(), EnumGabarits.FORMATIONS.getNameGabarit());
                    int FORMAT_ID_INTERSTICIEL = getResources().getInteger(R.integer.formation_format_id);
                    AdViewerPub.displayInterstitial(getContext(), Integer.parseInt(menu.getSmartAdPageId()), FORMAT_ID_INTERSTICIEL);
                    screeninterface.setIntersticialDesable();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The analytics event is sent whether or not the interstitial step succeeded, and its
        // exceptions are caught separately.
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getActivity(), EnumGoogleAnalytics.Tag.FORMATIONS.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_FORMATIONS.getAction(), EnumGoogleAnalytics.NomEcran.FORMATIONS.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));

        } catch (Exception e) {
            e.getStackTrace();
        }
        // Without this call the framework would not call onCreateOptionsMenu, and the custom
        // action bar would not be installed.
        setHasOptionsMenu(true);
    }


    /**
     * Clears any inflated menu items and replaces the action bar with a custom layout before
     * configureActionBarElement looks up views inside it.
     */
    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        ActionBar actionBar = getMainActivity().getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_rubrique);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        configureActionBarElement();
    }

    /**
     * When comeFrom is FROM_MENU, the left button opens the side menu. For any other origin, for
     * example FROM_HOME, it shows a back icon with a 5 px left margin, locks the drawer and sends
     * clicks to clickBack. Also sets the title and the kiosk button.
     */
    public void configureActionBarElement() {

        ActionBar actionBar = getMainActivity().getSupportActionBar();
        View actionbarView = actionBar.getCustomView();
        if (actionbarView != null) {
            RelativeLayout layoutImgMenu = (RelativeLayout) actionbarView.findViewById(R.id.layoutimgMenu);
            RelativeLayout layoutImgMenuR = (RelativeLayout) actionbarView.findViewById(R.id.layoutimgMenuR);
            ImageView menuImage = (ImageView) actionbarView.findViewById(R.id.imgMenu);


            if (comeFrom.equals(BundleConstante.FROM_MENU)) {
                if (layoutImgMenu != null) {
                    layoutImgMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (screenInterface != null)
                                screenInterface.clickOnMenu();
                        }
                    });
                }

            } else {
                menuImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_retour_strat));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 0, 0, 0);
                menuImage.setLayoutParams(lp);
                if (layoutImgMenuR != null) {
                    layoutImgMenuR.setGravity(Gravity.CENTER_VERTICAL);
                }

                if (screenInterface != null)
                    screenInterface.lockedDrawer();
                layoutImgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (screenInterface != null) screenInterface.clickBack();
                    }
                });
            }
        }

        TextView txtActionBarTitleInvisible = (TextView) actionbarView.findViewById(R.id.txtActionBarTitleInvisible);
        TextView txtActionBarTitle = (TextView) actionbarView.findViewById(R.id.txtActionBarTitle);
        if (txtActionBarTitle != null) {
            // An empty or null title falls back to a string resource chosen by the app's package
            // name, and a null package name is compared as "".
            if (titre == null || titre.equals("")) {
                String packageName = UtilitiesDevice.getPackageName(getContext());
                if (packageName == null) {
                    packageName = "";
                }
                if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                    titre = getActivity().getResources().getString(R.string.direction_formation_titre);
                } else
                    titre = getActivity().getResources().getString(R.string.strategies_formation_titre);
            }

            if (titre != null)
                txtActionBarTitle.setText(titre.toUpperCase());

            txtActionBarTitleInvisible.setText(titre.toUpperCase());
        }


        // The click listener checks at click time that the activity still exists, is not finishing
        // and implements ScreenInterface before it opens the kiosk.
        TextView txtKiosque = (TextView) actionbarView.findViewById(R.id.txtKiosque);
        if (txtKiosque != null) {

            txtKiosque.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "KIOSQUE");
                    Activity act = getActivity();
                    if (act != null && !act.isFinishing() && act instanceof ScreenInterface) {
                        ScreenInterface kiosqueInterface = (ScreenInterface) act;
                        kiosqueInterface.showKiosque();
                    }
                }
            });
        }

    }

    /**
     * Unlocks the drawer, which configureActionBarElement locks for non-menu origins; the unlock
     * runs for every origin.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (screenInterface != null) {
            screenInterface.unlockedDrawer();
        }

    }

}

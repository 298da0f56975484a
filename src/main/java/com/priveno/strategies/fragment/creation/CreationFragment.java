/*
 * Shows the list of campaigns (creations) read from the local database and sends an analytics tag
 * when the screen opens. After the views are bound, `initializeCreation` closes the side menu,
 * marks the creations entry as selected, records whether the device is a tablet and starts
 * `getCreationFromDb` on a background thread. That method passes a copy of every stored creation
 * to one of two UI-thread loaders. On a phone, a flat adapter shows one creation per row and a tap
 * opens its visual. On a tablet, creations are grouped three per row. The options menu installs a
 * custom action bar whose menu and kiosk areas call back into the activity.
 */
package com.priveno.strategies.fragment.creation;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.donnee.dto.ListCreationDto;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.CreationDto;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSA;
import com.priveno.library.service.applicatif.bd.AdministrerCreationsSAImpl;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_creation)
public class CreationFragment extends AbstractFragment {

    public static final String TAG = "SCREEN_CREATION";
    @ViewById(R.id.listFluxCreation)
    protected ListView listFluxCreation;
    /**
     * Set in `initializeCreation` before the background load starts, because `getCreationFromDb`
     * reads it to choose the loader.
     */
    boolean isTablet;
    Context context;
    /**
     * Both loaders clear and refill this list on the UI thread. The phone adapter and its click
     * handler read it directly, so a row position is also an index into it.
     */
    private List<CreationDto> listCreationDtos;
    private CreationFragmentAdapter creationFragmentAdapter;
    private CreationFragmentAdapterSmart creaFragmentAdapterSmart;

    @Bean(AdministrerCreationsSAImpl.class)
    protected AdministrerCreationsSA administrerCreationsSA;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The tracking call is wrapped so that an analytics failure is only printed and never
        // stops the fragment from being created.
        try {
            TagManagerSend.getInstanceTagManagerSend().sendTag(getActivity(), EnumGoogleAnalytics.Tag.CAMPAGNES.getTag(), EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_CAMPAGNES.getAction(),
                    EnumGoogleAnalytics.NomEcran.CAMPAGNES.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        android.support.v7.app.ActionBar actionBar = getMainActivity().getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_rubrique);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Must run after `setCustomView`, because `configureActionBarElement` gets the custom view
        // from the action bar to wire its elements.
        configureActionBarElement();
    }

    public void configureActionBarElement() {
        android.support.v7.app.ActionBar actionBar = getMainActivity().getSupportActionBar();
        View customView = actionBar.getCustomView();

        if (customView != null) {
            RelativeLayout layoutImgMenu = (RelativeLayout) customView.findViewById(R.id.layoutimgMenu);
            if (layoutImgMenu != null) {
                layoutImgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is looked up when the click happens, not when the listener
                        // is created, so a detached fragment ends up with null and the call is
                        // skipped.
                        ScreenInterface screenInterface = (ScreenInterface) getActivity();
                        if (screenInterface != null) {
                            screenInterface.clickOnMenu();
                        }
                    }
                });
            }

        }


        TextView txtActionBarTitleInvisible = (TextView) customView.findViewById(R.id.txtActionBarTitleInvisible);
        TextView txtActionBarTitle = (TextView) customView.findViewById(R.id.txtActionBarTitle);
        if (txtActionBarTitle != null) {
            // The visible title and the invisible title view both receive the same text.
            txtActionBarTitle.setText("CAMPAGNES");
            txtActionBarTitleInvisible.setText("CAMPAGNES");
        }

        RelativeLayout layoutKiosque = (RelativeLayout) customView.findViewById(R.id.layoutKiosque);
        if (layoutKiosque != null) {
            layoutKiosque.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenInterface screenInterface = (ScreenInterface) getActivity();
                    if (screenInterface != null) {
                        screenInterface.showKiosque();
                    }
                }
            });
        }
    }


    @AfterViews
    void initializeCreation() {
        MenuInterface menuListener = null;
        // The cast sits inside the try so that an activity without `MenuInterface` is only logged.
        // `menuListener` then stays null and the menu steps are skipped.
        try {
            menuListener = (MenuInterface) getMainActivity();
        } catch (Exception err) {
            Log.i(TAG, "error fragment= " + err.getMessage());
        }

        if (menuListener != null) {
            menuListener.closeMenu();
            menuListener.setMenuSelectedPosition(EnumGabarits.CREATIONS.getNameGabarit(), "");
        }


        // The list must exist before the load starts, because the UI-thread loaders clear and fill
        // it.
        listCreationDtos = new ArrayList<>();
        context = getContext();
        isTablet = UtilitiesDevice.isTablet(context);
        getCreationFromDb();
    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto event) {

    }

    @Override
    protected void mettreAJourInterface() {

    }

    @Background
    protected void getCreationFromDb() {
        Log.i(TAG, " **** getCreationFromDb");
        // The results go into a fresh list before being handed to the UI thread, so the loader
        // never receives the list that `findAll` returned.
        List<CreationDto> listCrea = new ArrayList<>();
        List<CreationDto> listeCreation = administrerCreationsSA.findAll();
        if (listeCreation != null) {
            Log.i(TAG, " **** nombre creation= " + listeCreation.size());
            listCrea.clear();
            listCrea.addAll(listeCreation);

            if (isTablet) {
                loadListOfCreation(listCrea);
            } else {
                loadListOfCreationSmart(listCrea);
            }
        }
    }

    /**
     * @param listeCreation liste de creation
     */
    @UiThread
    protected void loadListOfCreationSmart(List<CreationDto> listeCreation) {
        listCreationDtos.clear();
        listCreationDtos.addAll(listeCreation);
        Log.i(TAG, " **** nombre creation= " + listCreationDtos.size());
        // The adapter is built on `listCreationDtos` itself, so the click handler and the adapter
        // read the same entries in the same order.
        creaFragmentAdapterSmart = new CreationFragmentAdapterSmart(getContext(), listCreationDtos, getMainActivity());
        listFluxCreation.setAdapter(creaFragmentAdapterSmart);

        listFluxCreation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A position outside the current list is ignored, so a click that arrives after
                // the list shrank cannot go out of bounds.
                if (listCreationDtos.size() > position) {
                    CreationDto creation = listCreationDtos.get(position);
                    ScreenInterface screenInterface = getMainActivity();
                    if (screenInterface != null && creation != null) {
                        screenInterface.showVisuelCreation(creation.getId());
                    }
                    try {
                        // The campaign title is appended to both the tag and the action, so each
                        // campaign's slideshow is tracked under its own name.
                        TagManagerSend.getInstanceTagManagerSend().sendTag(getActivity(), EnumGoogleAnalytics.Tag.DIAPORAMA_CAMPAGNE.getTag() + creation.getTitre(), EnumGoogleAnalytics.Action.ARRIVER_SUR_DIAPORAMA_CAMPAGNES.getAction() + creation.getTitre(),
                                EnumGoogleAnalytics.NomEcran.DIAPORAMA_CAMPAGNE.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }


    /**
     * Regroupe les creations par trois pour l'affichage tablette.
     *
     * @param listeCreation liste de creation
     */
    @UiThread
    protected void loadListOfCreation(List<CreationDto> listeCreation) {
        listCreationDtos.clear();
        listCreationDtos.addAll(listeCreation);
        Log.i(TAG, " **** nombre creation= " + listCreationDtos.size());

        int nombreCreation = listCreationDtos.size();
        ArrayList<ListCreationDto> listCreationTriple = new ArrayList<>();
        int nombreCrea = 0;
        while (nombreCrea < nombreCreation) {

            ListCreationDto listCreationDto = new ListCreationDto();
            ArrayList<CreationDto> listCreation = new ArrayList<>();
            // Takes up to three creations starting at `nombreCrea`. The inner loop stops early
            // when the list runs out, so only the last row can hold fewer than three.
            for (int i = 0; i < 3; i++) {
                if (nombreCrea < nombreCreation) {
                    listCreation.add(listCreationDtos.get(nombreCrea));
                    nombreCrea++;
                    if (i == 2) {
                        break;
                    }
                } else {
                    break;
                }
            }
            listCreationDto.setLisCreationDtos(listCreation);
            listCreationTriple.add(listCreationDto);

        }
        Log.i(TAG, " **** nombre triple creation " + listCreationTriple.size());
        // This adapter works on the grouped rows rather than on `listCreationDtos`, and no item
        // click listener is set on the tablet path.
        creationFragmentAdapter = new CreationFragmentAdapter(listCreationTriple, getContext(), getMainActivity());
        listFluxCreation.setAdapter(creationFragmentAdapter);
    }


    @Override
    protected void mettreAJourInterface(ScreenEventDto event) {

    }

}

/*
 * Shows the stored agenda in a list screen with a custom action bar. The list is built in
 * initializeAgenda, which runs after views are injected and again whenever a sync event reports a
 * successful agenda retrieval. The list is read from the agenda service, gets one ad marker
 * appended, and is handed to a new AgendaAdapter. onCreate sends an analytics tag and requests an
 * options menu, whose creation installs and wires the action bar view.
 */
package com.priveno.strategies.fragment.agenda;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.AgendaDto;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSA;
import com.priveno.library.service.applicatif.bd.AdministrerAgendaSAImpl;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;

import java.util.List;

@EFragment(R.layout.fragment_agenda)
public class AgendaFragment extends AbstractFragment {

    public static final String TAG = "AGENDA";
    @Bean(AdministrerAgendaSAImpl.class)
    AdministrerAgendaSA administrerAgendaSA;
    @ViewById(R.id.listAgenda)
    ListView listViewAgenda;
    private AgendaAdapter agendaAdapter;

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {
        // Setting the status to LOADED means the same event object does not trigger a second
        // rebuild.
        if (synchroServiceEventDto.getSynchronisationStatRetrieveAgenda() == SynchronisationStat.SUCCESS) {
            synchroServiceEventDto.setSynchronisationStatRetrieveAgenda(SynchronisationStat.LOADED);
            initializeAgenda();
        }
    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {
    }

    @Override
    protected void mettreAJourInterface() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure while sending the analytics tag is caught, so the screen still opens.
            TagManagerSend.getInstanceTagManagerSend().sendTag(getActivity(), EnumGoogleAnalytics.Tag.AGENDA.getTag(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_AGENDA.getAction(), EnumGoogleAnalytics.NomEcran.AGENDA.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Makes onCreateOptionsMenu run, which is where the action bar is set up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the existing menu items, then installs the custom action bar view. That view has
        // to be set before configureActionBarElement reads it back through getCustomView.
        menu.clear();

        ActionBar actionBar = getMainActivity().getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_rubrique);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        configureActionBarElement();
    }

    public void configureActionBarElement() {
        ActionBar actionBar = getMainActivity().getSupportActionBar();
        View viewActionBar = actionBar.getCustomView();

        if (viewActionBar != null) {
            // Click menu icon
            RelativeLayout layoutMenu = (RelativeLayout) viewActionBar.findViewById(R.id.layoutimgMenu);
            if (layoutMenu != null) {
                layoutMenu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The menu click is forwarded only when the host activity is present.
                        final ScreenInterface screenInterface = (ScreenInterface) getActivity();
                        if (screenInterface != null) {
                            screenInterface.clickOnMenu();
                        }
                    }
                });
            }
        }

        // The visible and invisible title views both get the same agenda title.
        TextView txtTitleInvisible = (TextView) viewActionBar.findViewById(R.id.txtActionBarTitleInvisible);
        TextView txtTitle = (TextView) viewActionBar.findViewById(R.id.txtActionBarTitle);
        if (txtTitle != null) {
            txtTitle.setText(getActivity().getResources().getString(R.string.strategies_agenda_titre));
            txtTitleInvisible.setText(getActivity().getResources().getString(R.string.strategies_agenda_titre));
        }

        TextView txtKiosque = (TextView) viewActionBar.findViewById(R.id.txtKiosque);
        if (txtKiosque != null) {
            txtKiosque.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i(TAG, "KIOSQUE");
                    final Activity activity = AgendaFragment.this.getActivity();
                    // The kiosk opens only while the host activity exists, is not finishing and
                    // implements ScreenInterface.
                    if (activity != null && !activity.isFinishing()) {
                        if (activity instanceof ScreenInterface) {
                            ScreenInterface screenInterface = (ScreenInterface) activity;
                            screenInterface.showKiosque();
                        }
                    }
                }
            });
        }
    }

    @AfterViews
    void initializeAgenda() {
        // If getting the main activity fails, the error is logged and the menu update is skipped.
        MenuInterface menuInterface = null;
        try {
            menuInterface = getMainActivity();

        } catch (Exception e) {
            Log.i(TAG, "error fragment= " + e.getMessage());
        }

        if (menuInterface != null) {
            menuInterface.closeMenu();
            menuInterface.setMenuSelectedPosition(EnumGabarits.AGENDA.getNameGabarit(), "");
        }

        List<AgendaDto> listAgenda = administrerAgendaSA.findAll();
        // An empty result adds no marker and builds no adapter, so the list keeps whatever adapter
        // it already had. The marker goes at the end of the returned list, so the banner row comes
        // last. Each rebuild creates a new adapter, so every row starts collapsed again.
        if (listAgenda.size() > 0) {

            AgendaDto agendaDto = new AgendaDto();
            agendaDto.setPub(true);
            listAgenda.add(agendaDto);

            agendaAdapter = new AgendaAdapter(listAgenda, getContext());
            listViewAgenda.setAdapter(agendaAdapter);
        }
    }
}

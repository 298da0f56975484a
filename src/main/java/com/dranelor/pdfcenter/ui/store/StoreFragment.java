/*
 * Shows, in a grid, the publications of one title that are stored on the device, and lets the user
 * open them, view their details or delete them. onCreate looks the title up in ObjectStore from
 * the "title" id argument. onCreateView inflates the layout, sends a library-screen analytics
 * event and loads the stored publications, which fillPublications either binds to a new
 * StoreAdapter or refreshes in place. The fragment hands itself to the adapter as its details,
 * read and delete listener, so grid actions come back to onDetailsClick, onRead and onDelete.
 */
package com.dranelor.pdfcenter.ui.store;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.util.FileManager;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;
import com.dranelor.pdfcenter.ui.details.DetailsFragment;
import com.dranelor.pdfcenter.ui.listener.OnPublicationDeleteListener;
import com.dranelor.pdfcenter.ui.listener.OnPublicationDetailsListener;
import com.dranelor.pdfcenter.ui.listener.OnPublicationReadListener;
import com.dranelor.pdfcenter.ui.pdf.PDFReaderActivity;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.util.List;
import java.util.Locale;

public class StoreFragment extends PDFCenterFragment implements OnPublicationDetailsListener, OnPublicationReadListener, OnPublicationDeleteListener {

    private static final String TAG = "StoreFragment";

    private GridView gridView;

    private StoreAdapter adapter;

    private TextView txtNoPublication;

    private List<Publication> publications;

    private Title title;
    /**
     * Set by each onCreateView so that the next fillPublications builds a new adapter for the
     * newly inflated grid. Without it, a retained adapter from an earlier view would only be
     * notified, and the new grid would have no adapter.
     */
    private boolean forceReloadData = false;

    /**
     * Stores only the title's id under "title". onCreate fetches the Title again from ObjectStore,
     * so that id must resolve there.
     */
    public static StoreFragment create(Title title) {
        StoreFragment fragment = new StoreFragment();

        Bundle args = new Bundle();
        args.putString("title", title.getId());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses the bundle as given; onCreate reads the title id from its "title" key, and title stays
     * null when no arguments are set.
     */
    public static StoreFragment create(Bundle args) {
        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, with its title, publications and adapter, across configuration
        // changes, while onCreateView still runs for every new view.
        setRetainInstance(true);

        if (getArguments() != null) {
            String titleId = getArguments().getString("title");
            title = ObjectStore.getInstance().fetchTitle(titleId);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        forceReloadData = true ;
        final View view = inflater.inflate(R.layout.store_content, null);

        this.gridView = (GridView) view.findViewById(R.id.store_grid);
        this.txtNoPublication = (TextView) view.findViewById(R.id.store_no_publication);
        // Records arrival on the library screen. Tag catches and logs any failure, so tracking
        // cannot break view creation.
        TagManagerLight.Tag(getActivity(), TagManagerLight.Tag.BIBLIOTHEQUE.getTag(), TagManagerLight.Action.ARRIVER_SUR_ECRAN_BIBLIOTHEQUE.getAction(), TagManagerLight.NomEcran.BIBLIOTHEQUE.getNomEcran(), TagManagerLight.TypeEcran.ECRAN.getTypeEcran());
        // Must come after the findViewById calls, because fillPublications uses gridView and
        // txtNoPublication.
        this.loadPublications();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
             // Adds an up button, the upper-cased store title and a transparent icon, but only for
             // an ActionBarActivity that is not finishing and has a support action bar.
             if(activity!=null) {
                 if (activity instanceof ActionBarActivity && !activity.isFinishing()) {
                     ActionBarActivity actionBarActivity = (ActionBarActivity)activity;
                     if(actionBarActivity.getSupportActionBar()!=null) {
                         actionBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                         actionBarActivity.getSupportActionBar().setTitle(getResources().getString(R.string.menu_store).toUpperCase(Locale.getDefault()));
                         actionBarActivity.getSupportActionBar().setHomeButtonEnabled(true);
                         actionBarActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
                         actionBarActivity.getSupportActionBar().setIcon(android.R.color.transparent);
                     }
                 }
             }
     }
    /**
     * Reads a fresh list from ObjectStore each time and replaces the held list. It is only called
     * from onCreateView, where forceReloadData is true, so the new list always gets a new adapter.
     */
    private void loadPublications() {
        publications = ObjectStore.getInstance().getListStoredPublication(title);
        fillPublications();
    }

    /**
     * Null and empty lists both hide the grid and show the no-publication text. Only notifying the
     * adapter works because onDelete edits the same list object the adapter was built on.
     */
    private void fillPublications() {
        if (publications != null && publications.size() > 0) {
            if (adapter != null && ! forceReloadData) {
                adapter.notifyDataSetChanged() ;
            } else {
                forceReloadData = false ;
                StoreFragment.this.adapter = new StoreAdapter(publications, StoreFragment.this, StoreFragment.this, StoreFragment.this);
                gridView.setAdapter(adapter);

                // Set only when a new adapter is made: three columns on tablets, two elsewhere.
                final int numColumns = PDFCenterApplication.isTablet() ? 3 : 2;

                gridView.setNumColumns(numColumns);
            }

            gridView.setVisibility(View.VISIBLE);
            txtNoPublication.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            txtNoPublication.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always opens the reader on edition index 0 of the publication, under this fragment's title.
     */
    @Override
    public void onRead(final Publication publication) {
        Log.d(TAG, "On read publication " + publication.getId());

        PDFReaderActivity.show(getActivity(), title, publication.getEdition(0), publication);
    }

    /**
     * Behaves exactly like the one-argument version; the progress bar is not touched.
     */
    @Override
    public void onRead(final Publication publication, final ProgressBar progressBar) {
        Log.d(TAG, "On read publication " + publication.getId());

        PDFReaderActivity.show(getActivity(), title, publication.getEdition(0), publication);
    }

    @Override
    public void onDetailsClick(final Publication publication) {
        Log.d(TAG, "On details click publication " + publication.getId());

        DetailsFragment.show(getFragmentManager(), title, publication);
    }

    /**
     * For every edition, deletes the file or directory at storage path + "/" + edition id, resets
     * the edition to READY and saves it. Then it clears the publication's downloaded flag, saves
     * it under the title, removes it from the list and redraws. Removing the last one switches to
     * the empty text.
     */
    @Override
    public void onDelete(Publication publication) {
        Log.d(TAG, "On delete publication " + publication.getId());

        Log.d(TAG, "Delete publication " + publication.getId() + " and bound editions from database");

        for (Edition edition : publication.getEditions()) {
            FileManager.deleteFileOrDirectory(PDFCenterApplication.getApplicationStoragePath() + "/" + edition.getId());
            edition.setState(Edition.State.READY);
            ObjectStore.getInstance().updateEdition(edition);
        }

        publication.setHasAnyEditionDownloaded(false);
        ObjectStore.getInstance().updatePublication(publication, title);

        publications.remove(publication);

        Log.d(TAG, "Refresh grid with new publications " + publications.size());
        fillPublications();
    }

    /**
     * Only notifies the current adapter and does not re-read ObjectStore, so it shows changes to
     * the objects already in the list.
     */
    public void reloadData() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}

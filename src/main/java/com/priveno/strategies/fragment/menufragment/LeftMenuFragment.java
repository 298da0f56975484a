/*
 * Builds and keeps up to date a side navigation menu in a ListView, with an ad banner in the list
 * footer. initialize() creates the adapter over the shared listItemMenuDtos list, hooks the
 * selection callback, attaches the footer through loadPub() and starts getMenuLabelFromDb().
 * getMenuLabelFromDb() flattens the stored menu tree off the UI thread and hands the rows to
 * loadMenu() on the UI thread, which replaces the list contents, resets the selection and reloads
 * the banner when the stored access flag has changed. The same reload runs again from onResume
 * when MainActivity.isFromKiosqueToMenu is set, after a successful menu synchronisation and on the
 * no-argument interface refresh. selectMenu() highlights an entry by gabarit, and also by label
 * for RUBRIQUE.
 */
package com.priveno.strategies.fragment.menufragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.UserSingleton;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.dto.ItemMenuWsDto;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.MenuItemDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.fragment.AbstractFragment;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Injection of menuSa and listMenu, the call to initialize() and the thread switching of
 * getMenuLabelFromDb()/loadMenu() come from the LeftMenuFragment_ subclass, so that subclass is
 * the one to instantiate.
 */
@EFragment
public class LeftMenuFragment extends AbstractFragment {

    /**
     * Source of the stored menu tree; findAll() is only called from getMenuLabelFromDb(), on a
     * background thread.
     */
    @Bean(AdministrerMenuSAImpl.class)
    AdministrerMenuSA menuSa;
    MenuAdapter menuAdapter;
    MenuAdapter.MenuListInterface menuListInterface;

    /**
     * Same list object passed to menuAdapter's constructor; the code only changes it in place
     * (clear, addAll, setSelected) and then calls notifyDataSetChanged().
     */
    List<ItemMenuWsDto> listItemMenuDtos;

    /**
     * Index of the highlighted row in listItemMenuDtos, or -1 for none; at most one row is flagged
     * selected because the old row is unflagged before a new one is set.
     */
    int positionItemSelected = -1;

    @ViewById(R.id.listMenu)
    protected ListView listMenu;

    public static final String TAG = "MENU_LEFT";
    /**
     * Container for the banner inside footer; hidden in initialize() and shown only by
     * adLoadingCompleted.
     */
    LinearLayout layoutBanner;

    /**
     * Footer row holding the banner; inflated once in initialize() and removed and re-added to
     * listMenu by each loadPub() call.
     */
    View footer;
    /**
     * Last seen value of PrivenoSharedPreferences.getUserAccess(); loadMenu() compares it with the
     * current value to decide whether the banner must be reloaded.
     */
    boolean userHasAccess = false;

    MainActivity mainActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Banner from the fragment's own layout; loadPub() loads the banner found inside footer
     * instead.
     */
    SASBannerView mBannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        mBannerView = (SASBannerView) root.findViewById(R.id.banner);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @AfterViews
    void initialize() {
        // Inflated with no parent because it is attached later through addFooterView() in
        // loadPub().
        footer = getActivity().getLayoutInflater().inflate(R.layout.fragment_item_banner_menu, null);
        userHasAccess = PrivenoSharedPreferences.getUserAccess();
        listItemMenuDtos = new ArrayList<ItemMenuWsDto>();
        mainActivity = getMainActivity();

        menuAdapter = new MenuAdapter(getContext(), listItemMenuDtos, mainActivity);
        menuListInterface = new MenuAdapter.MenuListInterface() {
            @Override
            public void selected(ItemMenuWsDto itemMenuWsDto, int position) {
                Log.i("debug_menu", "Interface click menu gabaris= " + itemMenuWsDto.getMenuItemDto().getGabarit() + " type = " + itemMenuWsDto.getItem_type());
                // Ignores a position beyond the current rows, e.g. position 5 after the list was
                // reloaded with 3 entries.
                if (listItemMenuDtos.size() > position) {
                    // Unflag the previous row first so only one row stays selected.
                    if (positionItemSelected != -1) {
                        listItemMenuDtos.get(positionItemSelected).setSelected(false);
                    }
                    positionItemSelected = position;
                    listItemMenuDtos.get(positionItemSelected).setSelected(true);
                    menuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showPub() {
                Log.i("debug_pub_menu", "nombre child " + listMenu.getChildCount());
                try {
                    if (listItemMenuDtos != null && listItemMenuDtos.size() > 0) {

                        ItemMenuWsDto itemMenuCourant = listItemMenuDtos.get(listItemMenuDtos.size() - 1);
                        if (itemMenuCourant != null && itemMenuCourant.isPub()) {

                            // For the last position this gives the on-screen row if it is visible,
                            // otherwise a row freshly built by the adapter.
                            View childView = getViewByPosition(listItemMenuDtos.size() - 1, listMenu);
                            int idPub = R.id.layoutAutopromo;
                            if (childView != null) {
                                final LinearLayout itemLayout = (LinearLayout) childView.findViewById(idPub);
                                if (itemLayout != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            itemLayout.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    Log.e("debug_pub_menu", "error pub :  " + e.getMessage());
                }

            }
        };
        menuAdapter.setMenuListInterface(menuListInterface);
        // Adds footer to listMenu before setAdapter() below, so the footer is in place when the
        // adapter is attached.
        loadPub();
        if (footer != null) {
            layoutBanner = (LinearLayout) footer.findViewById(R.id.layoutBanner);

            if (layoutBanner != null) {
                layoutBanner.setVisibility(View.GONE);
            }

        }
        listMenu.setAdapter(menuAdapter);
        // Asynchronous; the menu shows no rows until loadMenu() receives the result.
        getMenuLabelFromDb();
    }

    /**
     * Visible positions map to ListView children at position minus the first visible position;
     * others are built by the adapter with no recycled view. Example: first visible 4 with 6
     * children covers 4 to 9, so position 7 returns child 3 and position 12 gets a new adapter
     * view.
     */
    public View getViewByPosition(int position, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        View childAt;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            childAt = listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            childAt = listView.getChildAt(childIndex);
        }
        return childAt;

    }

    @Background
    protected void getMenuLabelFromDb() {
        List<MenuItemDto> menuList = menuSa.findAll();
        ArrayList<ItemMenuWsDto> list = new ArrayList<>();
        if (menuList != null) {
            if (menuList.size() > 0) {
                for (MenuItemDto menu : menuList) {
                    if (menu.getMenu() != null) {
                        if (menu.getMenu().getListMenuItem() != null) {

                            // Title row carries only the parent's label.
                            list.add(new ItemMenuWsDto(ItemMenuWsDto.ITEM_TITRE, new MenuItemDto(menu.getLabel())));


                            for (MenuItemDto sousmenu : menu.getMenu().getListMenuItem()) {

                                if (sousmenu.getGabarit().equals(EnumGabarits.ABONNEMENT.getNameGabarit())) {
                                    // The subscription entry is only shown to logged-in users
                                    if (UserSingleton.getInstance().isLogged()) {
                                        // Sub-menu rows carry the parent's gabarit alongside the
                                        // child entry.
                                        list.add(new ItemMenuWsDto(ItemMenuWsDto.ITEM_SOUS_MENU, menu.getGabarit(), sousmenu));
                                    }
                                } else {
                                    list.add(new ItemMenuWsDto(ItemMenuWsDto.ITEM_SOUS_MENU, menu.getGabarit(), sousmenu));
                                }


                            }
                        }
                    } else if (menu.getGabarit().equals(EnumGabarits.PARAMETRES.getNameGabarit()) || menu.getGabarit().equals(EnumGabarits.AVIS.getNameGabarit()) || menu.getGabarit().equals(EnumGabarits.AUTOPROMO.getNameGabarit())) {
                        //Do nothing
                    } else {
                        list.add(new ItemMenuWsDto(ItemMenuWsDto.ITEM_MENU, menu));
                    }
                }
            }
            // Reached only when findAll() returned non-null; an empty result still goes through
            // and clears the displayed menu.
            loadMenu(list);
        }
    }

    @UiThread
    protected void loadMenu(List<ItemMenuWsDto> list) {
        if (userHasAccess != PrivenoSharedPreferences.getUserAccess()) {
            loadPub();
            userHasAccess = !userHasAccess;
        }
        listItemMenuDtos.clear();
        // The old index refers to the previous rows, so it is dropped together with them.
        positionItemSelected = -1;
        listItemMenuDtos.addAll(list);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Re-attaches footer and requests a banner into it. On success the container is shown and the
     * banner is resized to the creative's aspect ratio; on failure the container is hidden and the
     * footer removed. When footer is null only the handler is built and nothing is requested.
     */
    public void loadPub() {
        int pageId = getResources().getInteger(R.integer.menu_face_a_banniere_autopromo_page_id);
        int formatId = getResources().getInteger(R.integer.menu_face_a_banniere_autopromo_format_id);
        SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {

            @Override
            public void adLoadingCompleted(final SASAdElement adElement) {
                Log.i("debug_pub_menu", "------------------->PUB  DOWNLOAD SUCCESS");

                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isAdded() covers an ad response arriving after the fragment has been
                            // detached.
                            if (isAdded() && layoutBanner != null) {
                                layoutBanner.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                } catch (Exception e) {
                    Log.e("debug_pub_menu", "--pub error " + e.getMessage());

                }
                final SASBannerView mmBannerView = (SASBannerView) footer.findViewById(R.id.banner);
                mmBannerView.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Your code here is executed on UI thread
                        //Get the creative dimensions

                        if (isAdded()) {

                            int creativeHeight;
                            int creativeWidth;
                            // The creative size is taken for the current orientation, since the ad
                            // element reports portrait and landscape sizes separately.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                creativeWidth = adElement.getPortraitWidth();
                                creativeHeight = adElement.getPortraitHeight();
                            } else {
                                creativeWidth = adElement.getLandscapeWidth();
                                creativeHeight = adElement.getLandscapeHeight();
                            }

                            //Compute height ratio
                            double ratio = (double) creativeHeight / creativeWidth;

                            //Set the height of this AdView based on the ratio previously calculated and the screen width
                            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) mmBannerView.getLayoutParams();
                            int hauteurPub = (int) Math.round(mmBannerView.getWidth() * ratio);
                            lps.height = hauteurPub;
                            mmBannerView.setLayoutParams(lps);
                        }

                    }
                });
            }

            @Override
            public void adLoadingFailed(Exception exception) {
                try {
                    Log.e("debug_pub_menu", "------------------->PUB  DOWNLOAD ERROR : " + exception.getMessage());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (layoutBanner != null) {
                                layoutBanner.setVisibility(View.GONE);
                                // After removal the banner row stays gone until the next loadPub()
                                // call re-adds footer.
                                if (footer != null && listMenu != null && listMenu.getFooterViewsCount() > 0) {
                                    listMenu.removeFooterView(footer);
                                }
                            } else {
                                Log.e("debug_pub_menu", "------------------->layoutBanner NULL");

                            }

                        }
                    });
                } catch (Exception e) {
                    Log.e("debug_pub_menu", "--pub error " + e.getMessage());

                }

            }
        };

        if (footer != null) {
            Log.i("debug_pub_menu", "listMenu.getFooterViewsCount() = " + listMenu.getFooterViewsCount());

            // Removing first keeps footer attached at most once across repeated loadPub() calls.
            if (listMenu.getFooterViewsCount() > 0) {
                listMenu.removeFooterView(footer);
            }
            Log.i("debug_pub_menu", "footer!=null");

            listMenu.addFooterView(footer);

            // Targeting string from the application object, passed with the banner request.
            String target = PDFCenterApplication.getAutopromoTarget();
            try {
                SASBannerView mBannerView = (SASBannerView) footer.findViewById(R.id.banner);
                AdViewerPub.loadBanner(mBannerView, pageId, formatId, getContext(), bannerResponseHandler, target);
            } catch (SASAdTimeoutException e) {
                Log.e("debug_pub_menu", " ERROR PUB " + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * Highlights rows whose gabarit matches; for RUBRIQUE the label must match too, since several
     * rows share that gabarit. Each match unflags the previous selection, so with several matches
     * the last one stays selected. A null gabarit, or a null label for RUBRIQUE, changes nothing.
     */
    public void selectMenu(String gabarit, String label) {
        Log.i("menu", "menu selectMenu" + label);

        if (listItemMenuDtos != null && gabarit != null) {
            int position = 0;
            for (ItemMenuWsDto item : listItemMenuDtos) {
                if (item.getMenuItemDto() != null && item.getMenuItemDto().getGabarit() != null && item.getMenuItemDto().getGabarit().equals(gabarit)) {
                    if (gabarit.equals(EnumGabarits.RUBRIQUE.getNameGabarit())) {

                        if (label != null && item.getMenuItemDto().getLabel() != null) {
                            if (label.equals(item.getMenuItemDto().getLabel())) {
                                if (positionItemSelected != -1) {
                                    listItemMenuDtos.get(positionItemSelected).setSelected(false);
                                }
                                positionItemSelected = position;
                                listItemMenuDtos.get(positionItemSelected).setSelected(true);
                                menuAdapter.notifyDataSetChanged();

                            }
                        }
                    } else {
                        if (positionItemSelected != -1) {
                            listItemMenuDtos.get(positionItemSelected).setSelected(false);
                        }
                        positionItemSelected = position;

                        listItemMenuDtos.get(positionItemSelected).setSelected(true);
                        menuAdapter.notifyDataSetChanged();
                    }
                }
                // Counts every row, matching or not, so position stays equal to the row's index in
                // listItemMenuDtos.
                position++;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag; after the reload it is cleared through the activity, which must implement
        // ScreenInterface or the cast fails.
        if (MainActivity.isFromKiosqueToMenu) {
            Log.i("refresh_from_kiosque_debug", "from KIOSQUE to MENU ");
            getMenuLabelFromDb();
            ((ScreenInterface) getActivity()).setIsFromKiosqueToMenu(false);
        }
    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {
    }

    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {
        // Only a successful menu retrieval triggers a reload; other outcomes keep the current
        // rows.
        if (synchroServiceEventDto.getSynchronisationStatRetrieveMenu() == SynchronisationStat.SUCCESS) {
            getMenuLabelFromDb();
        }
    }

    @Override
    protected void mettreAJourInterface() {
        // Reloading also lets loadMenu() reload the banner if the access flag has changed.
        Log.i("menu_adapter", "REFRESH PrivenoSharedPreferences.getUserAccess()" + PrivenoSharedPreferences.getUserAccess());
        getMenuLabelFromDb();
    }


}

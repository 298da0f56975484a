/*
 * Shows the job-offer screen: a list of offers read from the local database, a footer ad banner
 * sized to its creative, and an action bar whose left button opens the menu or goes back depending
 * on where the screen was opened from. Once the views are bound, initializeEmploi sets up the
 * adapter over a shared list, the footer and the banner, then starts a background read whose
 * result is copied into that list on the UI thread. A successful emplois synchronisation event
 * repeats this whole setup. onCreate may show an interstitial and sends an analytics tag, and
 * onStop unlocks the navigation drawer that back-button mode locks.
 */
package com.priveno.strategies.fragment.emploi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGabarits;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.constante.SynchronisationStat;
import com.priveno.library.donnee.domainobject.Menu;
import com.priveno.library.donnee.dto.bus.event.ScreenEventDto;
import com.priveno.library.donnee.dto.bus.event.SynchroServiceEventDto;
import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSA;
import com.priveno.library.service.applicatif.bd.AdministrerEmploisSAImpl;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSA;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.fragment.AbstractFragment;
import com.priveno.strategies.fragment.menufragment.MenuInterface;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_emploi)
public class EmploiFragment extends AbstractFragment {

    public static final String TAG = "EMPLOIS";
    /**
     * Starts as an empty string so configureActionBarElement can call equals on it even when no
     * arguments were read.
     */
    private String comeFrom = "";
    @ViewById(R.id.listEmploi)
    ListView listViewEmploi;
    private EmploiAdapter emploiAdapter;
    /**
     * Owned here and shared with the adapter, which reads it directly; loadData refills it in
     * place.
     */
    List<EmploiDto> listEmploi;
    @Bean(AdministrerEmploisSAImpl.class)
    AdministrerEmploisSA administrerEmploiSA;
    /**
     * Static, so it is shared by every instance of this fragment and holds the activity set by the
     * most recent onCreate.
     */
    private static ScreenInterface screenInterface;

    @Bean(AdministrerMenuSAImpl.class)
    protected AdministrerMenuSA administrerMenuSAImpl;
    View footer;
    @Override
    protected void mettreAJourInterface(SynchroServiceEventDto synchroServiceEventDto) {
        if (synchroServiceEventDto.getSynchronisationStatRetrieveEmplois() == SynchronisationStat.SUCCESS) {
            synchroServiceEventDto.setSynchronisationStatRetrieveEmplois(SynchronisationStat.LOADED);
            initializeEmploi();
        }
    }

    @Override
    protected void mettreAJourInterface(ScreenEventDto screenEventDto) {

    }

    @AfterViews
    void initializeEmploi() {

        Log.i("debug_emploi", "add initializeEmploi ");
        listEmploi = new ArrayList<EmploiDto>();

        emploiAdapter = new EmploiAdapter(listEmploi, getContext());

        MenuInterface menuInterface = null;
        // getMainActivity may throw; the failure is only logged and the menu steps are skipped.
        try {
            menuInterface = getMainActivity();
        } catch (Exception e) {
            Log.i(TAG, "error fragment= " + e.getMessage());
        }
        if (menuInterface != null) {
            menuInterface.closeMenu();
            menuInterface.setMenuSelectedPosition(EnumGabarits.EMPLOIS.getNameGabarit(), "");

        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            comeFrom = bundle.getString(BundleConstante.COM_FROM);
            // Arguments without an origin count as coming from home; with no arguments at all,
            // comeFrom keeps its previous value.
            if(comeFrom==null || comeFrom.equals("") || comeFrom.isEmpty()){
                comeFrom = BundleConstante.FROM_HOME;
            }

        }

        configureActionBarElement();

        // The old footer is kept so it can be removed before the new one is added; without this,
        // each rerun would stack another banner under the list.
        View previousFooter = footer;
        footer = getActivity().getLayoutInflater().inflate(R.layout.fragment_banner_emploi_item, null);
        if (footer != null) {

            Log.i("debug_emploi", "add footer count  " + listViewEmploi.getChildCount());


            try {
                if (listViewEmploi.getFooterViewsCount() > 0)
                    listViewEmploi.removeFooterView(previousFooter);
            } catch (Exception e) {
                Log.e("debug_emploi", "error remove " + e.getMessage());
            }

            listViewEmploi.addFooterView(footer);
            // Page and format ids come from integer resources, and the targeting string comes from
            // the application class.
            int pageId = getResources().getInteger(R.integer.emploi_banniere_autopromo_page_id);

            int formatId = getResources().getInteger(R.integer.emploi_banniere_autopromo_format_id);

            String target = PDFCenterApplication.getAutopromoTarget();

            try {
                SASBannerView mBannerView = (SASBannerView) footer
                        .findViewById(R.id.bannerEmploi);
                if (mBannerView != null) {
                    final SASBannerView finalBannerView = mBannerView;
                    // Hidden until an ad actually loads, so a failed or slow load leaves no empty
                    // space under the list.
                    mBannerView.setVisibility(View.GONE);

                    SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {

                        @Override
                        public void adLoadingCompleted(final SASAdElement adElement) {
                            Log.i("debug_emploi", "successful  NOMBRE FOOTER" + listViewEmploi.getFooterViewsCount());
                            // View changes from the ad callback are posted to the UI thread
                            // through the banner.
                            finalBannerView.executeOnUIThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Drops extra footers before showing the banner so only one
                                    // footer remains in the list.
                                    removeUnusedFooter();
                                    finalBannerView.setVisibility(View.VISIBLE);

                                    try {
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            int creativeWidth;
                                            int creativeHeight;

                                            // get creative sive depending on current device orientation
                                            if (activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                                                creativeWidth = adElement.getPortraitWidth();
                                                creativeHeight = adElement.getPortraitHeight();
                                            } else {
                                                creativeWidth = adElement.getLandscapeWidth();
                                                creativeHeight = adElement.getLandscapeHeight();
                                            }

                                            // creatives might adapt themselves to different resolutions
                                            // To keep the ratio of the displayed creative, we dynamically compute the height of the SASBannerView
                                            double creativeRatio = ((double) creativeHeight / (double) creativeWidth);
                                            ViewGroup.LayoutParams lps = finalBannerView.getLayoutParams();
                                            Log.i("debug_emploi", "creativeHeight " + creativeHeight +
                                                    " creativeWidth " + creativeWidth +
                                                    " finalBannerView.getWidth()" + finalBannerView.getWidth());
                                            // If the banner has not been laid out yet, getWidth()
                                            // is 0 and the list width is used instead.
                                            int bannerWidth = finalBannerView.getWidth() > 0 ? finalBannerView.getWidth() : listViewEmploi.getWidth();
                                            // The height keeps the creative's aspect ratio at the
                                            // banner's width: a 320x50 creative on a
                                            // 1080-pixel-wide banner gives 50/320 = 0.15625 and a
                                            // height of round(168.75) = 169.
                                            lps.height = (int) Math.round(bannerWidth * creativeRatio);
                                            finalBannerView.setLayoutParams(lps);
                                        }
                                    } catch (Exception e) {
                                        Log.e("debug_emploi", "error "+e.getMessage());
                                    }
                                }

                            });
                        }

                        @Override
                        public void adLoadingFailed(Exception e) {
                            Log.i("debug_emploi", "adLoadingFailed " + e.getMessage());
                            finalBannerView.executeOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the banner stays hidden, as it started.
                                    finalBannerView.setVisibility(View.GONE);
                                }
                            });
                        }
                    };

                    // this method is used to load a banner inside a SASBannerView and pass a handler
                    AdViewerPub.loadBanner(mBannerView, pageId, formatId, getContext(), bannerResponseHandler, target);

                }
            } catch (SASAdTimeoutException e) {
                // A timeout while starting the load is logged, and the list is still set up below.
                Log.e("debug_emploi", " ERROR PUB " + e.getMessage());
                e.printStackTrace();
            }
        }

        // The adapter is attached after the footer, and its data arrives later from the
        // asynchronous getEmploiFromDb.
        listViewEmploi.setAdapter(emploiAdapter);
        getEmploiFromDb();

    }

    /**
     * Removes the view held in footer while more than one footer is attached, stopping as soon as
     * removeFooterView returns false; exceptions from a removal are ignored.
     */
    public void removeUnusedFooter(){
        if(listViewEmploi != null) {
            while (listViewEmploi.getFooterViewsCount() > 1) {
                try {
                    if (!listViewEmploi.removeFooterView(footer)) break;
                } catch (Exception e) {

                }
            }
        }
    }

    @Background
    protected void getEmploiFromDb() {
        List<EmploiDto> list = administrerEmploiSA.findAll();
        loadData(list);
    }

    @UiThread
    protected void loadData(List<EmploiDto> list) {
        listEmploi.clear();
        if(list!=null)
            listEmploi.addAll(list);
        Log.i("debug_emploi", "nombre emploi " + listEmploi.size());
        emploiAdapter.notifyDataSetChanged();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which installs the custom action bar.
        setHasOptionsMenu(true);
        screenInterface = getMainActivity();

        if (screenInterface != null) {
            try {
                Log.i(TAG, "LAUCNCH PUB = " + screenInterface.canLaunchIntersticial());
                // When allowed, shows an interstitial using the page id stored on the emplois menu
                // entry; a missing menu or an unparsable id throws and is caught below.
                if (screenInterface.canLaunchIntersticial()) {
                    Menu menuNewsletter = administrerMenuSAImpl.findMenuByGabarit(getContext(), EnumGabarits.EMPLOIS.getNameGabarit());
                    int formatId = getResources().getInteger(R.integer.emploi_format_id);
                    AdViewerPub.displayInterstitial(getContext(), Integer.parseInt(menuNewsletter.getSmartAdPageId()), formatId);
                    screenInterface.setIntersticialDesable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Disables the interstitial whether or not one was shown and whether or not its
            // display failed.
            screenInterface.setIntersticialDesable();

        }
        try {
            Log.i("debeg_tag_send", "ga_trackingId =" + getResources().getString(R.string.ga_trackingId));
            // Records arrival on the job screen with the analytics tracking id from resources; any
            // failure is ignored.
            TagManagerSend.getInstanceTagManagerSend().sendTag(getActivity(),
                    EnumGoogleAnalytics.Tag.EMPLOI.getTag(),
                    EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_EMPLOI.getAction(),
                    EnumGoogleAnalytics.NomEcran.EMPLOI.getNomEcran(),
                    EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(),
                    getResources().getString(R.string.ga_trackingId));
        }catch ( Exception  e){
            e.getStackTrace();
        }


    }

    @Override
	public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears inherited items so only the custom view set below is shown.
		menu.clear();
		ActionBar mActionBar = getMainActivity().getSupportActionBar();
		mActionBar.setCustomView(R.layout.actionbar_rubrique);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		configureActionBarElement();
	}
    /**
     * Reads the custom action bar view and wires it for the current comeFrom. Coming from the
     * menu, the left button shows the menu icon and opens the menu; from anywhere else it shows a
     * back icon, locks the drawer and goes back. Both title views get the job-offers title, and
     * the kiosk label opens the kiosk. Does nothing if no custom view is set yet.
     */
    public void configureActionBarElement() {

		ActionBar mActionBar = getMainActivity().getSupportActionBar();
		RelativeLayout layoutImgMenu;
		RelativeLayout layout;
		TextView txtKiosque;
		View customNav = mActionBar.getCustomView();
		if (customNav != null) {
			layoutImgMenu = (RelativeLayout) customNav.findViewById(R.id.layoutimgMenu);
			layout = (RelativeLayout) customNav.findViewById(R.id.layoutimgMenuR);
			
			ImageView menuImage = (ImageView) customNav.findViewById(R.id.imgMenu);
			ImageView menuBack = (ImageView) customNav.findViewById(R.id.imgBack);
			Log.i(TAG, "menu come from = " + comeFrom);
			if (layoutImgMenu != null) {
				if (comeFrom.equals(BundleConstante.FROM_MENU)) {
					if (menuBack != null && menuImage != null) {
						menuImage.setVisibility(View.VISIBLE);
						menuBack.setVisibility(View.GONE);
					}
					layoutImgMenu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (screenInterface != null) {
								screenInterface.clickOnMenu();
							}
						}
					});
				} else if (layoutImgMenu != null && menuImage != null) {

					if (menuBack != null && menuImage != null) {
						menuImage.setVisibility(View.GONE);
						menuBack.setVisibility(View.VISIBLE);
					}
					//verifier s'il existe encore
					if (screenInterface != null) {
						// The drawer stays locked until onStop unlocks it.
						screenInterface.lockedDrawer();
					}
					layoutImgMenu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (screenInterface != null) {
								screenInterface.clickBack();
							}
						}
					});
				}

			}
			
			TextView txtActionBarTitleInvisible = (TextView) customNav
					.findViewById(R.id.txtActionBarTitleInvisible);
			TextView txtActionBarTitle = (TextView) customNav.findViewById(R.id.txtActionBarTitle);
			if (txtActionBarTitle != null) {

                txtActionBarTitle.setText(getActivity().getResources().getString(R.string.strategies_offres_emploi_titre));
			}
			if (txtActionBarTitleInvisible != null) {
                txtActionBarTitleInvisible.setText(getActivity().getResources().getString(R.string.strategies_offres_emploi_titre));
			}

			txtKiosque = (TextView)customNav.findViewById(R.id.txtKiosque);

			if(txtKiosque != null){

				txtKiosque.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Log.i(TAG,"KIOSQUE");

						Activity a = getActivity();

						// The activity is looked up at tap time and checked, because the fragment
						// may be detached or its activity may be finishing.
						if (a != null && !a.isFinishing() && a instanceof ScreenInterface) {

							ScreenInterface screenInterface = (ScreenInterface) a;

							screenInterface.showKiosque();
						}
					}
				});
			}
		}
	}

	@Override
	protected void mettreAJourInterface() {
		
	}


    @Override
    public void onStop() {
        super.onStop();
        // Releases the lock taken in back-button mode; it also runs when the screen came from the
        // menu.
        if (screenInterface != null) {
            screenInterface.unlockedDrawer();
        }
    }
}

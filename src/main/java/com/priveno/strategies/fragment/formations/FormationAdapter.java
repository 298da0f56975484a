/*
 * Binds a list of ItemFormationDto entries to list rows and shows each row in one of three modes:
 * a formation entry with an optional type header, a "show all" entry, or an ad banner. A banner
 * load starts each time a row is inflated, and every load reports to one shared response handler.
 * That handler sets publiciteDisponible to false when the first response is a failure, and getView
 * reads that flag to decide whether ad rows show their banner. Clicking a formation or the
 * show-all row builds a browser fragment with the URL and title and hands it to the hosting
 * MainActivity.
 */
package com.priveno.strategies.fragment.formations;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.donnee.dto.ItemFormationDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.service.technique.TagManagerSend;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateur_;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;
import java.util.List;

public class FormationAdapter extends BaseAdapter {
    public static final String TAG = "FORMATIONS";
    Context context;
    List<ItemFormationDto> listOfFormation;
    /**
     * Stays true until the first banner response of any kind arrives, so only a failure that comes
     * first can mark ads as unavailable.
     */
    boolean isFirstTime = true;
    /**
     * Read by getView when it binds ad rows; no code in this class sets it back to true once the
     * first response was a failure.
     */
    boolean publiciteDisponible = true;
    /**
     * Page and format identifiers come from integer resources in the constructor and are passed
     * unchanged to every banner load.
     */
    int pageIdBnnerAutoPromo ;
    int formatIdBnnerAutoPromo ;
    private FormationHolder holder;
    private String FORMATION = "formation";
    private String CONGRES = "congres";
    private String CYCLE = "cycle";
    private String FORMATIONTITLE = "FORMATIONS";
    private String CONGRESTITLE = "CONGRES";
    private String CYCLETITLE = "CYCLES";
    boolean[] elementsClicker;
    private List<Integer> positionFormation;
    /**
     * A single handler instance is passed to every banner load this adapter starts, so all rows
     * share the two flags above.
     */
    SASAdView.AdResponseHandler bannerResponseHandlerBnnerNormal;

    /**
     * Keeps a reference to the caller's list rather than a copy. Example: if the first banner
     * response is a failure, isFirstTime is still true, publiciteDisponible becomes false, and
     * later ad rows keep their banner hidden.
     */
    public FormationAdapter(List<ItemFormationDto> listOfFormation, Context context) {
        this.listOfFormation = listOfFormation;
        this.context = context;
        positionFormation = new ArrayList<Integer>();
        pageIdBnnerAutoPromo = context.getResources().getInteger(R.integer.formation_banniere_autopromo_page_id);
        formatIdBnnerAutoPromo = context.getResources().getInteger(R.integer.formation_banniere_autopromo_format_id);
        bannerResponseHandlerBnnerNormal = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
                Log.i("########## complete", "###########complete formation");
                isFirstTime = false;
            }

            @Override
            public void adLoadingFailed(Exception e) {
                // A failure that arrives after any completed load leaves publiciteDisponible
                // unchanged.
                if(isFirstTime)
                    publiciteDisponible = false;
                isFirstTime = false;
               Log.i("##################", "########### FAILED : CONVERTVIEW NULL adLoadingFailed  formation");
            }
        };
    }

    @Override
    public int getCount() {
        return listOfFormation.size();
    }

    @Override
    public ItemFormationDto getItem(int position) {
        return listOfFormation.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Filled only on the inflate branch; on a recycled row it is replaced by the holder stored
        // in the view's tag.
        holder = new FormationHolder();
        final ItemFormationDto formationCourant = listOfFormation.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_formation_subitem, parent, false);
            holder.formationTitre = (TextView) convertView.findViewById(R.id.txtFormationTitle);
            holder.formationSoustitre = (TextView) convertView.findViewById(R.id.txtFormationSubTitle);
            holder.layoutFormationItem = (RelativeLayout) convertView.findViewById(R.id.layoutFormationItem);
            holder.layoutFormationSubItem = (RelativeLayout) convertView.findViewById(R.id.layoutFormationSubItem);
            holder.layoutBanner = (LinearLayout) convertView.findViewById(R.id.layoutBanner);
            holder.layout_formation = (RelativeLayout) convertView.findViewById(R.id.layout_formation);

            holder.mBannerView = (SASBannerView) convertView.findViewById(R.id.banner);
            holder.layoutShowAllFormation = (RelativeLayout) convertView.findViewById(R.id.layoutAllFormation);
            holder.layoutClickAllFormation = (RelativeLayout) convertView.findViewById(R.id.layoutOfAllFormation);

            // The banner load runs only when a row is inflated, so a recycled row keeps whatever
            // banner was already loaded into it.
            String target = PDFCenterApplication.getAutopromoTarget();
            try {
                AdViewerPub.loadBanner(holder.mBannerView, pageIdBnnerAutoPromo, formatIdBnnerAutoPromo, context, bannerResponseHandlerBnnerNormal, target);

            } catch (SASAdTimeoutException e) {
                Log.e("debug_pub", " ERROR PUB " + e.getMessage());
                e.printStackTrace();
            }
            convertView.setTag(holder);

        } else {
            holder = (FormationHolder) convertView.getTag();

            // A recycled ad row skips the shared binding below. Its banner is made visible only
            // when ads are available and is never hidden here.
            if (formationCourant.isPub()) {

                holder.layout_formation.setVisibility(View.GONE);
                holder.layoutShowAllFormation.setVisibility(View.GONE);
                if (publiciteDisponible)
                    convertView.findViewById(R.id.layoutBanner).setVisibility(View.VISIBLE);
                return convertView;
            }

        }
        // The subpixel flag is ORed in, so the existing paint flags are kept.
        holder.formationTitre.setPaintFlags(holder.formationTitre.getPaintFlags() |
                Paint.SUBPIXEL_TEXT_FLAG);
        // Hides the banner by default, so a recycled row that last showed an ad no longer shows it
        // when reused for another kind of item.
        holder.layoutBanner.setVisibility(View.GONE);
        if (formationCourant != null)
            if (formationCourant.isAllFormation()) {
                holder.layoutBanner.setVisibility(View.GONE);
                holder.layout_formation.setVisibility(View.GONE);
                holder.layoutShowAllFormation.setVisibility(View.VISIBLE);
                holder.layoutClickAllFormation.setVisibility(View.VISIBLE);
                holder.layoutClickAllFormation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "Show all formations");
                        try {
                            // An analytics failure is printed but does not stop the navigation
                            // below.
                            TagManagerSend.getInstanceTagManagerSend().sendTag(context, EnumGoogleAnalytics.Tag.FORMATIONS_TOUTES.getTag(), EnumGoogleAnalytics.Action.CLIC_SUR_bouton_TOUTE_LES_FORMATIONS.getAction(), EnumGoogleAnalytics.NomEcran.FORMATIONS.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ACTION.getTypeEcran(), context.getResources().getString(R.string.ga_trackingId));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            // The show-all URL is taken from the first item in the list, not from
                            // this row's item. Any exception during the lookup or the navigation
                            // is caught and ignored, and the click then does nothing.
                            String urlAllFormation = listOfFormation.get(0).getFormationDto().getUrlAllFormation();
                            Log.i(TAG, "url all formation = " + urlAllFormation);
                            showIntegratedBrowser(urlAllFormation, context.getResources().getString(R.string.strategie_formation_voir_tous));

                        } catch (Exception ex) {
                        }

                    }
                });
            } else if (!formationCourant.isPub()) {
                holder.layoutBanner.setVisibility(View.GONE);
                holder.layout_formation.setVisibility(View.VISIBLE);
                holder.layoutShowAllFormation.setVisibility(View.GONE);
                holder.layoutClickAllFormation.setVisibility(View.GONE);

                // Hides the header by default, so only the first item of each type shows it.
                holder.layoutFormationItem.setVisibility(View.GONE);
                holder.layoutFormationSubItem.setVisibility(View.VISIBLE);

                // The first item of a type shows the type in upper case as its header, for example
                // "congres" becomes "CONGRES". The formation's titre is shown as the subtitle line
                // in both branches.
                if (formationCourant.isFirstOfList()) {
                    holder.layoutFormationItem.setVisibility(View.VISIBLE);
                    String sousTitre = formationCourant.getFormationDto().getTitre();
                    holder.formationSoustitre.setText(sousTitre);
                    String titre = formationCourant.getFormationDto().getType();
                    holder.formationTitre.setText(titre.toUpperCase());


                } else {
                    holder.layoutFormationItem.setVisibility(View.GONE);

                    String sousTitre = formationCourant.getFormationDto().getTitre();
                    holder.formationSoustitre.setText(sousTitre);
                }

                holder.layoutFormationSubItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A formation without a URL ignores the click.
                        if (formationCourant.getFormationDto().getUrl() != null) {
                            String formationUrl = formationCourant.getFormationDto().getUrl();
                            showIntegratedBrowser(formationUrl, formationCourant.getFormationDto().getTitre());
                        }
                    }
                });

            } else if (formationCourant.isPub()) {
                // Reached only for an ad item on a freshly inflated row, because recycled ad rows
                // have already returned above.
                holder.layout_formation.setVisibility(View.GONE);
                if (publiciteDisponible)
                    holder.layoutBanner.setVisibility(View.VISIBLE);
                holder.layoutShowAllFormation.setVisibility(View.GONE);
                holder.layoutFormationItem.setVisibility(View.GONE);
                holder.layoutFormationSubItem.setVisibility(View.GONE);
            }

        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Passes the URL and title as Bundle arguments to a new FragmentNavigateur_ and asks the
     * activity to show it in content_frame. The context must be a MainActivity, or the cast throws
     * ClassCastException.
     */
    private void showIntegratedBrowser(String url, String titre) {
        FragmentNavigateur_ navigateurFragment = new FragmentNavigateur_();
        Bundle b = new Bundle();
        b.putString(BundleConstante.URL, url);
        b.putString(BundleConstante.TITRE_NAVIGATEUR_INTERNE, titre);
        Log.i(TAG, "url= " + url);
        navigateurFragment.setArguments(b);
        ((MainActivity) (context)).goToFragment(navigateurFragment, R.id.content_frame);
    }

    /**
     * Caches the view lookups for one row and is stored as that row's tag so recycled rows can
     * skip findViewById.
     */
    class FormationHolder {
        TextView formationTitre, formationSoustitre;
        RelativeLayout layoutFormationItem, layoutFormationSubItem, layout_formation;
        LinearLayout layoutBanner;
        RelativeLayout layoutShowAllFormation, layoutClickAllFormation;
        SASBannerView mBannerView;
    }
}

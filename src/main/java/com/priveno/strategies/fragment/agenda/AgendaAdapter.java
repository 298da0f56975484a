/*
 * Binds a list of agenda events to expandable list rows, along with marker items that stand for an
 * advertising banner. getView inflates or recycles a row and caches its views in an AgendaHolder
 * stored as the row tag. For a marker item it shows the banner; otherwise it fills the event texts
 * and wires the click listeners. The expanded state of each position lives in elementsClicker:
 * showOrHideDetails writes it and getView reads it back, so recycled rows show the right state.
 * Clicks open an in-app browser fragment, a share dialog or a calendar insert intent built from
 * the item's fields.
 */
package com.priveno.strategies.fragment.agenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.wsresponse.AgendaDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.fragment.navigateur.FragmentNavigateur_;
import com.priveno.strategies.utils.date.UtilitiesDate;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.priveno.strategies.utils.view.PartageDialog;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AgendaAdapter extends BaseAdapter {
    //Basic Info
    List<AgendaDto> listOfAgenda;
    /**
     * Cast to MainActivity when opening the browser, and used to start the calendar activity, so
     * it has to be an activity of that type.
     */
    Context context;
    /**
     * Overwritten on every getView call. Listeners do not read it; showOrHideDetails takes the
     * holder from the clicked view's tag instead.
     */
    private AgendaHolder holder;
    public static final String TAG = "AGENDA";
    /**
     * Holds one expanded flag per position. It is sized from the list given to the
     * constructor, and updateList resizes it to the new list.
     */
    boolean[] elementsClicker;
    //publicite
    int pageIdBnnerAutoPromo;
    int formatIdBnnerAutoPromo;
    SASAdView.AdResponseHandler bannerResponseHandlerBnnerNormal;
    /**
     * Every banner in this adapter shares the one response handler, so only the very first ad
     * response, from whichever row, can change publiciteDisponible.
     */
    boolean isFirstTime = true;
    /**
     * Stays true unless that first response is a failure. Once it is false, ad rows leave their
     * banner container at whatever visibility it already had.
     */
    boolean publiciteDisponible = true;
    /**
     * Compared with the directions package name in getView to choose how the over-title is parsed.
     * It is set to an empty string when the device utility returns null, so that equals call never
     * runs on null.
     */
    private String packageName;

    /**
     * Reads the ad page and format ids from resources and builds one response handler that each
     * inflated row's banner reuses. elementsClicker starts all false, so every row starts
     * collapsed.
     */
    public AgendaAdapter(List<AgendaDto> listOfAgenda, Context context) {
        this.listOfAgenda = listOfAgenda;
        this.context = context;
        elementsClicker = new boolean[listOfAgenda.size()];
        packageName = UtilitiesDevice.getPackageName(context);
        if (packageName == null) {
            packageName = "";
        }
        //publicites parameters
        pageIdBnnerAutoPromo = context.getResources().getInteger(R.integer.agenda_banniere_autopromo_page_id);
        formatIdBnnerAutoPromo = context.getResources().getInteger(R.integer.agenda_banniere_autopromo_format_id);
        bannerResponseHandlerBnnerNormal = new SASAdView.AdResponseHandler() {

            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
                Log.i("########## complete", "###########complete agenda");
                isFirstTime = false;
            }

            @Override
            public void adLoadingFailed(Exception e) {
                // Only a failure that arrives before any completed load marks ads as unavailable;
                // later failures just log.
                if (isFirstTime) {
                    publiciteDisponible = false;
                }

                isFirstTime = false;
                Log.i("##################", "########### FAILED : CONVERTVIEW NULL adLoadingFailed agenda");
            }
        };
    }


    @Override
    public int getCount() {
        return listOfAgenda.size();
    }

    @Override
    public AgendaDto getItem(int i) {
        return listOfAgenda.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View row, ViewGroup viewGroup) {
        // The fresh holder is filled only when a row is inflated. For a recycled row it is
        // replaced at once by the holder kept in the row tag.
        holder = new AgendaHolder();
        final AgendaDto agendaCourant = listOfAgenda.get(position);

        if (row == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            row = layoutInflater.inflate(R.layout.fragment_agenda_item, viewGroup, false);

            // Initialisation of the holder
            holder.agendaDate = (TextView) row.findViewById(R.id.agenda_date);
            holder.agendaTitle = (TextView) row.findViewById(R.id.agenda_title);
            holder.agendaLieu = (TextView) row.findViewById(R.id.agenda_lieu);
            holder.agendaDescription = (TextView) row.findViewById(R.id.agenda_description);
            holder.agendaSavoirPlus = (RelativeLayout) row.findViewById(R.id.agenda_savoir_plus);
            holder.calendarClick = (RelativeLayout) row.findViewById(R.id.calendar_click);
            holder.shareClick = (RelativeLayout) row.findViewById(R.id.share_click);
            holder.voletAgenda = (ImageView) row.findViewById(R.id.volet_agenda);
            holder.layoutVisibleOrNot = (RelativeLayout) row.findViewById(R.id.layoutVisibleOrNot);
            holder.layoutBanner = (LinearLayout) row.findViewById(R.id.layoutBanner);
            holder.layout_agenda = (RelativeLayout) row.findViewById(R.id.layout_agenda);
            holder.mBannerView = (SASBannerView) row.findViewById(R.id.banner);
            holder.layout_title = (RelativeLayout) row.findViewById(R.id.layouttitle);
            holder.calendarClickRight = (RelativeLayout) row.findViewById(R.id.calendar_click_right);
            holder.layout_agenda_lieu = (RelativeLayout) row.findViewById(R.id.layout_agenda_lieu);
            //title open
            holder.layout_title_open = (RelativeLayout) row.findViewById(R.id.layouttitleopen);
            holder.agendaDateOpen = (TextView) row.findViewById(R.id.agenda_date_open);
            holder.agendaTitleOpen = (TextView) row.findViewById(R.id.agenda_title_open);
            holder.agendaLieuOpen = (TextView) row.findViewById(R.id.agenda_lieu_open);
            holder.voletAgendaOpen = (ImageView) row.findViewById(R.id.volet_agenda_open);

            String target = PDFCenterApplication.getAutopromoTarget();

            try {
                // The ad load runs only when a row is inflated, not when it is recycled. A timeout
                // is logged and the row is still returned; the shared handler decides whether ad
                // rows later show the banner.
                AdViewerPub.loadBanner(holder.mBannerView, pageIdBnnerAutoPromo, formatIdBnnerAutoPromo, context, bannerResponseHandlerBnnerNormal, target);
            } catch (SASAdTimeoutException exception) {
                Log.e("debug_pub", " ERROR PUB " + exception.getMessage());
                exception.printStackTrace();
            }

            // Both title layouts carry the holder, so showOrHideDetails can reach the row's views
            // from the clicked view alone.
            holder.layout_title.setTag(holder);
            holder.layout_title_open.setTag(holder);
            row.setTag(holder);
        } else {
            holder = (AgendaHolder) row.getTag();
        }
        // A row, new or recycled, used for the ad item only swaps layouts and returns early. No
        // event data is bound to it.
        if (agendaCourant.isPub()) {
            holder.layout_agenda.setVisibility(View.GONE);
            if (publiciteDisponible) {
                holder.layoutBanner.setVisibility(View.VISIBLE);
            }
            return row;
        }
        if (!agendaCourant.isPub()) {

            // A recycled row may have been used for the ad item, so both containers are reset
            // here.
            holder.layoutBanner.setVisibility(View.GONE);
            holder.layout_agenda.setVisibility(View.VISIBLE);

            // The date views are hidden on every bind, although their text is still filled below.
            holder.agendaDate.setVisibility(View.GONE);
            holder.agendaDateOpen.setVisibility(View.GONE);

            holder.layout_agenda_lieu.setVisibility(View.VISIBLE);

            // For the directions package the over-title is shown whole, and the piece after the
            // first "à" becomes the localisation with "à " in front. Example: "Paris à Lyon"
            // splits into "Paris " and " Lyon", giving "à Lyon". With no "à", reading the second
            // piece throws; the catch leaves the end piece empty, so the localisation becomes "à
            // ".
            if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage())) {
                String tempdateStart = "";
                String tempdateEnd = "";
                if (agendaCourant.getSurTitre() != null) {
                    String temp = agendaCourant.getSurTitre();
                    try {
                        String[] mTemp = temp.split("à");
                        tempdateStart = mTemp[0];
                        tempdateEnd = mTemp[1];
                    } catch (Exception e) {
                    }
                    holder.agendaLieu.setText(temp);
                    holder.agendaLieuOpen.setText(temp);
                    // The localisation is written back into the item, and ClickOnCalendar later
                    // reads it as the event place. A calendar click therefore uses whatever the
                    // last bind of that item stored.
                    agendaCourant.setLocalisation("à " + tempdateEnd.trim());
                }
            } else {
                if (agendaCourant.getSurTitre() != null) {
                    String temp = agendaCourant.getSurTitre();
                    holder.agendaLieu.setText(temp);
                    holder.agendaLieuOpen.setText(temp);
                }
                // Outside the directions package, the calendar event always gets an empty place.
                agendaCourant.setLocalisation("");
            }


            // Only when both dates are set: each is parsed from the yyyy-MM-dd form, formatted as
            // day, full month name and year in the default locale, upper-cased, and the two are
            // joined by " AU ".
            if (agendaCourant.getDatDebut() != null && agendaCourant.getDatFin() != null) {
                Date debut = UtilitiesDate.StringToDate(agendaCourant.getDatDebut(), "yyyy-MM-dd");
                Date fin = UtilitiesDate.StringToDate(agendaCourant.getDatFin(), "yyyy-MM-dd");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
                String dateDebut = dateFormat.format(debut);
                String dateFinn = dateFormat.format(fin);

                holder.agendaDate.setText((dateDebut).toUpperCase() + " AU " + (dateFinn).toUpperCase());
                holder.agendaDateOpen.setText((dateDebut).toUpperCase() + " AU " + (dateFinn).toUpperCase());
            }

            // Without a URL, the "more", share and left calendar buttons are hidden and a
            // right-side calendar button takes their place with its own listener. With a URL, the
            // left calendar button is shown and is wired further below.
            if (agendaCourant.getUrl() == null || agendaCourant.getUrl().isEmpty() || agendaCourant.getUrl().equals("")) {
                holder.agendaSavoirPlus.setVisibility(View.GONE);
                holder.shareClick.setVisibility(View.GONE);
                holder.calendarClick.setVisibility(View.GONE);
                holder.calendarClickRight.setVisibility(View.VISIBLE);
                holder.calendarClickRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickOnCalendar(agendaCourant);
                    }
                });

            } else {
                holder.agendaSavoirPlus.setVisibility(View.VISIBLE);
                holder.shareClick.setVisibility(View.VISIBLE);
                holder.calendarClick.setVisibility(View.VISIBLE);
                holder.calendarClickRight.setVisibility(View.GONE);
            }

            if (agendaCourant.getTitre() != null) {
                String temp = UtilitiesTexte.encodeTexte(agendaCourant.getTitre());
                holder.agendaTitle.setText(temp);
                holder.agendaTitleOpen.setText(temp);
            }

            // A missing or empty description falls back to a fixed placeholder. Otherwise the text
            // has its newlines removed, is parsed as HTML, and is shown as trimmed plain text.
            if (agendaCourant.getDescription() == null || agendaCourant.getDescription().equals("")) {
                String resDes = "pas de description pour le moment";
                holder.agendaDescription.setText(resDes);
            } else {
                String descripti = UtilitiesTexte.encodeTexte(agendaCourant.getDescription()).replaceAll("\n", "");
                holder.agendaDescription.setText(Html.fromHtml(descripti).toString().trim());
            }

            // Restores the expanded or collapsed look from elementsClicker, because a recycled row
            // still shows the state of the position it held before. updateList keeps the array the
            // same size as the list, so the position check also bounds the array read.
            if (elementsClicker.length > 0) {
                if (position < listOfAgenda.size()) {
                    if (elementsClicker[position]) {
                        holder.voletAgenda.setImageResource(R.drawable.ic_arrow_haut1);
                        holder.voletAgendaOpen.setImageResource(R.drawable.ic_arrow_haut1);
                        holder.layoutVisibleOrNot.setVisibility(View.VISIBLE);
                        holder.layout_title_open.setVisibility(View.VISIBLE);
                        holder.layout_title.setVisibility(View.GONE);
                    } else {
                        holder.voletAgenda.setImageResource(R.drawable.ic_arrow_bas1);
                        holder.voletAgendaOpen.setImageResource(R.drawable.ic_arrow_bas1);
                        holder.layoutVisibleOrNot.setVisibility(View.GONE);
                        holder.layout_title_open.setVisibility(View.GONE);
                        holder.layout_title.setVisibility(View.VISIBLE);
                    }
                }
            }

            //Action on click to a title
            holder.layout_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrHideDetails(v, position);
                }
            });
            holder.layout_title_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrHideDetails(v, position);
                }
            });


            //Action on click to "savoir plus"
            holder.agendaSavoirPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the URL in the integrated browser only when it is not null.
                    if (agendaCourant.getUrl() != null) {
                        String url = agendaCourant.getUrl();
                        showIntegratedBrowser(url);
                    }
                }
            });

            //Action on click to "ajouter au calendrier"
            holder.calendarClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickOnCalendar(agendaCourant);
                }
            });

            //Action on click to "Partager"
            holder.shareClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "partager");
                    // Sharing needs both a title and a URL. The dialog receives the title, the URL
                    // and an empty string.
                    if (agendaCourant.getTitre() != null) {
                        if (agendaCourant.getUrl() != null) {
                            PartageDialog partageDialog = new PartageDialog(context, R.layout.partage_dialog, agendaCourant.getTitre(), agendaCourant.getUrl(), "");
                            partageDialog.getChoiceDialog().show();
                        }

                    }
                }
            });
        }
        // Stores the holder in the tag again; on both paths it is the same holder that is already
        // there.
        row.setTag(holder);
        return row;
    }

    /**
     * update list
     *
     * @param listAgenda
     */
    public void updateList(List<AgendaDto> listAgenda) {
        // Arrays.copyOf keeps the flags of positions that still exist and pads new ones with
        // false. Growing from 3 to 5 keeps three flags and adds two collapsed positions; shrinking
        // drops the tail. Flags follow positions, not items.
        this.listOfAgenda = listAgenda;
        elementsClicker = Arrays.copyOf(elementsClicker, listAgenda.size());
        notifyDataSetChanged();
    }

    /**
     * Open url link within application
     *
     * @param url link
     */
    private void showIntegratedBrowser(String url) {
        // Opens the URL in a navigator fragment placed in the activity's content frame, with the
        // URL passed in the arguments bundle.
        FragmentNavigateur_ fragmentNavigateur = new FragmentNavigateur_();

        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.URL, url);
        Log.i("AGENDA", "url= " + url);
        fragmentNavigateur.setArguments(bundle);

        // Requires the adapter's context to be a MainActivity.
        MainActivity activity = (MainActivity) context;
        activity.goToFragment(fragmentNavigateur, R.id.content_frame);
    }

    /**
     * Add event to android pre installed calendar application
     *
     * @param startDate   : event start date
     * @param endDate     :event end date
     * @param title       : event title
     * @param description : event description
     * @param place       : event place
     */
    public void addCalendarEvent(Date startDate, Date endDate, String title, String place, String description) {
        // Create event

        Calendar cal = Calendar.getInstance();
        // Builds an edit intent for the calendar event type, so a calendar app opens with the
        // fields filled in. Times are epoch milliseconds, the event is not all-day, and the yearly
        // rule makes it recur every year.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", startDate.getTime());
        intent.putExtra("allDay", false);
        intent.putExtra("rrule", "FREQ=YEARLY");
        intent.putExtra("endTime", endDate.getTime());
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("eventLocation", place);

        this.context.startActivity(intent);
    }


    private void ClickOnCalendar(AgendaDto agendaCourant) {
        // Does nothing without a start date. Title and description default to empty strings, and
        // the description is reduced from HTML to trimmed plain text.
        if (agendaCourant.getDatDebut() != null) {

            Date datedebut = UtilitiesDate.StringToDate(agendaCourant.getDatDebut(), "yyyy-MM-dd");
            Date datefin = UtilitiesDate.StringToDate(agendaCourant.getDatFin(), "yyyy-MM-dd");
            String titre = "";
            if (agendaCourant.getTitre() != null) {
                titre = agendaCourant.getTitre();
            }
            String des = "";
            if (agendaCourant.getDescription() != null) {
                String descrip = agendaCourant.getDescription();
                des = Html.fromHtml(descrip).toString().trim();
            }
            addCalendarEvent(
                    datedebut,
                    datefin,
                    titre,
                    agendaCourant.getLocalisation(),
                    des);
        }
    }


    private void showOrHideDetails(View v, int position) {
        // Decides from the current visibility of the details container, not from elementsClicker.
        // It then records the new state in the array so getView can restore it after the row is
        // recycled.
        AgendaHolder mholder = (AgendaHolder) v.getTag();

        if (mholder.layoutVisibleOrNot.getVisibility() == View.VISIBLE) {
            mholder.voletAgenda.setImageResource(R.drawable.ic_arrow_bas1);
            mholder.voletAgendaOpen.setImageResource(R.drawable.ic_arrow_bas1);
            mholder.layoutVisibleOrNot.setVisibility(View.GONE);
            mholder.layout_title_open.setVisibility(View.GONE);
            mholder.layout_title.setVisibility(View.VISIBLE);
            Log.i(TAG, "position =" + position + "= GONE");
            elementsClicker[position] = false;
        } else {
            mholder.voletAgenda.setImageResource(R.drawable.ic_arrow_haut1);
            mholder.voletAgendaOpen.setImageResource(R.drawable.ic_arrow_haut1);
            mholder.layoutVisibleOrNot.setVisibility(View.VISIBLE);
            mholder.layout_title_open.setVisibility(View.VISIBLE);
            mholder.layout_title.setVisibility(View.GONE);
            Log.i(TAG, "position =" + position + "= VISIBLE");
            elementsClicker[position] = true;
        }
        v.setTag(mholder);
    }

    // Holder of agenda single item
    class AgendaHolder {
        /**
         * Caches the views of one row. Fields ending in Open belong to the title bar shown while
         * the row is expanded; the other title fields belong to the collapsed title bar.
         */
        TextView agendaDate;
        TextView agendaTitle;
        TextView agendaLieu;
        TextView agendaDescription;
        RelativeLayout agendaSavoirPlus;
        RelativeLayout calendarClick;
        RelativeLayout shareClick;
        ImageView voletAgenda;
        // visible agenda details
        RelativeLayout layoutVisibleOrNot;
        /**
         * Shown only for the ad item, while layout_agenda is shown only for events.
         */
        LinearLayout layoutBanner;
        RelativeLayout layout_agenda;
        RelativeLayout layout_title;
        RelativeLayout layout_title_open;
        SASBannerView mBannerView;
        RelativeLayout calendarClickRight;
        RelativeLayout layout_agenda_lieu;
        //open view
        TextView agendaDateOpen;
        TextView agendaTitleOpen;
        TextView agendaLieuOpen;
        ImageView voletAgendaOpen;
    }

}

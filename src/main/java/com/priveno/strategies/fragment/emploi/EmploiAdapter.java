/*
 * Binds a list of job offers to list rows and opens a tapped offer's page in an in-app browser
 * activity. getView inflates or reuses a row, caches its views in an EmploiHolder stored as the
 * row's tag, fills the texts from the current EmploiDto and attaches a click listener. That
 * listener hands the offer's URL and title to showIntegratedBrowser, which builds and starts the
 * Intent. The list given to the constructor is read on every call, so its owner updates the rows
 * by changing that list and notifying the adapter.
 */
package com.priveno.strategies.fragment.emploi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.donnee.dto.wsresponse.EmploiDto;
import com.priveno.strategies.ScreenInterface;
import com.priveno.strategies.activity.MainActivity;
import com.priveno.strategies.activity.emploi.EmploiActivity_;

import java.util.List;

public class EmploiAdapter extends BaseAdapter {
	
	public static final String TAG = "EMPLOIS";
	
	List<EmploiDto> listOfEmploi;
    Context context;
    
    boolean[] elementsClicker ;
	boolean isFirstTime = true;
	boolean publiciteDisponible = true;
    private EmploiHolder holder;
	
    /**
     * Keeps the given list reference itself; getCount and getItem read it live, so the caller must
     * call notifyDataSetChanged after changing it.
     */
    public EmploiAdapter(List<EmploiDto> listOfEmploi, Context context) {
		this.listOfEmploi = listOfEmploi;
		this.context = context;
	}

    @Override
    public int getCount() {
        return listOfEmploi.size();
    }

    @Override
    public Object getItem(int position) {
        return listOfEmploi.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        holder = new EmploiHolder();
        final EmploiDto emploiCourant = listOfEmploi.get(position);
              
       
        // A recycled row already carries its holder as its tag, so findViewById runs only when a
        // new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_emploi_item, paramViewGroup, false);
            	
            holder.emploiSoustitre = (TextView) convertView.findViewById(R.id.txtEmploiSubTitle);
            holder.emploiTitre = (TextView) convertView.findViewById(R.id.txtEmploiTitle);
            holder.emploiLocalisation = (TextView) convertView.findViewById(R.id.txtEmploiLieu);
            
            holder.layoutEmploiItem = (RelativeLayout) convertView.findViewById(R.id.layoutEmploiItem);
            convertView.setTag(holder);
        } else {
            holder = (EmploiHolder) convertView.getTag();
        }
      
        // ORs subpixel text rendering into the subtitle's existing paint flags, so the other flags
        // are kept.
        holder.emploiSoustitre.setPaintFlags(holder.emploiSoustitre.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        
        // Offers flagged as a pub get no text and no click listener here; only regular offers are
        // filled.
        if (emploiCourant != null && !emploiCourant.getIsPub()) {
        	holder.layoutEmploiItem.setVisibility(View.VISIBLE);
                
        	   if(emploiCourant.getSousTitre()!=null){
        		   String sousTelem = emploiCourant.getSousTitre();
        		   // The subtitle is shown fully upper-cased.
        		   holder.emploiSoustitre.setText(sousTelem.toUpperCase());
        	   }
        	   
               // The emptiness check guards substring(0,1), which would throw on an empty title.
               if(emploiCourant.getTitre()!=null && !emploiCourant.getTitre().isEmpty()){
            	   String titre = emploiCourant.getTitre();
            	   // Capitalises only the first letter and lower-cases the rest, so "DEVELOPPEUR
            	   // Web" becomes "Developpeur web".
            	   holder.emploiTitre.setText(titre.substring(0,1).toUpperCase()+titre.substring(1).toLowerCase());
               }
               
               if(emploiCourant.getLocalisation()!=null && !emploiCourant.getLocalisation().isEmpty()){
            	   String localisation = emploiCourant.getLocalisation();
            	   holder.emploiLocalisation.setText(localisation.substring(0,1).toUpperCase()+localisation.substring(1).toLowerCase());
               }
               
               // Copied into a final local so the anonymous listener can capture it; unlike the
               // displayed text it may still be null or empty.
               final String fTitre =emploiCourant.getTitre();
            
               convertView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Offers with no URL ignore the tap.
                       if(emploiCourant.getUrl()!=null){
                           String urlEmploi = emploiCourant.getUrl();
                           showIntegratedBrowser(urlEmploi,fTitre);

                       }

                   }
               });
                      
               

        	convertView.setTag(holder);
        }
        
        return convertView;
    }
    
    
    class EmploiHolder{
    	RelativeLayout layoutEmploiItem;
    	TextView emploiSoustitre;
    	TextView emploiTitre;
    	TextView emploiLocalisation;

    }

    private void showIntegratedBrowser(String url, String titre) {

        // The cast requires the adapter's context to be a MainActivity; any other context type
        // throws ClassCastException here.
        final ScreenInterface screenInterface = (MainActivity) context;
        if (screenInterface != null) {
            screenInterface.setIsNotInBakcground();
        }
        //Demarrage de l'activite du browser interne
        Intent intent = new Intent(context, EmploiActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstante.URL, url);
        // Tells the browser activity the launch came from the job list, alongside the page URL and
        // the title shown in its bar.
        bundle.putString(BundleConstante.COM_FROM, BundleConstante.FROM_EMPLOI);
        bundle.putString(BundleConstante.TITRE_NAVIGATEUR_INTERNE,titre);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

}

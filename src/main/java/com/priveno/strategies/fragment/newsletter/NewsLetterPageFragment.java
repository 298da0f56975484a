/*
 * Shows one newsletter issue as a list. The issue's date and title arrive as fragment arguments;
 * articles for that date are read on a background thread and the list is filled on the UI thread.
 * Fetched rows are first parked in a temporary list while the adapter's list is emptied. After a
 * 750 ms delay, a runnable copies them into the adapter's list and hides the loader. Without
 * arguments nothing is fetched and the loader stays visible.
 */
package com.priveno.strategies.fragment.newsletter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumGoogleAnalytics;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSA;
import com.priveno.library.service.applicatif.bd.AdministrerNewsLettersSAImpl;
import com.priveno.library.service.technique.TagManagerSend;

import java.util.ArrayList;

@EFragment(R.layout.fragment_news_letter_page)
public class NewsLetterPageFragment extends Fragment{

	
	public static final String TAG = "SCREEN_NEWS_LETTER_ITEM";
	@Bean(AdministrerNewsLettersSAImpl.class)
	protected AdministrerNewsLettersSA administrerNewsLettersSA;
	@ViewById(R.id.listFluxNewsLetter)
	protected ListView listFluxNewsLetter;
	private NewsLetterListAdapter adapter;
	/**
	 * The same instance the adapter holds, so clearing and refilling it changes what the list
	 * shows once notifyDataSetChanged is called.
	 */
	private ArrayList<NewsLetterArticlesDto> listNewsLetterArticle;
	
	/**
	 * Holds the fetched articles between loadNewsLetter and the delayed copy into the adapter's
	 * list.
	 */
	private ArrayList<NewsLetterArticlesDto> tempListNewsLetterArticle;
	@ViewById(R.id.layoutLoader)
	protected RelativeLayout layoutLoader;
	String date;
	
	/**
	 * Runs after the views are bound. The adapter is set here before the fetch starts, and
	 * loadNewsLetter relies on that.
	 */
	@AfterViews 
	void initializeNewsLetter () {
		Bundle bundle = getArguments();
		layoutLoader.setVisibility(View.VISIBLE);
		//GOOGLE ANALYTICS
		
		if(bundle != null)
		{
			date = bundle.getString(BundleConstante.DATE_NEWS_LETTER);			
			String titre = bundle.getString(BundleConstante.TITRE_NEWS_LETTER);
			
			try{
				// The date is appended to both the tag and the action names, so each issue is
				// tracked under its own names. Any exception is caught here, so a tracking failure
				// does not stop the article load.
				TagManagerSend.getInstanceTagManagerSend().sendTag(getActivity(), EnumGoogleAnalytics.Tag.NEWSLETTER.getTag()+date,EnumGoogleAnalytics.Action.ARRIVER_SUR_ECRAN_NEWSLETTER.getAction()+date, EnumGoogleAnalytics.NomEcran.NEWSLETTER.getNomEcran(), EnumGoogleAnalytics.TypeEcran.ECRAN.getTypeEcran(), getResources().getString(R.string.ga_trackingId));;
			}
			catch(Exception ex){
				ex.getStackTrace();
			}
			
			listNewsLetterArticle = new ArrayList<NewsLetterArticlesDto>();
			tempListNewsLetterArticle = new ArrayList<NewsLetterArticlesDto>();
			adapter = new NewsLetterListAdapter(listNewsLetterArticle, getActivity(), (ActionBarActivity) getActivity(),titre,date);			
			listFluxNewsLetter.setAdapter(adapter);
			
			getNewsLetter(date);
		}
	}
	
	/**
	 * Reads the articles off the UI thread, then hands the result to the UI-thread method.
	 */
	@Background
	protected void getNewsLetter(String date)
	{
		ArrayList<NewsLetterArticlesDto> listItemPdfDtos = (ArrayList<NewsLetterArticlesDto>)administrerNewsLettersSA.findAllArticlesByDateNewsLetter(date);
		loadNewsLetter(listItemPdfDtos);
	}
	
	@UiThread
	protected void loadNewsLetter (ArrayList<NewsLetterArticlesDto> listItemPdfDtos)
	{
		
		for (NewsLetterArticlesDto news : listItemPdfDtos) {
			if(news.isPub())
				Log.i("debug_news_fragment", "date : " +date+" news rubrique : " +news.getLibelleRubrique() + " page id :  "+news.getPageId() + " isPub " + news.isPub() );
		}
			
		
		// Empties the adapter's list so no rows show until the delayed runnable fills it; adding
		// the empty list adds nothing.
		listNewsLetterArticle.clear();
		tempListNewsLetterArticle.clear();
		ArrayList<NewsLetterArticlesDto> empty = new ArrayList<NewsLetterArticlesDto>();
		listNewsLetterArticle.addAll(empty);		
		tempListNewsLetterArticle.addAll(listItemPdfDtos);		
		adapter.notifyDataSetChanged();	
		// After 750 ms the runnable copies the parked rows into the adapter's list. onStop removes
		// the runnable if the fragment stops first.
		laodHandler.postDelayed(loadRunnable, 750);
	}
	
	private Handler laodHandler = new Handler();
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            reloadloadNewsLetter();
            // Also drops any other pending post of the same runnable.
            laodHandler.removeCallbacks(loadRunnable);
        }
    };
    
    protected void reloadloadNewsLetter()
    {
    	layoutLoader.setVisibility(View.GONE);
		listNewsLetterArticle.clear();		
		listNewsLetterArticle.addAll(tempListNewsLetterArticle);		
		adapter.notifyDataSetChanged();	
    }
    
	@Override
	public void onStop() {
		super.onStop();
		laodHandler.removeCallbacks(loadRunnable);
	}
}

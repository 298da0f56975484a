package com.priveno.strategies.fragment.newsletter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.priveno.library.constante.BundleConstante;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterDto;
import com.priveno.strategies.utils.date.UtilitiesDate;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per newsletter issue. Pages may be destroyed and recreated, so each fragment gets
 * everything it needs through its arguments.
 */
public class NewsLetterPagerManager extends FragmentStatePagerAdapter {

	List<NewsLetterDto> mNewsLetters = new ArrayList<NewsLetterDto>();
	String titre;
	
	public NewsLetterPagerManager(FragmentManager fm, String titre) {
		super(fm);
		this.titre = titre;
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment on each call, carrying that date and the title shared by
		// all pages.
		return createFragment(position, mNewsLetters.get(position));
	}
	
	private Fragment createFragment(int position, NewsLetterDto category) {
		Fragment f = new NewsLetterPageFragment_();
		Bundle b = new Bundle();
		b.putString(BundleConstante.DATE_NEWS_LETTER, category.getDate());
		b.putString(BundleConstante.TITRE_NEWS_LETTER, titre);
		f.setArguments(b);
		return f;
	}

	@Override
	public int getCount() {
		return mNewsLetters.size();
	}

	/**
	 * Copies the list so later changes by the caller don't alter the page count. A null list gives
	 * an empty pager.
	 */
	public void setNewsLetters(List<NewsLetterDto> newsLetters)
	{
		if (newsLetters == null)
			mNewsLetters = new ArrayList<NewsLetterDto>();
		else
			mNewsLetters = new ArrayList<NewsLetterDto>(newsLetters);
		
		notifyDataSetChanged();
	}
 
	@Override
	public CharSequence getPageTitle(int position) 
	{
		// The tab title is the issue date as weekday, day and month, uppercased. A null conversion
		// result becomes an empty title.
		String date=  UtilitiesDate.convertDateFormat(mNewsLetters.get(position).getDate(),"yyyy-MM-dd", "EEEE dd MMMM");
		if(date== null)
			date="";		
		Log.i("date", "date = "+date);
		Log.i("date", "date 2 = "+date.toString());
		
		return String.valueOf(date).toUpperCase();
	}
}

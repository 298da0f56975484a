/*
 * Feeds a ViewPager with one VisuelFragment_ per image-or-video item. Each page receives its
 * item's fields, the shared image format and an optional shared title through the fragment's
 * argument Bundle. setVisuels replaces the data and notifies the pager, while getItem and getCount
 * read it.
 */
package com.priveno.strategies.fragment.visuel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.donnee.dto.wsresponse.ImageOrVideoDto;

import java.util.ArrayList;
import java.util.List;

public class VisuelPagerManager extends FragmentStatePagerAdapter {

	List<ImageOrVideoDto> mViseuls = new ArrayList<ImageOrVideoDto>();
	String imageFormat = EnumFormatImage.NORMAL.getFormatImage();
	String titreVisuel = null;

	public VisuelPagerManager(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		 return createFragment(position, this.mViseuls.get(position));
	}
	
	/**
	 * Creates a fresh fragment on each call; the state adapter saves and restores the pages it has
	 * built. The title is written only when non-null, so without one each page hides its title
	 * view.
	 */
	private Fragment createFragment(int position, ImageOrVideoDto a_model) {
        Fragment f = new VisuelFragment_();
        Bundle b = new Bundle();
        b.putString(BundleConstante.VISUEL_NOM_FICHIER, a_model.getNomFichier());
        b.putString(BundleConstante.VISUEL_URL_VIDEO, a_model.getUrl());
        b.putString(BundleConstante.VISUEL_ID_VIDEO, a_model.getMedId());
        b.putString(BundleConstante.VISUEL_LEGENDE, a_model.getLegende());
        b.putString(BundleConstante.VISUEL_CREDIT, a_model.getCredits());
        b.putString(BundleConstante.TYPE_VISUEL, a_model.getTypeImageOrVideo());
        b.putString(BundleConstante.MEDIA_FT, a_model.getMediaFt());
        b.putString(BundleConstante.IMAGE_FORMAT, imageFormat);
        
        if(titreVisuel != null){
        	b.putString(BundleConstante.VISUEL_TITRE, titreVisuel);
        }
        
        f.setArguments(b);
     
        return f;
    }

	@Override
	public int getCount() {
		return mViseuls.size();
	}

	/**
	 * Copies the list so later edits by the caller don't reach the adapter; null gives an empty
	 * list and a count of 0. The format and title are stored as given, even when null, and
	 * VisuelFragment then falls back to the NORMAL format.
	 */
	public void setVisuels(List<ImageOrVideoDto> newsLetters, String m_imageFormat, String m_titreVisuel) {
		if (newsLetters == null) {
			mViseuls = new ArrayList<ImageOrVideoDto>();
		} else {
			mViseuls = new ArrayList<ImageOrVideoDto>(newsLetters);
		}
		imageFormat = m_imageFormat;
		titreVisuel = m_titreVisuel;
		notifyDataSetChanged();
	}

}

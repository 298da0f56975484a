/*
 * Builds the rows of a newsletter article list, where each item is either an article or an ad slot
 * that shares one row layout. An article row shows an optional section heading, an HTML title and
 * an HTML body with clickable links. An ad row shows a banner that loads asynchronously. The
 * constructor prepares a two-part styled header, the title followed by the formatted date, which
 * only the row at position 0 shows. getView inflates a layout holding both the article block and
 * the banner block, keeps their views in a holder stored as the row's tag, and switches which
 * block is visible.
 */
package com.priveno.strategies.fragment.newsletter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveno.library.R;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.donnee.dto.wsresponse.NewsLetterArticlesDto;
import com.priveno.library.presentation.utils.view.AdViewerPub;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.utils.date.UtilitiesDate;
import com.priveno.strategies.utils.texteview.CustomLinkMovementMethod;
import com.priveno.strategies.utils.texteview.RichText;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.exception.SASAdTimeoutException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.dranelor.pdfcenter.PDFCenterApplication;

import java.util.ArrayList;

public class NewsLetterListAdapter extends BaseAdapter{

	String TAG = getClass().getName();
	/**
	 * Backing list, held by reference. The fragment clears and refills this same list and then
	 * calls notifyDataSetChanged, so the adapter sees the new rows without being rebuilt.
	 */
	ArrayList<NewsLetterArticlesDto> listItemNewsLetterArticle;
	Context context;
	private String packageName;
	ArrayList<RichText> listRichTexts;
	int pageIdBnnerAutoPromo = 0;
	/**
	 * Banner format id, read from an integer resource in the constructor and passed with every ad
	 * row's banner load.
	 */
	int formatIdBnnerAutoPromo = 0;
	private ActionBarActivity mainActivity;
	boolean isFirstTime = true;
	boolean publiciteDisponible = true;
	/**
	 * Header date after the constructor's formatting: a yyyy-MM-dd value is converted to
	 * dd/MM/yyyy and prefixed with a space.
	 */
	private String date;
	/**
	 * Header title after the constructor's formatting, with " DU" appended.
	 */
	private String titre;
	
	/**
	 * Stores the shared list and activity, turns a null title or date into an empty string, and
	 * builds the header spans. The package name is read first because it decides the date colour.
	 */
	public NewsLetterListAdapter(ArrayList<NewsLetterArticlesDto> m_ListItemNewsLetterArticle, Context context, ActionBarActivity mainActivity, String titre, String date) {

		this.listItemNewsLetterArticle = m_ListItemNewsLetterArticle;
		this.context = context;
		
		packageName = UtilitiesDevice.getPackageName(context);
		this.mainActivity = mainActivity;
		
		this.titre = titre;
		// An empty title instead of null lets the later concatenation and toUpperCase run without
		// failing.
		if(this.titre== null)
			this.titre="";
		
		this.date = date;
		if(this.date== null)
			this.date="";
		
		// Reformats the date from yyyy-MM-dd to dd/MM/yyyy through the date utility; an empty date
		// also goes through this call.
		if(this.date!= null)
			this.date = UtilitiesDate.convertDateFormat(this.date, "yyyy-MM-dd", "dd/MM/yyyy");
		
		Log.i(TAG, "date= "+this.date);
		
		// The leading space keeps the date apart from the title text that comes before it in the
		// header.
		this.date = " " +this.date;
		
		// For a title "lettre", the first span later becomes "LETTRE DU".
		if(this.titre!= null)
			this.titre = this.titre+ " DU";
		
		// Header spans, in order: the uppercased title in grey with the medium font, then the date
		// in red with the book font. Under the PACKAGE_NAME_DIRECTIONS package the date uses
		// rose_dir instead of red.
		listRichTexts = new ArrayList<RichText>();
		
		String fontDate = "www/fonts/ITC_Franklin_Gothic_LT_Book.ttf";
		String fontTitre = "www/fonts/ITC_Franklin_Gothic_LT_Medium.ttf";
		
		int colorDate = R.color.rouge;	
		int colorTitre = R.color.gris_texte;
		
		if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage()))
			colorDate = R.color.rose_dir;
		
		listRichTexts.add(new RichText(this.titre.toUpperCase(),colorTitre,fontTitre));
		listRichTexts.add(new RichText(this.date,colorDate,fontDate));
		
		if(packageName== null)
			packageName = "";
		
		// The format id is fixed per build, while the page id comes from each ad item in getView.
		formatIdBnnerAutoPromo = context.getResources().getInteger(R.integer.news_letter_banniere_format_id);
	}

	@Override
	public int getCount() {
		// The count includes ad rows as well as article rows.
		return listItemNewsLetterArticle.size();
	}

	@Override
	public NewsLetterArticlesDto getItem(int position) {
		return listItemNewsLetterArticle.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsLetterArticlesDto itemNewsLetterArticleDto = getItem(position);
		// A fresh holder is created on every call, but it is replaced by the tag holder when a
		// view is recycled.
		newsLetterHolder = new NewsLetterHolder();
		
		// ad rows are never recycled
		View myView = convertView;
		// Dropping the convert view makes each ad row inflate a new layout and start its own
		// banner load, rather than reusing another row's banner view.
		if(itemNewsLetterArticleDto.isPub())
			myView = null;
		
		if(myView == null)
		{		
			LayoutInflater inflater = LayoutInflater.from(mainActivity);

			myView = inflater.inflate(R.layout.fragment_item_news_letter, parent, false);
			newsLetterHolder.txtRubrique = (TextView) myView.findViewById(R.id.txtRubrique);		
			newsLetterHolder.txtTitreArticle = (TextView) myView.findViewById(R.id.txtTirtreArticle);
			newsLetterHolder.txtTexteArticle = (TextView) myView.findViewById(R.id.txtTexteArticle);
			newsLetterHolder.layoutBanner = (LinearLayout) myView.findViewById(R.id.layoutBanner);
			newsLetterHolder.layoutItem = (LinearLayout) myView.findViewById(R.id.layoutItem);
			newsLetterHolder.mBannerView = (SASBannerView) myView.findViewById(R.id.banner);
			
			newsLetterHolder.txtTitre = (TextView) myView.findViewById(R.id.txtTitre);
			newsLetterHolder.layoutTitre = (RelativeLayout) myView.findViewById(R.id.layoutTitre);
			
			// The tag keeps the holder, so a recycled article row skips the findViewById lookups.
			myView.setTag(newsLetterHolder);
		}
		else
		{
			newsLetterHolder = (NewsLetterHolder) myView.getTag();
		}		
		
		// The subpixel flag is OR-ed in on every bind; OR-ing it into a recycled view that already
		// has it leaves the flags unchanged.
		newsLetterHolder.txtTitreArticle.setPaintFlags(newsLetterHolder.txtTitreArticle.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		newsLetterHolder.txtRubrique.setPaintFlags(newsLetterHolder.txtRubrique.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		newsLetterHolder.txtTitre.setPaintFlags(newsLetterHolder.txtTitre.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		if(itemNewsLetterArticleDto!= null)
		{			
			if(!itemNewsLetterArticleDto.isPub())
			{
				// Both blocks live in one layout, so visibility is reset on every bind. A recycled
				// view may come from an ad row whose article block is hidden.
				newsLetterHolder.layoutBanner.setVisibility(View.GONE);
				newsLetterHolder.layoutItem.setVisibility(View.VISIBLE);
				
				// Only position 0 shows the newsletter header and spacer. Other positions hide
				// them explicitly, because their view may have been recycled from position 0.
				if(position==0)
				{
					newsLetterHolder.layoutTitre.setVisibility(View.VISIBLE);
					myView.findViewById(R.id.layoutEspace).setVisibility(View.VISIBLE);
					newsLetterHolder.txtTitre.setText(UtilitiesTexte.getSpannableText(listRichTexts, context));
				}
				else
				{
					myView.findViewById(R.id.layoutEspace).setVisibility(View.GONE);
					newsLetterHolder.layoutTitre.setVisibility(View.GONE);
				}
					
				
				// isFirst marks the article that opens a section. Only that article shows the
				// section name, uppercased and coloured the same way as the header date.
				if(!itemNewsLetterArticleDto.isFirst()){
					newsLetterHolder.txtRubrique.setVisibility(View.GONE);
				}
				else
				{
					newsLetterHolder.txtRubrique.setVisibility(View.VISIBLE);
					int colorNameRubrique = R.color.rouge;	
					String packageName = UtilitiesDevice.getPackageName(context);
					if(packageName== null)
						packageName = "";
					
					if(packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage()))
						colorNameRubrique = R.color.rose_dir;
					
					newsLetterHolder.txtRubrique.setTextColor(context.getResources().getColor(colorNameRubrique));
					if(itemNewsLetterArticleDto.getNameRubrique()!= null)
						newsLetterHolder.txtRubrique.setText(UtilitiesTexte.encodeTexte(itemNewsLetterArticleDto.getNameRubrique()).toUpperCase());
				}					
				// The title and body are both passed through encodeTexte and then parsed as HTML.
				newsLetterHolder.txtTitreArticle.setText(Html.fromHtml(UtilitiesTexte.encodeTexte(itemNewsLetterArticleDto.getTitre())));
				newsLetterHolder.txtTexteArticle.setLinksClickable(true);
				
				// The activity is handed to the custom movement method before that method is
				// attached to the body text, so links in the body stay clickable.
				CustomLinkMovementMethod.setActivity(mainActivity);
				newsLetterHolder.txtTexteArticle.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
				
				if(itemNewsLetterArticleDto.getTexte()!= null)
				{
					String texte = itemNewsLetterArticleDto.getTexte();		
					newsLetterHolder.txtTexteArticle.setText(Html.fromHtml(UtilitiesTexte.encodeTexte(texte)));
				}	
			}
			else
			{		
				// Ad row: the article block is hidden and the banner block is shown.
				newsLetterHolder.layoutBanner.setVisibility(View.VISIBLE);
				newsLetterHolder.layoutItem.setVisibility(View.GONE);
				
				int idPub = 0;
				int formatPub = 0;
				String idTarget = "";				
				
				String pageId = itemNewsLetterArticleDto.getPageId();
				
				try 
				{
					// A null page id leaves idPub at 0. A non-numeric one throws
					// NumberFormatException, which the outer catch logs, and the row is returned
					// without any banner load.
					if(pageId!= null)
						idPub = Integer.parseInt(itemNewsLetterArticleDto.getPageId());
					
					Log.i("debug_news_adapter", "ADAPTER position" +position+  " page id : " + itemNewsLetterArticleDto.getPageId() + " libelle : " +itemNewsLetterArticleDto.getLibelleRubrique());
					// The target string comes from the application class; the format id comes from
					// the resource read in the constructor.
					idTarget = PDFCenterApplication.getAutopromoTarget();
					formatPub = formatIdBnnerAutoPromo;
					
					final SASBannerView banner = newsLetterHolder.mBannerView;
					
					// The banner starts hidden, and only adLoadingCompleted makes it visible.
					banner.setVisibility(View.GONE);
					
					final LinearLayout fLayoutBanner = newsLetterHolder.layoutBanner;
					
					// These final copies let the anonymous handler reach this row's banner and
					// item after getView has returned.
					final NewsLetterArticlesDto fItemNewsLetterArticleDto = itemNewsLetterArticleDto;
					
					try 
					{																	
						// Each callback changes visibility only inside executeOnUIThread, which
						// runs the change on the UI thread.
						SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() 
						{
							@Override
							public void adLoadingFailed(Exception exception) {
								Log.i("debug_news_adapter", "adLoadingFailed " + exception.getMessage());
								banner.executeOnUIThread(new Runnable() {
									
									@Override
									public void run() {
										// On failure the banner stays hidden. The isPub test holds
										// for this item, since only ad items reach this branch.
										if(fLayoutBanner!= null && fItemNewsLetterArticleDto.isPub()){
											Log.i("debug_news_adapter", "successful rubrique= "+fItemNewsLetterArticleDto.getLibelleRubrique());
											banner.setVisibility(View.GONE);
										}
									}
								});
							}

							@Override
							public void adLoadingCompleted(SASAdElement adElement) {
								Log.i("debug_news_adapter", "successful rubrique= "+fItemNewsLetterArticleDto.getLibelleRubrique());
								try {
									banner.executeOnUIThread(new Runnable() {
										
										@Override
										public void run() {
											if(fLayoutBanner!= null && fItemNewsLetterArticleDto.isPub()){
												Log.i("debug_news_adapter", "successful rubrique= "+fItemNewsLetterArticleDto.getLibelleRubrique());
												banner.setVisibility(View.VISIBLE);
											}
										}
									});
								} catch (Exception e) {
									
									Log.e("debug_news_adapter", "--pub error " + e.getMessage());
								}								
							}
						};
						
						try 
						{
							Log.e("debug_news_adapter", "get news rubrique---------------> " + itemNewsLetterArticleDto.getLibelleRubrique());											
							// Passes the page id, format, target and handler to the banner loader.
							// A timeout thrown here is logged and the banner stays hidden.
							AdViewerPub.loadBanner(banner,idPub, formatPub, context, bannerResponseHandler, idTarget);
						} catch (SASAdTimeoutException e1) {	
							Log.e("debug_news_adapter", "SASAdTimeoutException error " + e1.getMessage());
							e1.printStackTrace();
						}
						
					} catch (Exception e) {
						Log.e("debug_news_adatpter", "Exception error " + e.getMessage());						
					}
				}
				catch (Exception e)
				{	
					Log.e("NewsLetter", "error= "+e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return myView;
	}

	/**
	 * Views of one inflated row, kept as its tag. Every row has both the article views and the
	 * banner views.
	 */
	static class NewsLetterHolder {
		 TextView txtRubrique;
		 TextView txtTitreArticle;
		 TextView txtTexteArticle;
		 LinearLayout layoutBanner;
		 LinearLayout layoutItem;
		 SASBannerView mBannerView;
		 
		 TextView txtTitre;
		 RelativeLayout layoutTitre;
	}
	
	/**
	 * Holder of the row bound most recently; getView reassigns it on each call.
	 */
	NewsLetterHolder newsLetterHolder;
}

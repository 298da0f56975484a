/*
 * Keeps the application context in a static field set in onCreate, so every static helper here
 * (resource lookups, package and screen data, connectivity checks) depends on onCreate having run.
 * The same helpers build alert dialogs for information, disconnection and purchase. These dialogs
 * log screen and click tags through TagManagerLight and pass the user's choice to listener
 * callbacks. Download progress and completion go out as local broadcasts, whose action names and
 * extra keys are the string constants declared here. Account state held by UserSingleton drives
 * the dialog tags and the key=value string built by getAutopromoTarget.
 */
package com.dranelor.pdfcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.crittercism.app.Crittercism;
import com.priveno.library.backend.PrivenoSharedPreferences;
import com.priveno.library.backend.model.Account;
import com.priveno.library.backend.model.UserSingleton;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.ui.util.TagManagerLight;

import java.io.File;
import java.util.UUID;

public class PDFCenterApplication extends Application
{
	private final static String TAG = "PDFCenterApplication" ;
	//------------------------------------------------------------------------------------------------ Variables
	private static Context context = null;
	//------------------------------------------------------------------------------------------------ Property Variables
	private static int PUBLICATION_FREE_MONTHS_FROM_ACCOUNT = 3;
	/**
	 * Count returned by getNumberOfFreeWeeklyPublication; like the monthly count it is static but
	 * not final.
	 */
	private static int PUBLICATION_FREE_WEEKS_FROM_ACCOUNT = 3;
	/**
	 * Instance flags, not static: callers reach them through the Application object, and they
	 * start false each time the process starts.
	 */
	private boolean showFleche = false;
	private boolean showNewsLetterPush = false;

	public boolean isShowNewsLetterPush() {
		return showNewsLetterPush;
	}

	public void setShowNewsLetterPush(boolean showNewsLetterPush) {
		this.showNewsLetterPush = showNewsLetterPush;
	}
	
	public boolean isShowFleche() {
		return showFleche;
	}

	public void setShowFleche(boolean showFleche) {
		this.showFleche = showFleche;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		// Set first, since getCrittercismId below and every static helper read resources through
		// this context.
		PDFCenterApplication.context = getApplicationContext();
		Crittercism.initialize(getApplicationContext(), getCrittercismId());

		// A new random UUID is stored only when getDeviceUUID returns null; otherwise the existing
		// one is left in place.
		if (PrivenoSharedPreferences.getDeviceUUID() == null )
        {
            UUID deviceUUID = UUID.randomUUID();
            PrivenoSharedPreferences.setDeviceUUID(deviceUUID);
        }
	}
	
	//------------------------------------------------------------------------------------------------ Application Properties
	public static Context getContext() 
	{
		// Null until onCreate has run.
		return context;
	}
	
	public static String getApplicationPackage()
	{
		return context.getPackageName();
	}
	
	public static String getApplicationName() 
	{
		// labelRes is the resource id of the application label, resolved here to its text.
		int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
	}
	
	public static int getApplicationVersion() 
	{
		// Any failure, including an unknown package, is rethrown unchecked with the cause's text
		// in the message.
		try 
		{
		    PackageInfo packageInfo = PDFCenterApplication.getContext().getPackageManager().getPackageInfo(PDFCenterApplication.getContext().getPackageName(), 0);
		    return packageInfo.versionCode;
		} 
		catch (Exception e) 
		{
		    throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	public static String getExternalPublicPath()
	{
		// Root of shared external storage, not the app-specific directory returned by
		// getApplicationStoragePath.
		File directory = Environment.getExternalStorageDirectory();
		return directory.getAbsolutePath();
	}
	
	public static String getApplicationStoragePath()
	{
		// App-specific external files directory; it is created if it does not exist yet, then its
		// absolute path is returned.
		File directory = new ContextWrapper(PDFCenterApplication.getContext()).getExternalFilesDir(null);
		if (!directory.exists())
		{
			directory.mkdirs();
		}
	    return directory.getAbsolutePath();
	}
	
	//------------------------------------------------------------------------------------------------ Device Properties
	
	private static DisplayMetrics getMetrics()
	{
		// A fresh DisplayMetrics is filled from the default display on each call, so each call
		// reflects the display state at that moment.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display  = wm.getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);
	    return metrics;
	}
	
	public static int getScreenHeight() 
	{
		return PDFCenterApplication.getMetrics().heightPixels;
	}
	
	public static int getScreenWidth() 
	{
		return PDFCenterApplication.getMetrics().widthPixels;
	}

	public static boolean isTablet() 
	{
		// Decided by a boolean resource, so resource qualifiers choose the value, unlike
		// isTabletDevice, which inspects the screen size class.
		return context.getResources().getBoolean(R.bool.device_is_tablet);
	}

	public static boolean is10Inches() 
	{
		return context.getResources().getBoolean(R.bool.device_is_10_inches);
	}
	
	public static boolean isTabletDevice() {
		// A device counts as a tablet when its screen size class is XLARGE or LARGE
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		boolean isLargeShort = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		return xlarge || isLargeShort;
	}

	
	public static String getCrittercismId()
	{
		return context.getResources().getString(R.string.crittercism_id);
	}
	
	public static boolean isOnline() 
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// False when no network is active; true while a connection is still being set up as well
		// as when connected.
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}
	
	//------------------------------------------------------------------------------------------------ UI Helpers
	
	public static void connectUser(Account account) {
		UserSingleton.getInstance().setAccount(account);
	}
	
	public static void disconnectUser() {
		UserSingleton.getInstance().setAccount(null);
	}
	
	/**
	 * Variant with no URL: it has only a close button and does no account lookup or tagging.
	 */
	public static Dialog createInformationDialog(final Activity activity, String message) 
	{	
		return PDFCenterApplication.createInformationDialog(activity, message, null);
	}
	
	public static Dialog createInformationDialog(final Activity activity, String message, final String url) 
	{	
		// A non-null, non-empty url turns the dialog into a subscription prompt with a screen tag,
		// a cancel label and a neutral button that opens the url; otherwise it is a plain message
		// with a close button.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		if(url != null && url.length() > 0) {
			// getAccount() is dereferenced here, so an account must be set whenever a url is
			// passed; subscription types other than SUBSCRIBED and PROMOTION_OFFRE log no tag.
			Account.Subcription subscription = UserSingleton.getInstance().getAccount().subcriptionType;
			if ( subscription == Account.Subcription.SUBSCRIBED) {
				TagManagerLight.Tag(activity, TagManagerLight.Tag.FINDEDROIT.getTag(), TagManagerLight.Action.ARRIVER_SUR_ECRAN_FIN_DE_DROIT.getAction(), TagManagerLight.NomEcran.FIN_DE_DROIT.getNomEcran() , TagManagerLight.TypeEcran.ECRAN.getTypeEcran()); 
			}
			else if ( subscription == Account.Subcription.PROMOTION_OFFRE) {
				TagManagerLight.Tag(activity, TagManagerLight.Tag.FINDEDROIT_ESSAIABONNE.getTag(), TagManagerLight.Action.ARRIVER_SUR_ECRAN_FIN_ESSAI.getAction(), TagManagerLight.NomEcran.FIN_DE_ESSAI.getNomEcran() , TagManagerLight.TypeEcran.ECRAN.getTypeEcran());
			} 
		}
		int wording_cancel;
		if(url != null && url.length() > 0) {
			wording_cancel = R.string.cancel;
		} else {
			wording_cancel = R.string.close;
		}
		
		builder.setMessage(message).setNegativeButton(wording_cancel, new DialogInterface.OnClickListener() {
			@Override
	           public void onClick(DialogInterface dialog, int id)
	           {
				// Repeats the url check because the listener runs later; the cancel tag depends on
				// the subscription type at click time, not at creation.
				if(url != null && url.length() > 0) {
					Account.Subcription subscription = UserSingleton.getInstance().getAccount().subcriptionType;
					if ( subscription == Account.Subcription.SUBSCRIBED) {
						TagManagerLight.Tag(activity, TagManagerLight.Tag.FINDEDROIT_ANNULER.getTag(), TagManagerLight.Action.CLIC_SUR_ANNULER_FIN_DE_DROIT.getAction(), TagManagerLight.NomEcran.FIN_DE_DROIT.getNomEcran() , TagManagerLight.TypeEcran.ACTION.getTypeEcran()); 
					} 
					else if ( subscription == Account.Subcription.PROMOTION_OFFRE) {
						TagManagerLight.Tag(activity, TagManagerLight.Tag.FINDEDROIT_ESSAIABONNE_ANNULER.getTag(), TagManagerLight.Action.CLIC_SUR_ANNULER_FIN_ESSAI.getAction(), TagManagerLight.NomEcran.FIN_DE_ESSAI.getNomEcran() , TagManagerLight.TypeEcran.ACTION.getTypeEcran());
					} 
				}
	               dialog.dismiss();
	           }
	       });

		if(url != null && url.length() > 0) {

			builder.setNeutralButton(R.string.subscription_go_on, new DialogInterface.OnClickListener() {  
	        	@Override
	        	public void onClick(DialogInterface dialog, int id) {  
	        		// Both branches use the FINDEDROIT_OK tag and differ only in action and screen
	        		// name.
	        		Account.Subcription subscription = UserSingleton.getInstance().getAccount().subcriptionType;
	        		if ( subscription == Account.Subcription.SUBSCRIBED) {
	        			TagManagerLight.Tag(activity, TagManagerLight.Tag.FINDEDROIT_OK.getTag(), TagManagerLight.Action.CLIC_SUR_OK_ECRAN_FIN_DE_DROIT.getAction(), TagManagerLight.NomEcran.FIN_DE_DROIT.getNomEcran() , TagManagerLight.TypeEcran.ACTION.getTypeEcran());
	        		}
					else if ( subscription == Account.Subcription.PROMOTION_OFFRE) {
						TagManagerLight.Tag(activity, TagManagerLight.Tag.FINDEDROIT_OK.getTag(), TagManagerLight.Action.CLIC_SUR_OK_ECRAN_FIN_ESSAI.getAction(), TagManagerLight.NomEcran.FIN_DE_ESSAI.getNomEcran() , TagManagerLight.TypeEcran.ACTION.getTypeEcran());
					}
	        		
	        		// The url is opened with ACTION_VIEW from the given activity after the tag has
	        		// been logged.
	        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        		activity.startActivity(intent);
	        		
	               	dialog.dismiss();  
	        	}  
	         	});  
		}
		
		Dialog dialog = builder.create();
		// Requested on the created dialog before it is shown, which removes the title area.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
	}
	
	/**
	 * Callback run after the user confirms disconnection.
	 */
	public interface DisconnectDialogListener
	{
		public void onDisconnect();
	}
	
	public static Dialog createDisconnectDialog(final Activity activity, final DisconnectDialogListener listener)
	{
		String message = PDFCenterApplication.getContext().getString(R.string.authentication_disconnect_title);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setMessage(message)
	       .setPositiveButton(R.string.authentication_disconnect_yes, new DialogInterface.OnClickListener() 
	       {
	           public void onClick(DialogInterface dialog, int id) 
	           {
	               // The account is cleared before the listener runs, so onDisconnect already sees
	               // a disconnected user; the follow-up message uses the url-less dialog, which
	               // does not read the account.
	               PDFCenterApplication.disconnectUser();
	               listener.onDisconnect();
	               
	               String message = PDFCenterApplication.getContext().getString(R.string.authentication_disconnected_message);
	               PDFCenterApplication.createInformationDialog(activity, message).show();
	           }
	       })
	       .setNegativeButton(R.string.authentication_disconnect_no, new DialogInterface.OnClickListener() 
	       {
	           public void onClick(DialogInterface dialog, int id) 
	           {
	               dialog.dismiss();
	           }
	       });
		
		Dialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
	}
	
	//------------------------------------------------------------------------------------------------ Purchase Dialog
	
	public interface PurchaseDialogListener
	{
		/**
		 * Choices of the purchase dialog, one for each of its three items.
		 */
		public enum PurchaseEvent 
		{
			BUY,
			SUBSCRIBE,
			CONNECT
		}
		
		public void onEvent(PurchaseDialogListener.PurchaseEvent event, Publication publication);
	}
	
	public static Dialog createPurchaseDialog(final Activity activity, final Publication publication, final PurchaseDialogListener listener)
	{
		String title_wording  = PDFCenterApplication.getContext().getString(R.string.purchase_message);
		String buy_wording    = PDFCenterApplication.getContext().getString(R.string.purchase_buy);
		String subscribe_wording = PDFCenterApplication.getContext().getString(R.string.purchase_subscribe);
		String identify_wording  = PDFCenterApplication.getContext().getString(R.string.purchase_authenticate); 
		
		// Array order fixes the index passed to onClick: 0 is buy, 1 subscribe, 2 authenticate,
		// matching the switch below; the title and the buy wording are both formatted with the
		// issue.
		String[] wordings = {	String.format(buy_wording, publication.getIssue()), 
								subscribe_wording , 
								identify_wording };
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(String.format(title_wording, publication.getIssue()) )
		                    .setItems(wordings, new DialogInterface.OnClickListener() 
		                    {
		        	           @Override
		                       public void onClick(DialogInterface dialog, int which) 
		        	           {
			        	           	// Each listed choice logs its click tag and then reports BUY,
			        	           	// SUBSCRIBE or CONNECT with the same publication; the dialog
			        	           	// is dismissed afterwards whatever the index.
			        	           	switch (which)
			        	           	{
			        	           	case 0:
			        	           		
			        	           		TagManagerLight.Tag(activity, TagManagerLight.Tag.KIOSQUEACHAT_ACHETE.getTag(), TagManagerLight.Action.CLIC_SUR_ACHETE_NUMERO.getAction(), TagManagerLight.NomEcran.KIOSQUE_ACHAT.getNomEcran() , TagManagerLight.TypeEcran.CLICK.getTypeEcran()); 
			        	           		listener.onEvent(PurchaseDialogListener.PurchaseEvent.BUY, publication);
			        	                break;
			        	           	case 1:
			        	           		TagManagerLight.Tag(activity, TagManagerLight.Tag.KIOSQUEACHAT_ABONNE.getTag(), TagManagerLight.Action.CLIC_SUR_ABONNE.getAction(), TagManagerLight.NomEcran.KIOSQUE_ACHAT.getNomEcran() , TagManagerLight.TypeEcran.CLICK.getTypeEcran());
			        	           		listener.onEvent(PurchaseDialogListener.PurchaseEvent.SUBSCRIBE, publication);
			        	                break;
			        	           	case 2:
			        	           		
			        	           		TagManagerLight.Tag(activity, TagManagerLight.Tag.KIOSQUEACHAT_CONNECTE.getTag(), TagManagerLight.Action.CLIC_SUR_CONNECTE.getAction(), TagManagerLight.NomEcran.KIOSQUE_ACHAT.getNomEcran() , TagManagerLight.TypeEcran.CLICK.getTypeEcran());
			        	           		listener.onEvent(PurchaseDialogListener.PurchaseEvent.CONNECT, publication);
			        	                break;
			        	           	}
			                        
			        	           dialog.dismiss();
		                       }
		                    })
		           .setNegativeButton(R.string.purchase_cancel, new DialogInterface.OnClickListener() 
		           {
		               public void onClick(DialogInterface dialog, int id) 
		               {
		                   dialog.dismiss();
		               }
		           });
		
		// The screen tag is logged when the dialog is built, whether or not it is ever shown.
		TagManagerLight.Tag(activity, TagManagerLight.Tag.KIOSQUEACHAT.getTag(), TagManagerLight.Action.ARRIVER_SUR_ECRAN_ACHAT_NUMERO.getAction(), TagManagerLight.NomEcran.KIOSQUE_ACHAT.getNomEcran() , TagManagerLight.TypeEcran.ECRAN.getTypeEcran()); 
		
		return builder.create();
	}
	
	//------------------------------------------------------------------------------------------------ Download Progress
	
	public final static String PUBLICATION_DOWNLOAD_PROGRESS_ACTION = "PUBLICATION_DOWNLOAD_PROGRESS_ACTION";
	/**
	 * Extra keys shared by the publication and edition broadcasts below.
	 */
	public final static String PUBLICATION_ID_KEY     = "PUBLICATION_ID_KEY";
	public final static String TITLE_ID_KEY        = "TITLE_ID_KEY";
	public final static String EDITION_ID_KEY        = "EDITION_ID_KEY";
	public final static String PUBLICATION_PROGRESS_KEY = "PUBLICATION_PROGRESS_KEY";
	
	/**
	 * Its value ends in FINISH_ACTION, unlike its name, so receivers must filter on this constant
	 * rather than on a string spelled from the name.
	 */
	public final static String PUBLICATION_DOWNLOAD_FINISHED_ACTION = "PUBLICATION_DOWNLOAD_FINISH_ACTION";
	
	public final static String EDITION_DOWNLOAD_PROGRESS_ACTION = "EDITION_DOWNLOAD_PROGRESS_ACTION";
	public final static String EDITION_PROGRESS_KEY = "EDITION_PROGRESS_KEY";
	
	
	public final static String EDITION_DOWNLOAD_FINISHED_ACTION = "EDITION_DOWNLOAD_FINISHED_ACTION";
	
	public final static String REFRESH_ADAPTERS_ACTION = "REFRESH_ADAPTERS_ACTION";
	
	/**
	 * Sends the publication, title and edition ids and a long progress value;
	 * LocalBroadcastManager delivers it only to receivers registered in this process.
	 */
	public static void broadcastPublicationDownloadProgress(Title title, Publication publication, String editionId, long progress)
	{
		Intent progressIntent = new Intent(PDFCenterApplication.PUBLICATION_DOWNLOAD_PROGRESS_ACTION);
		progressIntent.putExtra(PDFCenterApplication.PUBLICATION_ID_KEY, publication.getId());
		progressIntent.putExtra(PDFCenterApplication.TITLE_ID_KEY, title.getId());
		progressIntent.putExtra(PDFCenterApplication.EDITION_ID_KEY, editionId);
		progressIntent.putExtra(PDFCenterApplication.PUBLICATION_PROGRESS_KEY, progress);
		LocalBroadcastManager.getInstance(PDFCenterApplication.getContext()).sendBroadcast(progressIntent);
	}

	/**
	 * Carries only the publication id, under the same PUBLICATION_ID_KEY that progress broadcasts
	 * use.
	 */
	public static void broadcastPublicationDownloadFinished(Publication publication)
	{
		Log.d(TAG, "**** BroadcastPublicationDownloadFinished sur" + publication.getId());
		Intent progressIntent = new Intent(PDFCenterApplication.PUBLICATION_DOWNLOAD_FINISHED_ACTION);
		progressIntent.putExtra(PDFCenterApplication.PUBLICATION_ID_KEY, publication.getId());
		LocalBroadcastManager.getInstance(PDFCenterApplication.getContext()).sendBroadcast(progressIntent);
	}
	
	/**
	 * Edition progress has its own action and progress key, but shares PUBLICATION_ID_KEY and
	 * EDITION_ID_KEY with publication progress.
	 */
	public static void broadcastEditionDownloadProgress(String publicationId, Edition edition, long progress)
	{
		Intent progressIntent = new Intent(PDFCenterApplication.EDITION_DOWNLOAD_PROGRESS_ACTION);
		progressIntent.putExtra(PDFCenterApplication.PUBLICATION_ID_KEY, publicationId);
		progressIntent.putExtra(PDFCenterApplication.EDITION_ID_KEY, edition.getId());
		progressIntent.putExtra(PDFCenterApplication.EDITION_PROGRESS_KEY, progress);
		LocalBroadcastManager.getInstance(PDFCenterApplication.getContext()).sendBroadcast(progressIntent);
	}

	/**
	 * The parameter is an Edition despite its name; only its id is sent, under EDITION_ID_KEY.
	 */
	public static void broadcastEditionDownloadFinished(Edition publication)
	{
        Log.d(TAG, "**** BroadcastEditionDownloadFinished sur" + publication.getId());
		Intent progressIntent = new Intent(PDFCenterApplication.EDITION_DOWNLOAD_FINISHED_ACTION);
		progressIntent.putExtra(PDFCenterApplication.EDITION_ID_KEY, publication.getId());
		LocalBroadcastManager.getInstance(PDFCenterApplication.getContext()).sendBroadcast(progressIntent);
	}
	
	public static int dpToPixel(int dps){
		
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel for positive input; e.g. 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		int pixels = (int) (dps * scale + 0.5f);
		return pixels;
	}
	
	/**
	 * Does nothing for a null context; it opens the url only when the whole string matches
	 * Patterns.WEB_URL, and otherwise just logs it between angle brackets.
	 */
	public static void displayURL(Context context, String url){
		if (context != null){
			if (Patterns.WEB_URL.matcher(url).matches()){
				Log.d(TAG, "Display URL:"+url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				context.startActivity(intent);
			}else{
				Log.d(TAG, "Invalide URL (char '<' and '>' delimit URL): <"+url+">");
			}
		}
	}
	
	//------------------------------------------------------------------------------------------------ Radaee & open URL
	public static String getRadaeeLicenseKey()
	{
		// Read from a string resource on each call.
		String key = context.getString(R.string.radaee_license_key);
		return key;
	}

	//------------------------------------------------------------------------------------------------ Sit & Format IDs
	public static int getSitId()
	{
		// Site, page and format ids come from resources, so they can differ per resource
		// configuration.
		return context.getResources().getInteger(R.integer.pdf_center_site_id);
	}
	
	public static String getPageId()
	{
		return context.getResources().getString(R.string.pdf_center_page_id);
	}
	
	public static int getFormatId()
	{
		return context.getResources().getInteger(R.integer.pdf_center_format_id);
	}

	/**
	 * Builds "status=..;acces=..;offer=..;subscription=..;smartphone=..", with each value 0 or 1.
	 */
	public static String getAutopromoTarget() {
		String target = "";

        int isSmartPhone = 0;
        int isConnected = 0;
        int isAboOffre = 0;
        int isAbo= 0;

        // "acces" flag of the target
        if(PrivenoSharedPreferences.getUserAccess())
        {
           // The acces value comes from isSmartPhone, which is 1 exactly when getUserAccess is
           // true, whether or not an account exists.
           isSmartPhone = 1;
        }

		Account account = UserSingleton.getInstance().getAccount();

        // "smartphone" flag of the target
        int isTablet =(isTablet()) ? 0:1;



        // Without an account, status, offer and subscription stay 0; e.g. access granted on a
        // phone gives "status=0;acces=1;offer=0;subscription=0;smartphone=1".
        if (account == null) {
            target   = String.format("status=%d;acces=%d;offer=%d;subscription=%d;smartphone=%d",0,isSmartPhone,isAboOffre,isAbo,isTablet);
		} else {
            // With an account, status follows isLogged, offer is 1 for PROMOTION_OFFRE, and
            // subscription is 1 only for SUBSCRIBED with user access; e.g. a logged-in subscriber
            // with access on a tablet gives
            // "status=1;acces=1;offer=0;subscription=1;smartphone=0".
            isConnected= (UserSingleton.getInstance().isLogged()) ? 1:0;

            isAboOffre = (account.subcriptionType == Account.Subcription.PROMOTION_OFFRE) ? 1:0;

            if (account.subcriptionType == Account.Subcription.SUBSCRIBED && PrivenoSharedPreferences.getUserAccess()){
                isAbo = 1;
            }


            target   = String.format("status=%d;acces=%d;offer=%d;subscription=%d;smartphone=%d",isConnected,isSmartPhone,isAboOffre,isAbo,isTablet);

            }


		Log.d(TAG, "Computed autopromo target: " + target);
		return target;
	}

	public static boolean ArePublicationsMensuel(){
		// The publication frequency flags come from boolean resources.
		return context.getResources().getBoolean(R.bool.are_publications_mensuel);
	}
	
	public static boolean ArePublicationsHebdo(){
		return context.getResources().getBoolean(R.bool.are_publications_hebdo);
	}

	public static int getNumberOfFreeMonthlyPublication() {
		// Returns the static count, 3 as initialized, which does not depend on the monthly or
		// weekly resource flags.
		return PUBLICATION_FREE_MONTHS_FROM_ACCOUNT;
	}
	
	public static int getNumberOfFreeWeeklyPublication() {
		return PUBLICATION_FREE_WEEKS_FROM_ACCOUNT;
	}
}

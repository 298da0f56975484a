/*
 * Builds a title-less credits dialog, once, whose WebView shows the bundled credit.html page. When
 * the page finishes, JavaScript writes the brand name and the app version into its marque and
 * versionName elements. The brand comes from matching the app's package name against known package
 * names, and the version from the package manager. The close button dismisses the dialog, and the
 * back button dismisses it and opens a new parameters dialog.
 */
package com.priveno.strategies.utils.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.priveno.library.R;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.utils.device.UtilitiesDevice;

public class CreditDialog  {

    private static String TAG = "DIALOG_CREDITS";

    private Activity mActivity;
    /**
     * Created on the first getChoiceDialog call and returned unchanged by later calls.
     */
    private Dialog mChoiceDialog;
    private int DialogViewId;
    private WebView credit;
    private String packageName;

    public CreditDialog(Activity activity,
                        int dialog_view_id) {
        mActivity = activity;
        DialogViewId = dialog_view_id;
    }

    // Build a Dialog
    public Dialog getChoiceDialog() {
        if (mChoiceDialog != null) {
            return mChoiceDialog;
        } else {
            mChoiceDialog = new Dialog(mActivity);
            mChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mChoiceDialog.setContentView(DialogViewId);
            mChoiceDialog.setCanceledOnTouchOutside(false);

            RelativeLayout imageFermer = (RelativeLayout) mChoiceDialog.findViewById(R.id.creditFermer);
            imageFermer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChoiceDialog.dismiss();
                }
            });

            RelativeLayout imageBack = (RelativeLayout) mChoiceDialog.findViewById(R.id.creditBack);
            imageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChoiceDialog.dismiss();
                    // A fresh parameters dialog is built on each back tap, which takes the user
                    // back to the settings screen.
                    ParametreDialog dialog=new  ParametreDialog(mActivity,R.layout.parametre_dialog);
                    dialog.getChoiceDialog().show();

                }
            });
            // Any exception while setting up the WebView is swallowed, and the dialog is still
            // returned, with whatever setup had finished.
            try {
                credit = (WebView) mChoiceDialog.findViewById(R.id.creditWebView);
                credit.getSettings().setJavaScriptEnabled(true);
                credit.loadUrl("file:///android_asset/www/credit.html");
                credit.setWebViewClient(new WebViewClient(){

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false lets the WebView load tapped links itself instead of
                        // passing them to another app.
                        return false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs the injected script in the page that has just loaded, so the target
                        // elements exist.
                        credit.loadUrl(buildVersionJs());
                    }
                });
            }
            catch (Exception e)
            {};

            return mChoiceDialog;
        }
    }

    private String buildVersionJs()
    {

        // The two javascript: strings are joined into one script. The second prefix is read by the
        // JavaScript parser as a statement label, so both assignments run. For brand Directions
        // and version v, the first part becomes
        // javascript:document.getElementById('marque').innerText='Directions' ;.
        final String version="javascript:document.getElementById('marque').innerText='%s' ;";
        String marque = String.format(version, getMarque());

        final String versionName="javascript:document.getElementById('versionName').innerText='%s' ;";
        marque += String.format(versionName, getVersionName());

        return marque;
    }


    private String getMarque()
    {
        // A null package name becomes empty, so the equals calls below cannot throw. A package
        // that matches none of the known names yields an empty brand.
        packageName= UtilitiesDevice.getPackageName(mActivity);
        if (packageName == null)
            packageName="";
        String marque="";

        try {
            if (packageName.equals(EnumPackageName.PACKAGE_NAME_STRATEGIE.getNamePackage()))
            {
                marque = "Stratégies";
            }
            else if (packageName.equals(EnumPackageName.PACKAGE_NAME_COIFFEUR_PARIS.getNamePackage()))
            {
                marque = "Coiffure de paris";
            }
            else if (packageName.equals(EnumPackageName.PACKAGE_NAME_DIRECTIONS.getNamePackage()))
            {
                marque = "Directions";
            }
            else  if (packageName.equals(EnumPackageName.PACKAGE_NAME_COSMETIQUE_MAG.getNamePackage()))
            {
                marque = "Cosmétique Mag";
            }
        }
        catch (Exception e)
        {};

        return marque;
    }

    private String getVersionName()
    {
        String versionName="";
        try {
           // If the app's own package is not found, the version name stays empty.
           versionName= mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }
        return versionName;
    }



}

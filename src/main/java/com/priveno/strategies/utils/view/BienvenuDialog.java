/*
 * Builds a title-less welcome dialog from a layout the caller supplies, once, and sends taps on
 * its three buttons to navigation methods on the main activity. The context passed in has to be a
 * MainActivity_, because every click handler casts it to that type.
 */
package com.priveno.strategies.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveno.library.R;
import com.priveno.strategies.activity.MainActivity_;

public class BienvenuDialog implements View.OnClickListener {

    private static String TAG = "DIALOG_BIENVENUE";

    /**
     * The layout given by dialog_view_id must hold all three ids and txtDialogTitle, or
     * findViewById returns null and the setup calls throw.
     */
    private static final int[] buttonIds = new int[]{R.id.connectButton, R.id.abonnementButton, R.id.offreButton};
    private Context mActivity;
    private String mTitle;
    private String mMessage;
    private Dialog mChoiceDialog;
    private int DialogViewId;

    public BienvenuDialog(Context activity, String title, String message, int dialog_view_id) {
        mActivity = activity;
        mTitle = title;
        mMessage = message;
        DialogViewId = dialog_view_id;
    }

    // Build a Dialog
    public Dialog getChoiceDialog() {
        // The dialog is built on the first call and then reused, so the title is applied only
        // once.
        if (mChoiceDialog != null) {
            return mChoiceDialog;
        } else {
            mChoiceDialog = new Dialog(mActivity);
            mChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mChoiceDialog.setContentView(DialogViewId);
            // Outside touches do not close the dialog, so the user has to pick one of the buttons
            // or press Back.
            mChoiceDialog.setCanceledOnTouchOutside(false);

            TextView t=(TextView)mChoiceDialog.findViewById(R.id.txtDialogTitle);
            t.setText(mTitle);
            for (int id : buttonIds) {
                final RelativeLayout button = (RelativeLayout) mChoiceDialog.findViewById(id);

                // This object is the one listener for all three buttons, and onClick tells them
                // apart by view id.
                button.setOnClickListener(this);


            }

            return mChoiceDialog;
        }
    }



    @Override
    public void onClick(View view) {

        // None of the branches dismisses the dialog. Each only calls the matching activity method.
        switch (view.getId()) {
            case R.id.connectButton:
                goToConnection();
                break;
            case R.id.abonnementButton:
                goToSabonner();
                break;
            case R.id.offreButton:
                goToOffreButton();
                break;
            default:
                break;
        }
    }

    private void goToOffreButton() {
        ((MainActivity_) mActivity).goToOffre();
    }

    private void goToSabonner() {
        ((MainActivity_) mActivity).goToTakeAbonment();
    }


    private void goToConnection() {
        ((MainActivity_) mActivity).goToConect();
    }

}

/*
 * Applies one bundled asset font to text views and buttons, with subpixel text rendering. The
 * Typeface is loaded on first use by either method and cached in a static field. Both methods
 * return their argument, null included, so calls can be chained.
 */
package com.dranelor.pdfcenter.ui.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.dranelor.pdfcenter.PDFCenterApplication;

public class FontUtils {

    private static final String fontPath = "www/fonts/ITCFranklinGothicStd-Book.otf";

    /**
     * Shared by both methods. It needs PDFCenterApplication's context to be available on first
     * use.
     */
    private static Typeface typeface = null;


    public static TextView configureTextView(TextView textView) {
        if(textView==null){
            textView = null;
        }else{
            if (typeface == null) {
                typeface = Typeface.createFromAsset(PDFCenterApplication.getContext().getAssets(), fontPath);
            }
            textView.setTypeface(typeface);
            // The OR keeps the view's existing paint flags and adds subpixel positioning.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return textView;
    }

    public static TextView configureButton(Button button) {
        if(button==null){
            button = null;
        }else{
            if (typeface == null) {
                typeface = Typeface.createFromAsset(PDFCenterApplication.getContext().getAssets(), fontPath);
            }
            button.setTypeface(typeface);
            button.setPaintFlags(button.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return button;
    }

}

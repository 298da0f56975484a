/*
 * Hosts a modal dialog whose body is a stack of child fragments swapped inside the modale_content
 * container. A header above the body shows either a title or an icon, plus a back button.
 * Subclasses call show for a first screen, showNext or showPrevious to slide between screens, and
 * back to pop one entry; each of these also sets the back button's visibility. Views are bound in
 * onCreateView, so setTitle and the show methods need it to have run first. Sizing and key
 * handling are attached to the dialog in onCreateDialog.
 */
package com.priveno.library.ui.modale;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranelor.pdfcenter.PDFCenterApplication;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.ui.PDFCenterFragment;

import java.util.Locale;

public class ModaleFragment extends DialogFragment {

    private TextView txtTitle;
    private ImageView imgIcon;
    private ImageButton btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!PDFCenterApplication.isTablet()) {
            // On non-tablets the dialog drops its frame and uses the fullscreen style; tablets
            // keep the default style and are sized in the show listener instead.
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFullscreen);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout attributes are not turned into
        // layout params; the dialog window supplies the size.
        View root = inflater.inflate(R.layout.modale, null);

        // Title
        txtTitle = (TextView) root.findViewById(R.id.modale_title);
        imgIcon = (ImageView) root.findViewById(R.id.modale_icon);
        
        // Back
        btnBack = (ImageButton) root.findViewById(R.id.modale_back);
        // Hidden until showNext reveals it; INVISIBLE rather than GONE keeps its space, so the
        // header does not shift when it appears.
        btnBack.setVisibility(View.INVISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Disable out of popup touch
        dialog.setCanceledOnTouchOutside(false);

        // Set the modal size
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Sizing waits for the show event and reads the display metrics at that moment;
                // phones skip it because onCreate already gave them the fullscreen style.
                if(PDFCenterApplication.isTablet()) {
                    int width, height;
                    width = getResources().getDisplayMetrics().widthPixels;
                    height = getResources().getDisplayMetrics().heightPixels;
                    // The window takes a fraction of the screen and the casts truncate: a 10-inch
                    // tablet at 1280x800 gets 640x400, while any other tablet at 1000x600 gets
                    // 650x420 (0.65 of the width, 0.7 of the height).
                    if(PDFCenterApplication.is10Inches()) {
                        height = (int) (height * 0.5);
                        width = (int) (width * 0.5);
                    } else {
                        height = (int) (height * 0.7);
                        width = (int) (width * 0.65);
                    }

                    Window window = dialog.getWindow();
                    window.setLayout(width, height);
                }
            }
        });

        // Dismiss on back key
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // The back key closes the whole dialog rather than popping a child screen; only
                // the header button calls back(). Returning true consumes the key, and every other
                // key falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    result = true;
                }

                return result;
            }
        });

        return dialog;
    }

    protected void setTitle(String title) {
        if(title != null) {
            // A non-null title is shown upper-cased in the default locale and replaces the icon;
            // null hides the title and shows the icon instead.
            txtTitle.setText(title.toUpperCase(Locale.getDefault()));
            txtTitle.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.GONE);
            imgIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the content with no animation and hides back, for a first or root screen; the entry
     * is still pushed on the back stack.
     */
    protected void show(PDFCenterFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.modale_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        btnBack.setVisibility(View.INVISIBLE);
    }

    protected void showNext(PDFCenterFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The first two animations slide the new screen in from the right for the forward move;
        // the last two are the reverse slides used when this entry is popped.
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.modale_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Only forward navigation shows the back button.
        btnBack.setVisibility(View.VISIBLE);
    }

    protected void showPrevious(PDFCenterFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Mirror of showNext's animations, so moving to an earlier screen slides right; back stays
        // hidden even though the entry is pushed.
        transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        transaction.replace(R.id.modale_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        btnBack.setVisibility(View.INVISIBLE);
    }

    protected void back() {
        // Pop
        getChildFragmentManager().popBackStackImmediate();
        // Pops synchronously, then always hides the back button whatever screen is now on top,
        // because the stack depth is not tracked.
        btnBack.setVisibility(View.INVISIBLE);

        // Hide keyboard (if any)
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Clears any soft keyboard left open by the screen just removed; the fragment must be
        // attached with its view created, since getActivity and getView are used without checks.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

/*
 * Binds the views of the visual page for VisuelFragment and sends its clicks to it. onCreateView
 * keeps the parent's view or inflates fragment_visuel. onViewCreated then assigns nine fields (the
 * plain and network image views, the progress bar, the four texts, the play icon and the caption
 * scroll), attaches three clicks and calls initializeFragment(). The plain image and the network
 * image each have their own handler, clickImage and clickVisuel, so the fragment can tell which of
 * the two was touched. Every lookup reads from contentView_.
 */
package com.priveno.strategies.fragment.visuel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.constante.BundleConstante;
import com.priveno.library.constante.EnumFormatImage;
import com.priveno.library.constante.EnumPackageName;
import com.priveno.library.service.metier.volley.VolleySingleton;
import com.priveno.library.utils.StringFormat;
import com.priveno.library.utils.device.UtilitiesDevice;
import com.priveno.strategies.activity.ReadVideo;
import com.priveno.strategies.utils.texteview.UtilitiesTexte;

/**
 * Written by hand in the form of the AndroidAnnotations output (the processor does not run in this
 * build): injects the beans, binds the views and clicks, and routes the @Background and @UiThread
 * methods of VisuelFragment.
 */
public final class VisuelFragment_
    extends VisuelFragment
{

    private View contentView_;
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans are set before super.onCreate, so the parent's onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Both image views are looked up. A missing id leaves its field null, and the click block
        // for that id below is skipped.
        imageVisuel = ((ImageView) findViewById(R.id.imageVisuel));
        imageVisuelNetwork = ((NetworkImageView) findViewById(R.id.imageVisuelNetwork));
        pb_visuel = ((ProgressBar) findViewById(R.id.pb_visuel));
        txtLegende = ((TextView) findViewById(R.id.txtLegende));
        txtDetails = ((TextView) findViewById(R.id.txtDetails));
        txtTitre = ((TextView) findViewById(R.id.txtTitre));
        txtCredit = ((TextView) findViewById(R.id.txtCredit));
        imgIconePlayVisuel = ((ImageView) findViewById(R.id.imgIconePlayVisuel));
        scrollLegende = ((ScrollView) findViewById(R.id.scrollLegende));
        {
            // Same view as imageVisuel above. It is looked up again by id because the listener
            // only needs a View.
            View view = findViewById(R.id.imageVisuel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VisuelFragment_.this.clickImage();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.imageVisuelNetwork);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VisuelFragment_.this.clickVisuel();
                    }

                });
            }
        }
        {
            // A click on the caption's scroll container goes to clickLegende, separately from the
            // two image clicks.
            View view = findViewById(R.id.scrollLegende);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VisuelFragment_.this.clickLegende();
                    }

                });
            }
        }
        // Called last, so every field above is set before the fragment fills the views.
        initializeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence. fragment_visuel is inflated, without being attached
        // to container, only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_visuel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only contentView_. Returns null until onCreateView has stored a view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}

/*
 * Supplies the wiring LeftMenuFragment relies on: onCreate obtains menuSa before the base onCreate
 * runs, and onViewCreated looks up listMenu in the view kept from onCreateView and then calls
 * initialize(). getMenuLabelFromDb() is queued on BackgroundExecutor and loadMenu() is posted to a
 * Handler, so the loading chain moves from a worker thread back to the Handler's thread. A
 * RuntimeException inside either task is logged instead of being thrown.
 */
package com.priveno.strategies.fragment.menufragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.priveno.library.R;
import com.priveno.library.donnee.dto.ItemMenuWsDto;
import com.priveno.library.service.applicatif.bd.AdministrerMenuSAImpl_;

import java.util.List;

public final class LeftMenuFragment_
    extends LeftMenuFragment
{


    private View contentView_;

    /**
     * Bound to the looper of the thread that constructs the fragment; loadMenu() bodies run there.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        menuSa = AdministrerMenuSAImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        listMenu = ((ListView) findViewById(R.id.listMenu));
        ((AdministrerMenuSAImpl_) menuSa).afterSetContentView_();
        // initialize() must come after listMenu is found because it calls setAdapter() on it.
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    @Override
    public View findViewById(int resId) {
        // Returns null until onCreateView has stored the root view.
        return ((contentView_ == null)?null:contentView_.findViewById(resId));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void loadMenu(final List<ItemMenuWsDto> list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    LeftMenuFragment_.super.loadMenu(list);
                } catch (final RuntimeException e) {
                    Log.e("LeftMenuFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void getMenuLabelFromDb() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    LeftMenuFragment_.super.getMenuLabelFromDb();
                } catch (final RuntimeException e) {
                    Log.e("LeftMenuFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * Reached only through builder(); build() returns a LeftMenuFragment_ carrying this empty
         * arguments Bundle.
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public LeftMenuFragment build() {
            LeftMenuFragment_ fragment_ = new LeftMenuFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}

package com.priveno.strategies;

import android.content.Context;

public class PrivenoContext {
    private static PrivenoContext mInstance;
    private Context mContext;

    private PrivenoContext() { }

    /**
     * Retourne l'instance de SharedManager pour cette application
     *
     * @return
     */
    public static PrivenoContext sharedManager() {
        // The instance is created on the first call, and later calls return the same one.
        if(mInstance == null) {
            mInstance = new PrivenoContext();
        }
        return mInstance;
    }

    public void setContext(Context pContext) {
        this.mContext = pContext;
    }

    /**
     * Donne le context de l'application
     *
     * @return Context
     *
     */
    public Context getContext() {
        // Returns null until setContext has been called on the shared instance.
        return this.mContext;
    }
}

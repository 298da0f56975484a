/*
 * Keeps one CookieStore for the whole process behind a lazily created singleton. The store stays
 * null until setCookieStore is called, so readers must handle null at first.
 */
package com.dranelor.base.http;

import org.apache.http.client.CookieStore;

/**
 * Cookies shared by every Request of the application.
 */
public class CookieJar {

    private static CookieJar instance;

    private CookieStore cookieStore;

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance.
     */
    public static synchronized CookieJar getInstance() {
        if (instance == null) {
            instance = new CookieJar();
        }
        return instance;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }
}

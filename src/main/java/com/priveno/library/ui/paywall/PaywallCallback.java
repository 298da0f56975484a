/*
 * Single-method callback asking an implementer to refresh itself.
 */
package com.priveno.library.ui.paywall;

public interface PaywallCallback {

    void refresh();

}

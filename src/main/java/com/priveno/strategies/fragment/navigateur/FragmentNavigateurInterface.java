/*
 * Single-method callback the fragments hand to NavigateurWebView for load-finished signals.
 */
package com.priveno.strategies.fragment.navigateur;

public interface FragmentNavigateurInterface {

    public void loadFinish();
}

/*
 * Declares one call through which a view receives content to display.
 */
package com.priveno.strategies.parametres;

public interface FontSizeInterface {
    void addFontSize(String data);
}

/*
 * Holds two menu labels returned verbatim by getNameLabel, whose case differs: "mon compte" is
 * lower case and "SERVICES" upper.
 */
package com.priveno.library.constante;

public enum EnumMenuLabels {

    MON_COMPTE("mon compte"), SERVICES("SERVICES");

    private String label;

    private EnumMenuLabels(String valeur) {
        label = valeur;
    }

    public String getNameLabel() {
        return label;
    }
}

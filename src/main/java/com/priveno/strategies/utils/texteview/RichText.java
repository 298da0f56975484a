/*
 * Holds one immutable styled text segment and exposes its four values through getters.
 */
package com.priveno.strategies.utils.texteview;

/**
 * Un segment de texte mis en forme : sa couleur (ressource), sa police (chemin dans les assets) et
 * sa taille en dip, 0 pour garder celle de la vue.
 */
public class RichText {

	private final String texte;
	private final int color;
	private final String font;
	private final int size;

	public RichText(String texte, int color, String font) {
		this(texte, color, font, 0);
	}

	public RichText(String texte, int color, String font, int size) {
		// A null text becomes an empty string, so getTexte never returns null. font is kept as
		// given, null included.
		this.texte = texte == null ? "" : texte;
		this.color = color;
		this.font = font;
		// Sizes are not checked, so a negative size is stored as is.
		this.size = size;
	}

	public String getTexte() {
		return texte;
	}

	public int getColor() {
		return color;
	}

	public String getFont() {
		return font;
	}

	public int getSize() {
		return size;
	}
}

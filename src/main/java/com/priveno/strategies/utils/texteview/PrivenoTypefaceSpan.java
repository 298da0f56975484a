/*
 * Draws and measures text with a given Typeface while keeping the bold or italic that the text
 * asked for.
 */
package com.priveno.strategies.utils.texteview;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Applique une police chargée des assets au texte qu'il couvre.
 */
public class PrivenoTypefaceSpan extends TypefaceSpan {

	private final Typeface typeface;

	public PrivenoTypefaceSpan(String family, Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// Applied for both drawing and measuring, so widths are computed with the same font that
		// is drawn.
		apply(paint);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(Paint paint) {
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? 0 : old.getStyle();
		// Le gras ou l'italique que la police n'a pas est simulé.
		int fake = oldStyle & ~typeface.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}
		paint.setTypeface(typeface);
	}
}

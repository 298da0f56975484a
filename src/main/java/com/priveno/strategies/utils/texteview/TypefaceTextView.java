/*
 * A plain TextView subclass whose two constructors let it be created both in code and from XML
 * layouts.
 */
package com.priveno.strategies.utils.texteview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView dont le texte reçoit les polices des assets par des PrivenoTypefaceSpan.
 */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context) {
		super(context);
	}

	/**
	 * The (Context, AttributeSet) form is the one the layout inflater calls.
	 */
	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Opens the link under a tap through a stored activity instead of leaving it to the default link
 * handling. The activity is static and must be set with setActivity before taps are handled. Until
 * then, and for any touch that is not a release on a link, the event goes to LinkMovementMethod.
 */
package com.priveno.strategies.utils.texteview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Ouvre les liens d'un texte par l'activité donnée.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

	/**
	 * Shared by every caller of getInstance. It is created lazily without locking.
	 */
	private static CustomLinkMovementMethod instance;
	/**
	 * Static reference to the last activity passed to setActivity. It stays until it is replaced.
	 */
	private static Activity activity;

	public static void setActivity(Activity newActivity) {
		activity = newActivity;
	}

	public static CustomLinkMovementMethod getInstance(Context context) {
		if (instance == null) {
			instance = new CustomLinkMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && activity != null) {
			// Converts the touch to layout coordinates. For example, a release at x=120 in a view
			// with 20 px of left padding and no scroll gives x=100. The line under y and the
			// character at x then give the offset.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			// Spans from offset to offset are those covering that character. Only the first is
			// opened, and returning true consumes the event.
			URLSpan[] liens = buffer.getSpans(offset, offset, URLSpan.class);
			if (liens.length != 0) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(liens[0].getURL())));
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}

// Stand-in for the Radaee PDF library (PDFThumbView): a strip that draws no thumbnail; a tap at
// a position picks the page under it.
package com.radaee.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.view.PDFViewThumb;

public class PDFThumbView extends View {

	private Document document;
	private PDFViewThumb.PDFThumbListener listener;
	private int currentPage;

	public PDFThumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean thumbOpen(Document doc, PDFViewThumb.PDFThumbListener thumbListener) {
		document = doc;
		listener = thumbListener;
		return true;
	}

	public void thumbClose() {
		document = null;
		listener = null;
	}

	public void thumbGotoPage(int pageno) {
		currentPage = pageno;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && document != null && listener != null
				&& document.GetPageCount() > 0 && getWidth() > 0) {
			int page = (int) (event.getX() * document.GetPageCount() / getWidth());
			currentPage = Math.min(page, document.GetPageCount() - 1);
			listener.OnPageClicked(currentPage);
		}
		return true;
	}
}

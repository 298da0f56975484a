// Stand-in for the Radaee PDF library (ReaderController): the reader view; it draws nothing,
// lays pages one under the other at its own size, and tells its listener of page changes and taps.
package com.radaee.reader;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;

public class ReaderController extends View {

	public PDFView m_pdv = new PDFView();

	private final PDFView.PDFViewListener listener;
	private final GestureDetector gestureDetector;
	private Document document;
	private int currentPage;

	public ReaderController(Context context, PDFView.PDFViewListener listener) {
		super(context);
		this.listener = listener;
		this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return ReaderController.this.listener.OnPDFSingleTapped(e.getX(), e.getY());
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return ReaderController.this.listener.OnPDFDoubleTapped(e.getX(), e.getY());
			}

			@Override
			public void onLongPress(MotionEvent e) {
				ReaderController.this.listener.OnPDFLongPressed(e.getX(), e.getY());
			}
		});
	}

	public void open(Document doc) {
		document = doc;
		currentPage = 0;
	}

	public void close() {
		document = null;
	}

	public void gotoPage(int pageno) {
		if (document != null && pageno >= 0 && pageno < document.GetPageCount()) {
			currentPage = pageno;
			listener.OnPDFPageChanged(pageno);
		}
	}

	public PDFVPage getPDFPage(int pageno) {
		int height = getHeight();
		return new PDFVPage(0, pageno * height - currentPage * height, getWidth(), height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || true;
	}
}

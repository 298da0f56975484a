// Stand-in for the Radaee PDF library (PDFView): the scroll position of the document and the
// listener interface of the reader.
package com.radaee.view;

import android.graphics.Canvas;

public class PDFView {

	public interface PDFViewListener {
		public void OnPDFPageChanged(int pageno);

		public boolean OnPDFDoubleTapped(float x, float y);

		public boolean OnPDFSingleTapped(float x, float y);

		public void OnPDFLongPressed(float x, float y);

		public void OnPDFShowPressed(float x, float y);

		public void OnPDFSelectEnd();

		public void OnPDFFound(boolean found);

		public void OnPDFPageDisplayed(Canvas canvas, PDFVPage vpage);

		public void OnPDFSelecting(Canvas canvas, int[] rect1, int[] rect2);

		public void OnPDFInvalidate(boolean post);
	}

	private int x;
	private int y;

	/**
	 * x and y are never set, so vGetX and vGetY always give 0 here, not Radaee's scroll position.
	 */
	public int vGetX() {
		return x;
	}

	public int vGetY() {
		return y;
	}
}

// Stand-in for the Radaee PDF library (PDFViewThumb): the listener of the thumbnail strip.
package com.radaee.view;

public class PDFViewThumb {

	public interface PDFThumbListener {
		public void OnPageClicked(int pageno);
	}
}

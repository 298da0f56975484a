// Stand-in for the Radaee PDF library (PDFVPage): a page laid out at the size of its view.
package com.radaee.view;

public class PDFVPage {

	private final int x;
	private final int y;
	private final int width;
	private final int height;

	public PDFVPage(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int GetVX(int scrollX) {
		return x - scrollX;
	}

	public int GetVY(int scrollY) {
		return y - scrollY;
	}

	public int GetWidth() {
		return width;
	}

	public int GetHeight() {
		return height;
	}
}

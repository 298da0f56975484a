// Stand-in for the Radaee PDF library (Document): opens a PDF and counts its page objects; it
// renders nothing.
package com.radaee.pdf;

import com.radaee.util.PDFFileStream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

	private int pageCount;

	/** 0 when opened, -10 when the stream holds nothing, -3 when it is not a PDF. */
	public int OpenStream(PDFFileStream stream, String password) {
		// Password is ignored; pages are counted by text match, not parsed as Radaee does.
		byte[] content = stream.getContent();
		if (content == null) {
			return -10;
		}
		String text = new String(content, java.nio.charset.StandardCharsets.ISO_8859_1);
		if (!text.startsWith("%PDF")) {
			return -3;
		}
		Matcher matcher = PAGE.matcher(text);
		pageCount = 0;
		while (matcher.find()) {
			pageCount++;
		}
		return 0;
	}

	public int GetPageCount() {
		return pageCount;
	}

	public void Close() {
		pageCount = 0;
	}
}

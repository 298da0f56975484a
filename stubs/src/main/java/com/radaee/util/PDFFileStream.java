// Stand-in for the Radaee PDF library (PDFFileStream): reads the PDF file it is given.
package com.radaee.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PDFFileStream {

	private byte[] content;

	public boolean open(String path) {
		File file = new File(path);
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				content = new byte[(int) file.length()];
				int read = 0;
				while (read < content.length) {
					int n = in.read(content, read, content.length - read);
					if (n < 0) break;
					read += n;
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			content = null;
			return false;
		}
	}

	public void close() {
		content = null;
	}

	public byte[] getContent() {
		return content;
	}
}

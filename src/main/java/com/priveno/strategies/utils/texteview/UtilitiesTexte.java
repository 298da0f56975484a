/*
 * Builds styled text from a list of RichText segments and cleans strings. setRichTextToTextView
 * and getSpannableText both join the segment texts, then walk the segments with a running offset,
 * laying colour, asset typeface and dp size spans over each segment's range. The first styles a
 * TextView's own buffer, and the second returns a new SpannableString. encodeTexte blanks control
 * and some punctuation bytes in a Latin-1 view of the string, then passes the result to
 * fixEncoding, which re-decodes it as UTF-8 when validUTF8 accepts its bytes.
 */
package com.priveno.strategies.utils.texteview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UtilitiesTexte {

	public void setRichTextToTextView(ArrayList<RichText> richTextes,
			TextView textview, Context m_context) {

		String texteToAppend = "";

		for (RichText richText : richTextes) {
			texteToAppend = texteToAppend + richText.getTexte();
		}

		// Appending after clearing makes the TextView switch to an editable buffer, which is what
		// lets getText be cast to Spannable below.
		textview.setText("");
		textview.append(texteToAppend);

		Spannable spannableText = (Spannable) textview.getText();

		// Start offset of the current segment in the joined text; for segments "ab" and "cde" the
		// spans cover 0 to 2 and then 2 to 5.
		int en = 0;

		for (RichText richText : richTextes) {

			PrivenoTypefaceSpan iTypefaceSpan = null;
			AbsoluteSizeSpan fontAbSizeSpan = null;
			// getColor returns the segment's colour resource id, which is resolved here to an ARGB
			// value.
			int textColor = m_context.getResources().getColor(richText.getColor());
			ForegroundColorSpan textForegrondSpan = new ForegroundColorSpan(textColor);
			Typeface tp = null;

			// A missing or unreadable font asset is caught and only drops the typeface span;
			// colour and size still apply.
			try {
				tp = Typeface.createFromAsset(m_context.getAssets(),
						richText.getFont());
			} catch (Exception e) {
				tp = null;
			}

			if (tp!= null) {
				iTypefaceSpan = new PrivenoTypefaceSpan("", tp);
			}

			// Size 0 means no size span; other sizes are in dp because the second argument is
			// true.
			if (richText.getSize() != 0) {
				 fontAbSizeSpan = new AbsoluteSizeSpan(richText.getSize(), true);
			}

			
			if (textForegrondSpan != null) {
				// EXCLUSIVE_INCLUSIVE lets text typed at a segment's end take its style, while
				// text inserted at its start does not.
				spannableText.setSpan(textForegrondSpan, en, richText
						.getTexte().length()
						+ en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			if (iTypefaceSpan != null) {
				spannableText.setSpan(iTypefaceSpan, en, richText.getTexte()
						.length()
						+ en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (fontAbSizeSpan != null) {
				spannableText
						.setSpan(fontAbSizeSpan, en, richText.getTexte()
								.length()
								+ en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			en = en
					+ richText.getTexte().length();
		}

	}

	static public Spannable getSpannableText(ArrayList<RichText> richTextes,
			Context m_context) {

		String texteToAppend = "";

		for (RichText richText : richTextes) {
			texteToAppend = texteToAppend + richText.getTexte();
		}

		// Same span steps as setRichTextToTextView, but applied to a new SpannableString, so no
		// TextView is touched.
		Spannable spannableText = new SpannableString(texteToAppend);

		int en = 0;

		for (RichText richText : richTextes) {

			PrivenoTypefaceSpan iTypefaceSpan = null;

			AbsoluteSizeSpan fontAbSizeSpan = null;

			int textColor = m_context.getResources().getColor(richText.getColor());
			ForegroundColorSpan textForegrondSpan = new ForegroundColorSpan(textColor);

			Typeface tp = null;

			try {
				tp = Typeface.createFromAsset(m_context.getAssets(),
						richText.getFont());
			} catch (Exception e) {
				tp =  null;
			}

			if (tp!= null) {
				iTypefaceSpan = new PrivenoTypefaceSpan("", tp);
			}

			if (richText.getSize() != 0) {
				fontAbSizeSpan = new AbsoluteSizeSpan(richText.getSize(), true);
			}

			if (textForegrondSpan != null) {
				spannableText.setSpan(textForegrondSpan, en, richText
						.getTexte().length()
						+ en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			if (iTypefaceSpan != null) {
				spannableText.setSpan(iTypefaceSpan, en, richText.getTexte()
						.length()
						+ en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (fontAbSizeSpan != null) {
				spannableText
						.setSpan(fontAbSizeSpan, en, richText.getTexte()
								.length()
								+ en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			en = en
					+ richText.getTexte().length();
		}

		return spannableText;

	}


    // replace special characters (^, ", \, control characters less than 32 except tab, CR, LF) with spaces
    static public String encodeTexte(String texte) {
        if (texte == null) {
            texte = "";
        } else {
            byte[] b = new byte[0];
            try {
                // Characters outside Latin-1 become '?' here, and Latin-1 bytes from 128 up are
                // negative in Java, so the range test below leaves them alone.
                b = texte.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            boolean modified = false;
            for (int i = 0; i < b.length; i++) {
                if (b[i] >= 0 && b[i] < 32 && b[i] != 13 && b[i] != 10 && b[i] != 9) {
                    b[i] = 32;
                    modified = true;
                }

                // For a"b the byte 34 turns into 32, so the result is a b.
                if (b[i] == 94 || b[i] == 34 || b[i] == 92) {
                    b[i] = 32;
                    modified = true;
                }
            }

            // The string is rebuilt only when a byte changed; otherwise non-Latin-1 characters in
            // the original survive untouched.
            if (modified) {
                try {
                    texte = new String(b, "ISO-8859-1");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
            texte = fixEncoding(texte);

            if (texte == null) {
                texte = "";
            }
        }
        return texte;
    }

    /**
     * If s is all Latin-1 and its bytes form valid UTF-8, they are decoded again as UTF-8. For example
     * "Ã©" becomes "é". Pure ASCII comes back unchanged.
     */
    public static String fixEncoding(String s) {
        if (s == null) {
            s = "";
        } else {
            byte bytes[];
            try {
                bytes = s.getBytes("ISO-8859-1");
                // The Latin-1 round trip proves every character fit in one byte before the bytes
                // are re-read as UTF-8.
                if (validUTF8(bytes) && new String(bytes, "ISO-8859-1").equals(s)) {
                    s = new String(bytes, "UTF-8");
                }
            } catch (UnsupportedEncodingException uee) {
                // Both charsets must exist on every Java platform, so this path is not expected to
                // run.
                throw new IllegalStateException("No Latin1 or UTF-8: " + uee.getMessage());
            }
        }
        return s;
    }

    static private boolean validUTF8(byte[] input) {
        int i = 0;
        int length = input.length;
        int octet;
        int octetCount;


        // skip the UTF-8 byte order mark
        if ((input.length >= 3)
                && ((input[0] & 0xFF) == 0xEF)
                && ((input[1] & 0xFF) == 0xBB)
                && ((input[2] & 0xFF) == 0xBF)) {
            i = 3;
        }

        for (; i < length; i++) {
            // Bytes are signed, but the masks below test only low bits, so sign extension does not
            // affect them.
            octet = input[i];

            if ((octet & 0x80) != 0) {
                // Lead bytes 110xxxxx, 1110xxxx and 11110xxx announce one, two or three
                // continuation bytes; C3 A9 passes because C3 & E0 is C0 and A9 & C0 is 80.
                if ((octet & 0xE0) == 0xC0) {
                    octetCount = i + 1;
                } else if ((octet & 0xF0) == 0xE0) {
                    octetCount = i + 2;
                } else if ((octet & 0xF8) == 0xF0) {
                    octetCount = i + 3;
                } else {
                    // A stray continuation byte, or a lead byte from F8 up, makes the input
                    // invalid.
                    return false;
                }

                // every following byte up to octetCount must be a continuation byte
                while (i < octetCount) {
                    i++;
                    // A sequence cut off by the end of the array is also invalid.
                    if (i >= input.length || (input[i] & 0xC0) != 0x80) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // replace " " characters with "%20"
    public static String eraseBlankInString(String str) {
        if (str == null) {
            str = "";
        }
        // Only spaces change; "a b c" becomes "a%20b%20c".
        str = str.replace(" ", "%20");
        return str;
    }


}

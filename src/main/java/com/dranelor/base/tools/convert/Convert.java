/*
 * Parses a string into a Date with a SimpleDateFormat pattern and returns null when the text does
 * not match or the pattern is rejected.
 */
package com.dranelor.base.tools.convert;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Convert {

	public static Date stringToDate(String sDate,String dateFormate) {
		Date tempDate = null;
		try {
			String datePattern = dateFormate;
			SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
			ParsePosition pos = new ParsePosition(0);
			tempDate = formatter.parse(sDate, pos);

		} catch ( RuntimeException e ) {
			e.printStackTrace();
		}
		return tempDate;
	}

}

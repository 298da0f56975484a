/*
 * Static helpers that parse and reformat date strings with SimpleDateFormat, plus one instance
 * method that formats a millisecond timestamp. Each call builds its own formatter in the default
 * locale. A caught ParseException gives an empty string, null or 0 instead of propagating.
 */
package com.priveno.strategies.utils.date;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilitiesDate {
	
	// / conversion de date de format string en custom format string
	public static String convertDateFormat(String _date, String _oldformat, String _newformat) {
		
		String tDate = "";
		
		if (_oldformat == null) {
			_oldformat = "yyyy-MM-dd";
		}
		
		if (_newformat == null) {
			_newformat = "dd/MM/yyyy";
		}
		
		// Null input gives an empty string, the same result as a failed parse.
		if (_date == null) {
			return tDate;
		}
		
		try {
            SimpleDateFormat tformatter = new SimpleDateFormat(_oldformat);
			// parse reads a leading match and ignores trailing text, so extra characters after the
			// date are accepted.
			Date cdate = tformatter.parse(_date);
			
            SimpleDateFormat sdf = new SimpleDateFormat(_newformat);
			tDate = sdf.format(cdate);
            if (tDate == null) {
                tDate = "";
            }

        } catch (ParseException pe) {
            Log.e("APP", "parse date error " + pe.getMessage());
            tDate = "";
		} catch (Exception pe) {
            Log.e("APP", "parse date error " + pe.getMessage());
            tDate = "";
		}

		return tDate;
	}

    public static Date StringToDate(String str_date, String format) {
		
		if (format == null) {
			format = "EEEE-dddd-MMMM-yyyy HH:mm:ss";
		}
		
		// Stays null when parsing fails, so callers must handle a null Date.
		Date date = null;
		DateFormat formatter = new SimpleDateFormat(format);
		try {
			date = (Date) formatter.parse(str_date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
    public static long convertDateToLong(String str_date, String format) {
        SimpleDateFormat f = new SimpleDateFormat(format);
        long milliseconds = 0;
        try {
            Date d = f.parse(str_date);
            // Milliseconds since the epoch; on a ParseException the result stays 0.
            milliseconds = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

	public String convertTimestampToDate(Long timestamp, String _dateFormat) {

        if (_dateFormat == null) {
            _dateFormat = "yyyy-MM-dd HH:mm:ss z";
        }

		// Unboxing a null timestamp throws NullPointerException.
		Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(_dateFormat);
		String formattedDate = sdf.format(date);

		return formattedDate;
	}

}

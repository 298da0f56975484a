/*
 * Converts between Date objects and two text forms: the English JSON timestamp pattern, with day
 * name, time and zone offset, and a French dd/MM/yyyy string for display; a null date always
 * formats as an empty string.
 */
package com.dranelor.pdfcenter.backend.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String TAG = "DateUtil";

    private static DateFormat jsonFormatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z",
            Locale.ENGLISH);

    private static DateFormat displayFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);

    public static Date parseFromJson(String stringDate) {
        Date date = null;

        try {
            // Text that does not match the pattern is logged and null is returned, so callers must
            // check the result for null.
            date = jsonFormatter.parse(stringDate);
        } catch (ParseException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        return date;
    }

    public static String formatForJson(Date date) {
        return date != null ? jsonFormatter.format(date) : "";
    }

    public static String formatForDisplay(Date date) {
        return date != null ? displayFormatter.format(date) : "";
    }


}

/*
 * Parses and formats dates with a caller-given SimpleDateFormat pattern in the device's default
 * locale, creating a new formatter on every call.
 */
package es.elvevex.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static Date parse(String date, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
    }


    public static String format(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}

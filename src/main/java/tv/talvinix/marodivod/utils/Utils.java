/*
 * Formats the current time in the default locale as year-month-day, then hour-minute-second, with
 * no separator between the day and the hour.
 */
package tv.talvinix.marodivod.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-ddHH-mm-ss", Locale.getDefault());
        return dateFormat.format(new Date());
    }
}

/*
 * Converts between millisecond timestamps and date texts in two fixed patterns. It builds a new
 * SimpleDateFormat with Locale.CHINA on each call and uses the default time zone, so the same text
 * gives different instants on devices in different zones.
 */
package com.quaretec.dulala.view.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * showTimes true gives "yyyy-MM-dd HH:mm", false gives "yyyy-MM-dd".
     */
    public static String long2Str(long timestamp, boolean showTimes) {
        return new SimpleDateFormat(showTimes ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA)
                .format(new Date(timestamp));
    }

    /**
     * Text that does not parse gives 0.
     */
    public static long str2Long(String dateStr, boolean showTimes) {
        try {
            // SimpleDateFormat is lenient by default, so a day past the month's end rolls into the
            // next month instead of failing to parse.
            return new SimpleDateFormat(showTimes ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA)
                    .parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

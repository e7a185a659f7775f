package com.galmevex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A server time in seconds as a date, e.g. 1700000000 -> 2023-11-14 in China's time zone.
     */
    public static String getDateByTimestamp(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}

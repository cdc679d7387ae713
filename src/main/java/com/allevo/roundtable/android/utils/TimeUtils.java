/*
 * Formats epoch milliseconds with the caller's SimpleDateFormat, so its pattern and time zone
 * apply.
 */
package com.allevo.roundtable.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String millis2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }
}

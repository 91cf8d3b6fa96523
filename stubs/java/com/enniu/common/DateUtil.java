/*
 * Stand-in for the com.enniu.common utility library, which no registry serves: the device, screen
 * and date helpers that the common parameters read. Only the called members.
 */
package com.enniu.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
    private DateUtil() {
    }

    public static String getTime(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }
}

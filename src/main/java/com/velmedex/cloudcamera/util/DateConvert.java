/*
 * Converts between date strings and epoch milliseconds, using SimpleDateFormat patterns chosen by
 * the caller and the default time zone and locale.
 */
package com.velmedex.cloudcamera.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConvert {
    public static Date convertStringToDate(String s, String typeStyle) {
        SimpleDateFormat sdf = new SimpleDateFormat(typeStyle);
        Date date = null;
        try {
            date = sdf.parse(s);

        } catch (ParseException e) {

            // On a parse failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return date;
    }

    public static String convertStringToTimestamp(String s, String typeStyle) {

        // For unparseable input the date is null, so getTime throws NullPointerException.
        // Otherwise the Timestamp keeps the same milliseconds, which are returned as a decimal
        // string.
        Date date = convertStringToDate(s, typeStyle);
        Timestamp timestamp = new Timestamp(date.getTime());
        return String.valueOf(timestamp.getTime());
    }

    public static String convertTimestampToString(long timestamp, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date netDate = (new Date(timestamp));
            return sdf.format(netDate);
        } catch (Exception ex) {
            return "";
        }
    }
}

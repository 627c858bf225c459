/*
 * Static helpers that give the current local time as text and turn HTML into styled text.
 */
package com.britetro.utils;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

    public static String getCurrentDateString() {
        Calendar calendar = Calendar.getInstance();
        // Formats in the device's default time zone with a 24-hour clock, for example 09:05:00
        // rather than 9:05 AM.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(calendar.getTime());
    }

    public static Spanned fromHtml(String src){
        // Uses the flags overload of Html.fromHtml on API 24 and above
        Spanned result = new SpannableString("");
        // Null or empty input returns an empty SpannableString without calling Html.fromHtml.
        if(src != null && src.length() > 0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(src, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(src);
            }

        }
        return result;
    }

}

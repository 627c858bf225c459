/*
 * Writes debug log messages only while the DEBUG flag is true.
 */
package com.britetro.utils;

import android.util.Log;

public class LogUtil {

    static boolean DEBUG = true;

    public static void Debug(String _tag,String _msg){
        if (DEBUG)
            Log.d(_tag, _msg);
    }
}

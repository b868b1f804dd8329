/*
 * Filters Android log output by one process-wide static level: each method logs under a single tag
 * only when its own level is at or below the current setting, and lower numbers mean more severe
 * messages.
 */
package com.privetor.android.utils;

import android.util.Log;

// log messages!
public class GLog {
    public static final int ERROR  = 0;
    public static final int WARNING  = 1;
    public static final int DEBUG  = 2;

    public static final String YR_LOG_TAG = "YogaRereat/Cocos"; // logging
    /**
     * Starts at ERROR, so only e prints until setLogLevel raises it; for example, WARNING lets w
     * and e through but not d.
     */
    private static int s_logLevel = ERROR;


    // sets log level. Only messages that are == or lower will actually do anything.
    public static void setLogLevel(int level)
    {
        s_logLevel = level;
    }

    public static void d(String str) {
        if(s_logLevel>=DEBUG)
        {
            Log.d(YR_LOG_TAG, str);
        }
    }
    public static void e(String str) {
        if(s_logLevel>=ERROR)
        {
            Log.e(YR_LOG_TAG, str);
        }
    }

    public static void w(String str) {
        if(s_logLevel>=WARNING)
        {
            Log.w(YR_LOG_TAG, str);
        }
    }
}

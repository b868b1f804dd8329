// Stand-in for the Adjust SDK (the version called here is not served): each call is logged with
// its arguments under the tag "Adjust", as the attribution server would receive it.
package com.adjust.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class Adjust
{
    private static final String TAG = "Adjust";

    public static void onResume(Activity activity) { Log.i(TAG, "onResume(" + activity + ")"); }

    public static void onPause() { Log.i(TAG, "onPause()"); }

    public static void trackEvent(String eventToken) { Log.i(TAG, "trackEvent(" + eventToken + ")"); }

    public static void trackEvent(String eventToken, Map<String, String> parameters) { Log.i(TAG, "trackEvent(" + eventToken + ", " + parameters + ")"); }

    public static void trackRevenue(double amountInCents, String eventToken, Map<String, String> parameters) { Log.i(TAG, "trackRevenue(" + amountInCents + ", " + eventToken + ", " + parameters + ")"); }
}

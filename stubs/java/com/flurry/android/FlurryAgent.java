// Stand-in for the Flurry analytics SDK (the version called here is not served): each call is
// logged with its arguments under the tag "FlurryAgent", as the analytics server would receive it.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent
{
    private static final String TAG = "FlurryAgent";
    private static final int AGENT_VERSION = 1;

    public static void setVersionName(String versionName) { Log.i(TAG, "setVersionName(" + versionName + ")"); }

    public static int getAgentVersion() { return AGENT_VERSION; }

    public static void setContinueSessionMillis(long millis) { Log.i(TAG, "setContinueSessionMillis(" + millis + ")"); }

    public static void setUseHttps(boolean useHttps) { Log.i(TAG, "setUseHttps(" + useHttps + ")"); }

    public static void onStartSession(Context context, String apiKey) { Log.i(TAG, "onStartSession(" + context + ", " + apiKey + ")"); }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) { Log.i(TAG, "logEvent(" + eventId + ", " + parameters + ", " + timed + ")"); }

    public static void endTimedEvent(String eventId, Map<String, String> parameters) { Log.i(TAG, "endTimedEvent(" + eventId + ", " + parameters + ")"); }

    public static void onError(String errorId, String message, String errorClass) { Log.i(TAG, "onError(" + errorId + ", " + message + ", " + errorClass + ")"); }

    public static void setLogEnabled(boolean enabled) { Log.i(TAG, "setLogEnabled(" + enabled + ")"); }

    public static void setUserId(String userId) { Log.i(TAG, "setUserId(" + userId + ")"); }
}

// Stand-in for the AdColony ad SDK (not served; the ad service is not rebuilt). configure
// remembers its zones; each configured zone holds one rewarded view until it is shown, and
// showing it rewards every listener with one of the zone's currency.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony
{
    private static final String TAG = "AdColony";
    // zone -> rewarded views left
    static final Map<String, Integer> s_zones = new HashMap<String, Integer>();
    static final List<AdColonyV4VCListener> s_listeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
    {
        Log.i(TAG, "configure(" + clientOptions + ", " + appId + ")");
        for (String zone : zoneIds)
        {
            s_zones.put(zone, 1);
        }
    }

    public static void addV4VCListener(AdColonyV4VCListener listener)
    {
        s_listeners.add(listener);
    }

    public static void pause()
    {
        Log.i(TAG, "pause()");
    }

    public static void resume(Activity activity)
    {
        Log.i(TAG, "resume(" + activity + ")");
    }

    public static String statusForZone(String zoneId)
    {
        return s_zones.containsKey(zoneId) ? "active" : "invalid";
    }

    public static int getRemainingV4VCForZone(String zoneId)
    {
        Integer left = s_zones.get(zoneId);
        return left != null ? left : 0;
    }
}

// Stand-in for Play Games' achievements API (Play Games is not served): keeps each achievement's
// steps in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Achievements
{
    private final Map<String, Integer> m_steps = new HashMap<String, Integer>();

    public PendingResult<Status> load(GoogleApiClient client, boolean forceReload)
    {
        Log.i(Games.TAG, "Achievements.load(" + forceReload + ")");
        return new PendingResult<Status>(Status.SUCCESS);
    }

    public synchronized void setSteps(GoogleApiClient client, String id, int numSteps)
    {
        Log.i(Games.TAG, "Achievements.setSteps(" + id + ", " + numSteps + ")");
        // Stores numSteps as given, even when it is lower. Play Games only ever raises an
        // achievement's steps.
        m_steps.put(id, numSteps);
    }

    public Intent getAchievementsIntent(GoogleApiClient client)
    {
        Log.i(Games.TAG, "getAchievementsIntent()");
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}

// Stand-in for Play Games' leaderboards API (Play Games is not served): keeps the last score
// submitted to each leaderboard in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards
{
    public interface SubmitScoreResult extends Result {}

    private final Map<String, Long> m_scores = new HashMap<String, Long>();

    public synchronized PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score)
    {
        Log.i(Games.TAG, "submitScoreImmediate(" + leaderboardId + ", " + score + ")");
        // Overwrites the stored score with each submission, even a lower one, unlike Play Games,
        // whose leaderboards keep each player's best score.
        m_scores.put(leaderboardId, score);
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult()
        {
            public Status getStatus() { return Status.SUCCESS; }
        });
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client)
    {
        Log.i(Games.TAG, "getAllLeaderboardsIntent()");
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
    {
        Log.i(Games.TAG, "getLeaderboardIntent(" + leaderboardId + ")");
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }
}

// Stand-in for Play Games' players API (Play Games is not served): the signed-in player is the
// stand-in's own, and with no server here nobody has friends.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public class Players
{
    public interface LoadPlayersResult extends Result
    {
        PlayerBuffer getPlayers();
    }

    private final Player m_self = new Player("stand-in-player", "Stand-in Player", null);

    public Player getCurrentPlayer(GoogleApiClient client)
    {
        Log.i(Games.TAG, "getCurrentPlayer()");
        return client.isConnected() ? m_self : null;
    }

    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload)
    {
        Log.i(Games.TAG, "loadConnectedPlayers(" + forceReload + ")");
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult()
        {
            public PlayerBuffer getPlayers() { return new PlayerBuffer(new ArrayList<Player>()); }

            public Status getStatus() { return Status.SUCCESS; }
        });
    }
}

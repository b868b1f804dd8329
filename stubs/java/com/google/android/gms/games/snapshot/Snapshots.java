// Stand-in for Play Games' saved games API (Play Games is not served; the game's server is not
// rebuilt): saved games are kept in memory for the process, by unique name.
package com.google.android.gms.games.snapshot;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Snapshots
{
    public interface LoadSnapshotsResult extends Result
    {
        SnapshotMetadataBuffer getSnapshots();
    }

    public interface OpenSnapshotResult extends Result
    {
        Snapshot getSnapshot();
    }

    private final Map<String, byte[]> m_stored = new LinkedHashMap<String, byte[]>();
    private boolean m_offline = false;

    // Only a test's own call sets this: while offline the list still answers from the cache, but
    // every open fails with a network error and no snapshot.
    public synchronized void setOffline(boolean offline) { m_offline = offline; }

    public synchronized PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload)
    {
        Log.i(Games.TAG, "Snapshots.load(" + forceReload + ")");
        final List<SnapshotMetadata> list = new ArrayList<SnapshotMetadata>();
        for (String name : m_stored.keySet())
        {
            list.add(new SnapshotMetadata(name));
        }
        return new PendingResult<LoadSnapshotsResult>(new LoadSnapshotsResult()
        {
            public SnapshotMetadataBuffer getSnapshots() { return new SnapshotMetadataBuffer(list); }

            public Status getStatus() { return Status.SUCCESS; }
        });
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata)
    {
        return open(client, metadata.getUniqueName(), false);
    }

    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing)
    {
        Log.i(Games.TAG, "Snapshots.open(" + name + ", " + createIfMissing + ")");
        byte[] contents = m_stored.get(name);
        if (contents == null && createIfMissing)
            contents = new byte[0];
        final Snapshot snapshot = contents != null && !m_offline ? new Snapshot(new SnapshotMetadata(name), contents) : null;
        final Status status = snapshot != null ? Status.SUCCESS : m_offline ? new Status(6, "NETWORK_ERROR_OPERATION_FAILED") : new Status(4000, "SNAPSHOT_NOT_FOUND");
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult()
        {
            public Snapshot getSnapshot() { return snapshot; }

            public Status getStatus() { return status; }
        });
    }

    /**
     * Returns nothing and ignores the change. Play Games applies the metadata change and returns a
     * PendingResult with a commit result.
     */
    public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
    {
        String name = snapshot.getMetadata().getUniqueName();
        byte[] contents = snapshot.readFully();
        Log.i(Games.TAG, "Snapshots.commitAndClose(" + name + ", " + contents.length + " bytes)");
        m_stored.put(name, contents);
    }

    public void discardAndClose(GoogleApiClient client, Snapshot snapshot)
    {
        Log.i(Games.TAG, "Snapshots.discardAndClose(" + snapshot.getMetadata().getUniqueName() + ")");
    }
}

// Stand-in for Play Games' saved game metadata change (Play Games is not served).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange
{
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}

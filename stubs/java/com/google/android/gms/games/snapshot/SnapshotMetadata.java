// Stand-in for a Play Games saved game's metadata (Play Games is not served).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata
{
    private final String m_uniqueName;

    SnapshotMetadata(String uniqueName)
    {
        m_uniqueName = uniqueName;
    }

    public String getUniqueName() { return m_uniqueName; }

    // A copy that does not depend on the buffer it came from.
    public SnapshotMetadata freeze() { return new SnapshotMetadata(m_uniqueName); }
}

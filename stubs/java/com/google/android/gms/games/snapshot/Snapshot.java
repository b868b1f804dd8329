// Stand-in for an open Play Games saved game (Play Games is not served): its contents until it is
// committed or discarded.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
    private final SnapshotMetadata m_metadata;
    private byte[] m_contents;

    Snapshot(SnapshotMetadata metadata, byte[] contents)
    {
        m_metadata = metadata;
        m_contents = contents;
    }

    public SnapshotMetadata getMetadata() { return m_metadata; }

    public byte[] readFully() { return m_contents.clone(); }

    public boolean writeBytes(byte[] content)
    {
        m_contents = content.clone();
        return true;
    }
}

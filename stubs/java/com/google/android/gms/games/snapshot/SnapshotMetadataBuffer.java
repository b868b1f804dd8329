// Stand-in for Play Games' list of saved games (Play Games is not served).
package com.google.android.gms.games.snapshot;

import java.util.Iterator;
import java.util.List;

public class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata>
{
    private final List<SnapshotMetadata> m_list;

    SnapshotMetadataBuffer(List<SnapshotMetadata> list)
    {
        m_list = list;
    }

    public int getCount() { return m_list.size(); }

    @Override
    public Iterator<SnapshotMetadata> iterator() { return m_list.iterator(); }

    // Frees the list; frozen entries taken from it stay valid.
    public void release() { m_list.clear(); }
}

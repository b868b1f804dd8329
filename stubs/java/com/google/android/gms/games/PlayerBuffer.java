// Stand-in for Play Games' player list (Play Games is not served).
package com.google.android.gms.games;

import java.util.Iterator;
import java.util.List;

public class PlayerBuffer implements Iterable<Player>
{
    private final List<Player> m_players;

    public PlayerBuffer(List<Player> players)
    {
        m_players = players;
    }

    @Override
    public Iterator<Player> iterator() { return m_players.iterator(); }

    // Frees the list; players taken from it before stay as they are.
    public void release() { m_players.clear(); }
}

// Stand-in for a Play Games player (Play Games is not served).
package com.google.android.gms.games;

public class Player
{
    private final String m_id;
    private final String m_name;
    private final String m_iconUrl;

    public Player(String id, String name, String iconUrl)
    {
        m_id = id;
        m_name = name;
        m_iconUrl = iconUrl;
    }

    public String getDisplayName() { return m_name; }

    public String getPlayerId() { return m_id; }

    public String getIconImageUrl() { return m_iconUrl; }
}

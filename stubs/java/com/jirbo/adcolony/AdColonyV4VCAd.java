// Stand-in for AdColony's rewarded video ad (the SDK is not served): showing it uses up the
// zone's view and rewards the listeners.
package com.jirbo.adcolony;

public class AdColonyV4VCAd
{
    private final String m_zoneId;

    public AdColonyV4VCAd(String zoneId)
    {
        m_zoneId = zoneId;
    }

    public void show()
    {
        int left = AdColony.getRemainingV4VCForZone(m_zoneId);
        if (left <= 0)
            return;
        AdColony.s_zones.put(m_zoneId, left - 1);
        AdColonyV4VCReward reward = new AdColonyV4VCReward(true, m_zoneId, 1);
        for (AdColonyV4VCListener listener : AdColony.s_listeners)
        {
            listener.onAdColonyV4VCReward(reward);
        }
    }
}

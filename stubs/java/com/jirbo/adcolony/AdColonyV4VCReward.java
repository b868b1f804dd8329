// Stand-in for AdColony's reward record (the SDK is not served).
package com.jirbo.adcolony;

public class AdColonyV4VCReward
{
    private final boolean m_success;
    private final String m_name;
    private final int m_amount;

    AdColonyV4VCReward(boolean success, String name, int amount)
    {
        m_success = success;
        m_name = name;
        m_amount = amount;
    }

    public boolean success() { return m_success; }

    public String name() { return m_name; }

    public int amount() { return m_amount; }
}

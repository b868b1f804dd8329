// Stand-in for Play services' API client (Play Games is not served): it knows whether it is
// connected.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
    private volatile boolean m_connected = false;

    public void connect() { m_connected = true; }

    public void disconnect() { m_connected = false; }

    public boolean isConnected() { return m_connected; }
}

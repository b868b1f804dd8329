// Stand-in for Play services' call status (Play Games is not served): code 0 is success.
package com.google.android.gms.common.api;

public class Status implements Result
{
    public static final Status SUCCESS = new Status(0, "SUCCESS");

    private final int m_code;
    private final String m_message;

    public Status(int code, String message)
    {
        m_code = code;
        m_message = message;
    }

    public int getStatusCode() { return m_code; }

    public String getStatusMessage() { return m_message; }

    @Override
    public Status getStatus() { return this; }

    @Override
    public String toString() { return "Status{" + m_code + ", " + m_message + "}"; }
}

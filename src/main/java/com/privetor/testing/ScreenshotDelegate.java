/*
 * Holds a listener and passes screenshot requests on to it, and makes the most recently
 * constructed instance available through a static accessor.
 */
package com.privetor.testing;

public class ScreenshotDelegate
{

    private static ScreenshotDelegate s_singleton = null;

    public static ScreenshotDelegate getSingleton()
    {
        // Null until the first instance is constructed.
        return s_singleton;
    }

    private IScreenshotDelegateListener m_listener;

    public ScreenshotDelegate(IScreenshotDelegateListener listener)
    {
        m_listener = listener;
        s_singleton = this;
    }

    public void requestScreenshot()
    {
        m_listener.requestScreenshot();
    }

}

/*
 * Callback that ScreenshotDelegate forwards screenshot requests to.
 */
package com.privetor.testing;

public interface IScreenshotDelegateListener
{
    public void requestScreenshot();
}

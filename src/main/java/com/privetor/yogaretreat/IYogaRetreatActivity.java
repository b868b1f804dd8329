/*
 * Gives other code the activity, its context, and a way to finish it.
 */
package com.privetor.yogaretreat;

import android.app.Activity;
import android.content.Context;

public interface IYogaRetreatActivity
{
    public Context getAppContext();
    public Activity getActivity();
    public void     close();
}

/*
 * Entry activity that limits logging to errors only, then runs the parent's two-argument setup
 * with a Google game services wrapper as the platform service.
 */
package com.privetor.games.yogaretreat;

import android.os.Bundle;

import com.privetor.android.thirdpartyplatforms.google.GoogleGameServiceWrapper;
import com.privetor.android.utils.GLog;
import com.privetor.yogaretreat.YogaRetreatActivity;

public class YogaRetreat extends YogaRetreatActivity
{

    int storedRenderMode = -1;
    int width = 0;
    int height = 0;

    protected void onCreate(Bundle savedInstanceState)
    {

        // Set before the parent setup, so its debug messages are already suppressed.
        GLog.setLogLevel(GLog.ERROR);
        super.onCreate(savedInstanceState,new GoogleGameServiceWrapper(this));
    }


}

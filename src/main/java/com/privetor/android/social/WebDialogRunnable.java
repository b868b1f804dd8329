package com.privetor.android.social;

import android.os.Bundle;

import com.facebook.widget.WebDialog;

/**
 * Carries action, parameters and callback for a dialog run posted to a Handler; subclasses read
 * these fields in run.
 */
abstract class WebDialogRunnable extends Thread
{
	public WebDialogRunnable( String aaction, Bundle bn, WebDialog.OnCompleteListener c )
	{
		b = bn;
		action = aaction;
		callback = c;
	}
	
	Bundle b;
	String action;
	WebDialog.OnCompleteListener callback;
}

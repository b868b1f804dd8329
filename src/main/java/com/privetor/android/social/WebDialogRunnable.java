/*
 * Carries a dialog action, its parameters and its completion listener into a Runnable;
 * openWebDialog subclasses it and posts it to the main looper.
 */
package com.privetor.android.social;

import android.os.Bundle;

import com.facebook.widget.WebDialog;

abstract class WebDialogRunnable extends Thread
{
	public WebDialogRunnable( String action, Bundle params, WebDialog.OnCompleteListener callback )
	{
		this.params = params;
		this.action = action;
		this.callback = callback;
	}
	
	Bundle params;
	String action;
	WebDialog.OnCompleteListener callback;
}

/*
 * Gives the game-service helpers the current API client, sign-in state and host activity.
 */
package com.privetor.android.thirdpartyplatforms.google.gameservices;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public interface IGoogleGameServiceOwner {
	
	public GoogleApiClient getApiClient();
	public boolean isSignedIn();
	public Activity getActivity();
	
	
}

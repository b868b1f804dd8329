/*
 * Contract for a game platform service: the host activity forwards its lifecycle events and
 * activity results, callers sign in or out, and the wrapper hands out its cloud storage,
 * leaderboard, purchase and achievement helpers.
 */
package com.privetor.android.thirdpartyplatforms;

import android.content.Intent;

public interface IThirdPartyPlatformWrapper 
{
	public void onActivityResult(int requestCode, int responseCode, Intent data);
	
	public void onResume();
	
	public void onPause();
	
	public void onStart();
	
	public void onStop();
	
	public void beginUserInitiatedSignIn();
	
	public void signOut();
	
	public boolean isSignedIn();
	
	public String getMyUserName();
	
	public IThirdPartyCloudStorage getCloudStorage();
	
	public IThirdPartyLeaderboard getLeaderboard();

	public IIAPHelper getIAPHelper();
	
	public void onDestroy();
	
	public IThirdPartyAchievements getAchievements();
}

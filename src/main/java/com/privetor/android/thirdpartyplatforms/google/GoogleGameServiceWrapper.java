/*
 * Adapts Google Play Games to the platform wrapper contract: it owns a GameHelper that manages the
 * API connection and sign-in, plus snapshot, leaderboard, achievement and purchase helpers that it
 * creates once and hands out. The outcome of each sign-in is saved in private SharedPreferences,
 * and on the next construction that stored flag decides whether the helper connects when the
 * activity starts. The host activity must forward onStart, onStop, onResume, onActivityResult and
 * onDestroy so the helper can follow the connection and finish sign-in screens. A successful
 * sign-in saves the flag, loads connected players off the UI thread and prepares cloud data.
 */
package com.privetor.android.thirdpartyplatforms.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.privetor.android.social.GoogleGameServiceUserInfo;
import com.privetor.android.thirdpartyplatforms.IIAPHelper;
import com.privetor.android.thirdpartyplatforms.IThirdPartyAchievements;
import com.privetor.android.thirdpartyplatforms.IThirdPartyCloudStorage;
import com.privetor.android.thirdpartyplatforms.IThirdPartyLeaderboard;
import com.privetor.android.thirdpartyplatforms.IThirdPartyPlatformWrapper;
import com.privetor.android.thirdpartyplatforms.google.business.IAPHelper;
import com.privetor.android.thirdpartyplatforms.google.gameservices.AchievementHelper;
import com.privetor.android.thirdpartyplatforms.google.gameservices.IGoogleGameServiceOwner;
import com.privetor.android.thirdpartyplatforms.google.gameservices.LeaderboardHelper;
import com.privetor.android.thirdpartyplatforms.google.gameservices.SnapshotHelper;
import com.privetor.android.utils.GLog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.games.basegameutils.GameHelper;

import java.util.Iterator;

public class GoogleGameServiceWrapper implements IThirdPartyPlatformWrapper, IGoogleGameServiceOwner, GameHelper.GameHelperListener
{
	private Activity m_host = null;
	private GameHelper m_gameHelper = null;
	/**
	 * Bit flags for the API clients GameHelper should connect; CLIENT_ALL, 15, has bits 1, 2, 4
	 * and 8 set and is what gets requested.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_ALL = 15;
	
	/**
	 * Name of the private preferences file and the boolean key that records whether the last
	 * sign-in succeeded; read in the constructor, written by storeLoginState.
	 */
	public static String GOOGLE_GAME_SERVICE_DATA_CONTAINER = "GoogleServicesData";
	public static String GOOGLE_GAME_SERVICE_LOGIN_STATE = "StoredLoginState";
	
	protected int mRequestedClients = CLIENT_ALL;
  
	private IAPHelper m_IAPHelper = null;
	
	private SnapshotHelper m_snapshotHelper;
	private LeaderboardHelper m_leaderboardHelper;
	private AchievementHelper m_achievementHelper;
	
	/**
	 * Read once at construction and not refreshed; storeLoginState updates only the stored copy.
	 */
	boolean m_storedSignInState;
	
	// Constructor
	public GoogleGameServiceWrapper(Activity act)
	{
		// A missing key reads as false, so a first launch does not connect automatically.
		SharedPreferences pref = act.getSharedPreferences(GoogleGameServiceWrapper.GOOGLE_GAME_SERVICE_DATA_CONTAINER, Context.MODE_PRIVATE);
		m_storedSignInState = pref.getBoolean(GoogleGameServiceWrapper.GOOGLE_GAME_SERVICE_LOGIN_STATE, false);
		
		m_host = act;
		
		GLog.d("[GameServiceWrapper] setting up?");
		m_gameHelper = new GameHelper(m_host, mRequestedClients);
		GLog.d("[GameServiceWrapper] created?");
		// Debug logging and connect-on-start are set before setup(this) registers this object as
		// the listener for sign-in results.
		m_gameHelper.enableDebugLog(true);
		// Connects automatically in onStart only if the previous session ended signed in.
		m_gameHelper.setConnectOnStart(m_storedSignInState);
		GLog.d("[GameServiceWrapper] debugged? " + isSignedIn());
		m_gameHelper.setup(this);
		GLog.d("[GameServiceWrapper] set up");
		
		// Helpers receive this object as owner so they can reach the activity and API client
		// later; onResume later resets the snapshot helper from the sign-in state.
		m_snapshotHelper = new SnapshotHelper(this);
		m_snapshotHelper.setEnabled(true);
		
		m_leaderboardHelper = new LeaderboardHelper(this);
		m_IAPHelper = new IAPHelper(m_host);
		
		// The achievement helper also gets the API client directly, taken after setup has run.
		m_achievementHelper = new AchievementHelper(this, getApiClient());
		
		GLog.d("[GameServiceWrapper] clients created");
	}

	public IThirdPartyCloudStorage getCloudStorage()
	{
		return m_snapshotHelper;
	}
	
	public IThirdPartyLeaderboard getLeaderboard()
	{	
		return m_leaderboardHelper;
	}
	
	public IIAPHelper getIAPHelper()
	{
		return m_IAPHelper;
	}
	
	public boolean isSignedIn()
	{
		GLog.d("[GameServiceWrapper] isSignedIn?" + m_gameHelper.isSignedIn());
		return m_gameHelper != null ? m_gameHelper.isSignedIn() : false;
	}
	
    public GameHelper getGameHelper() 
    {
        return m_gameHelper;
    }

    public GoogleApiClient getApiClient() 
    {
    	return getGameHelper().getApiClient();
    }
	
	@Override
	public Activity getActivity()
	{
		return m_host;
	}
	
	@Override
	public void onResume()
	{
		// Snapshot access is allowed only while signed in, re-checked on every resume.
		m_snapshotHelper.setEnabled(isSignedIn());
	}
	
	@Override
	public void onPause()
	{
		// do nothing
	}
	
	@Override
    public void onSignInFailed()
    {
		// Clearing the stored flag means the next launch will not connect automatically.
		storeLoginState(false);
		GLog.d("[GameServiceWrapper]Sign in failed");
    }
    
	@Override
    public void onSignInSucceeded()
    {
		GLog.d("[GameServiceWrapper]Sign in succesful");
		// The flag is saved first, then connected players load on a background thread, then cloud
		// data is prepared if the snapshot helper exists.
		storeLoginState(true);
		startLoadingFriends();
		if(m_snapshotHelper != null)
		{
			m_snapshotHelper.prepareCloudData();
		}
    }
    
	@Override
    public void signOut()
    {
		// The flag is cleared before signing out so the next launch starts disconnected.
		storeLoginState(false);
		getGameHelper().signOut();
    }
    
    protected String getInvitationId()
    {
    	return getGameHelper().getInvitationId();
    }
    
    protected void reconnectClient()
    {
    	getGameHelper().reconnectClient();
    }
    
    protected boolean hasSignInError()
    {
    	return getGameHelper().hasSignInError();
    }
    
    protected GameHelper.SignInFailureReason getSignInError()
    {
        return getGameHelper().getSignInError();
    }
	
    @Override
    public void onStart()
    {
		GLog.d("[GameServiceWrapper]onStart?");
    	if(m_gameHelper != null)
	    {
	    	m_gameHelper.onStart(m_host);
	    	// Does nothing unless already signed in at this point; a connection that finishes
	    	// later loads players through onSignInSucceeded.
	    	startLoadingFriends();
	    }
    }
    
    public void storeLoginState(boolean value)
	{
		SharedPreferences pref = m_host.getSharedPreferences(GoogleGameServiceWrapper.GOOGLE_GAME_SERVICE_DATA_CONTAINER, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		
		e.putBoolean(GoogleGameServiceWrapper.GOOGLE_GAME_SERVICE_LOGIN_STATE, value); // value to store
		// commit writes synchronously, and its boolean result is ignored.
		e.commit();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// m_gameHelper is always set by the constructor, so no null check is needed here.
		m_gameHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onStop()
	{
		if(m_gameHelper != null)
	    {
	    	m_gameHelper.onStop();
	    }
	}
	
	private void startLoadingFriends()
	{
		// Sign-in is checked here and again on the worker thread, since the connection can drop in
		// between.
		if(isSignedIn())
		{
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					GLog.d("[GameServiceWrapper]Start loading friends");
					if(isSignedIn())
					{
						// The worker thread only registers the callback and then ends; the player
						// list arrives later through onResult.
						PendingResult<Players.LoadPlayersResult> res = Games.Players.loadConnectedPlayers(getApiClient(), false);
						ResultCallback<Players.LoadPlayersResult> callback = new ResultCallback<Players.LoadPlayersResult>()
						{
							@Override
							public void onResult(Players.LoadPlayersResult result)
							{
								GLog.d("[GameServiceWrapper]Friends loaded");
								PlayerBuffer pBuf = result.getPlayers();
								Iterator<Player> iter = pBuf.iterator();
								
								while(iter.hasNext())
								{
									Player p = iter.next();
									GLog.d("[GameServiceWrapper]Got friend: " + p.getDisplayName() + "(" + p.getPlayerId() + ");");
									
									// construct a user info
									@SuppressWarnings("unused")
									GoogleGameServiceUserInfo user = new GoogleGameServiceUserInfo(p.getPlayerId(), p.getDisplayName(), p.getIconImageUrl());
								}
								// Releasing the buffer frees its data, so players read from it
								// must not be used afterwards.
								pBuf.release();
								
							}	
						};
						res.setResultCallback(callback);
					}
				}
			}
			);
			t.start();
		}
	}

	public void beginUserInitiatedSignIn()
	{
		GLog.d("[BG_FG_TEST_THING]beginUserInitiatedSignIn");
		// Snapshot access stays off during sign-in; onResume turns it back on once signed in.
		m_snapshotHelper.setEnabled(false);
		Runnable r = new Runnable()
   	    {
    	    @Override
    	    public void run()
    	    {
    	    	getGameHelper().beginUserInitiatedSignIn();
    	    }
    	 };
    	 // Posted to the main looper so the sign-in flow runs on the UI thread, whichever thread
    	 // calls this.
    	 Handler handler = new Handler(Looper.getMainLooper());
    	 handler.post(r);
	}

	@Override
	public String getMyUserName() 
	{
		Player p = Games.Players.getCurrentPlayer(getApiClient());
		// Falls back to "Me" when no current player is available.
		return p != null ? p.getDisplayName() : "Me";
	}

	@Override
	public void onDestroy() 
	{
		// Only the purchase helper is torn down here; the game helper and the other helpers are
		// left as they are.
		m_IAPHelper.onDestroy();
	}

	@Override
	public IThirdPartyAchievements getAchievements()
	{
		return m_achievementHelper;
	}

}

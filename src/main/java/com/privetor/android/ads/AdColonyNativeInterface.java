/*
 * Wraps the AdColony SDK behind static calls. init configures the SDK and registers a listener
 * that appends each successful video-for-currency reward to a string in the host activity's
 * private preferences. getPendingRewards reads that string back and clearPendingRewards deletes
 * it. The lifecycle calls pause and resume the SDK, and the zone queries pass straight through to
 * it. init must run first, because the reward queue lives in the preferences of the activity it
 * stores.
 */
package com.privetor.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AdColonyNativeInterface 
{
	/**
	 * Set by init; every preferences read and write goes through this activity's getPreferences
	 * store.
	 */
	private static Activity 		m_hostApp 				= null;
	public static final String		SHARED_PREFERENCES_KEY	= "pending_adcolony_rewards";
	
	
	public static void init( Activity hostApp, String version, String gp_store_id )
	{
		m_hostApp = hostApp;
		String app_version_info = "";
		app_version_info += "version:"+version+",";
		app_version_info += "store:"+gp_store_id;
		
		// The version string comes out as "version:<version>,store:<gp_store_id>", for example
		// "version:1.2,store:abc".
		AdColony.configure( m_hostApp, app_version_info, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID" );

		final AdColonyV4VCListener my_listener = new AdColonyV4VCListener()
		{
			@Override
			public void onAdColonyV4VCReward(AdColonyV4VCReward reward) 
			{
				if ( reward.success() )
				{
					String reward_id = reward.name().toLowerCase();
					
					SharedPreferences pref = m_hostApp.getPreferences( Context.MODE_PRIVATE );
					SharedPreferences.Editor e = pref.edit();
					
					String pending_rewards = pref.getString( SHARED_PREFERENCES_KEY, "" );
					
					// Each reward is appended as "name,amount;", so 5 coins then 1 gem read
					// "coins,5;gems,1;"; a reader splits on ';' and then on ','.
					pending_rewards += reward_id + "," + reward.amount() + ";";
					
					e.putString( SHARED_PREFERENCES_KEY, pending_rewards );
					// commit writes synchronously, so the reward is stored before the callback
					// returns.
					e.commit();
				}
			}
		};

		AdColony.addV4VCListener(my_listener);
	}
	
	
	static public void onPause()
	{
		AdColony.pause();
	}
	
	
	static public void onResume( Activity pActivity )
	{
		AdColony.resume( pActivity );
	}
	

	public static void test()
	{
		
		
	}
	
	
	public static String getStatusForZone( String zoneName )
	{
		return AdColony.statusForZone( zoneName );
	}
	
	
	public static boolean isZoneActive( String zoneName )
	{
		// If statusForZone returns null, equals throws a NullPointerException here.
		return AdColony.statusForZone( zoneName ).equals( "active" );
	}
	
	
	public static boolean isVirtualCurrencyRewardAvailableForZone( String zoneName )
	{
		int num_ads_left = AdColony.getRemainingV4VCForZone(zoneName);
		return ( num_ads_left > 0 );
	}
	
	
	public static void showV4VCAd(String zoneName)
	{
		AdColonyV4VCAd ad = new AdColonyV4VCAd(zoneName);
		ad.show();
	}
	
	
	public static String getPendingRewards()
	{
		String pending_rewards = "";
		
		// Without init there is no activity to read from, so the result stays "".
		if ( m_hostApp == null )
		{
			
		}
		else
		{
			SharedPreferences prefs = m_hostApp.getPreferences( Context.MODE_PRIVATE );
			pending_rewards = prefs.getString( SHARED_PREFERENCES_KEY, "" );
		}
		
		return pending_rewards;
	}
	
	
	public static void clearPendingRewards()
	{
		if ( m_hostApp != null )
		{
			SharedPreferences pref = m_hostApp.getPreferences( Context.MODE_PRIVATE );
			SharedPreferences.Editor e = pref.edit();
			e.remove( SHARED_PREFERENCES_KEY );
			e.commit();
		}
	}

}

/*
 * Maps the app's achievement keys to game-service achievement ids taken from string resources, and
 * sends progress to Games.Achievements for signed-in players. Progress uses the client given to
 * the constructor, while the achievements screen uses the owner's current client. Opening the
 * screen posts the work to the main looper so startActivityForResult runs on the UI thread.
 */
package com.privetor.android.thirdpartyplatforms.google.gameservices;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.privetor.android.thirdpartyplatforms.IThirdPartyAchievements;
import com.privetor.android.thirdpartyplatforms.google.R;
import com.privetor.android.utils.GLog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class AchievementHelper implements IThirdPartyAchievements {

	
	IGoogleGameServiceOwner m_ownerApp;
	GoogleApiClient m_client;
	
	public AchievementHelper(IGoogleGameServiceOwner ownerApp, GoogleApiClient client)
	{
		m_ownerApp = ownerApp;
		m_client = client;
		// forceReload false lets cached achievement data be used.
		Games.Achievements.load(client,false);
	}
	
	@Override
	public void updateAchievementProgress(String achievementId, int progress) 
	{
		if (m_ownerApp.isSignedIn()) 
		{
			String googleId = getThirdPartyIdForAchievement(achievementId);
			// setSteps sets the step count to progress rather than adding to it.
			Games.Achievements.setSteps(m_client, googleId, progress);
			GLog.d("[Achievements]" + "Setting step" + achievementId + "(" + googleId + "):" + progress);
		}
	}

	public String getThirdPartyIdForAchievement(String achievementId)
	{ 
		if (achievementId.equals("level_up"))
			return getResources().getString(R.string.achievement_yoga_teacher);
		if (achievementId.equals("poses_taught"))
			return getResources().getString(R.string.achievement_good_teacher);
		if (achievementId.equals("self_taught"))
			return getResources().getString(R.string.achievement_selftaught_yogi);
		if (achievementId.equals("challenges_completed"))
			return getResources().getString(R.string.achievement_social_yogi);
		if (achievementId.equals("package_customers_treated"))
			return getResources().getString(R.string.achievement_satisfied_customers);
		// An unrecognised key yields "", which is still passed to setSteps.
		return "";
	}
	
	public Resources getResources()
	{
		return m_ownerApp.getActivity().getResources();
	}

	@Override
	public void openAchievements(final int activityId)
	{
		GLog.d("OpenAchievements");
		// The Thread is used only as a Runnable: posting it to the main looper's Handler runs
		// run() on the UI thread, and no new thread is started.
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Intent i = Games.Achievements.getAchievementsIntent(m_ownerApp.getApiClient());
				m_ownerApp.getActivity().startActivityForResult(i, activityId);
			}
		});
		Handler h = new Handler(Looper.getMainLooper());
		h.post(t);
		
	}

}

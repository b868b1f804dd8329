/*
 * Maps the app's leaderboard keys to game-service leaderboard ids taken from string resources,
 * submits scores and opens leaderboard screens. Each action does nothing unless the owner reports
 * a signed-in player. Each action then runs on a newly started thread using the owner's current
 * API client, so the caller returns before the submission or launch happens.
 */
package com.privetor.android.thirdpartyplatforms.google.gameservices;

import android.content.Intent;
import android.content.res.Resources;

import com.privetor.android.thirdpartyplatforms.IThirdPartyLeaderboard;
import com.privetor.android.thirdpartyplatforms.google.R;
import com.privetor.android.utils.GLog;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class LeaderboardHelper implements IThirdPartyLeaderboard {
	
	IGoogleGameServiceOwner m_ownerApp;
	
	public LeaderboardHelper(IGoogleGameServiceOwner ownerApp)
	{
		m_ownerApp = ownerApp;
	}

	@Override
	public void submitScore(String leaderboard, final int score)
	{
		if (m_ownerApp.isSignedIn())
		{
			// Resolved on the calling thread before the worker starts, so the worker only needs
			// the final id.
			final String gPlayId = getThirdPartyIdForLeaderboard(leaderboard);
			
			Thread t = new Thread(new  Runnable()
			{

				@Override
				public void run() {
					
					PendingResult<Leaderboards.SubmitScoreResult> result = 
					Games.Leaderboards.submitScoreImmediate(m_ownerApp.getApiClient(), gPlayId, score);
					result.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {

						@Override
						public void onResult(Leaderboards.SubmitScoreResult result) {
							GLog.d("Score submit done");
							GLog.d("toString:" + result.toString());
							GLog.d(result.getStatus().getStatusCode() + ":" + result.getStatus().getStatusMessage());
							GLog.d(result.getStatus().toString());
						}
					});
					
				}
				
				
			});
			
			t.start();
			
		}
	}

	@Override
	public String getThirdPartyIdForLeaderboard(String internalId) {
		if (internalId.equals("leaderboard_xp"))
			return getResources().getString(R.string.leaderboard_teacher_experience); 
		if (internalId.equals("leaderboard_challenge_count"))
			return getResources().getString(R.string.leaderboard_challenges_completed);
		if (internalId.equals("leaderboard_total_meditation"))
			return getResources().getString(R.string.leaderboard_total_meditation_time);
		if (internalId.equals("leaderboard_total_pose"))
			return getResources().getString(R.string.leaderboard_total_teaching_time);
		if (internalId.equals("leaderboard_poses_teached"))
			return getResources().getString(R.string.leaderboard_poses_taught);
		if (internalId.equals("leaderboard_self_practiced"))
			return getResources().getString(R.string.leaderboard_self_practiced);
		if (internalId.equals("leaderboard_happy_package_customer"))
			return getResources().getString(R.string.leaderboard_happy_package_customers);
		
		// Any key not listed falls back to the teacher-experience board, e.g.
		// "leaderboard_unknown" submits there.
		return getResources().getString(R.string.leaderboard_teacher_experience);
	}
	
	public Resources getResources()
	{
		return m_ownerApp.getActivity().getResources();
	}

	@Override
	public void openLeaderboard(final String leaderboard, final int fromActivityId) 
	{
		if (m_ownerApp.isSignedIn())
		{
			final String s;
			// The key "default" is turned into null, which the worker reads as a request for the
			// screen listing all leaderboards.
			if (leaderboard.equals("default"))
				s = null;
			else
				s = getThirdPartyIdForLeaderboard(leaderboard);
			
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					

					GLog.d("Create intent for " + s);
					Intent intent;
					if (s == null)
					{
						intent = Games.Leaderboards.getAllLeaderboardsIntent(m_ownerApp.getApiClient());
					}
					else
					{
						intent = Games.Leaderboards.getLeaderboardIntent(m_ownerApp.getApiClient(), s);
					}
					GLog.d("Launch activity ");
					m_ownerApp.getActivity().startActivityForResult(intent, fromActivityId);
					GLog.d("Done?");
				}
			});
			t.start();
			
		}
	}

}

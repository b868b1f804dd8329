/*
 * Covers Google Play Games sign-in, leaderboards, achievements and cloud saves as reached through
 * YogaRetreatStatics. Sign-in state is kept in shared preferences, so a YogaRetreat activity built
 * later comes up signed in or out to match. Calls to the games service are checked as text logged
 * under Games.TAG. Many of them run off the main thread, so served polls the log until the call
 * appears. The snapshot tests hold Games.Snapshots' monitor or switch it offline to control when
 * loads finish and whether opens fail.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.privetor.android.thirdpartyplatforms.google.GoogleGameServiceWrapper;
import com.privetor.games.yogaretreat.YogaRetreat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class GameServicesTest extends YogaRetreatTestBase
{
	private void signIn()
	{
		YogaRetreatStatics.authenticateGameServices();
		// Runs the sign-in work posted to the main looper, so the state is settled before the
		// checks.
		idle();
	}

	private static boolean storedLoginState(YogaRetreat activity)
	{
		// Mode 0 is MODE_PRIVATE. A missing key reads as false, the signed-out state.
		return activity.getSharedPreferences(GoogleGameServiceWrapper.GOOGLE_GAME_SERVICE_DATA_CONTAINER, 0).getBoolean(GoogleGameServiceWrapper.GOOGLE_GAME_SERVICE_LOGIN_STATE, false);
	}

	private static boolean served(String call) throws InterruptedException
	{
		return await(() -> logged(Games.TAG, call));
	}

	@Test
	public void signInIsStoredAndSignOutToo() throws Exception
	{
		assertFalse(YogaRetreatStatics.isAuthenticatedToGameServices());
		signIn();
		assertTrue(YogaRetreatStatics.isAuthenticatedToGameServices());
		assertTrue(storedLoginState(activity));
		// Sign-in is expected to load the connected players and snapshots on its own, without
		// refreshing the cache.
		assertTrue(served("loadConnectedPlayers(false)"));
		assertTrue(served("Snapshots.load(false)"));
		// A new activity reads the stored state, so it stays signed in.
		Robolectric.buildActivity(YogaRetreat.class).setup();
		assertTrue(YogaRetreatStatics.isAuthenticatedToGameServices());

		YogaRetreatStatics.unauthenticateGameServices();
		idle();
		assertFalse(YogaRetreatStatics.isAuthenticatedToGameServices());
		assertFalse(storedLoginState(activity));
		Robolectric.buildActivity(YogaRetreat.class).setup();
		assertFalse(YogaRetreatStatics.isAuthenticatedToGameServices());
	}

	@Test
	public void scoresGoToTheMappedLeaderboardOnlyWhenSignedIn() throws Exception
	{
		// Sent before sign-in, this score must be dropped: the teacher experience board never gets
		// 7.
		YogaRetreatStatics.submitLeaderboardScore("leaderboard_xp", "7");
		signIn();
		YogaRetreatStatics.submitLeaderboardScore("leaderboard_challenge_count", "123");
		// An unknown board name falls back to the teacher experience board, as the second served
		// check shows.
		YogaRetreatStatics.submitLeaderboardScore("no_such_board", "5");
		YogaRetreatStatics.submitLeaderboardScoreTime("leaderboard_total_meditation", "3");
		assertTrue(served("submitScoreImmediate(YOUR_LEADERBOARD_CHALLENGES_COMPLETED_ID, 123)"));
		assertTrue(served("submitScoreImmediate(YOUR_LEADERBOARD_TEACHER_EXPERIENCE_ID, 5)"));
		// The time score 3 is sent as 180000, that is 3 × 60000 ms.
		assertTrue(served("submitScoreImmediate(YOUR_LEADERBOARD_TOTAL_MEDITATION_TIME_ID, 180000)"));
		assertFalse(logged(Games.TAG, "submitScoreImmediate(YOUR_LEADERBOARD_TEACHER_EXPERIENCE_ID, 7)"));
	}

	@Test
	public void leaderboardAndAchievementScreensOpenForResult() throws Exception
	{
		signIn();
		ShadowActivity shadow = shadowOf(activity);
		YogaRetreatStatics.openLeaderboard("default");
		// The screen is started asynchronously, so the test polls until the request shows up.
		assertTrue(await(() -> shadow.peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult all = shadow.getNextStartedActivityForResult();
		// 1280 is the request code for leaderboard screens and 1281 for achievements. "default"
		// opens the list of all leaderboards.
		assertEquals(1280, all.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", all.intent.getAction());

		YogaRetreatStatics.openLeaderboard("leaderboard_poses_teached");
		assertTrue(await(() -> shadow.peekNextStartedActivityForResult() != null));
		// A named board opens its own screen with the mapped id in the leaderboardId extra.
		assertEquals("YOUR_LEADERBOARD_POSES_TAUGHT_ID", shadow.getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));

		YogaRetreatStatics.openAchievements();
		idle();
		ShadowActivity.IntentForResult achievements = shadow.getNextStartedActivityForResult();
		assertEquals(1281, achievements.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
	}

	@Test
	public void achievementProgressSetsStepsOnTheMappedId() throws Exception
	{
		signIn();
		YogaRetreatStatics.setAchievementProgress("level_up", "5");
		YogaRetreatStatics.setAchievementProgress("unknown", "2");
		assertTrue(logged(Games.TAG, "Achievements.setSteps(YOUR_ACHIEVEMENT_YOGA_TEACHER_ID, 5)"));
		// An unknown achievement still sends setSteps, with an empty id.
		assertTrue(logged(Games.TAG, "Achievements.setSteps(, 2)"));
	}

	@Test
	public void cloudSaveIsWrittenAndLoadedOnTheNextSignIn() throws Exception
	{
		signIn();
		YogaRetreatStatics.putStringToRemoteStore("save-slot", "progress");
		// "progress" is stored as 8 bytes.
		assertTrue(served("Snapshots.commitAndClose(save-slot, 8 bytes)"));

		synchronized (Games.Snapshots)
		{
			Robolectric.buildActivity(YogaRetreat.class).setup();
			assertFalse(YogaRetreatStatics.isRemoteStorageReady());
		}
		assertTrue(await(YogaRetreatStatics::isRemoteStorageReady));
		assertEquals("progress", YogaRetreatStatics.getStringFromRemoteStore("save-slot"));
		// A key that was never saved reads as an empty string.
		assertEquals("", YogaRetreatStatics.getStringFromRemoteStore("never-saved"));
	}

	@Test
	public void aFailedOpenStallsNeitherSavingNorLoading() throws Exception
	{
		signIn();
		YogaRetreatStatics.putStringToRemoteStore("kept", "1");
		assertTrue(served("Snapshots.commitAndClose(kept, 1 bytes)"));
		Games.Snapshots.setOffline(true);
		try
		{
			YogaRetreatStatics.putStringToRemoteStore("lost", "2");
			// With the service offline, the open of "lost" fails. The save of "later" after going
			// back online must still be committed.
			assertTrue(served("Snapshots.open(lost, true)"));
			Games.Snapshots.setOffline(false);
			YogaRetreatStatics.putStringToRemoteStore("later", "3");
			assertTrue(served("Snapshots.commitAndClose(later, 1 bytes)"));

			Games.Snapshots.setOffline(true);
			Robolectric.buildActivity(YogaRetreat.class).setup();
			// An offline load still ends with storage ready, but with nothing loaded, so "kept"
			// reads empty.
			assertTrue(await(YogaRetreatStatics::isRemoteStorageReady));
			assertEquals("", YogaRetreatStatics.getStringFromRemoteStore("kept"));
		}
		finally
		{
			// Reset in finally because the Snapshots object is static and shared with later tests.
			Games.Snapshots.setOffline(false);
		}
	}

	@Test
	public void ownDisplayNameIsTheSignedInPlayersOrMe()
	{
		// "Me" is the fallback when nobody is signed in. After sign-in the player's own name comes
		// back, and with no platform services it is "Me" again, even for a null argument.
		assertEquals("Me", YogaRetreatApp.getPlayerDisplayName(""));
		signIn();
		assertEquals("Stand-in Player", YogaRetreatApp.getPlayerDisplayName(""));
		YogaRetreatApp.getSingleton().m_platformServices = null;
		assertEquals("Me", YogaRetreatApp.getPlayerDisplayName(null));
	}
}

/*
 * Contract to map leaderboard uuids to platform ids, submit scores and open a leaderboard screen.
 */
package com.privetor.android.thirdpartyplatforms;

public interface IThirdPartyLeaderboard {
	
	public String getThirdPartyIdForLeaderboard(String leaderboarduuid);
	
	public void submitScore(String scoreboardId, int score);
	
	public void openLeaderboard(String scoreboardId, int requestCode);
}

/*
 * Contract to report achievement progress and open achievements with a request code.
 */
package com.privetor.android.thirdpartyplatforms;

public interface IThirdPartyAchievements
{
	public void updateAchievementProgress(String thirdPartyID, int progress);
	public void openAchievements(int requestCode);
}

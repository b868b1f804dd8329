/*
 * Checks that the Flurry, Adjust and AdColony bridges turn the game's string arguments into typed
 * SDK calls and follow the activity lifecycle. Each expectation is the text of a call as it should
 * appear under the SDK's log tag, so the expected strings spell out the converted values. The
 * activity and controller come from YogaRetreatTestBase, which has already resumed the activity,
 * as the Adjust onResume check shows.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privetor.android.ads.AdColonyNativeInterface;
import com.privetor.android.statistics.AdjustNativeInterface;
import com.privetor.android.statistics.FlurryNativeInterface;

import org.junit.Test;

public class AnalyticsAndAdsTest extends YogaRetreatTestBase
{
	private static final String ZONE = "YOUR_ADCOLONY_ZONE_ID";

	@Test
	public void flurryCallsReachTheAgentWithTheirValues()
	{
		assertSame(activity, FlurryNativeInterface.s_hostApp);
		FlurryNativeInterface.startSession("flurry-key");
		assertTrue(logged("FlurryAgent", "onStartSession(" + activity.getApplicationContext() + ", flurry-key)"));
		FlurryNativeInterface.setVersion("2.1");
		assertEquals("1", FlurryNativeInterface.getFlurryAgentVersion());
		FlurryNativeInterface.setContinueSessionSeconds("30");
		FlurryNativeInterface.setUseSecureTransport("TRUE");
		FlurryNativeInterface.setLogEnabled("yes");
		// The parameter string "a=1;b" should reach the agent as {a=1}: the pair without '=' is
		// dropped. "TRUE" turns into the timed flag true.
		FlurryNativeInterface.logEvent("level", "a=1;b", "TRUE");
		FlurryNativeInterface.endTimedEvent("level", "");
		FlurryNativeInterface.logError("crash", "boom");
		FlurryNativeInterface.setUserId("u1");
		// The worked conversions: "30" seconds becomes 30000 ms, "TRUE" becomes true, "yes"
		// becomes false, and an empty parameter string becomes an empty map.
		for (String call : new String[] { "setVersionName(2.1)", "setContinueSessionMillis(30000)", "setUseHttps(true)", "setLogEnabled(false)",
			"logEvent(level, {a=1}, true)", "endTimedEvent(level, {})", "onError(crash, boom, )", "setUserId(u1)" })
			assertTrue(call, logged("FlurryAgent", call));
		// The value stops at the second '=', so "a=1=2" maps a to "1".
		assertEquals("1", FlurryNativeInterface.parseParameterString("a=1=2").get("a"));
	}

	@Test
	public void adjustCallsReachAdjustAndFollowTheLifecycle()
	{
		assertTrue(logged("Adjust", "onResume(" + activity + ")"));
		controller.pause();
		assertTrue(logged("Adjust", "onPause()"));
		AdjustNativeInterface.trackEvent("tok");
		// Adjust pairs use ',' inside and ';' between them. The empty segment is skipped, and the
		// key b with no value gets an empty string: {a=1, b=}.
		AdjustNativeInterface.trackEventWithParameters("tok", "a,1;;b");
		// The revenue string "199" is parsed as a double, 199.0. A non-number throws, as
		// revenueMustBeANumber expects.
		AdjustNativeInterface.trackRevenue("199", "tok", "");
		assertTrue(logged("Adjust", "trackEvent(tok)"));
		assertTrue(logged("Adjust", "trackEvent(tok, {a=1, b=})"));
		assertTrue(logged("Adjust", "trackRevenue(199.0, tok, {})"));
	}

	@Test(expected = NumberFormatException.class)
	public void revenueMustBeANumber()
	{
		AdjustNativeInterface.trackRevenue("lots", "tok", "");
	}

	@Test
	public void rewardedAdPutsItsRewardPendingUntilCleared()
	{
		assertEquals("", AdColonyNativeInterface.getPendingRewards());
		AdColonyNativeInterface.init(activity, "1.0", "google");
		assertTrue(logged("AdColony", "configure(version:1.0,store:google, YOUR_ADCOLONY_APP_ID)"));
		assertEquals("active", AdColonyNativeInterface.getStatusForZone(ZONE));
		assertFalse(AdColonyNativeInterface.isZoneActive("other"));
		assertTrue(AdColonyNativeInterface.isVirtualCurrencyRewardAvailableForZone(ZONE));

		AdColonyNativeInterface.showV4VCAd(ZONE);
		AdColonyNativeInterface.showV4VCAd(ZONE);
		// Two shows on one zone leave a single entry with count 1, keyed by the zone id in lower
		// case. The first show uses up the reward, so the second adds nothing.
		assertEquals("your_adcolony_zone_id,1;", AdColonyNativeInterface.getPendingRewards());
		assertFalse(AdColonyNativeInterface.isVirtualCurrencyRewardAvailableForZone(ZONE));
		AdColonyNativeInterface.clearPendingRewards();
		assertEquals("", AdColonyNativeInterface.getPendingRewards());

		controller.pause();
		// AdColony is expected to get resume from the start of the test and pause from the pause
		// just above.
		assertTrue(logged("AdColony", "resume(" + activity + ")") && logged("AdColony", "pause()"));
	}
}

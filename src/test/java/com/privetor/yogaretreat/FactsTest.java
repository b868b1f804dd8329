/*
 * Checks small answers YogaRetreatStatics gives the game: hashing, ids, connectivity, version,
 * folders, language, restart, destroy count, screenshot requests and GLog's level filter. One test
 * clears the YogaRetreatApp singleton by reflection. It shows that each query then returns false
 * or an empty string instead of failing.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privetor.android.utils.GLog;
import com.privetor.games.yogaretreat.YogaRetreat;
import com.privetor.testing.ScreenshotDelegate;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FactsTest extends YogaRetreatTestBase
{
	@Test
	public void deviceAndAppFacts()
	{
		// Expects the SHA-256 digest as 64 lowercase hex characters.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", YogaRetreatStatics.getSha256Hash("abc"));
		// Each call returns a new id.
		assertNotEquals(YogaRetreatStatics.generateUUID(), YogaRetreatStatics.generateUUID());
		assertTrue(YogaRetreatStatics.isConnected());
		assertEquals("1", YogaRetreatStatics.getVersionString());
		String files = activity.getFilesDir().getAbsolutePath();
		// The install location is the files directory plus "/resources/" with a trailing slash,
		// while characterAssetFolder is the bare files directory.
		assertEquals(files + "/resources/", YogaRetreatStatics.getInstallResourcesLocation());
		assertEquals(files, YogaRetreatStatics.characterAssetFolder());
		assertEquals(Locale.getDefault().getLanguage(), YogaRetreatStatics.getLanguageCode());
	}

	@Test
	public void beforeTheAppExistsTheAnswersAreEmpty() throws Exception
	{
		Field singleton = YogaRetreatApp.class.getDeclaredField("s_singleton");
		singleton.setAccessible(true);
		Object app = singleton.get(null);
		singleton.set(null, null);
		try
		{
			assertFalse(YogaRetreatStatics.isConnected());
			assertFalse(YogaRetreatStatics.isCompatibleDevice());
			assertFalse(YogaRetreatStatics.isTablet());
			assertEquals("", YogaRetreatStatics.getVersionString());
			assertEquals("", YogaRetreatStatics.getInstallResourcesLocation());
			assertEquals("", YogaRetreatStatics.characterAssetFolder());
			assertEquals("", YogaRetreatStatics.getAssetExtractorStatus("x"));
			assertEquals("", YogaRetreatStatics.getStringFromRemoteStore("x"));
		}
		finally
		{
			// Put back in finally even when an assertion fails, because the singleton is static
			// and later tests need the app.
			singleton.set(null, app);
		}
	}

	@Test
	public void restartStartsTheLaunchActivityClearingTop()
	{
		YogaRetreatStatics.requestApplicationRestart();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(YogaRetreat.class.getName(), started.getComponent().getClassName());
		// Checks the CLEAR_TOP bit alone, so other flags on the intent do not matter.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void destroyedActivityIsCountedAndReported()
	{
		// The counter comes back as a decimal string, so it is parsed before it is compared.
		int before = Integer.parseInt(YogaRetreatStatics.getDestroyCounter());
		YogaRetreatStatics.onActivityDestroyed();
		assertEquals(Integer.toString(before + 1), YogaRetreatStatics.getDestroyCounter());
		assertTrue(nativeCalled("handleActivityDestroyed()"));
	}

	@Test
	public void screenshotRequestReachesTheHarnessListener()
	{
		final int[] requests = { 0 };
		YogaRetreatStatics.takeTestScreenshot();
		// Building the delegate registers its callback. The request above, made before any
		// delegate existed, is not counted, hence exactly 1.
		new ScreenshotDelegate(() -> requests[0]++);
		YogaRetreatStatics.takeTestScreenshot();
		assertEquals(1, requests[0]);
	}

	@Test
	public void glogPrintsOnlyUpToTheSetLevel()
	{
		ShadowLog.clear();
		GLog.d("debug");
		GLog.w("warning");
		GLog.e("error");
		GLog.setLogLevel(GLog.WARNING);
		GLog.d("debug2");
		GLog.w("warning2");
		// Puts back the ERROR level. The first three calls ran at that level, since only "error"
		// got through from them.
		GLog.setLogLevel(GLog.ERROR);
		// Lines filtered when they were logged do not show up later: debug and warning before the
		// change, debug2 after the switch to WARNING.
		assertFalse(logged(GLog.YR_LOG_TAG, "debug") || logged(GLog.YR_LOG_TAG, "warning") || logged(GLog.YR_LOG_TAG, "debug2"));
		assertTrue(logged(GLog.YR_LOG_TAG, "error") && logged(GLog.YR_LOG_TAG, "warning2"));
	}
}

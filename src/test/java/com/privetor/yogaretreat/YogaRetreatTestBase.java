package com.privetor.yogaretreat;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.Session;
import com.privetor.games.yogaretreat.YogaRetreat;
import com.privetor.games.yogaretreat.YogaRetreatStart;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.PlayStoreStandIn;

/** Launches YogaRetreat on the host YogaRetreatStart prepares; the tests play the native game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = YogaRetreatStart.PHONE)
public abstract class YogaRetreatTestBase
{
	protected PlayStoreStandIn store;
	protected ActivityController<YogaRetreat> controller;
	protected YogaRetreat activity;

	@Before
	public void launch()
	{
		store = YogaRetreatStart.prepareDevice();
		controller = Robolectric.buildActivity(YogaRetreat.class).setup();
		activity = controller.get();
		idle();
	}

	@After
	public void closeFacebookSession()
	{
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
		Session.setActiveSession(null);
	}

	protected static void idle()
	{
		ShadowLooper.idleMainLooper();
	}

	/** Waits up to five seconds for a worker thread to make the condition true. */
	protected static boolean await(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		return condition.getAsBoolean();
	}

	/** The dialog showing now, or null. */
	protected static AlertDialog shownDialog()
	{
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	protected static String title(AlertDialog dialog)
	{
		return shadowOf(dialog).getTitle().toString();
	}

	protected static void click(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		idle();
	}

	protected static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
	protected static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
	protected static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;

	/** True when a message with this text was logged under the tag. */
	protected static boolean logged(String tag, String message)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			if (item.msg.equals(message))
				return true;
		}
		return false;
	}

	/** What the native stand-in was called with, as it logged it. */
	protected static boolean nativeCalled(String call)
	{
		return logged("cocos2dcpp", call);
	}
}

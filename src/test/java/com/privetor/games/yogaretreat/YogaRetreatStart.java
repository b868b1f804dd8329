/*
 * Boots the YogaRetreat activity under Robolectric at phone size and prints what came up,
 * asserting nothing. prepareDevice has to run before the activity is built, because the game binds
 * to billing during setup. It mounts external storage and registers a PlayStoreStandIn as the
 * service reached by the billing intent. start then sets up the activity and drains the main
 * looper. It prints the lifecycle stage, the first content view with its size, and the title and
 * message of a showing alert dialog, if any.
 */
package com.privetor.games.yogaretreat;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.PlayStoreStandIn;

/**
 * Starts the game the way its host would: Robolectric plays the device (a phone-sized screen,
 * mounted external storage, the store's billing service) and launches YogaRetreat.
 * Run with: mvn -q test -Dtest=YogaRetreatStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = YogaRetreatStart.PHONE)
public class YogaRetreatStart
{
	public static final String PHONE = "w360dp-h640dp-xhdpi";
	public static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

	/** The device's part: storage and the store's billing service. Answers the store. */
	public static PlayStoreStandIn prepareDevice()
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each product is given as an id, a price and a title.
		PlayStoreStandIn store = new PlayStoreStandIn(app,
			new String[] { "coins_50", "0,99 €", "50 coins (Yoga Retreat Android)" },
			new String[] { "coins_100", "1,79 €", "100 coins (Yoga Retreat Android)" });
		Intent billing = new Intent(BILLING_ACTION).setPackage("com.android.vending");
		// Robolectric hands back this component and binder only for a bind whose intent equals
		// this one, so the action and the package must both match.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing, new ComponentName("com.android.vending", "BillingService"), store);
		return store;
	}

	@Test
	public void start()
	{
		prepareDevice();
		YogaRetreat activity = Robolectric.buildActivity(YogaRetreat.class).setup().get();
		// Runs work that setup posted to the main looper, so views and dialogs it creates exist
		// before they are inspected.
		ShadowLooper.idleMainLooper();

		System.out.println("YogaRetreat: " + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("content view: " + content.getClass().getSimpleName() + " " + content.getWidth() + "x" + content.getHeight());
		// Returns null when no alert dialog was ever created, hence the null check before
		// isShowing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		else
			System.out.println("no dialog showing");
	}
}

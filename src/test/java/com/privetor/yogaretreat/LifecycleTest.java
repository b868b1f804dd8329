/*
 * Follows the activity through its lifecycle and device checks. These are the launch wiring, the
 * render mode across pause and resume, the small-screen requirements dialog, the back-key quit
 * prompt, and the stored GL view size after a configuration change. The GL view is taken as the
 * first child of the content frame, so these tests expect the game view to sit there directly.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.privetor.android.thirdpartyplatforms.google.GoogleGameServiceWrapper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class LifecycleTest extends YogaRetreatTestBase
{
	private YogaRetreatGLView view()
	{
		return (YogaRetreatGLView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void launchJoinsTheGameAndRunsTheWholeLifecycle()
	{
		YogaRetreatApp app = YogaRetreatApp.getSingleton();
		assertSame(activity, app.getActivity());
		assertTrue(app.m_platformServices instanceof GoogleGameServiceWrapper);
		// The activity itself is expected to serve as the Twitter app.
		assertSame(activity, YogaRetreatApp.getTwitterApp());
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view().getRenderMode());

		controller.pause();
		// Pausing switches to rendering only on request, and resuming brings continuous rendering
		// back.
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view().getRenderMode());
		controller.resume();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view().getRenderMode());

		controller.pause().stop().saveInstanceState(new Bundle());
		// An activity result that arrives after the state was saved but before destroy must be
		// handled without failing.
		activity.onActivityResult(1280, 0, new Intent());
		controller.destroy();
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void smallScreenGetsTheRequirementsDialogAndExitFinishes()
	{
		assertFalse(YogaRetreatStatics.isCompatibleDevice());
		AlertDialog dialog = shownDialog();
		assertEquals("System requirements not met", title(dialog));
		click(dialog, NEUTRAL);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void phoneScreenIsCompatibleAndTabletIsTold()
	{
		assertNull(shownDialog());
		assertTrue(YogaRetreatStatics.isCompatibleDevice());
		assertFalse(YogaRetreatStatics.isTablet());
		// Adding the xlarge qualifier makes isTablet true at once, without recreating the
		// activity.
		RuntimeEnvironment.setQualifiers("+xlarge");
		assertTrue(YogaRetreatStatics.isTablet());
	}

	private void pressBack()
	{
		// Both key down and key up are sent, as in a real press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backKeyAsksToQuitNoStaysYesCloses()
	{
		pressBack();
		// The game is told about the back key, and the quit confirmation is shown.
		assertTrue(nativeCalled("onBackKeyPressed()"));
		AlertDialog dialog = shownDialog();
		assertEquals("Confirm quit", title(dialog));
		// Answering no keeps the activity running. Pressing back again must bring the prompt back.
		click(dialog, NEGATIVE);
		assertFalse(activity.isFinishing());

		pressBack();
		click(shownDialog(), POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void configurationChangeReappliesTheStoredSize()
	{
		YogaRetreatGLView view = view();
		assertTrue(view.getStoredWidth() > 0 && view.getStoredHeight() > 0);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The activity is not recreated by the change. The same view gets its stored size set
		// again as explicit layout parameters.
		assertSame(activity, controller.get());
		assertEquals(view.getStoredWidth(), view.getLayoutParams().width);
		assertEquals(view.getStoredHeight(), view.getLayoutParams().height);
	}
}

/*
 * Drives the dialogs that YogaRetreatStatics opens: the message box, the two-button prompt and the
 * issue report. Each test opens a dialog, fetches it with shownDialog and clicks buttons. Effects
 * on the game side are checked in the cocos2dcpp log, where native calls and report submissions
 * are expected to appear. While the report dialog is showing it is reused. After a cancel or a
 * back press it opens again.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DialogsTest extends YogaRetreatTestBase
{
	@Test
	public void messageBoxShowsTitleAndMessageWithOk()
	{
		YogaRetreatStatics.showMessageBox("Hello", "World");
		AlertDialog dialog = shownDialog();
		assertEquals("Hello", title(dialog));
		assertEquals("World", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(NEUTRAL).getText().toString());
		click(dialog, NEUTRAL);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void promptHandsEachButtonsOwnScriptToTheGame()
	{
		YogaRetreatStatics.openPrompt("Title", "Text", "Later", "script_later", "Now", "script_now");
		AlertDialog dialog = shownDialog();
		assertEquals("Later", dialog.getButton(NEGATIVE).getText().toString());
		assertEquals("Now", dialog.getButton(POSITIVE).getText().toString());
		click(dialog, NEGATIVE);
		assertFalse(dialog.isShowing());
		// Only the clicked button's script is handed to the game. The other button's script must
		// not appear.
		assertTrue(nativeCalled("handlePromptResponse(script_later)"));
		assertFalse(nativeCalled("handlePromptResponse(script_now)"));

		YogaRetreatStatics.openPrompt("Title", "Text", "Later", "script_later", "Now", "script_now");
		click(shownDialog(), POSITIVE);
		assertTrue(nativeCalled("handlePromptResponse(script_now)"));
	}

	@Test
	public void reportIsSubmittedWithDeviceInfoThenThanked()
	{
		YogaRetreatStatics.openReportView();
		AlertDialog dialog = shownDialog();
		assertEquals("Report issue", title(dialog));
		YogaRetreatStatics.openReportView();
		// A second open while the report is showing must give the same dialog back, not stack
		// another one.
		assertSame(dialog, shownDialog());

		((EditText) shadowOf(dialog).getView()).setText("it broke");
		click(dialog, POSITIVE);
		assertTrue(submitted("it broke"));
		assertEquals("Thank you", title(shownDialog()));
	}

	@Test
	public void cancelledReportSendsNothingAndCanOpenAgainAlsoAfterBack()
	{
		YogaRetreatStatics.openReportView();
		AlertDialog dialog = shownDialog();
		click(dialog, NEGATIVE);
		assertFalse(dialog.isShowing());
		// Cancelling must log nothing under cocos2dcpp, so no report reaches the game.
		assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());

		YogaRetreatStatics.openReportView();
		AlertDialog again = shownDialog();
		assertEquals("Report issue", title(again));
		again.onBackPressed();
		// Lets the dismissal from the back press finish before the report is opened again.
		idle();
		YogaRetreatStatics.openReportView();
		AlertDialog afterBack = shownDialog();
		assertNotNull(afterBack);
		click(afterBack, POSITIVE);
		// An empty report is still submitted.
		assertTrue(submitted(""));
	}

	/**
	 * Matches any submitErrorReport entry whose text is exactly the report followed by device info
	 * beginning "Brand:[". Only that prefix is compared, so the rest of the device info can vary.
	 */
	private static boolean submitted(String report)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp"))
		{
			if (item.msg.startsWith("submitErrorReport(" + report + ", Brand:["))
				return true;
		}
		return false;
	}
}

/*
 * Robolectric tests of the game's social sharing: Facebook login through the SDK's LoginActivity,
 * silent reopening of a cached token, the profile sent to native code, the feed and request web
 * dialogs, publish permission, the activity lifecycle, and Twitter and Pinterest share intents.
 * Results are read from the activities started for result, the dialogs Robolectric records, and
 * the log lines that nativeCalled searches. The base class launches the activity before each test
 * and closes the active session after it. idle() runs what the SDK and the delegate posted to the
 * main looper, so it comes before most asserts.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.privetor.android.social.FacebookDelegate;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GraphStandIn;

public class SocialTest extends YogaRetreatTestBase
{
	/**
	 * The one token value is seeded into the cache and then expected back from getAccessToken and
	 * in the session_initialized callback.
	 */
	static final String TOKEN = "cached-token";

	/** A returning user: a token in the SDK's own cache, opened without UI. */
	/** A returning user: a token in the SDK's own cache, with the permissions the game asks for. */
	private void seedTokenCache(String... extraPermissions)
	{
		// These three are always granted, and extra ones are appended, so a test can seed a token
		// that already has publish_actions.
		List<String> permissions = new ArrayList<String>(Arrays.asList("user_friends", "public_profile", "email"));
		permissions.addAll(Arrays.asList(extraPermissions));
		// Opening with an existing token makes the SDK write it to its token cache. The expiry is
		// 3600000 ms, one hour ahead, so the token is still valid when it is reopened.
		Session seeded = Session.openActiveSessionWithAccessToken(activity, AccessToken.createFromExistingAccessToken(TOKEN,
			new Date(System.currentTimeMillis() + 3600000L), new Date(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, permissions), null);
		idle();
		// close() rather than closeAndClearTokenInformation() keeps the cache, and clearing the
		// active session forces the delegate to reopen the session from that cache.
		seeded.close();
		Session.setActiveSession(null);
		idle();
		// Drops the log lines from seeding, so nativeCalled only sees what the delegate logs
		// afterwards.
		ShadowLog.clear();
	}

	private void openCachedSession(String... extraPermissions)
	{
		seedTokenCache(extraPermissions);
		// The call is expected to return false. Whether the session opened is checked only after
		// idle runs the SDK's callbacks.
		assertFalse(FacebookDelegate.initSessionSilent());
		idle();
	}

	private Intent startedForResult()
	{
		// This takes the entry off the shadow's queue and yields null when nothing was started, so
		// callers can assert that no login screen appeared.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started == null ? null : started.intent;
	}

	@Test
	public void loginOpensTheSdksLoginAndACancelClosesTheSession()
	{
		assertFalse(FacebookDelegate.initSession());
		idle();
		assertEquals(LoginActivity.class.getName(), startedForResult().getComponent().getClassName());
		// The cancel is fed back through the app's onActivityResult with the SDK's own request
		// code, the path a real result would take.
		YogaRetreatApp.getSingleton().onActivityResult(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE, Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(FacebookDelegate.hasSession());
	}

	@Test
	public void cachedTokenOpensSilentlyAndLogoutClearsIt()
	{
		openCachedSession();
		assertNull(startedForResult());
		assertTrue(nativeCalled("JNICallback(session_initialized, " + TOKEN + ")"));
		assertTrue(FacebookDelegate.hasSession());
		assertEquals(TOKEN, FacebookDelegate.getAccessToken());

		// A later silent init still finds no session, so logout must clear the cached token and
		// not only close the session.
		FacebookDelegate.logout();
		assertFalse(FacebookDelegate.hasSession());
		FacebookDelegate.initSessionSilent();
		idle();
		assertFalse(FacebookDelegate.hasSession());
	}

	@Test
	public void profileGoesToTheGameAsBase64IdAndName() throws Exception
	{
		GraphStandIn.serve("42", "Anna");
		openCachedSession();
		FacebookDelegate.fetchFBProfile();
		// Flag 0 is Base64.DEFAULT, which ends each encoding with a newline. The expected text is
		// built the same way so that it matches byte for byte.
		String expected = "JNICallback(profile_data, " + Base64.encodeToString("42".getBytes(), 0) + "," + Base64.encodeToString("Anna".getBytes(), 0) + ")";
		// The profile arrives from another thread, so await polls for up to five seconds and idles
		// on each round to run the main-looper callbacks.
		assertTrue(await(() -> { idle(); return nativeCalled(expected); }));
	}

	/**
	 * Depth-first search of the view tree for the first WebView, giving null when there is none.
	 */
	private static WebView webView(View view)
	{
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** The web dialog showing now, full screen, and the query of the page it loads. */
	private static Uri webDialog(String action)
	{
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WebDialog && dialog.isShowing());
		assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The loaded URL is checked for its /dialog/<action> path, and its query is returned for
		// the parameter checks.
		Uri page = Uri.parse(shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl());
		assertTrue(page.getPath().endsWith("/dialog/" + action));
		return page;
	}

	@Test
	public void feedAndRequestDialogsShowTheirParametersAndACancelIsTakenAsTheCommentsSay()
	{
		openCachedSession();
		FacebookDelegate.postFeed("Name", "Caption", "Desc", "http://pic", "http://link");
		Uri feed = webDialog("feed");
		assertEquals("Caption", feed.getQueryParameter("caption"));
		assertEquals("http://pic", feed.getQueryParameter("picture"));
		// Dismissing the feed dialog counts as a cancel, and it must not report a feed post as
		// successful.
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertFalse(nativeCalled("JNICallback(feed_post_success, )"));

		FacebookDelegate.sendRequestTo("1234", "Hi", "Title", "http://link");
		assertEquals("1234", webDialog("apprequests").getQueryParameter("to"));
		ShadowDialog.getLatestDialog().dismiss();

		FacebookDelegate.askfriends("Join me");
		assertEquals("Join me", webDialog("apprequests").getQueryParameter("message"));
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		// Dismissing the invite dialog is still expected to report invite_friends_success.
		assertTrue(nativeCalled("JNICallback(invite_friends_success, )"));
	}

	/** The permissions that the SDK's login request carries. */
	private static Object requestedPermissions(Intent login) throws Exception
	{
		// The SDK's login intent carries its auth request under "request". getPermissions is read
		// through reflection, and setAccessible lets a non-public method be called.
		Serializable request = login.getSerializableExtra("request");
		Method permissions = request.getClass().getDeclaredMethod("getPermissions");
		permissions.setAccessible(true);
		return permissions.invoke(request);
	}

	@Test
	public void postingAsksForPublishPermissionWhenMissing() throws Exception
	{
		openCachedSession();
		assertFalse(FacebookDelegate.hasPublishPermission());
		// PostFeed is expected to return true even while it has to start a login to get the
		// missing publish permission.
		assertTrue(FacebookDelegate.PostFeed("hello"));
		idle();
		Intent login = startedForResult();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Arrays.asList("publish_actions"), requestedPermissions(login));
		// Closes and clears the first session, so the second seed starts with no active session.
		closeFacebookSession();

		openCachedSession("publish_actions");
		assertTrue(FacebookDelegate.hasPublishPermission());
	}

	@Test
	public void lifecycleReachesTheUiHelper()
	{
		seedTokenCache();
		// The built session is not opened here. The test expects the resume to open it from the
		// cache, which holds once the activity passes its lifecycle to the SDK.
		Session cached = new Session.Builder(activity).build();
		Session.setActiveSession(cached);
		controller.pause().resume();
		idle();
		assertTrue(cached.isOpened());
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// The SDK saves its session state under keys prefixed with com.facebook.
		assertTrue(saved.keySet().stream().anyMatch(key -> key.startsWith("com.facebook")));
		controller.pause().stop().destroy();
	}

	@Test
	public void twitterAndPinterestOpenTheirComposers()
	{
		YogaRetreatStatics.tweet("Namaste", "http://img/pose.png");
		Uri tweet = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("Namaste", tweet.getQueryParameter("text"));
		assertEquals("http://img/pose.png", tweet.getQueryParameter("url"));
		// A text that is not a URL, or a null image URL, must start no activity. The null assert
		// below checks both calls at once.
		YogaRetreatStatics.tweet("Namaste", "not a url");
		YogaRetreatStatics.tweet("Namaste", null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		YogaRetreatStatics.pinURL("http://img/pose.png", "http://link", "A pose");
		Uri pin = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("http://img/pose.png", pin.getQueryParameter("media"));
		assertEquals("http://link", pin.getQueryParameter("url"));
		assertEquals("A pose", pin.getQueryParameter("description"));
	}
}

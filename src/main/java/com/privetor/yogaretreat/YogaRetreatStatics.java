/*
 * Static entry points that expose device state, dialogs and app services to the rest of the
 * program. Numeric arguments arrive as strings and are parsed on the way in. Many methods first
 * check that YogaRetreatApp's singleton or the relevant helper is non-null, and return an empty
 * string, false or nothing when it is not. Dialog methods fill an AlertDialog.Builder on the
 * calling thread and post its creation and display to the main looper. Native methods declared
 * here carry prompt results, error reports, purchases and activity destruction back out. Static
 * fields keep state between calls: the report-dialog flag, the next notification ID, a reused read
 * buffer and a destroy counter.
 */
package com.privetor.yogaretreat;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.widget.EditText;

import com.privetor.android.thirdpartyplatforms.IThirdPartyCloudStorage;
import com.privetor.android.utils.GLog;
import com.privetor.android.utils.NotificationPublisher;
import com.privetor.testing.ScreenshotDelegate;
import com.pinterest.pinit.PinIt;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.UUID;

public class YogaRetreatStatics
{
	/**
	 * Returns a random UUID in the standard 36-character hyphenated form.
	 */
	public static String generateUUID()
	{
		String retval = UUID.randomUUID().toString();
		return retval;
	}

	public static String generateUUID(String x)
	{
		String retval = UUID.randomUUID().toString();
		return retval;
	}

	public static String generateUUID(String x, String y)
	{
		String retval = UUID.randomUUID().toString();
		return retval;
	}

	static boolean auhorized = false;

	/**
	 * Hashes the UTF-8 bytes of input with SHA-256 and returns the 32-byte digest as 64 lowercase
	 * hex characters. A null input throws a NullPointerException at getBytes.
	 */
	public static String getSha256Hash(String input)
	{
		try
		{

			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(input.getBytes("UTF-8"));
			byte[] hash = digest.digest();
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < hash.length; i++)
			{
				// Masking with 0xff turns a negative byte into 0..255 before formatting. A byte of
				// 0x0a gives "a", which is padded to "0a" so that every byte takes exactly two
				// characters.
				String hex = Integer.toHexString(0xff & hash[i]);
				if (hex.length() == 1)
					hexString.append('0');
				hexString.append(hex);
			}
			return hexString.toString();
		}
		catch (NoSuchAlgorithmException nsae)
		{
			// Both failure paths return an empty string rather than throwing, so callers must
			// treat "" as "no hash".
			return "";
		}
		catch (UnsupportedEncodingException uee)
		{
			return "";
		}
	}

	/**
	 * Returns true only when the singleton exists and the system reports an active network that is
	 * connected. With no active network, or when that network is still connecting, it returns
	 * false.
	 */
	public static boolean isConnected()
	{
		boolean connected = false;
		if (YogaRetreatApp.getSingleton() != null)
		{
			ConnectivityManager cm = (ConnectivityManager) YogaRetreatApp.getSingleton().getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected())
			{
				connected = true;
			}
		}

		return connected;
	}

	public static void showMessageBox(String title, String message)
	{
		final AlertDialog.Builder builder = createAlertBuilder();
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
			}
		});

		// The builder is filled on the calling thread, but the dialog is created and shown on the
		// main thread. This lets callers use it from any thread.
		Handler h = new Handler(Looper.getMainLooper());

		Runnable t = new Runnable()
		{

			@Override
			public void run()
			{
				AlertDialog d = builder.create();
				d.show();
			}
		};
		h.post(t);
	}

	/**
	 * Guards openReportView so a second report dialog is not opened while one is showing. The
	 * three dialog callbacks reset it.
	 */
	static boolean errorReportUIOpen = false;

	/**
	 * Shows a dialog with a text field and Submit and Cancel buttons. Submit sends the typed text
	 * and a device description to the native submitErrorReport, then shows a thank-you box.
	 */
	public static void openReportView()
	{
		if (!errorReportUIOpen)
		{
			Handler h = new Handler(Looper.getMainLooper());
			// The Thread is only used as a Runnable and is never started. h.post runs its run
			// method on the main thread.
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					AlertDialog.Builder builder = createAlertBuilder();
					builder.setMessage(
					    "Use this form to report any technical issues you have with Yoga Retreat to the developer team. To help us find the problem, please write a description of the problem with as much detail as possible. You can also leave a valid e-mail address if you wish the team to be able to contact you about the issue. Thank you.");
					builder.setTitle("Report issue");
					final EditText input = new EditText(YogaRetreatApp.getSingleton().getActivity());
					builder.setView(input);

					builder.setPositiveButton("Submit", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							arg0.dismiss();

							// Builds the device summary from android.os.Build fields, e.g.
							// "Brand:[x], Manufacturer:[y], Model:[z], Android version:[r],
							// CPU:abi".
							String deviceInfo = "Brand:[" + Build.BRAND + "], Manufacturer:[" + Build.MANUFACTURER + "], Model:[" + Build.MODEL + "], Android version:[" + Build.VERSION.RELEASE + "], CPU:" + Build.CPU_ABI;
							submitErrorReport(input.getText().toString(), deviceInfo);

							// The flag is cleared before the thank-you box is posted, so a new
							// report can be opened as soon as this one is submitted.
							errorReportUIOpen = false;
							showMessageBox("Thank you", "Your report has been sent. Thank you!");
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							arg0.dismiss();
							errorReportUIOpen = false;
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener()
					{

						@Override
						public void onCancel(DialogInterface arg0)
						{
							errorReportUIOpen = false;
						}
					});

					AlertDialog d = builder.create();
					d.show();

					// Set only after the dialog is shown. Submit, Cancel and a cancel by the back key
					// or an outside touch clear it again.
					errorReportUIOpen = true;
				}
			});

			h.post(t);
		}
	}

	public static void takeTestScreenshot()
	{
		if (ScreenshotDelegate.getSingleton() != null)
		{
			ScreenshotDelegate.getSingleton().requestScreenshot();
		}
	}

	/**
	 * Treats a device as compatible when the longer side of the default display is at least 800
	 * pixels. For example, 480x800 gives a maxDim of 800 and returns true, while 480x799 returns
	 * false. It also returns false when there is no singleton.
	 */
	public static boolean isCompatibleDevice()
	{
		boolean retval = false;
		if (YogaRetreatApp.getSingleton() != null)
		{
			@SuppressWarnings("deprecation")
			Display display = YogaRetreatApp.getSingleton().getActivity().getWindowManager().getDefaultDisplay();

			@SuppressWarnings("deprecation")
			int devW = display.getWidth();
			@SuppressWarnings("deprecation")
			int devH = display.getHeight();

			int maxDim = (devW > devH) ? devW : devH;

			retval = (maxDim >= 800);
		}

		return retval;
	}

	/**
	 * Uses the supplied context for the dialog theme. A null context falls back to the singleton's
	 * app context inside createAlertBuilder. Pressing Exit dismisses the dialog and finishes the
	 * given activity.
	 */
	public static void openSystemRequirementsNotMetDialog(final Activity containingActivity, Context containingContext)
	{
		final AlertDialog.Builder builder = createAlertBuilder(containingContext);
		builder.setTitle("System requirements not met");
		builder.setMessage("Your Android device does not meet the minimum requirements for Yoga Retreat. We apologise for the inconvenience.");
		builder.setNeutralButton("Exit", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
				containingActivity.finish();
			}
		});

		Handler h = new Handler(Looper.getMainLooper());

		Runnable t = new Runnable()
		{

			@Override
			public void run()
			{
				AlertDialog d = builder.create();
				d.show();
			}
		};
		h.post(t);
	}

	/**
	 * Like the other Twitter calls that go through getTwitterApp, this does nothing when no
	 * Twitter app object is present.
	 */
	public static void authorizeTwitter()
	{
		if (YogaRetreatApp.getTwitterApp() != null)
		{
			YogaRetreatApp.getTwitterApp().authorize();
		}
	}

	public static void disconnectTwitter()
	{
		if (YogaRetreatApp.getTwitterApp() != null)
		{
			YogaRetreatApp.getTwitterApp().deauthorize();
		}
	}

	public static void initTwitter()
	{
	}

	public static boolean isTwitterLoggedIn()
	{
		return true;
	}

	public static String getAccessToken()
	{
		return "";
	}

	public static void logout()
	{
	}

	public static void tweet(String text, String imageName)
	{
		if (YogaRetreatApp.getTwitterApp() != null)
		{
			YogaRetreatApp.getTwitterApp().tweet(text, imageName);
		}
	}

	/**
	 * Maps a file name to the path of the APK expansion file that holds it. Only certain names are
	 * stored there. Every other name, or a case with no singleton or no expansion files, yields
	 * "".
	 */
	public static String getAssetFileForFile(String fileName)
	{
		String retval = "";
		if (YogaRetreatApp.getSingleton() != null)
		{
			// A name matches if it starts with "char_0" or contains "audio/" or
			// "real_yoga_animations". For example, "audio/intro.ogg" matches, and "ui/button.png"
			// does not.
			if (fileName.startsWith("char_0") || fileName.indexOf("audio/") != -1 || fileName.indexOf("real_yoga_animations") != -1)
			{
				String[] extensionFile = YogaRetreatApp.getAPKExpansionFiles();

				if (extensionFile.length > 0)
				{
					retval = extensionFile[0];
				}
			}
		}

		return retval;
	}

	/**
	 * Takes a comma-separated list of product ids, sorts them by the number after their last
	 * underscore, and passes the sorted array to the IAP helper.
	 */
	public static void setProductIds(String ids)
	{
		if (YogaRetreatApp.getIAPHelper() != null)
		{
			String[] basic = ids.split(",");

			ProductTmp[] objList = new ProductTmp[basic.length];

			// The amount is the last "_"-separated part of each product id
			for (int i = 0; i < basic.length; i++)
			{
				String id = basic[i];
				String[] parts = id.split("_");
				// A suffix that is not an integer, including an empty id from input such as "" or
				// "a,,b", throws NumberFormatException.
				int amount = Integer.parseInt(parts[parts.length - 1]);

				objList[i] = new ProductTmp(id, amount);
			}

			Arrays.sort(objList, new Comparator<ProductTmp>()
			{
				public int compare(ProductTmp x, ProductTmp y)
				{
					// Ascending by amount. Ids with equal amounts keep their input order, because
					// the object sort in Arrays.sort is stable.
					return x.amount - y.amount;
				}
			});

			// The sorted ids are joined with commas and then split again. For example,
			// "coins_500,coins_100" becomes ["coins_100", "coins_500"].
			String newList = "";

			for (int i = 0; i < objList.length; i++)
			{
				if (i > 0)
					newList += ",";
				newList += objList[i].id;
			}

			YogaRetreatApp.getIAPHelper().setProductIds(newList.split(","));
		}
	}

	public static void fetchProductData()
	{
		GLog.d("Trigger product data fetching ? " + YogaRetreatApp.getIAPHelper());

		if (YogaRetreatApp.getIAPHelper() != null)
		{
			YogaRetreatApp.getIAPHelper().fetchProductData();
		}
	}

	/**
	 * Returns the helper's product data string, or "" when no IAP helper exists.
	 */
	public static String getCurrencyProducts()
	{
		GLog.d("getCurrencyProducts");

		String data = "";
		if (YogaRetreatApp.getIAPHelper() != null)
		{
			GLog.d("Returning currency products");
			data = YogaRetreatApp.getIAPHelper().getProductData();
		}
		else
		{
			GLog.d("Returning nada");
		}

		return data;
	}

	public static void buyProduct(String serverId)
	{
		if (YogaRetreatApp.getIAPHelper() != null)
		{
			YogaRetreatApp.getIAPHelper().buyProduct(serverId);
		}
	}

	public static void checkPendingPurchases()
	{
		if (YogaRetreatApp.getIAPHelper() != null)
		{
			YogaRetreatApp.getIAPHelper().checkPendingPurchases();
		}
	}

	/**
	 * True when the screen size class in the configuration is LARGE or above (large or xlarge).
	 * False without a singleton.
	 */
	public static boolean isTablet()
	{
		return YogaRetreatApp.getSingleton() != null && (((YogaRetreatApp.getSingleton().getActivity().getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE));
	}

	/**
	 * Returns the app's version code as a decimal string, or "" without a singleton.
	 */
	public static String getVersionString()
	{
		if (YogaRetreatApp.getSingleton() == null)
		{
			return "";
		}
		else
		{
			return Integer.toString(YogaRetreatApp.getVersionCode());
		}
	}

	/**
	 * Returns the app's internal files directory followed by "resources/". For example, "/x/files"
	 * gives "/x/files/resources/".
	 */
	public static String getInstallResourcesLocation()
	{
		if (YogaRetreatApp.getSingleton() == null)
		{
			return "";
		}
		else
		{
			String retval = YogaRetreatApp.getSingleton().getActivity().getApplicationContext().getFilesDir().toString();
			// getFilesDir normally has no trailing slash, and the check prevents a doubled slash
			// if it does.
			if (!retval.endsWith("/"))
			{
				retval += "/";
			}

			retval += "resources/";

			return retval;
		}
	}

	/**
	 * A 512 KiB scratch array, allocated on first use and reused by every later call to
	 * getFileDataFromExpansionBinary.
	 */
	private static byte[] s_fullBuffer = null;

	/**
	 * Reads the file at path from the expansion binary into the shared array, copies the bytes
	 * read into buf at its current position, and returns the count. The two log lines report
	 * elapsed milliseconds since the call started.
	 */
	public static int getFileDataFromExpansionBinary(String path, ByteBuffer buf)
	{
		long startTime = System.nanoTime();
		GLog.d("so, do we get here?" + path + ":" + buf);
		if (s_fullBuffer == null)
		{
			s_fullBuffer = new byte[512 * 1024];
		}

		int readBytes = YogaRetreatApp.readFileFromExpansionBinS(path, s_fullBuffer);
		// buf must have at least readBytes bytes remaining, or put throws BufferOverflowException.
		// Reads are also limited by the 512 KiB array.
		buf.put(s_fullBuffer, 0, readBytes);

		long endTime = System.nanoTime();

		GLog.d("got bytes in " + ((endTime - startTime) / 1000000l) + "ms");

		if (readBytes > 0)
		{
			endTime = System.nanoTime();

			GLog.d("handled bytes in " + ((endTime - startTime) / 1000000l) + "ms");
		}

		return readBytes;

	}

	public static void startAnimationExtractor(String destToUse, String expansionFile)
	{
		GLog.d("startAnimationExtractor::" + destToUse);
		YogaRetreatApp.startAnimationExtractorThread(destToUse, expansionFile);
	}

	/**
	 * Returns the extractor status for outputDir. It returns "" without a singleton. If fetching
	 * the status throws, it logs the error and returns a fixed marker string instead.
	 */
	public static String getAssetExtractorStatus(String outputDir)
	{
		if (YogaRetreatApp.getSingleton() == null)
			return "";

		String retval = "";

		try
		{

			retval = YogaRetreatApp.getExtractorStatus(outputDir);

		}
		catch (Exception e)
		{
			GLog.d("Extractor status fetching crashed");
			e.printStackTrace();
			return "laalaa";
		}

		return retval;
	}

	public static String characterAssetFolder()
	{
		if (YogaRetreatApp.getSingleton() == null)
			return "";

		return YogaRetreatApp.getResourceDir();
	}

	/**
	 * Hops to the activity's UI thread before authenticating. This needs a non-null singleton,
	 * because there is no null check here.
	 */
	public static void authenticateGameServices()
	{
		GLog.d("authenticateGameServices call");
		YogaRetreatApp.getSingleton().getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				YogaRetreatApp.authenticateGameServices();
			}
		});
	}

	public static void unauthenticateGameServices()
	{
		GLog.d("unauthenticateGameServices call");
		YogaRetreatApp.getSingleton().getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				YogaRetreatApp.unauthenticateGameServices();
			}
		});
	}

	public static boolean isAuthenticatedToGameServices()
	{
		return YogaRetreatApp.isLoggedInToGameServices();
	}

	public static void openLeaderboard(String leaderboardId)
	{
		YogaRetreatApp.openLeaderboard(leaderboardId);
	}

	public static void openAchievements()
	{
		YogaRetreatApp.openAchievements();
	}

	/**
	 * Reads a string from the cloud snapshot helper. It returns "" without a singleton, without a
	 * helper, or when the read throws.
	 */
	public static String getStringFromRemoteStore(String id)
	{
		if (YogaRetreatApp.getSingleton() == null)
			return "";

		GLog.d("getStringFromRemote");
		String retval = "";
		IThirdPartyCloudStorage cloudStorage = YogaRetreatApp.getSnapshotHelper();

		try
		{
			if (cloudStorage != null)
			{
				retval = cloudStorage.getStringFromSnapshot(id);
				GLog.d("returning " + retval.length() + " characters");
			}
			else
			{
				GLog.d("cloudStorage was null?");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			retval = "";
		}

		return retval;
	}

	public static void putStringToRemoteStore(String id, String data)
	{
		IThirdPartyCloudStorage cloudStorage = YogaRetreatApp.getSnapshotHelper();
		if (cloudStorage != null)
		{
			cloudStorage.putStringToSnapshot(id, data);
		}
	}

	/**
	 * Reports ready when no snapshot helper exists, so callers without cloud storage are not
	 * blocked.
	 */
	public static boolean isRemoteStorageReady()
	{
		if (YogaRetreatApp.getSnapshotHelper() != null)
		{
			return YogaRetreatApp.getSnapshotHelper().isReady();
		}

		return true;
	}

	/**
	 * Returns the default locale's language code, such as "en".
	 */
	public static String getLanguageCode()
	{
		Locale loc = Locale.getDefault();
		String retval = loc.getLanguage();

		return retval;
	}

	public static AlertDialog.Builder createAlertBuilder()
	{
		return createAlertBuilder(null);
	}

	/**
	 * Wraps the context in a dialog theme, Holo Light with no action bar on API 11 and later, and
	 * plain Light otherwise, and returns a builder on it. A null context requires the singleton to
	 * exist.
	 */
	public static AlertDialog.Builder createAlertBuilder(Context context)
	{
		if (context == null)
		{
			context = YogaRetreatApp.getSingleton().getAppContext();
		}

		ContextThemeWrapper ctw;

		if (Build.VERSION.SDK_INT >= 11)
		{
			GLog.d("Using new UI style");
			ctw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

		}
		else
		{
			GLog.d("Using old UI style");
			ctw = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);
		}

		AlertDialog.Builder retval = new AlertDialog.Builder(ctw);

		return retval;
	}

	/**
	 * Asks the user to confirm quitting. "Yes" calls YogaRetreatApp.close, and "No" only dismisses
	 * the dialog.
	 */
	public static void openShutdownPrompt()
	{
		GLog.d("openPrompt on java side");

		final AlertDialog.Builder builder = createAlertBuilder();
		builder.setMessage("Do you wish to quit Yoga Retreat?");
		builder.setTitle("Confirm quit");

		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
				GLog.d("Do not close");
			}
		});

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
				GLog.d("Close");
				YogaRetreatApp.close();
			}
		});

		GLog.d("ask running on UI thread");
		Handler h = new Handler(Looper.getMainLooper());

		Runnable t = new Runnable()
		{

			@Override
			public void run()
			{
				GLog.d("Running on UI thread");
				AlertDialog d = builder.create();
				d.show();
			}
		};
		h.post(t);
	}

	/**
	 * button1 is wired to the negative slot and button2 to the positive slot. The chosen button's
	 * script string goes to the native handlePromptResponse on the main thread.
	 */
	public static void openPrompt(String title, String text, String button1Text, final String button1Script, String button2Text, final String button2Script)
	{
		GLog.d("openPrompt on java side");

		final AlertDialog.Builder builder = createAlertBuilder();
		builder.setMessage(text);
		builder.setTitle(title);

		builder.setNegativeButton(button1Text, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
				GLog.d("got negative response");
				YogaRetreatStatics.handlePromptResponse(button1Script);
			}
		});

		builder.setPositiveButton(button2Text, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
				GLog.d("got positive response");
				YogaRetreatStatics.handlePromptResponse(button2Script);
			}
		});

		Handler h = new Handler(Looper.getMainLooper());

		Runnable t = new Runnable()
		{

			@Override
			public void run()
			{
				AlertDialog d = builder.create();
				d.show();
			}
		};
		h.post(t);
	}

	/**
	 * ID is the next notification id and request code. It starts at 0, grows by one per scheduled
	 * notification, and is reset by clearScheduledNotifications.
	 */
	final static int MAX_NOTIFICATION_COUNT = 5;
	static int ID = 0;

	/**
	 * Cancels notification ids 0 to 4, then all of this app's notifications, and resets ID. The
	 * next schedule then reuses request code 0, and FLAG_UPDATE_CURRENT replaces that
	 * PendingIntent's extras.
	 */
	public static void clearScheduledNotifications()
	{
		NotificationManager notificationManager = (NotificationManager) YogaRetreatApp.getSingleton().getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

		for (int i = 0; i < MAX_NOTIFICATION_COUNT; i++)
		{
			notificationManager.cancel(i);
		}

		notificationManager.cancelAll();
		
		ID = 0;
	}

	@SuppressWarnings("deprecation")
	public static void scheduleNotification(String content, String millisFromNow)
	{
		// With the cap at 5, this check admits ID values 0 through 5. After that, calls do nothing
		// until the counter is reset.
		if (ID <= MAX_NOTIFICATION_COUNT)
		{
			// The delay comes as a decimal string of milliseconds. Non-numeric text throws
			// NumberFormatException before anything is scheduled.
			long millis = Long.parseLong(millisFromNow);

			Intent intent = new Intent(YogaRetreatApp.getSingleton().getActivity(), YogaRetreatApp.getSingleton().getActivity().getClass());
			// Tapping the notification reopens the current activity's class.
			PendingIntent pIntent = PendingIntent.getActivity(YogaRetreatApp.getSingleton().getActivity(), 0, intent, 0);

			Notification n = new Notification.Builder(YogaRetreatApp.getSingleton().getActivity()).setContentText(content).setContentTitle("Yoga Retreat").setSmallIcon(com.privetor.yogaretreat.R.drawable.ic_stat_notify).setContentIntent(pIntent).getNotification();

			Intent notificationIntent = new Intent(YogaRetreatApp.getSingleton().getActivity(), NotificationPublisher.class);
			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, ID);
			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, n);

			// ID is the request code and the notification id. It advances after each schedule, so
			// every call gets its own PendingIntent and alarm, up to the cap above.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(YogaRetreatApp.getSingleton().getActivity(), ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// The alarm time is measured on the elapsed-realtime clock, which counts time since
			// boot including sleep. ELAPSED_REALTIME_WAKEUP wakes the device to deliver the
			// broadcast to NotificationPublisher.
			long futureInMillis = SystemClock.elapsedRealtime() + millis;

			AlarmManager alarmManager = (AlarmManager) YogaRetreatApp.getSingleton().getActivity().getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
			ID++;
		}
	}

	/**
	 * Implemented in native code. It receives the script string attached to the prompt button that
	 * was pressed.
	 */
	native static void handlePromptResponse(String script);

	public static native boolean providePurchase(String serverId, String payload);

	/**
	 * Opens a Pinterest pin dialog for the image, link and description from the current activity.
	 */
	public static void pinURL(String imageUrl, String linkUrl, String description)
	{
		PinIt pn = new PinIt();
		pn.setImageUrl(imageUrl);
		pn.setUrl(linkUrl);
		pn.setDescription(description);
		pn.doPinIt(YogaRetreatApp.getSingleton().getActivity());
	}

	native static void handleByteData(byte[] file);

	public static void submitLeaderboardScore(String leaderboardId, String score)
	{
		if (YogaRetreatApp.getLeaderboardService() != null)
		{
			// The score string is parsed as an int. Non-numeric text throws NumberFormatException.
			YogaRetreatApp.getLeaderboardService().submitScore(leaderboardId, Integer.parseInt(score));
		}
	}

	public static void submitLeaderboardScoreTime(String leaderboardId, String score)
	{
		if (YogaRetreatApp.getLeaderboardService() != null)
		{
			int minutes = Integer.parseInt(score);
			// Converts minutes to milliseconds, so "3" becomes 180000. Results stay within int
			// range only up to 35791 minutes.
			int millis = minutes * 60 * 1000;
			YogaRetreatApp.getLeaderboardService().submitScore(leaderboardId, millis);
		}
	}

	/**
	 * Parses rawValue as an int and passes it to the achievement service as the progress value.
	 * Nothing happens when that service is absent.
	 */
	public static void setAchievementProgress(String achievementId, String rawValue)
	{
		if (YogaRetreatApp.getAchievementService() != null)
		{
			int value = Integer.parseInt(rawValue);
			YogaRetreatApp.getAchievementService().updateAchievementProgress(achievementId, value);
		}
	}

	/**
	 * Starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP. If the launch activity is
	 * already in the task, the activities above it are cleared. getLaunchIntentForPackage can
	 * return null, and i is dereferenced without a check.
	 */
	public static void requestApplicationRestart()
	{
		GLog.d("Requesting restart");
		if (YogaRetreatApp.getSingleton() != null)
		{
			Activity currentActivity = YogaRetreatApp.getSingleton().getActivity();

			Intent i = currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(currentActivity.getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.startActivity(i);
		}
	}

	public static native void markPendingPurchase();

	native static void submitErrorReport(String report, String deviceInfo);

	/**
	 * Counts onActivityDestroyed calls for the life of the process. getDestroyCounter reports it.
	 */
	static int destroyCounter = 0;

	/**
	 * Increments the counter before notifying the native side, so a read of getDestroyCounter
	 * during handleActivityDestroyed already sees the new value.
	 */
	public static void onActivityDestroyed()
	{
		GLog.d("activityDestroyed? On Java side");
		destroyCounter++;
		handleActivityDestroyed();
	}

	public static String getDestroyCounter()
	{
		return Integer.toString(destroyCounter);
	}

	native static void handleActivityDestroyed();

	static native String getAnimationFileList();
}

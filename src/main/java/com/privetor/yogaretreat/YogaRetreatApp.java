/*
 * Connects an Android host activity to the game's native code, to platform game services and to
 * resource extraction from an expansion zip. The constructor stores the instance in a static
 * singleton, and the static helpers use it to reach the activity, the platform-services wrapper
 * and the named extractors, so an instance must be constructed before any of them is called.
 * Lifecycle callbacks from the host go to the SDK hooks and, once one is set, to the
 * platform-services wrapper. The expansion zip is found by counting down from the package version
 * code. Extractor threads then take lists of entry names, with this class passed to each one as
 * its resource owner.
 */
package com.privetor.yogaretreat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.adjust.sdk.Adjust;
import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.privetor.android.ads.AdColonyNativeInterface;
import com.privetor.android.assets.IResourceFileOwner;
import com.privetor.android.assets.ResourceFileExtractor;
import com.privetor.android.social.FacebookDelegate;
import com.privetor.android.social.GoogleGameServiceUserInfo;
import com.privetor.android.social.ITwitterHandler;
import com.privetor.android.statistics.FlurryNativeInterface;
import com.privetor.android.thirdpartyplatforms.IIAPHelper;
import com.privetor.android.thirdpartyplatforms.IThirdPartyAchievements;
import com.privetor.android.thirdpartyplatforms.IThirdPartyCloudStorage;
import com.privetor.android.thirdpartyplatforms.IThirdPartyLeaderboard;
import com.privetor.android.thirdpartyplatforms.IThirdPartyPlatformWrapper;
import com.privetor.android.utils.GLog;
import com.pinterest.pinit.PinItButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class YogaRetreatApp implements IResourceFileOwner
{
	public static final boolean isRunningOnAmazon = false;
	public static final boolean DEBUG_IMAGE_LOADING = false;
	/**
	 * Every getActivity and getAppContext call goes through this host, so the constructor's
	 * argument must not be null.
	 */
	public IYogaRetreatActivity m_hostApp = null;
	/**
	 * Holds the most recently constructed instance. Several static helpers dereference it without
	 * checking for null, so they need an instance to exist.
	 */
	private static YogaRetreatApp s_singleton = null;
	/**
	 * Placed between the external storage root and the package name to form the expansion
	 * directory, for example "<root>/Android/obb/<package>".
	 */
	private static final String EXP_PATH = "/Android/obb/";
	public static final int ACTIVITY_ID_IN_APP_PURCHASE 		    = 666;
	/**
	 * Passed as request codes when the leaderboard and achievement screens are opened.
	 */
	public static final int ACTIVITY_ID_GOOGLE_SERVICE_LEADERBOARDS = 1280;
	public static final int ACTIVITY_ID_GOOGLE_SERVICE_ACHIEVEMENTS = 1281;
	
	/**
	 * Cached by getExpansionFile. It stays null when no zip was found.
	 */
	public static ZipResourceFile	s_expansionFile 	  = null;
	/**
	 * Set before the search starts, so a failed or interrupted search is never repeated.
	 */
	public static boolean 			s_expansionFileChecked = false;
	private static boolean 			appIsRunning          = false;
	private static byte[]			s_dataReadBuffer      = new byte[16384];
	
	/**
	 * Maps one extractor to each caller-supplied name. Entries are added but never removed in this
	 * class.
	 */
	private Map<String, ResourceFileExtractor> m_extractors = null;
	
	/**
	 * Each use in this class checks this field for null first. Without a wrapper, those calls do
	 * nothing or return null, false or a default value.
	 */
	public IThirdPartyPlatformWrapper m_platformServices = null;
	private ITwitterHandler twitter = null;
	
	/**
	 * Lifecycle calls are forwarded only while this field is set, so a wrapper set after onStart
	 * misses that onStart call.
	 */
	public void setPlatformService(IThirdPartyPlatformWrapper platformServices) { m_platformServices = platformServices; }
	public void setTwitterHandler(ITwitterHandler twitter) { this.twitter = twitter; }
	
	
	public YogaRetreatApp(final IYogaRetreatActivity hostApp)			
	{
		GLog.d("YogaRetreatApp construct");
		
		// Replaces any earlier instance. From here on, the static helpers work on this object.
		s_singleton = this;
		PinItButton.setPartnerId("YOUR_PINTEREST_PARTNER_ID");
		
		m_hostApp = hostApp;
		
		// m_hostApp must already be assigned here, because the activity is read through it.
		FlurryNativeInterface.setHostApp(m_hostApp.getActivity());

		m_extractors = new HashMap<String, ResourceFileExtractor>();
	}
	
	
	/**
	 * For the back key, this returns true and asks native code first. If the native handler
	 * returns false, the shutdown prompt opens instead. Every other key returns false and is left
	 * alone.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean runOriginalHandler = false;
		
		GLog.d("testgame->onKeyUp");

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			runOriginalHandler = true;
			if (onBackKeyPressed() == false)
				YogaRetreatStatics.openShutdownPrompt();
		}
		return runOriginalHandler;
	}
	
    public void onStart()
    {
		GLog.d("testgame->onStart");
		
		FacebookDelegate.initDelegate(m_hostApp.getActivity());
		
		// Both onStart and onResume clear scheduled notifications, so none stay pending while the
		// game is in the foreground.
		YogaRetreatStatics.clearScheduledNotifications();
		
		if (m_platformServices != null)
			m_platformServices.onStart();
    }
    
	/**
	 * Each result goes to both the wrapper and the social delegate, whatever its request code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (m_platformServices != null)
			m_platformServices.onActivityResult(requestCode, resultCode, data);
		FacebookDelegate.handleActivityResult(requestCode, resultCode, data);
	}
	 
    public void onResume() 
    {
		GLog.d("YogaRetreatApp->onResume");
		YogaRetreatStatics.clearScheduledNotifications();
		FacebookDelegate.onResume();
		Adjust.onResume(m_hostApp.getActivity());
		AdColonyNativeInterface.onResume(m_hostApp.getActivity());
		
		if (m_platformServices != null)
			m_platformServices.onResume();
		GLog.d("testgame->onResume ends");
    }
    
    public void onSaveInstanceState(Bundle outState)
    {
    	GLog.d("testgame->onSaveInstanceState");
    	FacebookDelegate.onSaveInstanceState(outState);
    }
    
    public void onPause() 
	{
		GLog.d("YogaRetreatApp->onPause");
		FacebookDelegate.onPause();
		Adjust.onPause();
		AdColonyNativeInterface.onPause();
		if (m_platformServices != null)
			m_platformServices.onPause();
	}
	
	public void onDestroy()
	{
		GLog.d("YogaRetreatApp->onDestroy");
		FacebookDelegate.onDestroy();
		// Stops each extractor thread but leaves it in the map, so getExtractorStatus can still
		// report it by name after destroy.
		if (m_extractors != null)
		{
			Iterator<ResourceFileExtractor> extractorIter = m_extractors.values().iterator();
			while (extractorIter.hasNext())
			{
				extractorIter.next().stopExtractor();
			}
		}
		if (m_platformServices != null)
			m_platformServices.onDestroy();
		
	}
	
	//-------------------------------------------------------------
	// getPackageInfo
	//-------------------------------------------------------------
	public static PackageInfo getPackageInfo() 
	{
	    // Returns null when there is no activity or the lookup fails. Exceptions are printed, not
	    // rethrown.
	    PackageInfo pi = null;

	    Activity activity = YogaRetreatApp.getSingleton().getActivity();
	    if (activity != null)
	    {
		    try 
		    {
		        pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		    } 
		    catch (PackageManager.NameNotFoundException e) 
		    {
		        e.printStackTrace();
		    }
		    catch (Exception e) 
		    {
		        e.printStackTrace();
		    }
	    }

	    return pi;
	}
//-------------------------------------------------------------
    public static int getVersionCode()
    {
    	// Falls back to 0. That makes both expansion searches skip their loops, because each
    	// starts only when the version is above 0.
    	PackageInfo pInfo = getPackageInfo();
    	if (pInfo != null)
    		return pInfo.versionCode;
    	return 0;
    }

    public static String getVersionName()
    {
    	PackageInfo pInfo = getPackageInfo();
    	// Falls back to an empty string when package info is unavailable.
    	if (pInfo != null)
    		return pInfo.versionName;
    	return "";
    }
	
	//-------------------------------------------------------------
	// getAPKExpansionFiles
	//-------------------------------------------------------------
	public static String[] getAPKExpansionFiles()
	{
		// Passes the version code as both the main and the patch version.
		return getAPKExpansionFiles(YogaRetreatApp.getSingleton().getActivity().getApplicationContext(), getVersionCode(), getVersionCode());
	}
	
	private static String[] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion)
	{
	    // Returns an empty array when external storage isn't mounted or the obb directory is
	    // missing. Otherwise the main file, if any, comes before the patch file.
	    String packageName = ctx.getPackageName();
	    Vector<String> ret = new Vector<String>();

    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
	        // Build the full path to the app's expansion files
    		File root = Environment.getExternalStorageDirectory();
	        File expPath = new File(root.toString() + EXP_PATH + packageName);
	        
	        GLog.d("Checking for expansion files...");
	        // Check that expansion file path exists
	        if (expPath.exists()) 
	        {
	            // Counts down from mainVersion to 0 and keeps only the first file it finds, which
	            // is the newest. Example: with version 12, if main.12 is missing and main.11
	            // exists, main.11 is added and the loop stops.
	            if ( mainVersion > 0 ) 
	            {
	                for (int i = mainVersion; i >= 0; i--) 
	                {
	                    String strMainPath = expPath + File.separator + "main." + i + "." + packageName + ".obb";
	                    File main = new File(strMainPath);
	                    GLog.d(strMainPath +  "exists?" + main.isFile());
	                    if (main.isFile()) 
	                    {
	                        ret.add(strMainPath);
	                        break;
	                    }
	                }
	            }
	            // The patch file is checked only at the exact version number, with no countdown.
	            if (patchVersion > 0) 
	            {
	                String strPatchPath = expPath + File.separator + "patch." + mainVersion + "." + packageName + ".obb";
	                File main = new File(strPatchPath);
	                if (main.isFile()) {
	                    ret.add(strPatchPath);
	                }
	            }
	        }
	    }
	    
	    // Copies the collected paths into an array of exactly the right size. With no matches, the
	    // array has length 0.
	    String[] retArray = new String[ret.size()];
	    ret.toArray(retArray);
	    return retArray;
	 }
	
  	public static IIAPHelper getIAPHelper()
  	{
  		try
  		{
  			// Returns null when there is no instance or wrapper, or when the wrapper throws.
  			if (s_singleton != null && s_singleton.m_platformServices != null)
  			{
  				return s_singleton.m_platformServices.getIAPHelper();
  			}
  			else
  			{
  				GLog.d("No IAPHelper, return da null");
  				return null;
  			}
  		}
  		catch (Exception e)
  		{
  			e.printStackTrace();
  		}
  		return null;
  	}
  	
  	public static ZipResourceFile getExpansionFile()
  	{
  		ZipResourceFile ret = null;
  		  		
  		try
  		{
	  		// Loads the zip lazily, only on the first call. The search counts down from the
	  		// version code to 1, using the same number for main and patch. An IOException ends the
	  		// search early; since the checked flag is already set, this call and all later ones
	  		// return null.
	  		if (s_expansionFile == null && s_expansionFileChecked == false)
	  		{
	  			s_expansionFileChecked = true;
	  			for (int i = getVersionCode(); i > 0; i--)
	  			{
			  		s_expansionFile = APKExpansionSupport.getAPKExpansionZipFile(YogaRetreatApp.getSingleton().getActivity().getApplicationContext(), i, i);
			  		if (s_expansionFile != null)
			  			break;
	  			}
	  		}
	
	  		ret = s_expansionFile;
  		}
  		catch (IOException e) 
  		{
  		}
  		return ret;
  	}
  	
  	/**
  	 * Static entry point for readFileFromExpansionBin. Returns 0 when no instance exists.
  	 */
  	public static int readFileFromExpansionBinS(String name, byte[] dst)
  	{
  		if (s_singleton != null)
  		{
  			return s_singleton.readFileFromExpansionBin(name, dst);
  		}
  		return 0;
  	}
  	
  	/**
  	 * Returns 0 when there is no expansion zip, when getInputStream returns null, or when any
  	 * exception occurs.
  	 */
  	@Override
  	public int readFileFromExpansionBin(String name, byte[] dst)
	{
		try
		{
			int size = 0;
			ZipResourceFile f = getExpansionFile();
			
			if (f == null)
				return 0;
			
			InputStream is = f.getInputStream(name);
			
			if (is != null)
			{
				int readCount = 0;
				// Keeps reading until the stream ends or dst is full. When dst is full, the
				// requested length is 0, read returns 0 and the loop stops. So an entry larger
				// than dst is cut to dst.length; for example, a 40000-byte entry read into a
				// 16384-byte array returns 16384.
				while ((readCount = is.read(dst, size, dst.length-size)) > 0)
				{
					size += readCount;
				}
				is.close();
			}
			
			return size;
		}
		catch (Exception e)
		{
			GLog.d("got crashed");
			e.printStackTrace();
		}
		return 0;
	}
	
	public static String getResourceDir()
    {
    	return getSingleton().getActivity().getFilesDir().getAbsolutePath();
    }

    
	public static File getFileObjectForResourceFolder(String path)
	{
		// The path is treated as relative to the files directory. For example, "audio/hurry.mp3"
		// becomes "<filesDir>/audio/hurry.mp3".
		File output = new File(getSingleton().getActivity().getFilesDir().getAbsoluteFile() + "/" + path);
		return output;
	}
	
	public void storeDataToInternalStorage(String path, byte[] buffer, int offset, int count)
	{
		File output = getFileObjectForResourceFolder(path);
		try
		{
			if (output.exists() == false)
			{
				// Every path segment except the last is a directory, created one level at a time.
				// For "char_01/N/sheets/a.png", the loop creates char_01, then char_01/N, then
				// char_01/N/sheets, and the last segment names the file.
				String[] pathSplit = path.split("/");
				
				String base = getActivity().getFilesDir().getAbsolutePath();
				
				for (int i = 0; i < pathSplit.length-1; i++)
				{
					base += ("/" + pathSplit[i]);
					File folder = new File(base);
					if (folder.exists() == false)
						folder.mkdir();
				}
				
				output.createNewFile();
			}
			
			// Opening the stream truncates any existing file, so storing again replaces the old
			// content instead of appending to it.
			FileOutputStream fos = new FileOutputStream(output);
			
			try
			{
				fos.write(buffer, offset, count);
			}
			finally
			{
				fos.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// An empty or partial file would pass for extracted data later.
			output.delete();
		}
	}
	
	public static void extractResourceFiles()
	{
		extractResourceFiles(false);
	}
	
	public static void extractResourceFiles(boolean sleepInBetween)
	{
	}
	
	public static void startAnimationExtractorThread(String name, String data)
	{
		// Does nothing if an extractor with this name already exists, if data is empty, or if no
		// expansion zip is available.
		if (s_singleton.m_extractors.get(name) == null)
		{
			if (data.length() == 0)
				return;
			
			if (getExpansionFile() == null)
				return;
			
			GLog.d("Creating extractor wdata");    			
			{
				GLog.d("name:[" + name + "]");    			
				GLog.d("data [" + data + "]");    			
				
				ResourceFileExtractor extractor = new ResourceFileExtractor(s_singleton.getActivity(), s_singleton);
				
				// Data has the form "anim:dirs;anim:dirs", where dirs is a comma-separated list or
				// "all". Each item must contain a colon, because index 1 is read without a check.
				String[] list = data.split(";");
				
				for (int i = 0; i < list.length; i++)
				{
					String[] listItem 	= list[i].split(":");
					String animation 	= listItem[0];
					// Direction names are upper-cased before they are put into paths. "all" is
					// matched ignoring case and expands to five directions.
					String dirs			= listItem[1].toUpperCase();
					
					if (dirs.equalsIgnoreCase("all"))
						dirs = "N,NE,E,SE,S";
					
					String[] dirSplit = dirs.split(",");
					
					// Builds the character folders "char_01" to "char_09". An item "idle:N,S" adds
					// 9 × 2 × 2 = 36 files here, plus 2 more under real_yoga_animations.
					for (int j = 1; j <= 9; j++)
					{
						String charId = "char_0" + j;
						
						for (int dirIndex = 0; dirIndex < dirSplit.length; dirIndex++)
						{
							String dir = dirSplit[dirIndex];
							{
								String base = charId + "/" + dir + "/";
								{
									String xmlFile = base + animation + ".xml";
									extractor.addFile(xmlFile);
								}
								{
									String dataFile = base + "sheets/" + animation + ".png";
									extractor.addFile(dataFile);
								}
							}
						}
					}
					
					{
						String realBase = "real_yoga_animations/";
						{
							String xmlFile = realBase + animation + ".xml";
							extractor.addFile(xmlFile);
						}
						{
							String dataFile = realBase + "sheets/" + animation + ".png";
							extractor.addFile(dataFile);
						}
					}
				}
				
				// Every extractor also gets these item animations. Each name adds an xml entry and
				// a png sheet entry.
				String[] itemAnimations =
				{
					"BeachRock",
					"boardWave",
					"ChestAnimationDone",
					"ChestAnimationNew",
					"Coin",
					"ConstructionAni",
					"DailyLantern",
					"Expansion_Smoke",
					"fire",
					"ForSaleSea",
					"GiftComes",
					"GiftGoes",
					"Glimmer",
					"HeartAnim",
					"Lol_Fountain",
					"Lol_Fountain2",
					"pond",
					"PontoonAnimation",
					"SeaExpansion1",
					"SeaExpansion2",
					"SeaExpansionSmoke",
					"sparkle",
					"steam",
					"SupWatertankAnim",
					"WaterAniBay01",
					"WaterAniBay02",
					"WaterSouthBayAni",
					"WaterSouthBayAni_2",
					"WaterSouthBayAni_3",
					"WaterSouthBayAni_4",
					"Wave",
					"Wave2",
				};
				
				for (int i = 0; i < itemAnimations.length; i++)
				{
					String base = "assets/item_animations/";
					{
						String xmlFile = base + itemAnimations[i] + ".xml";
						extractor.addFile(xmlFile);
					}
					{
						String dataFile = base + "sheets/" + itemAnimations[i] + ".png";
						extractor.addFile(dataFile);
					}
				}
	
				// Each audio name is added once under "audio/" with no further processing,
				// including the one zip archive.
				String[] audioFiles =
				{
					"action_complete_1.mp3",
					"action_complete_2.mp3",
					"action_complete_3.mp3",
					"anna_belly.mp3",
					"anna_bend.mp3",
					"anna_bend_real.mp3",
					"anna_relaxed.mp3",
					"buy_upgrade_1.mp3",
					"buy_upgrade_2.mp3",
					"c_03.mp3",
					"collecting_1.mp3",
					"collecting_2.mp3",
					"collecting_3.mp3",
					"collecting_4.mp3",
					"collecting_5.mp3",
					"d_03.mp3",
					"e_01.mp3",
					"effect_menu_close_2.mp3",
					"effect_menu_close_3.mp3",
					"effect_menu_open_2.mp3",
					"effect_menu_open_3.mp3",
					"f_01.mp3",
					"g_01.mp3",
					"g_02.mp3",
					"gordon_belly.mp3",
					"gordon_bend.mp3",
					"gordon_relaxed.mp3",
					"hurry.mp3",
					"lol_audio.zip",
					"page_change_1.mp3",
					"page_change_2.mp3",
					"plant_shaking_1.mp3",
					"plant_shaking_2.mp3",
					"plant_shaking_3.mp3",
					"plant_shaking_4.mp3",
					"unlock.mp3",
					"yoga_forest_v1.mp3",
					"yoga_music_01.mp3",
					"yoga_waves_v2.mp3",
				};
					
				for (int i = 0; i < audioFiles.length; i++)
				{
					String base = "audio/";
					{
						String xmlFile = base + audioFiles[i];
						extractor.addFile(xmlFile);
					}
				}
				
				// The extractor is registered before it starts, so its status can be looked up by
				// name as soon as it runs. Registration also stops a second extractor from being
				// created for the same name.
				s_singleton.m_extractors.put(name, extractor);
				extractor.start();
			}
		}
	}
	
	/**
	 * Returns "NOT_FOUND" when there is no instance, no map or no extractor for the name.
	 * Otherwise it returns the extractor's own status string.
	 */
	public static String getExtractorStatus(String name)
	{
		if (s_singleton != null && s_singleton.m_extractors != null)
		{
			ResourceFileExtractor worker = s_singleton.m_extractors.get(name); 
			
			if (worker == null)
			{
				return "NOT_FOUND";
			}
			return worker.getStatus();
		}
		return "NOT_FOUND";
	}
	
	public boolean isSignedIn()
	{
		// Returns false when no wrapper is set.
		return m_platformServices != null && m_platformServices.isSignedIn();
	}
	
	public static IThirdPartyLeaderboard getLeaderboardService() 
	{
		// Returns null without a wrapper. getAchievementService below follows the same rule.
		return (s_singleton.m_platformServices != null ? s_singleton.m_platformServices.getLeaderboard() : null); 
	}
	public static IThirdPartyAchievements getAchievementService()
	{ 
		return (s_singleton.m_platformServices != null ? s_singleton.m_platformServices.getAchievements() : null); 
	}

	/**
	 * Opens the screen with request code 1280. Does nothing if the wrapper or its leaderboard is
	 * missing.
	 */
	public static void openLeaderboard(String idName)
  	{
		if (s_singleton.m_platformServices != null)
		{
			IThirdPartyLeaderboard leaderboard = s_singleton.m_platformServices.getLeaderboard();

			if (leaderboard != null)
				leaderboard.openLeaderboard(idName, ACTIVITY_ID_GOOGLE_SERVICE_LEADERBOARDS);
		}
  	}


	
	/**
	 * Opens the screen with request code 1281. Does nothing if the wrapper or its achievements are
	 * missing.
	 */
	public static void openAchievements()
    {
    	if (s_singleton.m_platformServices != null)
    	{
    		IThirdPartyAchievements achievements = s_singleton.m_platformServices.getAchievements();
    		
    		if (achievements != null)
    			achievements.openAchievements(ACTIVITY_ID_GOOGLE_SERVICE_ACHIEVEMENTS);
    	}
    }
	
	/**
	 * Starts a sign-in that the user asked for. Without a wrapper, it only logs.
	 */
	public static void authenticateGameServices()
	{
		GLog.d("begin sign in");
		if (s_singleton.m_platformServices != null)
			s_singleton.m_platformServices.beginUserInitiatedSignIn();
	}
	
	/**
	 * Signs out through the wrapper, if there is one.
	 */
	public static void unauthenticateGameServices()
	{
		GLog.d("begin sign in");
		if (s_singleton.m_platformServices != null)
			s_singleton.m_platformServices.signOut();
	}

	public String getMyDisplayName()
	{
		// Returns "Me" when no wrapper is set.
		return (m_platformServices != null ? m_platformServices.getMyUserName() : "Me");
	}
	
	public String getDisplayNameForPlayer(String playerId)
	{
		String retVal = "";
		
		return retVal;
	}
	
	/**
	 * A null or empty id returns the local player's name. Any other id goes to
	 * getDisplayNameForPlayer.
	 */
	public static String getPlayerDisplayName(String playerId)
	{
		if (playerId != null && playerId.length() > 0)
			return YogaRetreatApp.getSingleton().getDisplayNameForPlayer(playerId); 
		else 
			return YogaRetreatApp.getSingleton().getMyDisplayName(); 
	}
	
	/**
	 * Returns false when no instance exists.
	 */
	public static boolean isLoggedInToGameServices()
	{
		if (s_singleton != null)
			return (s_singleton.isSignedIn());
		else
			return false;
	}
	
	private void addPlayerInfo(GoogleGameServiceUserInfo info)
	{
	}
	
	
	/*
	 * Cloud storage for saving / loading progress
	 */
	public static IThirdPartyCloudStorage getSnapshotHelper()
  	{
  		// Returns null without an instance or a wrapper.
  		if (s_singleton != null && s_singleton.m_platformServices != null)
  			return s_singleton.m_platformServices.getCloudStorage();
  		
  		return null;
  	}
	
	public static YogaRetreatApp getSingleton()
	{
		return s_singleton;
	}
	
	/**
	 * Hands closing to the host. This requires an instance.
	 */
	public static void close()
	{
		s_singleton.m_hostApp.close();
	}
	
	public static ITwitterHandler getTwitterApp()
	{
		// Returns whatever handler was last given to setTwitterHandler, or null.
		if (s_singleton != null)
			return s_singleton.twitter;
		
		return null;
	}
	
	public Context getAppContext()
	{
		return m_hostApp.getAppContext();
	}
	
	public Activity getActivity()
	{
		return m_hostApp.getActivity();
	}
	
	/**
	 * Implemented in native code, so the library that defines it must be loaded before a back-key
	 * release reaches onKeyUp.
	 */
	public native boolean onBackKeyPressed();
}

/*
 * Static bridge that passes analytics calls to FlurryAgent, taking every argument as a String and
 * converting it first: seconds to milliseconds, "true" text to a boolean, and
 * "key=value;key=value" to a map. setHostApp must run before startSession, because the session
 * starts with the stored activity's application context.
 */
package com.privetor.android.statistics;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryNativeInterface 
{
	public static Activity s_hostApp;
	
	public static void setHostApp(Activity context)
	{
		System.out.println("Setting Context for Flurry");
		s_hostApp = context;
	}
	
	public static void setVersion(String version_number)
	{
		FlurryAgent.setVersionName(version_number);
	}
	
	public static String getFlurryAgentVersion()
	{
		return Integer.toString(FlurryAgent.getAgentVersion());
	}
	
	public static void setContinueSessionSeconds(String _seconds)
	{
		int seconds = Integer.parseInt(_seconds);
		// For example "30" becomes 30000 ms; text that is not an integer makes parseInt throw
		// NumberFormatException.
		int millis = seconds * 1000;
		
		FlurryAgent.setContinueSessionMillis(millis);
	}

	public static void setUseSecureTransport(String _useSecure)
	{
		// Only "true" in any letter case gives true; "1" or "yes" give false.
		boolean useSecure = _useSecure.equalsIgnoreCase("true");
		FlurryAgent.setUseHttps(useSecure);
	}

	public static void startSession(String flurry_key)
	{
		System.out.println("Starting Flurry session..? " + s_hostApp);
		// s_hostApp starts null, so calling this before setHostApp throws a NullPointerException.
		FlurryAgent.onStartSession(s_hostApp.getApplicationContext(), flurry_key);
	}
	
	// Parses "key=value;key=value" into a map; entries without a value are skipped.
	public static Map<String, String> parseParameterString(String _parameter_string)
	{
		Map<String, String> arguments = new HashMap<String, String>();
		// An empty string returns an empty map without splitting.
		if(_parameter_string.length() > 0)
		{
			String[] arg_array = _parameter_string.split(";");
			for(int i = 0; i < arg_array.length; ++i)
			{
				// Splits on every "=", so "a=b=c" keeps a→b, and an entry with no "=" such as
				// "flag" is dropped.
				String[] key_value = arg_array[i].split("=");
				if(key_value.length >= 2)
				arguments.put(key_value[0],  key_value[1]); 
			}
		}
		return arguments;
	}
	
	public static void logEvent(String _eventId, String _parameter_string, String _timed)
	{		
		Map<String, String> arguments = parseParameterString(_parameter_string);
		// A _timed value of "true" in any case starts a timed event, which endTimedEvent with the
		// same id closes.
		FlurryAgent.logEvent(_eventId, arguments, _timed.equalsIgnoreCase("true"));
	}
	
	public static void endTimedEvent(String _eventId, String _parameter_string)
	{		
		Map<String, String> arguments = parseParameterString(_parameter_string);
		FlurryAgent.endTimedEvent(_eventId, arguments);
	}
	
	public static void logError(String _error_id, String _message)
	{
		String throwing_class = "";
		FlurryAgent.onError(_error_id, _message, throwing_class);
	}
	
	public static void setLogEnabled(String _enabled)
	{
		boolean enabled = _enabled.equalsIgnoreCase("true");
		FlurryAgent.setLogEnabled(enabled);
	}
	
	public static void setUserId(String _userId)
	{
		FlurryAgent.setUserId(_userId);
	}
	
}

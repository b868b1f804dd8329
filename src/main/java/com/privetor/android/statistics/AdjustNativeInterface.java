/*
 * Static bridge that forwards event and revenue tracking to the Adjust SDK, turning a flat
 * parameter string into a map with parseParameterData before each call that takes parameters.
 */
package com.privetor.android.statistics;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.privetor.android.utils.GLog;

import java.util.HashMap;
import java.util.Map;

public class AdjustNativeInterface 
{
	public static Activity s_hostApp;

    public static void trackEvent(String eventToken)
    {
    	GLog.d("Adjust tracking enent?");
    	Adjust.trackEvent(eventToken);
    }
    
    public static void trackEventWithParameters(String eventToken, String parameterData)
    {
    	GLog.d("track event with parameters, " + eventToken + ":" + parameterData);
    	Map<String, String> params = parseParameterData(parameterData);
    	Adjust.trackEvent(eventToken, params);
    }
    
    // Parses "key,value;key,value" into a map; a missing value becomes "".
    public static Map<String, String> parseParameterData(String parameterData)
    {
    	Map<String, String> params = new HashMap<String, String>();
    	// parameterData must be non-null; an empty string splits into one empty chunk, which the
    	// length check skips, giving an empty map.
    	String[] chunks = parameterData.split(";");
    	for(int i=0; i<chunks.length; i++)
    	{
    		if(chunks[i].length() > 0)
    		{
	    		// The chunk is split on every comma, but only the first two pieces are used, so
	    		// "a,b,c" stores a→b.
	    		String[] pair = chunks[i].split(",");
	    		String key = pair[0];
	    		String value = "";
	    		if(pair.length > 1)
	    		{
	    			value = pair[1];
	    		}
	    		
	    		params.put(key, value);
    		}
    	}
    	
		return params;
    }
    
    public static void trackRevenue(String amountInCentsStr, String eventToken, String parameterData)
    {    	
    	Map<String, String> params = parseParameterData(parameterData);
    	// Non-numeric text throws NumberFormatException before anything reaches Adjust.
    	double amountInCents = Double.parseDouble(amountInCentsStr);
    	Adjust.trackRevenue(amountInCents, eventToken, params);
    }

}

/*
 * Contract to save and read strings in cloud snapshots keyed by uuid, with preparation and
 * readiness checks.
 */
package com.privetor.android.thirdpartyplatforms;

public interface IThirdPartyCloudStorage 
{
	public boolean isReady();
	
	public String getStringFromSnapshot(String uuid);
	
	public void putStringToSnapshot(String jsonString, String uuid);
	
	public void prepareCloudData();
}

/*
 * Holds cloud-save strings for the app. Loaded values arrive through addSnapshotData into
 * m_storedSnapshots and are read back with getStringFromSnapshot. Writes are queued as DataChunk
 * entries, which nextChunk hands out oldest first. prepareCloudData starts the loader and writer
 * threads, each given this helper and the owner, and only on its first call. isReady gates writes
 * on the loader, unless cloud storage is disabled.
 */
package com.privetor.android.thirdpartyplatforms.google.gameservices;

import com.privetor.android.thirdpartyplatforms.IThirdPartyCloudStorage;
import com.privetor.android.utils.GLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SnapshotHelper implements IThirdPartyCloudStorage
{

	public static final String YR_LOG_TAG = "YogaRetreat";
	private Map<String, String> m_storedSnapshots;
	private SnapshotLoaderThread m_loader = null;
	private SnapshotWriterThread m_writer = null;
	boolean m_snapshotsLoaded = false;
	/**
	 * Taken from the sign-in state at construction and not updated afterwards.
	 */
	boolean isAvailableOnThisSession = false;

	IGoogleGameServiceOwner m_apiOwner;
	
	public SnapshotHelper(IGoogleGameServiceOwner serviceOwner)
	{
		m_apiOwner = serviceOwner;
		m_storedSnapshots = new HashMap<String, String>();
		m_writer = new SnapshotWriterThread(serviceOwner, this);
		GLog.d("[SnapshotHelper]" + "SnapshotHelper created");
		isAvailableOnThisSession = serviceOwner.isSignedIn();
		chunks = new  Vector<DataChunk>();
	}
	
	Vector<DataChunk> chunks = null;
	
	public DataChunk nextChunk()
	{
		if (chunks == null || chunks.size()==0)
			return null;
		// Removes from the front, so chunks leave in the order they were added.
		return chunks.remove(0);
	}
	
	public void addChunk(String key, String value)
	{
		DataChunk chunk = new DataChunk();
		chunk.key = key;
		chunk.value = value;
		chunks.add(chunk);
	}
	
	@Override
	public void prepareCloudData()
	{
		// m_loader being null marks the first call; a Thread can be started only once.
		if (m_loader == null)
		{
			m_loader = new SnapshotLoaderThread(m_apiOwner, this);
			m_loader.start();
			m_writer.start();
			
			GLog.d("[SnapshotHelper]" + "SnapshotHelper started");
		}
	}

	public void addSnapshotData(String key, String value)
	{
		GLog.d("[SnapshotHelper]" + "Snapshot loaded");
		m_storedSnapshots.put(key,value);
	}
	
	@Override
	public void putStringToSnapshot(String key, String value)
	{
		// Writes made while not ready are dropped, not queued for later.
		if (!isReady())
			return;
		addChunk(key, value);
	}

	@Override
	public String getStringFromSnapshot(String key)
	{
		GLog.d("[SnapshotHelper]" + "getStringFromSnapshot call. " + key);
		String data = m_storedSnapshots.get(key);
		if (data == null)
		{
			GLog.d("[SnapshotHelper]" + "No data for key " + key);
			// A missing key returns "", never null.
			data = "";
		}
		else
		{
			GLog.d("[SnapshotHelper]" + "Getting data from snapshot... " + key + ":" + (data != null ? data.length() : 0) + " bytes");
			if (data.length() < 100)
				GLog.d("[SnapshotHelper]" + "Data for " + key + ":" + data);
		}
		return data;
	}

	@Override
	public boolean isReady()
	{
		
		// Do we have the data loaded for this session?
		GLog.d("[SnapshotHelper]" + "So, checking m_loader");
		// When disabled, or before prepareCloudData creates a loader, this reports ready, so
		// writes are queued at once.
		if (!m_isEnabled)
			return true;
		else {
			if (m_loader != null)
			{
				return m_loader.isReady();
			}
			else return true;
		}
	}

	boolean m_isEnabled = true;
	
	public void setEnabled(boolean value)
	{
		m_isEnabled = value;
	}

	public void clear() {
		// Only clears the writer's isRunning flag; the queued chunks and stored snapshots are
		// kept.
		m_writer.isRunning = false;
	}
}

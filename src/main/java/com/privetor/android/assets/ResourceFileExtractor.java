/*
 * Copies a queued list of relative paths from an IResourceFileOwner into the activity's internal
 * files directory on a background thread. Callers queue paths with addFile before start. run skips
 * any path whose target already exists, reads each file into one shared buffer and writes the
 * bytes out, creating parent folders one level at a time. getStatus and stopExtractor let other
 * threads watch the loop and end it between files.
 */
package com.privetor.android.assets;

import android.app.Activity;

import com.privetor.android.utils.GLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class ResourceFileExtractor extends Thread
{
	Activity					m_host			= null;
	IResourceFileOwner			m_dataSource	= null;
	Vector<String> 				m_files 		= null;
	byte[]						m_buffer		= null;
	/**
	 * volatile so that getStatus on another thread sees run start and finish.
	 */
	volatile boolean			m_isRunning		= false;
	volatile boolean			m_isStopped		= false;
	
	static final boolean		DEBUG_ASSET_EXTRACTOR	= false;
	
	
	public ResourceFileExtractor ( Activity hostApp, IResourceFileOwner source )
	{
		m_host 			= hostApp;
		m_files 		= new Vector<String>();
		m_dataSource	= source;
	}
	
	
	public void addFile( String relativePath )
	{
		m_files.add( relativePath );
	}
	

	@Override
	public void run()
	{
		m_isRunning = true;
		
		if ( m_buffer == null )
		{
			// The one buffer is reused for every file, so its 524288 bytes bound what a single
			// read can hold.
			m_buffer = new byte[ 512 * 1024 ];
		}
		
		Iterator<String> iter = m_files.iterator();
		while ( iter.hasNext() && !m_isStopped )
		{
			String file = iter.next();
			
			File output = getFileObjectForResourceFolder( file );
			if ( !output.exists() )
			{
				int bytes_read = m_dataSource.readFileFromExpansionBin( file, m_buffer );
				// A result of zero or less writes nothing, so no file is created and a later run
				// tries that path again.
				if ( bytes_read > 0 )
					storeDataToInternalStorage( file, m_buffer, 0, bytes_read );
			}
			
			Thread.yield();
		}

		// The queue is cleared even after an early stop, so unprocessed paths are dropped and
		// getStatus then reports IDLE.
		m_files.removeAllElements();
		m_isRunning = false;
	}
	
	
	
	public void storeDataToInternalStorage( String relativeFilePath, byte[] data, int offset, int len )
	{
		File output = getFileObjectForResourceFolder( relativeFilePath );
		
		try {
			if ( output.exists() == false )
			{
				String[] pathSplit = relativeFilePath.split("/");
				
				String folderToCreate = m_host.getFilesDir().getAbsolutePath();
				
				// Stops one short of the last segment, which is the file name; "a/b/c.png" creates
				// files/a, then files/a/b.
				for (int x = 0; x < pathSplit.length-1; ++x )
				{
					folderToCreate += "/" +pathSplit[x];
					
					File folder = new File( folderToCreate );
					if ( !folder.exists() )
					{
						GLog.d( "creating folder "+ folderToCreate );
						folder.mkdir();
					}
				}
				
				
				output.createNewFile();
			}
			else
			{
				GLog.d( "Already exists:"+output.getAbsolutePath() );
			}
			
			GLog.d("Storing "+output.getAbsolutePath());
			
			// Opening the stream truncates any existing file before the write.
			FileOutputStream fos = new FileOutputStream( output );
			try {
				fos.write( data, offset, len );
			}
			finally {
				fos.close();
			}
		}
		catch ( IOException e )
		{
		    e.printStackTrace();
		    // An empty or partial file would be skipped as existing on later runs.
		    output.delete();
		}
	}
	
	
	public File getFileObjectForResourceFolder( String relativePath )
	{
		File output = new File( m_host.getFilesDir().getAbsoluteFile() + "/" +relativePath );
		return output;
	}
	
	
	public String getStatus()
	{
		if ( m_isRunning )
			return "WORKING";
		else if ( m_files.size() > 0 )
			return "WAITING";
		else
			return "IDLE";
	}
	
	
	public void stopExtractor()
	{
		m_isStopped = true;
	}
	
}

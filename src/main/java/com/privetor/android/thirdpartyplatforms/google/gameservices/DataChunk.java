/*
 * One key/value pair that SnapshotHelper queues for its writer thread.
 */
package com.privetor.android.thirdpartyplatforms.google.gameservices;

class DataChunk 
{
	String key; 
	String value; 
}

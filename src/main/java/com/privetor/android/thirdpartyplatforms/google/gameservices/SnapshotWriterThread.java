package com.privetor.android.thirdpartyplatforms.google.gameservices;

import com.privetor.android.utils.GLog;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

// this class will monitor stuff to write it into the google saved data api. It will check if data
//  has been set to be saved then write it.
class SnapshotWriterThread extends Thread
{
    IGoogleGameServiceOwner m_apiOwner;
    Map<String,String> m_data = null;
    volatile boolean isRunning = false;
    Map<String,String> pendingData = null;
    Vector<String> keys = null;
    SnapshotHelper owner = null;

    volatile boolean isWriting = false;


    // create the snapshot writer
    public SnapshotWriterThread(IGoogleGameServiceOwner apiOwner,SnapshotHelper owner)
    {
        m_apiOwner = apiOwner;
        this.owner = owner;
        // run() keeps looping while this stays true.
        isRunning = true;
        pendingData = new HashMap<String,String>();
        keys = new Vector<String>();
    }

    // we have something to write out to google services
    public void setDataToWrite(String key,String data)
    {
        GLog.d("[SnapshotHelper]setDataToWrite");
        pendingData.put(key, data);
        keys.add(key);
    }

    // actually start processing out all things.
    public void writeData(String key,final String value)
    {
        GLog.d("[SnapshotHelper]Start the write");

        // Stops the run loop from taking another chunk until the callback clears this, so only one
        // snapshot is open for writing at a time.
        isWriting = true;

        // make a request for writing a new thing
        PendingResult<Snapshots.OpenSnapshotResult> pending = Games.Snapshots.open(m_apiOwner.getApiClient(), key, true);
        pending.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
            @Override
            public void onResult(Snapshots.OpenSnapshotResult openSnapshotResult)
            {
                GLog.d("[SnapshotHelper]putStringToSnapshot callback! "+key);

            if(openSnapshotResult.getSnapshot()!=null)
            {
                try
                {
                    openSnapshotResult.getSnapshot().getMetadata();
                    GLog.d("[SnapshotHelper]Writing " + value.length() + " bytes");
                    // Only short values are logged in full, to keep the log readable.
                    if (value.length() < 100) {
                        GLog.d("[SnapshotHelper]data:" + value);
                    }

                    openSnapshotResult.getSnapshot().writeBytes(value.getBytes());
                    // EMPTY_CHANGE leaves the stored metadata as it is. Only the contents are
                    // replaced.
                    Games.Snapshots.commitAndClose(m_apiOwner.getApiClient(), openSnapshotResult.getSnapshot(), SnapshotMetadataChange.EMPTY_CHANGE);
                    GLog.d("[SnapshotHelper]Written, committed, closed "+key);

                }catch(Exception e)
                {
                    e.printStackTrace();
                    // opps, probably already closed or something. ignore it really.
                    try
                    {
                        // If the write or commit throws, the snapshot is discarded so it is not
                        // left open.
                        Games.Snapshots.discardAndClose(m_apiOwner.getApiClient(), openSnapshotResult.getSnapshot());

                    } catch (Exception e2){
                        e2.printStackTrace();
                    }
                } // error
            } // has snapshot
            // Cleared whether or not the open returned a snapshot and the write succeeded.
            isWriting = false;
            } // callback
        });

    }

    @Override
    public void run() {

        GLog.d("[SnapshotHelper]run method starts!");

        while(isRunning)
        {
            GLog.d("[SnapshotHelper]run loop");
            // An idle poll waits 500 ms. After a write starts, the next check comes in 40 ms so
            // queued chunks follow quickly.
            int waitTime = 500;

            if(!isWriting)
            {

                // A null chunk means nothing is queued, and the loop keeps polling.
                DataChunk chunk =  owner.nextChunk();
                if(chunk!=null)
                {
                    GLog.d("[SnapshotHelper]writing a chunk!");
                    writeData(chunk.key,chunk.value);
                    waitTime = 40;
                } else {
                    GLog.d("[SnapshotHelper]No chunks!");
                }


            }

            try{
                Thread.sleep(waitTime);
                this.yield();
            }catch(Exception e){}
        }
    }

}

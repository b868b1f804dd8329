package com.privetor.android.thirdpartyplatforms.google.gameservices;

import com.privetor.android.utils.GLog;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.Iterator;
import java.util.Vector;

// This thread will query google to find if anything has been saved already. It will then pull
//  anything out of the store and add it to the container.
class SnapshotLoaderThread extends Thread
{
    IGoogleGameServiceOwner m_apiOwner = null; // store owner to allow checking of sign in state
    private Vector<SnapshotMetadata> m_pendingSnapshots; // store list of all snapshots to load
    SnapshotHelper m_container; // where to store data when loaded

    /**
     * These flags drive the run loop: listLoading makes the list request go out once, listLoaded
     * is set by its callback, and snapshotLoading keeps one open request at a time.
     */
    boolean listLoading = false;
    volatile boolean listLoaded = false;
    volatile boolean snapshotLoading = false;
    volatile boolean working = false;

    public SnapshotLoaderThread(IGoogleGameServiceOwner apiOwner,SnapshotHelper container)
    {
        m_apiOwner = apiOwner;
        m_pendingSnapshots = new Vector<SnapshotMetadata>();
        m_container =  container;
    }

    @Override
    public void run() {

        if(m_apiOwner.isSignedIn())
        {

            // Polls every 33 ms. The callbacks flip the flags, so this loop only starts each
            // request and notices when the work has run out.
            while(working)
            {
                if(!listLoading)
                {
                    listLoading = true;
                    loadSnapshotList();
                }

                if(listLoaded && !snapshotLoading)
                {
                    // Snapshots are opened one at a time in list order. An empty list ends the
                    // thread as soon as the list arrives.
                    if(m_pendingSnapshots.size()>0)
                    {
                        SnapshotMetadata m =  m_pendingSnapshots.remove(0);
                        loadSnapshot(m);
                    } else {
                        working = false;
                    }
                }

                try{
                    this.yield();
                    Thread.sleep(33);
                }
                catch(Exception e)
                {
                    // probably a thread interrupt, we are ending
                    working = false;
                }
            }
        } else {
            // not signed in... nothing to load
            working = false;
        }
    }

    @Override
    public void start()
    {
        // Set before super.start() so run() sees true on its first check. From here isReady()
        // reports false.
        working = true;
        super.start();
    }


    public void loadSnapshotList()
    {
        GLog.d("[SnapshotHelper]Start loading snapshot list");
        PendingResult<Snapshots.LoadSnapshotsResult> loadPending = Games.Snapshots.load(m_apiOwner.getApiClient(),false);
        ResultCallback<Snapshots.LoadSnapshotsResult> callback = new ResultCallback<Snapshots.LoadSnapshotsResult>() {
            @Override
            public void onResult(Snapshots.LoadSnapshotsResult loadSnapshotsResult) {

                if (loadSnapshotsResult.getSnapshots().getCount()==0)
                {
                    GLog.d("[SnapshotHelper]No snapshots");
                }

                // add all snapshot meta data to list, so we know what to  load.
                Iterator<SnapshotMetadata> datas =loadSnapshotsResult.getSnapshots().iterator();
                while(datas.hasNext())
                {
                    SnapshotMetadata meta = datas.next();
                    GLog.d("[SnapshotHelper]Snapshot here? :"+meta.getUniqueName());
                    // Frozen, so the entry stays valid once the buffer is released below.
                    m_pendingSnapshots.add(meta.freeze());
                }
                loadSnapshotsResult.getSnapshots().release();
                // Set only after every entry is queued, so the run loop never treats a partly
                // filled list as finished.
                listLoaded = true;
            }
        };

        // hook into the callback above.
        loadPending.setResultCallback(callback);

    }


    public void loadSnapshot(SnapshotMetadata meta)
    {
        GLog.d("[SnapshotHelper]Start loading snapshot "+meta.getUniqueName());

        // Set before the request so the run loop does not take and open the next entry while this
        // one is pending.
        snapshotLoading = true;

        // request the snapshot
        PendingResult<Snapshots.OpenSnapshotResult> result = Games.Snapshots.open(m_apiOwner.getApiClient(), meta);
        result.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>()
        {

            // hey, it's here. Lets read it's contents, add to the store, release it and end.
            @Override
            public void onResult(Snapshots.OpenSnapshotResult snapshotResult)
            {
                // A failed open, for example on a network error, returns no snapshot to read.
                if(snapshotResult.getSnapshot()!=null)
                {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(snapshotResult.getSnapshot().readFully());
                    m_container.addSnapshotData(meta.getUniqueName(),data);
                    Games.Snapshots.discardAndClose(m_apiOwner.getApiClient(),snapshotResult.getSnapshot());
                    GLog.d("Read snapshot, "+meta.getUniqueName()+", "+data.length()+" bytes");
                }
                // Cleared last, after the data is stored and the snapshot closed or the open
                // failed, so the next open starts only then.
                snapshotLoading = false;
            }
        });
    }

    /**
     * Also true before start() is called, because working starts out false.
     */
    public boolean isReady() { return !working;}

}

/*
 * Cocos2d-x activity that hosts the game: it builds a YogaRetreatApp container, forwards
 * lifecycle, key and activity-result events to it, and supplies a custom GL surface. Subclasses
 * must enter through the two-argument onCreate, which wires in the platform service and the
 * Twitter handler and sets up Fabric with Twitter. The render mode is saved on pause and restored
 * on resume, and the surface's stored size is reapplied after configuration changes. Tweets go
 * through the Twitter composer.
 */
package com.privetor.yogaretreat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.privetor.android.social.ITwitterHandler;
import com.privetor.android.thirdpartyplatforms.IThirdPartyPlatformWrapper;
import com.privetor.android.utils.GLog;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class YogaRetreatActivity extends Cocos2dxActivity implements ITwitterHandler,IYogaRetreatActivity
{
    static {
        // Loads the native game library when the class is first used, before any activity method
        // runs.
        System.loadLibrary("cocos2dcpp");
    }

    private static final String TWITTER_KEY= "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    private YogaRetreatApp container = null;
    private YogaRetreatGLView view = null;
    int storedRenderMode = -1;

    /**
     * Called by subclasses from their own onCreate; the base Activity setup runs first, so the
     * container and the SDKs are created on an initialised activity.
     */
    protected void onCreate(Bundle savedInstanceState,IThirdPartyPlatformWrapper thirdPartyServices)
    {
        super.onCreate(savedInstanceState);

        // create the basic container
        container = new YogaRetreatApp(this);
        // An incompatible device only gets the requirements dialog, and setup still carries on
        // afterwards.
        if(!YogaRetreatStatics.isCompatibleDevice())
        {
            YogaRetreatStatics.openSystemRequirementsNotMetDialog(getActivity(),getAppContext());
        }
        container.setPlatformService(thirdPartyServices);
        container.setTwitterHandler(this);

        TwitterAuthConfig authConfig =  new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Twitter(authConfig));

        GLog.d("yogaRetreat onCreate complete");
    }

    public Cocos2dxGLSurfaceView onCreateView()
    {
        // New Surface View
        YogaRetreatGLView glSurfaceView = new YogaRetreatGLView(this);

        GLog.d("creating GLSurfaceView");

        // Requests 5, 6 and 5 bits for red, green and blue, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // Asks to keep the GL context across pauses, so GL resources can survive a pause where the
        // device allows it.
        glSurfaceView.setPreserveEGLContextOnPause(true);

        view = glSurfaceView;

        return glSurfaceView;

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        GLog.d("yogaRetreat->onKeyUp");
        // The container only sees the key when the base activity did not handle it, because the ||
        // short-circuits.
        return super.onKeyUp(keyCode, event) || (container!=null?container.onKeyUp(keyCode, event):false);
    }

    @Override
    protected void onStart() {
        GLog.d("yogaRetreat->onStart");
        super.onStart();
        if(container!=null)
        {
            container.onStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(container!=null)
        {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume()
    {
        GLog.d("testgame->onResume");
        if(container!=null)
        {
            container.onResume();
        }
        // -1 means onPause has not stored a mode yet; otherwise the mode saved at pause is put
        // back before the base resume runs.
        if(storedRenderMode!=-1)
        {
            view.setRenderMode(storedRenderMode);
        }
        super.onResume();
        GLog.d("testgame->onResume ends");
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        GLog.d("testgame->onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if(container!=null)
        {
            container.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onPause()
    {
        GLog.d("testgame->onPause");
        super.onPause();

        if(container!=null)
        {
            container.onPause();
        }

        // Saved before switching to on-demand rendering, so onResume can restore whatever mode was
        // in use.
        storedRenderMode = view.getRenderMode();


        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }




    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        GLog.d("testgame->onDestroy");
        // The container shuts down before the base activity's teardown, and close then calls
        // finish.
        if(container!=null)
        {
            container.onDestroy();
        }

        super.onDestroy();

        close();
    }



    @Override
    public void tweet(String message,String image)
    {
        try
        {
            // A malformed image string makes the URL constructor throw, which lands in the catch
            // and logs only at debug level, so no tweet dialog appears.
            TweetComposer.Builder builder = new TweetComposer.Builder(this) .text(message) .url(new URL(image));
            builder.show();
        } catch (Exception e){
            GLog.d("Nok?");
            e.printStackTrace();
        }
    }

    public void getFollowers()
    {

    }

    @Override
    public void authorize()
    {

    }

    @Override
    public void deauthorize()
    {

    }

    public Context getAppContext()
    {
        return this;
    }

    public Activity getActivity()
    {
        return this;
    }

    public void close()
    {
        finish();
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        GLog.d("onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
        // Reapplies the width and height that the view stored, so a configuration change does not
        // resize the surface to the new layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = view.getStoredWidth();
        layoutParams.height = view.getStoredHeight();
        view.setLayoutParams(layoutParams);
    }


}

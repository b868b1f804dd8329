/*
 * Bridges the Facebook Android SDK to native code through JNICallback, using one shared instance
 * set up by initDelegate. Static entry points open or check the active Session, fetch the user's
 * profile, and open feed and app-request web dialogs; the work that shows UI or runs requests is
 * posted to the main looper. Session state changes arrive through the status callback, which
 * stores the access token and reports it as "session_initialized". Dialog and profile results go
 * back under keys such as "feed_post_success" and "profile_data". initDelegate must run before the
 * lifecycle forwarders, which use the singleton and its helper without null checks.
 */
package com.privetor.android.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.privetor.android.utils.GLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FacebookDelegate 
{
	/**
	 * Read permissions, used to open sessions.
	 */
	private static final List<String> 			PERMISSIONS = new ArrayList<String>() {
	    {
	        add("user_friends");
	        add("public_profile");
	        add("email");
	    }
	};
	
	private Activity 			m_host = null;
	/**
	 * Shared instance that every static entry point and the status callback go through; it stays
	 * null until initDelegate runs.
	 */
	private static FacebookDelegate 			m_singleton;
	/**
	 * Created lazily by addFriend; the LinkedHashMap keeps friends in insertion order, keyed by
	 * id.
	 */
	private Map<String, FacebookFriend>			m_facebookFriendData 		= null;
	private boolean								m_facebookFriendsFetched	= false;
	private UiLifecycleHelper uiHelper;
	
	/**
	 * Last token stored by onSessionStateChanged; getAccessToken returns it.
	 */
	private String m_accessToken;


	private WebDialog.OnCompleteListener inviteWebDialogCallback = new WebDialog.OnCompleteListener() 
	{
		@Override
		public void onComplete(Bundle values, FacebookException error) 
		{
			// A user cancel falls into the success branch, so invite_friends_success is also sent
			// when the dialog is dismissed.
			if (error != null && !(error instanceof FacebookOperationCanceledException))
			{
				System.out.println("Invite failed!!");
	        } 
			else 
			{

	            System.out.println("Invite succeeded!!");
				System.out.println( values );
				JNICallback( "invite_friends_success" , "" );
	        }
	    }
	};
	
	
	private WebDialog.OnCompleteListener shareWebDialogCallback = new WebDialog.OnCompleteListener() 
	{

		@Override
		public void onComplete(Bundle values, FacebookException error) 
		{
			if ( error != null)
			{
				System.out.println( "error?" +  error.toString() );
			}
			if (error != null && !(error instanceof FacebookOperationCanceledException))
			{
				System.out.println("share failed!!");
	        }
			else
			{
				System.out.println("share succeeded!!");
				System.out.println( values );
	            final String postId = values == null ? null : values.getString("post_id");

	            // Only a returned post_id counts as a post, so values without one send nothing to
	            // native code.
	            if (postId != null)
	            {
					JNICallback( "feed_post_success" , "" );
				}
			}
		}
	};
	
	
	private WebDialog.OnCompleteListener requestWebDialogCallback = new WebDialog.OnCompleteListener() 
	{
		@Override
		public void onComplete(Bundle values, FacebookException error) 
		{
			if (error != null)
			{
				System.out.println("error?" + error.toString() );
			}
			if (error != null && !(error instanceof FacebookOperationCanceledException))
			{
				System.out.println("share failed!!");
	        }
			else
			{
				System.out.println("share succeeded!!");
				System.out.println( values );
	            final String postId = values == null ? null : values.getString("post_id");

	            // Same rule as the share callback: native code gets feed_post_success only when a
	            // post_id comes back.
	            if (postId != null) 
	            {
					JNICallback( "feed_post_success" , "" );
	            }
			}
		}
	};
	
	public FacebookDelegate()
	{
		m_host = null;
	}
	
	
	public FacebookDelegate( Activity act )
	{
		m_host = act;
		
	}
	
	/**
	 * Routes through the singleton rather than this instance, so the call reaches whichever object
	 * initDelegate set up.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() 
	{
		@Override
		public void call( Session session, SessionState state, Exception exception) 
		{
			GLog.d("StatusCallback fires!");
			FacebookDelegate.getSingleton().onSessionStateChanged( session, state, exception );
			GLog.d("StatusCallback returned!");
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) 
	{	
		createHelper();
	    uiHelper.onCreate( savedInstanceState );
	}
	
	protected void createHelper()
	{
		// Guarded so that repeated initDelegate calls keep the first helper rather than building a
		// new one.
		if ( uiHelper == null)
			uiHelper = new UiLifecycleHelper( m_host, callback );
	}
	
	/**
	 * Later calls reuse the existing instance and only swap its activity, so callbacks already
	 * registered on it stay valid.
	 */
	public static void initDelegate( Activity act )
	{
		if ( m_singleton == null )
		{
			m_singleton = new FacebookDelegate();
		}
		
		m_singleton.setHost( act );
		m_singleton.createHelper();
	}
	
	public static void handleActivityResult( int requestCode, int resultCode, Intent data)
	{
		System.out.println("FacebookDelegate.onActivityResult");
	    // Skipped when there is no singleton or no active session, since both forwarding calls
	    // need them; dialogCallback receives the outcome of share dialogs.
	    if ( m_singleton != null && Session.getActiveSession()!= null )
	    {
		    Session.getActiveSession().onActivityResult( FacebookDelegate.getSingleton().m_host , requestCode, resultCode, data );
		    FacebookDelegate.getSingleton().uiHelper.onActivityResult( requestCode, resultCode, data, FacebookDelegate.getSingleton().dialogCallback );
	    }
	}
	
	public static void onResume() 
	{
		FacebookDelegate.getSingleton().uiHelper.onResume();
	}
	
	public static void onSaveInstanceState( Bundle outState) 
	{
		FacebookDelegate.getSingleton().uiHelper.onSaveInstanceState(outState);
	}
	
	public static void onPause() 
	{
		FacebookDelegate.getSingleton().uiHelper.onPause();
    }
	

	public static void onDestroy() 
	{
		FacebookDelegate.getSingleton().uiHelper.onDestroy();
	}
	
	
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() 
	{
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) 
		{
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) 
		{
			Log.d("HelloFacebook", "Success!");
			JNICallback( "feed_post_success" , "" );
		}
	};
	
	
	public static FacebookDelegate getSingleton() 
	{
		return m_singleton;
	}
	
	
    public static boolean hasPublishPermission()
    {
        Session session = Session.getActiveSession();
        // False with no active session; otherwise true only when publish_actions is among the
        // granted permissions.
        return session != null && session.getPermissions().contains("publish_actions");
    }
	
	protected void _postFeed( String message )
	{
		Session session = Session.getActiveSession();
		
		if ( session != null)
	    {
            // Asks for publish_actions with a new permissions request on the current session.
            if (!hasPublishPermission()) // request permission
            {
            	
            	Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest( m_host, "publish_actions" );
            	session.requestNewPublishPermissions(newPermissionsRequest);
            }
        }
	}
	

    public static boolean PostFeed(String message)  
    {
    	getSingleton()._postFeed( message );

    	// Returns true whether or not a session existed or a permission was requested.
    	return true;
    }
    
    
    public static void connectToFacebook()
    {
	}
    
	private boolean _hasOpenSession()
	{
		Session s = Session.getActiveSession();
		// False when there is no active session.
		return (s  !=null? s.isOpened() : false );
	}
    
	
    private boolean _ensureOpenSession( final boolean silently )
    {
        Session currentSession = Session.getActiveSession();
        if ( currentSession != null )
        {
        	// Registers the status callback on an existing session so that its later state changes
        	// also reach onSessionStateChanged.
        	currentSession.addCallback( callback );
        }
        
        // A new session is opened only when none exists, or when the current one is neither open
        // nor already OPENING; an opening session is left alone, so repeated calls do not start a
        // second login.
        if ( currentSession == null || (!currentSession.isOpened() && currentSession.getState() != SessionState.OPENING ) )
		{

        	Handler handler = new Handler( Looper.getMainLooper() );
        	Runnable t = new Runnable() {
			    
			      @Override
			      public void run() 
			      {
			    	
			    	  // When silently is true, allowLoginUI is false, so openActiveSession shows
			    	  // no login screen and relies on cached credentials.
			    	  Session.openActiveSession( m_host, !silently, PERMISSIONS, callback );
			      }
			};
		
			handler.post( t );
			// False means opening has only been scheduled; the outcome arrives later through the
			// status callback, not through this return value.
			return false;
		}
		else
			return true;
    }
    
    
    private void onSessionStateChanged( Session session, SessionState state, Exception exception )
    {
    	GLog.d("onSessionStateChanged!!");
        if (exception != null)
        {
        	System.err.println( exception.toString() );
        }
        
        // Runs on every state change, so the token is read again each time, including after a
        // session closes.
        m_accessToken = session.getAccessToken();
        
        GLog.d("Got token");
        
        // An empty token sends nothing; a non-empty one goes to native code as
        // session_initialized, with the token as its value.
        if ( m_accessToken.length() > 0 )
        {
        	GLog.d("Calling JNI");
        	JNICallback( "session_initialized", m_accessToken );
        	GLog.d("JNI Returned");
        }
    }

    
    /**
     * Implemented in native code; every result leaves Java through this call as a key and a string
     * value.
     */
    native void JNICallback(String key, String value );
    
    public void addFriend( String fid, String firstName )
    {
    	if ( m_facebookFriendData == null )
    		m_facebookFriendData = new LinkedHashMap<String, FacebookFriend>();
    	
    	// Duplicate ids are ignored, so the first name stored for an id stays.
    	if ( !m_facebookFriendData.containsKey( fid ) )
    	{
	    	// The picture address is derived only from the id plus a normal-size picture query.
	    	String imgUrl = "http://graph.facebook.com/"+fid+"/picture?type=normal";
	    	FacebookFriend f = new FacebookFriend( fid, firstName, imgUrl );
	    
			m_facebookFriendData.put( f.facebookId, f);
    	}
	}
    
    
    public static void showAlertV( String title, String body )
    {
    }
    
    
    public static boolean hasSession()
    {
    	if ( getSingleton() == null )
    		return false;
    	
    	return getSingleton()._hasOpenSession();
    }
    
    
    public static boolean initSession()
    {
    	GLog.d("FBD:initSession?");
    	if ( getSingleton() != null )
			return getSingleton()._ensureOpenSession(false);
		else
			return false;
    }
    
    
    public static boolean initSessionSilent()
    {
    	GLog.d("FBD:initSession?");
    	if ( getSingleton() != null )
			return getSingleton()._ensureOpenSession(true);
		else
			return false;
    }
    
    public void setHost( Activity host )
    {
    	m_host = host;
    }
    
    
    public static String getAccessToken()
    { 
    	// Returns "" before initDelegate, and null after it if no state change has stored a token
    	// yet.
    	return getSingleton()!=null?getSingleton().m_accessToken: "";
    }
    

	private void _fetchProfile()
	{
		// The request is built and run from the main looper, and its result arrives asynchronously
		// in onCompleted.
		Handler handler = new Handler( Looper.getMainLooper() );
	    Runnable t = new Runnable() {
		    
		      @Override
		      public void run() 
		      {
					Request.newMeRequest(	Session.getActiveSession(), 
							new Request.GraphUserCallback() {
							  // callback after Graph API response with user object
							  @Override
							  public void onCompleted(GraphUser user, Response response) 
							  {
								  System.out.println("onComplete "+ user +":"+response);
								  
								  // A null user means no profile came back, and then nothing is
								  // sent to native code.
								  if ( user != null )
								  {
									    String firstName = user.getFirstName();
									    // Id and name are encoded separately, so a comma in either
									    // cannot break the "id,name" split. With Base64.DEFAULT,
									    // "42" becomes "NDI=" plus a trailing line break.
									    String firstNameEnc = Base64.encodeToString( firstName.getBytes(), Base64.DEFAULT );
									    String id = user.getId();
									    String idEncoded = Base64.encodeToString( id.getBytes(), Base64.DEFAULT );
									    
									    String output = idEncoded +  ","+ firstNameEnc ;
							
							        JNICallback( "profile_data", output );
								  }
								  
								  
							        System.out.println("onComplete completes");
							  }

							}).executeAsync();
						
	
	    	  }
		};
		
		handler.post( t );
		
    }
	
	public static void logout()
	{
		Session s = Session.getActiveSession();
		if ( s != null )
		{
			// Closes the session and also deletes its cached token.
			s.closeAndClearTokenInformation();
		}
	}
	
    public static void fetchFBProfile()
    {
    	getSingleton()._fetchProfile();
    	 
    }

    private void _postFeed( String name, String caption, String desc, String pic, String link )
    {
    	// The keys are the feed dialog's fields, and the result goes to shareWebDialogCallback.
    	Bundle params = new Bundle();
        params.putString("link", link);
        params.putString("name", name);
        params.putString("caption" , caption );
        params.putString( "description", desc );
        params.putString( "picture", pic );
        
        openWebDialog( "feed", params, shareWebDialogCallback);
    }
    
    
    public static void postFeed( String name, String caption, String desc, String pic, String link )
    {
    	getSingleton()._postFeed( name , caption, desc, pic, link );
    }
    
    
    private void openWebDialog( String action, Bundle data, WebDialog.OnCompleteListener callback )
    {
    	Handler handler = new Handler( Looper.getMainLooper() );
    	// The anonymous subclass reads action, params and callback from WebDialogRunnable fields
    	// instead of captured locals; it is posted to the main looper as a Runnable and never
    	// started as a thread.
    	Runnable t = new WebDialogRunnable( action, data, callback ) {
		    
		      @Override
		      public void run() 
		      {
		    	  // Uses whichever session is active when the dialog is shown, which may differ
		    	  // from the one present when it was requested.
		    	  WebDialog dialog = (new WebDialog.Builder( m_host, Session.getActiveSession(), this.action, this.params ))
					   .setOnCompleteListener( this.callback ).build();
		    	  
		    	  Window dialog_window = dialog.getWindow();
		    	  
		    	  //set fullscreen without notification bar
		    	  dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    			  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    	  
		    	  dialog.show();
		      }
		};
		
		handler.post( t );
    }
    
    
    
    
    public static void askfriends( String message )
    {
    	Bundle params = new Bundle();
    	params.putString( "message", message );
    	
    	getSingleton().openWebDialog( "apprequests", params, getSingleton().inviteWebDialogCallback );
    	
    }
    
    
    public static void sendRequestTo( String targetUserId, String message, String title, String link )
    {
    	Bundle params = new Bundle();
    	params.putString("link", link );
    	params.putString( "message" , message );
    	// "to" sends the request to one user id; askfriends leaves it out, so the user picks the
    	// recipients there.
    	params.putString( "to", targetUserId );
    	
    	getSingleton().openWebDialog( "apprequests", params, getSingleton().requestWebDialogCallback );
    }

    
}

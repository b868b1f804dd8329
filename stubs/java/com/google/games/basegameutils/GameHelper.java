// Stand-in for BaseGameUtils' GameHelper (not served; the sign-in service is not rebuilt): there
// is no account to refuse, so signing in always succeeds.
package com.google.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
    private static final String TAG = "GameHelper";

    public interface GameHelperListener
    {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public static class SignInFailureReason
    {
    }

    private final GoogleApiClient m_client = new GoogleApiClient();
    private GameHelperListener m_listener;
    private boolean m_connectOnStart = true;
    private boolean m_debugLog = false;

    public GameHelper(Activity activity, int clientsToUse)
    {
    }

    public void enableDebugLog(boolean enabled) { m_debugLog = enabled; }

    public void setConnectOnStart(boolean connectOnStart) { m_connectOnStart = connectOnStart; }

    public void setup(GameHelperListener listener) { m_listener = listener; }

    public void onStart(Activity activity)
    {
        if (m_connectOnStart)
            signIn();
    }

    public void onStop() { m_client.disconnect(); }

    /**
     * Only logs here; the real helper uses this result to finish a sign-in resolution.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        debugLog("onActivityResult(" + requestCode + ", " + responseCode + ")");
    }

    public void beginUserInitiatedSignIn() { signIn(); }

    public void signOut()
    {
        debugLog("signOut()");
        m_client.disconnect();
    }

    public boolean isSignedIn() { return m_client.isConnected(); }

    public GoogleApiClient getApiClient() { return m_client; }

    public String getInvitationId() { return null; }

    public void reconnectClient()
    {
        m_client.disconnect();
        m_client.connect();
    }

    public boolean hasSignInError() { return false; }

    public SignInFailureReason getSignInError() { return null; }

    /**
     * Unlike the real helper, which connects asynchronously and may report failure, this connects
     * and calls onSignInSucceeded at once; onSignInFailed is never called.
     */
    private void signIn()
    {
        debugLog("signIn()");
        m_client.connect();
        m_listener.onSignInSucceeded();
    }

    private void debugLog(String message)
    {
        if (m_debugLog)
            Log.d(TAG, message);
    }
}

/*
 * Operations a Twitter handler provides: sign in, sign out, and tweet.
 */
package com.privetor.android.social;

public interface ITwitterHandler 
{
	void authorize();
	void deauthorize();
	void tweet( String question, String link );
}

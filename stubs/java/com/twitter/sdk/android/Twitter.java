// Stand-in for Twitter Kit's Fabric kit (Twitter Kit is not served): holds the app credentials.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit
{
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig)
    {
        this.authConfig = authConfig;
    }
}

// Stand-in for Twitter Kit's tweet composer (Twitter Kit is not served). Without the Twitter app
// it does what the composer does then: opens the web tweet composer with the text and URL.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer
{
    public static class Builder
    {
        private final Context context;
        private String text = "";
        private URL url;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder text(String text)
        {
            this.text = text;
            return this;
        }

        public Builder url(URL url)
        {
            this.url = url;
            return this;
        }

        public void show()
        {
            Uri.Builder uri = Uri.parse("https://twitter.com/intent/tweet").buildUpon().appendQueryParameter("text", text);
            if (url != null)
                uri.appendQueryParameter("url", url.toString());
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        }
    }
}

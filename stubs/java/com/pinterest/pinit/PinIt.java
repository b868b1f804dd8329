// Stand-in for the PinIt SDK (not served): opens Pinterest's pin-create page with the pin's url,
// image and description.
package com.pinterest.pinit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PinIt
{
    private String imageUrl;
    private String url;
    private String description;

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void doPinIt(Context context)
    {
        Uri uri = Uri.parse("https://www.pinterest.com/pin/create/button/").buildUpon()
            .appendQueryParameter("url", url)
            .appendQueryParameter("media", imageUrl)
            .appendQueryParameter("description", description)
            .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}

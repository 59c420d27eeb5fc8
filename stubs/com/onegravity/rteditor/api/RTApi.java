// Stand-in for the rich-text editor library's com.onegravity.rteditor.api.RTApi
// (com.1gravity:android-rteditor, not served here).
package com.onegravity.rteditor.api;

import android.content.Context;

/** Joins the editor to its host screen and its media storage. */
public class RTApi {

    private final Context context;
    private final RTProxy proxy;
    private final RTMediaFactory mediaFactory;

    public RTApi(Context context, RTProxy proxy, RTMediaFactory mediaFactory) {
        this.context = context;
        this.proxy = proxy;
        this.mediaFactory = mediaFactory;
    }

    public Context getContext() {
        return context;
    }

    public RTProxy getProxy() {
        return proxy;
    }

    public RTMediaFactory getMediaFactory() {
        return mediaFactory;
    }
}

// Stand-in for the rich-text editor library's com.onegravity.rteditor.api.RTProxy
// (com.1gravity:android-rteditor, not served here).
package com.onegravity.rteditor.api;

import android.app.Activity;

/** What the editor needs of the screen that hosts it. */
public interface RTProxy {

    /** The screen the editor runs in. */
    Activity getActivity();
}

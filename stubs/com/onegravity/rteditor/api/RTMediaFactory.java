// Stand-in for the rich-text editor library's com.onegravity.rteditor.api.RTMediaFactory
// (com.1gravity:android-rteditor, not served here).
package com.onegravity.rteditor.api;

/** Where the editor keeps pictures and media put into a text. */
public interface RTMediaFactory {

    /** Whether media are stored in the app's internal storage. */
    boolean isInternalStorage();
}

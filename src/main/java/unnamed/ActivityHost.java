/*
 * Wraps an Activity so the rich-text editor can reach it through RTProxy; getActivity returns the
 * one passed in.
 */
package unnamed;

import android.app.Activity;

import com.onegravity.rteditor.api.RTProxy;

/** The screen a rich-text editor runs in. */
public class ActivityHost implements RTProxy {

    private final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}

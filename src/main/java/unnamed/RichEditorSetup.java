package unnamed;

import android.content.Context;

import com.onegravity.rteditor.api.RTApi;

/** A rich-text editor's set-up: its screen and its media storage. */
public class RichEditorSetup extends RTApi {

    public RichEditorSetup(Context context, ActivityHost host, RichEditorOptions options) {
        super(context, host, options);
    }
}

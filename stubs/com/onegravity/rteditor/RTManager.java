// Stand-in for the rich-text editor library's com.onegravity.rteditor.RTManager
// (com.1gravity:android-rteditor, not served here).
package com.onegravity.rteditor;

import android.os.Bundle;

import com.onegravity.rteditor.api.RTApi;

import java.util.ArrayList;
import java.util.List;

/** Keeps the rich-text fields of one screen. */
public class RTManager {

    private final RTApi api;
    private final List<RTEditText> editors = new ArrayList<>();

    public RTManager(RTApi api, Bundle savedInstanceState) {
        this.api = api;
    }

    /** Registers a field and turns its rich-text editing on or off. */
    public void setRichTextEditing(RTEditText editor, boolean useRichTextEditing) {
        if (!editors.contains(editor)) {
            editors.add(editor);
        }
        editor.setRichTextEditing(useRichTextEditing);
    }

    /** Releases the registered fields; the screen calls it from its onDestroy. */
    public void onDestroy(boolean isSaved) {
        editors.clear();
    }

    public RTApi getApi() {
        return api;
    }
}

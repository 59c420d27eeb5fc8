package unnamed;

import android.content.Context;

import com.onegravity.rteditor.api.RTMediaFactory;

/** Where a rich-text editor keeps its media: the app's internal storage or not. */
public class RichEditorOptions implements RTMediaFactory {

    private final Context context;
    private final boolean internalStorage;

    public RichEditorOptions(Context context, boolean internalStorage) {
        this.context = context;
        this.internalStorage = internalStorage;
    }

    @Override
    public boolean isInternalStorage() {
        return internalStorage;
    }
}

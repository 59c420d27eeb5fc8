package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Makes the folder exports are written to (the app's "Export" folder in its external files).
 */
public class ExportWriter {
    private final File folder;

    public ExportWriter(Context context) {
        folder = new File(context.getExternalFilesDir(null), "Export");
        folder.mkdirs();
    }
}

package unnamed;

import android.app.Activity;

import com.valvira.measure.WMMApplication;

/** Prepares the project list's storage on start: the app's folder for project files. */
public class ProjectListSetup {

    public ProjectListSetup(Activity activity) {
        if (WMMApplication.storagePath != null) {
            new java.io.File(WMMApplication.storagePath).mkdirs();
        }
    }
}

package unnamed;

import android.app.Application;

/**
 * Base of the earlier version's application class (WMMApplication).
 */
public class BaseApplication extends Application {
}

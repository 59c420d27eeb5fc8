package unnamed;

import android.content.Context;

import com.valvira.measure.utilities.AppUtilities;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.InAppPurchaseFeatures;
import com.valvira.measure.utilities.wenum.UIStateEnum;

/**
 * The earlier version's purchase checks for a screen. Every answer comes from the app's
 * subscription state (AppUtilities.isSubscriptionActive: a demo project, or a stored unexpired
 * subscription found in sync with the store), reported to the screen's LoginCallback.
 */
public class PurchaseManager {

    /** Result of a feature check: the feature is open. */
    public static final int FEATURE_OPEN = 100;
    /** Result of a feature check: the feature needs a subscription. */
    public static final int FEATURE_LOCKED = 101;

    private final Context context;
    private final LoginCallback callback;
    private boolean loggedIn;
    private boolean verifyEnabled = true;

    public PurchaseManager(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Notes that the user has just logged in, so the next verification runs for the account. */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** Whether verifyPurchase reports to the screen. */
    public void setVerifyEnabled(boolean enabled) {
        this.verifyEnabled = enabled;
    }

    /** Checks whether a feature is open for a project (demoFlag: DemoProjectEnum ordinal). */
    public void checkFeature(InAppPurchaseFeatures feature, int demoFlag) {
        boolean open = AppUtilities.INSTANCE.isSubscriptionActive(demoFlag == DemoProjectEnum.YES.ordinal());
        callback.onFeatureResult(feature, open ? FEATURE_OPEN : FEATURE_LOCKED);
    }

    /** The check before a pro action (sending a document): the same as checkFeature. */
    public void sendFeature(InAppPurchaseFeatures feature, int demoFlag) {
        checkFeature(feature, demoFlag);
    }

    /**
     * Reports whether the user's subscription is in force (SUCCESSFUL) or not (FAILED); when
     * verification is switched off, reports only when the user asked for it.
     */
    public void verifyPurchase(boolean requestedByUser) {
        if (!verifyEnabled && !requestedByUser) {
            return;
        }
        boolean active = AppUtilities.INSTANCE.isSubscriptionActive(false);
        callback.onStateChanged(active, active ? UIStateEnum.SUCCESSFUL : UIStateEnum.FAILED);
    }
}

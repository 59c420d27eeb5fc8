package unnamed;

import com.valvira.measure.utilities.wenum.InAppPurchaseFeatures;
import com.valvira.measure.utilities.wenum.UIStateEnum;

/**
 * What PurchaseManager reports back to its screen: a feature check's result (100 open, 101 not)
 * and a change of the login/purchase state. Screens override the one of each they react to, under
 * the name they use; PurchaseManager calls onFeatureResult and onStateChanged, which reach all.
 */
public interface LoginCallback {

    /** A feature check's result, passed on to each screen's own name for it. */
    default void onFeatureResult(InAppPurchaseFeatures feature, int result) {
        onPurchaseResult(feature, result);
        onPurchaseFeature(feature, result);
        onFeatureUpdated(feature, result);
        onSendFeature(feature, result);
        onFeatureEvent(feature, result);
    }

    /** A state change (in progress / done, and how it ended), passed on likewise. */
    default void onStateChanged(boolean enabled, UIStateEnum uiState) {
        onUiStateChanged(enabled, uiState);
        onLoginStateChanged(enabled, uiState);
        onPurchaseStateChanged(enabled, uiState);
        onVerificationResult(enabled, uiState);
    }

    default void onPurchaseResult(InAppPurchaseFeatures feature, int result) {
    }

    default void onPurchaseFeature(InAppPurchaseFeatures feature, int result) {
    }

    default void onFeatureUpdated(InAppPurchaseFeatures feature, int result) {
    }

    default void onSendFeature(InAppPurchaseFeatures feature, int result) {
    }

    default void onFeatureEvent(InAppPurchaseFeatures feature, int result) {
    }

    default void onUiStateChanged(boolean enabled, UIStateEnum uiState) {
    }

    default void onLoginStateChanged(boolean enabled, UIStateEnum uiState) {
    }

    default void onPurchaseStateChanged(boolean enabled, UIStateEnum uiState) {
    }

    default void onVerificationResult(boolean enabled, UIStateEnum uiState) {
    }
}

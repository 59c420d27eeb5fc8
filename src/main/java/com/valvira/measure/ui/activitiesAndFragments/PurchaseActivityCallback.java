/*
 * Forwards activity results and LiveData changes to static bridge methods on PurchaseActivity,
 * with the integer kind choosing which bridge runs. The two callbacks read kind against different
 * cases: onActivityResult knows 0 and 1 and sends everything else to the sign-in bridge. onChanged
 * knows 3, 4 and 5 and sends everything else, including 0 to 2, to the purchase-updated bridge.
 */
package com.valvira.measure.ui.activitiesAndFragments;

public final class PurchaseActivityCallback
        implements androidx.activity.result.ActivityResultCallback, androidx.lifecycle.Observer {
    public final PurchaseActivity activity;
    public final int kind;

    public PurchaseActivityCallback(
            final PurchaseActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        PurchaseActivity a = this.activity;
        switch (kind) {
            case 0:
                PurchaseActivity.onSignUpResultBridge(a, (androidx.activity.result.ActivityResult) result);
                break;
            case 1:
                PurchaseActivity.onVerifyResultBridge(a, (androidx.activity.result.ActivityResult) result);
                break;
            default:
                PurchaseActivity.onSignInResultBridge(a, (androidx.activity.result.ActivityResult) result);
                break;
        }
    }

    @Override
    public void onChanged(Object value) {
        PurchaseActivity a = this.activity;
        switch (kind) {
            case 3:
                PurchaseActivity.onPurchaseErrorBridge(a, (app.model.ResultCode) value);
                break;
            case 4:
                // Kind 4 expects the observed value to be a List; the raw cast checks only that,
                // not the element type.
                PurchaseActivity.onProductsLoadedBridge(a, (java.util.List) value);
                break;
            case 5:
                PurchaseActivity.onLoadingResultBridge(a, (Boolean) value);
                break;
            default:
                PurchaseActivity.onPurchaseUpdatedBridge(a, (app.billing.purchase.PurchaseRecord) value);
                break;
        }
    }
}

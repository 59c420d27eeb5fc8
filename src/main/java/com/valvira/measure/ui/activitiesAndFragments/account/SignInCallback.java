/*
 * Serves as both result callback and LiveData observer for SignInActivity, forwarding to its
 * static handlers by kind. For activity results only kind 3 reaches the sign-in result handler,
 * and every other kind goes to the Google result handler. For LiveData, 0 carries a ResultCode, 1
 * a PurchaseRecord and any other kind an Integer login status, so a kind only has meaning for the
 * interface it was registered on.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class SignInCallback implements androidx.lifecycle.Observer, androidx.activity.result.ActivityResultCallback {
    public final int kind;
    public final SignInActivity activity;

    public SignInCallback(int kind, SignInActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 3:
                SignInActivity.forwardSignInResult(activity, (androidx.activity.result.ActivityResult) result);
                break;
            default:
                SignInActivity.forwardGoogleResult(activity, (androidx.activity.result.ActivityResult) result);
                break;
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                SignInActivity.forwardProfileLoaded(activity, (app.model.ResultCode) value);
                break;
            case 1:
                SignInActivity.forwardLoginSuccess(activity, (app.billing.purchase.PurchaseRecord) value);
                break;
            default:
                SignInActivity.forwardLoginStatus(activity, (Integer) value);
                break;
        }
    }
}

/*
 * Routes UserProfileActivity's activity results and LiveData values to its static handlers by
 * kind. Results go to the subscription handler for kind 3, the verification handler for kind 4 and
 * the image-picked handler for any other kind. Observed values are a Bitmap for 0, an AccountInfo
 * for 1 and an Integer status for anything else.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class UserProfileCallback implements androidx.lifecycle.Observer, androidx.activity.result.ActivityResultCallback {
    public final int kind;
    public final UserProfileActivity activity;

    public UserProfileCallback(int kind, UserProfileActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 3:
                UserProfileActivity.onSubscriptionResultStatic(activity, (androidx.activity.result.ActivityResult) result);
                break;
            case 4:
                UserProfileActivity.onVerificationResultStatic(activity, (androidx.activity.result.ActivityResult) result);
                break;
            default:
                UserProfileActivity.onImagePickedStatic(activity, (androidx.activity.result.ActivityResult) result);
                break;
        }
    }

    /**
     * Each branch casts the value to the type its handler expects; a null value passes the cast
     * unchanged, while a value of the wrong type throws ClassCastException.
     */
    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                UserProfileActivity.onProfileImageLoaded(activity, (android.graphics.Bitmap) value);
                break;
            case 1:
                UserProfileActivity.onProfileChanged(activity, (api.model.AccountInfo) value);
                break;
            default:
                UserProfileActivity.onStatusChanged(activity, (Integer) value);
                break;
        }
    }
}

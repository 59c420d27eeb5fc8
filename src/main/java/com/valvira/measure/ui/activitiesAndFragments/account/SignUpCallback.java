/*
 * Bridges SignUpActivity's activity results and LiveData updates to its static callbacks. Activity
 * results go to the Google sign-in handler for kind 0 and to the verification handler otherwise.
 * Observed Integer values go to the sign-up status handler for kind 2 and to the register status
 * handler otherwise, so kinds 0 and 1 reaching onChanged end up there.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class SignUpCallback implements androidx.activity.result.ActivityResultCallback, androidx.lifecycle.Observer {
    public final int kind;
    public final SignUpActivity activity;

    public SignUpCallback(int kind, SignUpActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object value) {
        switch (kind) {
            case 0:
                SignUpActivity.googleSignInResultCallback(activity, (androidx.activity.result.ActivityResult) value);
                break;
            default:
                SignUpActivity.verificationResultCallback(activity, (androidx.activity.result.ActivityResult) value);
                break;
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 2:
                SignUpActivity.signUpStatusCallback(activity, (Integer) value);
                break;
            default:
                SignUpActivity.registerStatusCallback(activity, (Integer) value);
                break;
        }
    }
}

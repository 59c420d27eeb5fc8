/*
 * Deferred finishing step for SignUpActivity: kind 0 calls finishCallback, and every other kind
 * routes through LoadProfileCoroutine.closeWithResult, the same helper name SignInRunner uses for
 * its kind 0.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class SignUpRunner implements java.lang.Runnable {
    public final int kind;
    public final SignUpActivity activity;

    public SignUpRunner(int kind, SignUpActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SignUpActivity.finishCallback(activity);
                break;
            default:
                SignUpActivity.LoadProfileCoroutine.closeWithResult(activity);
                break;
        }
    }
}

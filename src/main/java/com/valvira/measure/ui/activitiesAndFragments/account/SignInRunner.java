/*
 * Runs one of three closing steps of SignInActivity chosen by kind: 0 goes through
 * LoadProfileCoroutine.closeWithResult, 1 finishes with a result, and any other value finishes the
 * activity.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class SignInRunner implements java.lang.Runnable {
    public final int kind;
    public final SignInActivity activity;

    public SignInRunner(int kind, SignInActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SignInActivity.LoadProfileCoroutine.closeWithResult(activity);
                break;
            case 1:
                SignInActivity.forwardFinishWithResult(activity);
                break;
            default:
                SignInActivity.forwardFinishActivity(activity);
                break;
        }
    }
}

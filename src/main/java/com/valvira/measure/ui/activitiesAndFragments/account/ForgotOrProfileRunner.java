/*
 * Runs a deferred close step for one of two screens, chosen by kind: 0 calls the forgot-password
 * close handler and any other value asks UserProfileActivity to finish. run takes no input, so
 * everything it needs is fixed at construction.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class ForgotOrProfileRunner implements java.lang.Runnable {
    public final com.valvira.measure.ui.activitiesAndFragments.BaseActivity target;
    public final int kind;

    public ForgotOrProfileRunner(com.valvira.measure.ui.activitiesAndFragments.BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        com.valvira.measure.ui.activitiesAndFragments.BaseActivity activity = this.target;
        switch (kind) {
            case 0:
                ForgotPasswordActivity.onCloseClick((ForgotPasswordActivity) target);
                break;
            default:
                UserProfileActivity.onFinishRequested((UserProfileActivity) activity);
                break;
        }
    }
}

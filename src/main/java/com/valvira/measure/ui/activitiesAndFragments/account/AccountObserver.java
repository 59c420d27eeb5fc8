/*
 * Observes LiveData for two account screens, using kind to pick the receiver: 0 passes an Integer
 * status to ForgotPasswordActivity, and any other value passes an AuthResult to LinkedInActivity.
 * The stored activity is cast on each change to match that choice.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class AccountObserver implements androidx.lifecycle.Observer {
    public final com.valvira.measure.ui.activitiesAndFragments.BaseActivity target;
    public final int kind;

    public AccountObserver(com.valvira.measure.ui.activitiesAndFragments.BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        if (0 == kind) {
            ForgotPasswordActivity.onStatusChanged((ForgotPasswordActivity) target, (Integer) value);
        } else {
            LinkedInActivity.onAuthResult((LinkedInActivity) target, (app.model2.AuthResult) value);
        }
    }
}

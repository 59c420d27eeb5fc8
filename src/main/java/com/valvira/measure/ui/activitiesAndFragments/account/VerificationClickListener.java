/*
 * Handles the three buttons of the verification screen by action: 0 forwards to the back handler,
 * 1 to resend, and any other value to sign-up. Each branch passes the stored VerificationActivity
 * and the clicked view to a static forwarding method.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class VerificationClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final VerificationActivity activity;

    public VerificationClickListener(int action, VerificationActivity a) {
        this.action = action;
        this.activity = a;
    }

    @Override
    public void onClick(android.view.View view) {
        VerificationActivity activity = this.activity;
        switch (action) {
            case 0:
                VerificationActivity.forwardBackClick(activity, view);
                break;
            case 1:
                VerificationActivity.forwardResendClick(activity, view);
                break;
            default:
                VerificationActivity.forwardSignUpClick(activity, view);
                break;
        }
    }
}

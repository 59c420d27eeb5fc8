/*
 * Handles buttons inside a dialog shown by VerificationActivity, passing the dialog along so each
 * handler can act on it. Action 0 forwards to the resend-dismiss handler, 1 to resend-confirm, 2
 * to report issues, and any other value to sign-up.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class VerificationDialogClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final VerificationActivity activity;
    public final android.app.Dialog dialog;

    /**
     * Takes the action last, unlike the other account listeners, which take it first.
     */
    public VerificationDialogClickListener(VerificationActivity activity, android.app.Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        android.app.Dialog dialog = this.dialog;
        VerificationActivity activity = this.activity;
        switch (action) {
            case 0:
                VerificationActivity.forwardResendDismiss(activity, dialog, view);
                break;
            case 1:
                VerificationActivity.forwardResendConfirm(activity, dialog, view);
                break;
            case 2:
                VerificationActivity.forwardReportIssuesClick(activity, dialog, view);
                break;
            default:
                VerificationActivity.forwardSignUpFromDialog(activity, dialog, view);
                break;
        }
    }
}

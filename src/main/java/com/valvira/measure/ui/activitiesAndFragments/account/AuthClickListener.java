/*
 * Turns taps into calls on SignUpActivity or ForgotPasswordActivity: kinds 0, 1 and 2 handle the
 * sign-in link, privacy link and Google sign-in clicks on a sign-up screen, and every other kind
 * runs the forgot-password back action.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class AuthClickListener implements android.view.View.OnClickListener {
    public final com.valvira.measure.ui.activitiesAndFragments.BaseActivity target;
    public final int kind;

    public AuthClickListener(com.valvira.measure.ui.activitiesAndFragments.BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(android.view.View view) {
        // Same reference as target, read once; only the default branch uses it.
        com.valvira.measure.ui.activitiesAndFragments.BaseActivity activity = this.target;
        switch (kind) {
            case 0:
                SignUpActivity.signInLinkCallback((SignUpActivity) target, view);
                break;
            case 1:
                SignUpActivity.privacyLinkClick((SignUpActivity) target, view);
                break;
            case 2:
                SignUpActivity.googleSignInClick((SignUpActivity) target, view);
                break;
            default:
                ForgotPasswordActivity.onBackClick((ForgotPasswordActivity) activity, view);
                break;
        }
    }
}

/*
 * Observes six LiveData streams of VerificationActivity and forwards each value to a matching
 * static handler chosen by kind. Kinds 0, 2 and 5 carry Booleans for email verified, resend sent
 * and resend dialog open, 1 and 3 carry Integer statuses, and 4 carries a Long timer tick. Any
 * kind outside 0 to 4 lands in the dialog branch.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class VerificationObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final VerificationActivity activity;

    public VerificationObserver(int kind, VerificationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        VerificationActivity a = this.activity;
        switch (kind) {
            case 0:
                VerificationActivity.forwardEmailVerified(a, (Boolean) value);
                break;
            case 1:
                VerificationActivity.forwardVerifyStatus(a, (Integer) value);
                break;
            case 2:
                VerificationActivity.forwardResendSent(a, (Boolean) value);
                break;
            case 3:
                VerificationActivity.forwardResendStatus(a, (Integer) value);
                break;
            case 4:
                VerificationActivity.forwardTimerTick(a, (Long) value);
                break;
            default:
                VerificationActivity.forwardResendDialogOpen(a, (Boolean) value);
                break;
        }
    }
}

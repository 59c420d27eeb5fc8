/*
 * Sends every click on the profile screen to one of ten static handlers of UserProfileActivity,
 * chosen by action. Codes 0 to 8 cover back, logout, cancel subscription, delete account, business
 * type, product, retry, change password and the country field, and any other value goes to the
 * photo handler. Besides the code it holds only the activity, so the handlers read whatever else
 * they need from it.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class UserProfileClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final UserProfileActivity activity;

    /**
     * Takes the action code first, then the activity, like the other account listeners except
     * VerificationDialogClickListener.
     */
    public UserProfileClickListener(int action, UserProfileActivity a) {
        this.action = action;
        this.activity = a;
    }

    @Override
    public void onClick(android.view.View view) {
        UserProfileActivity activity = this.activity;
        switch (action) {
            case 0:
                UserProfileActivity.onBackClick(activity, view);
                break;
            case 1:
                UserProfileActivity.onLogoutClick(activity, view);
                break;
            case 2:
                UserProfileActivity.onCancelSubscriptionClick(activity, view);
                break;
            case 3:
                UserProfileActivity.onDeleteAccountClick(activity, view);
                break;
            case 4:
                UserProfileActivity.onBusinessTypeClick(activity, view);
                break;
            case 5:
                UserProfileActivity.onProductClick(activity, view);
                break;
            case 6:
                UserProfileActivity.onRetryClick(activity, view);
                break;
            case 7:
                UserProfileActivity.onChangePasswordClick(activity, view);
                break;
            case 8:
                UserProfileActivity.onCountryFieldClicked(activity, view);
                break;
            default:
                UserProfileActivity.onPhotoClick(activity, view);
                break;
        }
    }
}

/*
 * Forwards focus changes on three profile fields to UserProfileActivity, passing along the view
 * and whether it gained or lost focus. Action 0 is the business-type field, 1 the product field,
 * and any other value the country field; both gaining and losing focus reach the handler.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

public final class UserProfileFocusListener implements android.view.View.OnFocusChangeListener {
    public final int action;
    public final UserProfileActivity activity;

    public UserProfileFocusListener(int action, UserProfileActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        UserProfileActivity a = this.activity;
        switch (action) {
            case 0:
                UserProfileActivity.onBusinessTypeFocusChanged(a, v, hasFocus);
                break;
            case 1:
                UserProfileActivity.onProductFocusChanged(a, v, hasFocus);
                break;
            default:
                UserProfileActivity.onCountryFocusChanged(a, v, hasFocus);
                break;
        }
    }
}

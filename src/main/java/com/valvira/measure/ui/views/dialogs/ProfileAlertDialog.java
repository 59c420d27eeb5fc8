/*
 * Shows a non-cancellable yes/no prompt, building it on the first show() and reusing the same
 * dialog afterwards. Either answer stores user_profile_alert_dialog_seen as true in
 * AppPreferences. Yes also starts MyProfileActivity, passing the given source as the "Source"
 * extra.
 */
package com.valvira.measure.ui.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.account.MyProfileActivity;

import unnamed.AppPreferences;

/**
 * Asks the user once to fill in the profile: Yes opens the profile screen; either answer marks
 * user_profile_alert_dialog_seen.
 */
public class ProfileAlertDialog {

    private final Activity activity;
    private final String source;
    /**
     * Built lazily by show() and kept for reuse.
     */
    private AlertDialog dialog;

    /**
     * The activity is both the dialog's context and the one that starts the profile screen.
     */
    public ProfileAlertDialog(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    public void show() {
        // Only the first call builds the dialog, so later calls show the same instance with the
        // same listeners.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.profile_alert_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // The flag is stored before navigating, so it is set even if the
                            // profile screen is later left without saving.
                            AppPreferences.putBoolean("user_profile_alert_dialog_seen", Boolean.TRUE);
                            Intent intent = new Intent(activity, MyProfileActivity.class);
                            intent.putExtra("Source", source);
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            AppPreferences.putBoolean("user_profile_alert_dialog_seen", Boolean.TRUE);
                        }
                    })
                    .create();
        }
        dialog.show();
    }
}

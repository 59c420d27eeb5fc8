/*
 * Receives completion of Play services tasks and forwards the finished task, together with two
 * stored objects, to a static handler chosen by kind. Kinds 0 and 1 send a Google sign-in account
 * to the sign-in or sign-up screen. Any other kind treats the field named activity as a
 * FirebaseRemoteConfig and extra as the ProjectListActivity, the reverse of the first two roles.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

import com.valvira.measure.ui.activitiesAndFragments.project.ProjectListActivity;

public final class AccountTaskListener implements com.google.android.gms.tasks.OnCompleteListener {
    public final int kind;
    public final Object activity;
    public final Object extra;

    public AccountTaskListener(int kind, Object activity, Object extra) {
        this.kind = kind;
        this.activity = activity;
        this.extra = extra;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        switch (kind) {
            case 0:
                SignInActivity.forwardAuthComplete((SignInActivity) activity, (com.google.android.gms.auth.api.signin.GoogleSignInAccount) extra, task);
                break;
            case 1:
                SignUpActivity.authCompleteCallback((SignUpActivity) activity, (com.google.android.gms.auth.api.signin.GoogleSignInAccount) extra, task);
                break;
            default:
                ProjectListActivity.onRemoteConfigFetchedBridge((com.google.firebase.remoteconfig.FirebaseRemoteConfig) activity, (ProjectListActivity) extra, task);
                break;
        }
    }
}

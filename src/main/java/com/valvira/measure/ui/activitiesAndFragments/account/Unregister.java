/*
 * Lets the user delete saved projects or the whole account, chosen with two checkboxes, and
 * reports the outcome. Checking the account box also checks and locks the project box, and the
 * delete button is enabled only while at least one box is checked. Account deletion goes through
 * UnregisterViewModel with the stored access token, and the screen finishes when uiStateObserver
 * gets SUCCESSFUL or SERVER_ERROR. Project deletion calls deleteProjects and finishes straight
 * away with a success toast. On creation a warning dialog appears when ImageUtils.isFeatureEnabled
 * is true for the laser-device feature.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.InAppPurchaseFeatures;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.ImageUtils;
import unnamed.LoginCallback;
import unnamed.PurchaseManager;
import unnamed.UnregisterViewModel;

public class Unregister extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginCallback {
    CheckBox projectCheckBox, accountCheckBox;

    Button deleteButton, cancelButton;
    UnregisterViewModel unregisterViewModel;
    ProgressBar progressBar;
    Toolbar toolbar;

    /**
     * Every state hides progress first, so unhandled states just unblock the screen.
     * ACCESS_TOKEN_ERROR opens LoginActivity without finishing, leaving this screen underneath;
     * the other two handled states show a toast and close.
     */
    final Observer<UIStateEnum> uiStateObserver = new Observer<UIStateEnum>() {
        @Override
        public void onChanged(UIStateEnum uiState) {
            hideProgress();
            if (uiState == UIStateEnum.SUCCESSFUL) {
                Toast.makeText(WMMApplication.getContext(), getResources().getString(R.string.success_message_delete_account), Toast.LENGTH_LONG).show();
                finish();
            } else if (uiState == UIStateEnum.ACCESS_TOKEN_ERROR) {
                startActivity(new Intent(Unregister.this, LoginActivity.class));
            } else if (uiState == UIStateEnum.SERVER_ERROR) {
                Toast.makeText(WMMApplication.getContext(), getResources().getString(R.string.fail_message_delete_account), Toast.LENGTH_LONG).show();
                finish();

            }

        }
    };

    /**
     * Runs only when isFeatureEnabled is true for the laser-device feature, with
     * DemoProjectEnum.NO's ordinal as the second argument; the message concerns an active
     * subscription. OK just dismisses the dialog and keeps the screen open, while Cancel closes
     * the whole activity.
     */
    private void showDeleteWarningDialog() {
        if (ImageUtils.isFeatureEnabled(InAppPurchaseFeatures.MEASURING_USING_LASER_DEVICE, DemoProjectEnum.NO.ordinal())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.txt_dialog_title_Warning));
            builder.setMessage(getResources().getString(R.string.delete_account_alert_active_subscription));
            builder.setIcon(getResources().getDrawable((R.drawable.ic_action_warning)));
            builder.setPositiveButton(getResources().getString(R.string.Dialog_Ok_BT_TV), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.show();
            builder.setCancelable(false);
        }
    }

    /**
     * Keeps two rules: the account box implies the project box, and the delete button is enabled
     * exactly when some box is checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            deleteButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            deleteButton.setEnabled(true);
            // Deleting the account includes projects, so the project box is checked and locked.
            // Checking it calls this method again for the project box, which only re-enables the
            // button.
            if (buttonView == accountCheckBox) {
                projectCheckBox.setChecked(true);
                projectCheckBox.setEnabled(false);

            }
        } else {
            // Both boxes are tested because the other may still be checked. For example,
            // unchecking the account box while projects is checked keeps the button enabled here;
            // the lines below then uncheck projects, whose own callback finds both boxes clear and
            // disables the button.
            if (!projectCheckBox.isChecked() && !accountCheckBox.isChecked()) {
                deleteButton.setBackgroundColor(getResources().getColor(R.color.l_blue));
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                deleteButton.setEnabled(true);
            }
            if (buttonView == accountCheckBox) {
                projectCheckBox.setChecked(false);
                projectCheckBox.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == deleteButton.getId()) {

            // The account branch is tested first because checking account also checks projects;
            // its result arrives later through uiStateObserver.
            if (accountCheckBox.isChecked()) {
                // Only the account path checks connectivity; offline it shows a toast and leaves
                // the screen and checkboxes as they are.
                if (WMMApplication.isNetworkAvailable(this)) {
                    Log.d("FirebaseAnalytics", "NavigationItem - Delete -> Account");
                    AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.DELETE_ACCOUNT.toString());
                    showProgress();
                    unregisterViewModel.deleteAccount(AppPreferences.getAccessToken());

                } else {
                    Toast.makeText(this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }

            } else if (projectCheckBox.isChecked()) {
                // The project path waits for no observer state: progress is shown and hidden
                // around deleteProjects within this same call, and the success toast and finish
                // follow directly.
                showProgress();
                unregisterViewModel.deleteProjects();

                Log.d("FirebaseAnalytics", "NavigationItem - Delete -> Existing Projects");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.DELETE_EXISTING_PROJECTS.toString());
                hideProgress();

                Toast.makeText(this, getResources().getString(R.string.success_message_project_delete), Toast.LENGTH_LONG).show();
                finish();

            }


        } else if (v.getId() == cancelButton.getId()) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unregister);
        deleteButton = findViewById(R.id.deleteButton);
        projectCheckBox = findViewById(R.id.checkBoxFordeleteProject);
        accountCheckBox = findViewById(R.id.checkBoxFordeleteAccount);
        cancelButton = findViewById(R.id.cancelButton);
        progressBar = findViewById(R.id.ProgressBar);
        this.toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Log.d("ScreenTrack", "Unregister_Activity");
        AnalyticsTracker.AnalyticsLogger.logScreen(this, AnalyticsEventScreenName.UNREGISTER_SCREEN.toString());

        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Sets the button's starting state from the boxes as they were inflated, using the same
        // test as onCheckedChanged.
        if (!projectCheckBox.isChecked() && !accountCheckBox.isChecked()) {
            deleteButton.setBackgroundColor(getResources().getColor(R.color.l_blue));
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            deleteButton.setEnabled(true);
        }
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        projectCheckBox.setOnCheckedChangeListener(this);
        accountCheckBox.setOnCheckedChangeListener(this);
        unregisterViewModel = ViewModelProviders.of(this).get(UnregisterViewModel.class);
        unregisterViewModel.getUiState().observe(Unregister.this, uiStateObserver);


        // PurchaseManager receives this activity both as its context and as the LoginCallback; the
        // instance is not kept in a field.
        new PurchaseManager(this, this);
        // Runs on every creation, including after rotation, so the warning can appear again.
        showDeleteWarningDialog();


        // Restores the busy, touch-blocked look if progress was showing when the state was saved.
        if (savedInstanceState != null) {
            boolean isShowing = savedInstanceState.getBoolean("isProgressing");
            if (isShowing) {
                showProgress();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isShown is false once hideProgress has made the bar INVISIBLE, so the saved flag matches
        // what the user saw.
        if (progressBar.isShown()) {
            outState.putBoolean("isProgressing", true);
        } else {
            outState.putBoolean("isProgressing", false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * INVISIBLE keeps the bar's layout space; clearing FLAG_NOT_TOUCHABLE lets the window take
     * touches again.
     */
    void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // Block touches while the request is running
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    /**
     * Required by LoginCallback, which PurchaseManager is handed in onCreate; this screen takes no
     * action on either callback.
     */
    @Override
    public void onFeatureUpdated(InAppPurchaseFeatures feature, int quantity) {

    }

    @Override
    public void onPurchaseStateChanged(boolean isPremiumFeatureAvailable, UIStateEnum uiState) {

    }


}

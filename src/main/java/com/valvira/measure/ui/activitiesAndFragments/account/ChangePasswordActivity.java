/*
 * Collects the old, new and confirm passwords, checks them locally, and sends them to
 * ChangePasswordViewModel. A field is checked when it loses focus and again when Update is
 * pressed. The request is sent only when all three layouts show no error and the network is
 * available. The result comes back through the view model's UI-state LiveData to stateObserver,
 * which clears the progress overlay and reacts to the outcome. While the request runs, the
 * progress bar is shown and the window ignores touches. That state is saved under "isProgressing"
 * and restored after the activity is recreated.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.views.editText.WEditText;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import unnamed.AnalyticsTracker;
import unnamed.ChangePasswordViewModel;
import unnamed.ImageUtils;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Obtained through ViewModelProviders, so the same instance and its pending result survive a
     * configuration change such as rotation.
     */
    ChangePasswordViewModel viewModel;
    WEditText oldPasswordEditText;
    WEditText confirmPasswordEditText;
    WEditText newPasswordEditText;
    Button updateButton;
    ProgressBar progressBar;
    TextInputLayout oldPasswordLayout;
    TextInputLayout newPasswordLayout;
    TextInputLayout confirmPasswordLayout;

    /**
     * Every state first clears the overlay and touch block, so a result always unlocks the screen.
     * States other than SUCCESSFUL, FAILED and SERVER_ERROR only do that and show no message.
     */
    final Observer<UIStateEnum> stateObserver = new Observer<UIStateEnum>() {
        @Override
        public void onChanged(UIStateEnum uiState) {
            hideProgress();
            if (uiState == UIStateEnum.SUCCESSFUL) {
                Toast.makeText(WMMApplication.getContext(), getString(R.string.password_change_successfull), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(WMMApplication.getContext(), LoginActivity.class);
                // LoginActivity reads this extra and skips its setLoggedIn(true) call when it
                // equals "changePasswordActivity".
                intent.putExtra("sourceOfActivity", "changePasswordActivity");
                startActivity(intent);
                finish();
            } else if (uiState == UIStateEnum.FAILED) {
                Toast.makeText(WMMApplication.getContext(), getString(R.string.wrong_password_try_again), Toast.LENGTH_LONG).show();
            } else if (uiState == UIStateEnum.SERVER_ERROR) {
                Toast.makeText(WMMApplication.getContext(), getString(R.string.status_500), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = findViewById(R.id.ProgressBar);
        newPasswordEditText = findViewById(R.id.etNewPassword);
        confirmPasswordEditText = findViewById(R.id.etConfirmPassword);
        oldPasswordEditText = findViewById(R.id.etOldPassword);
        oldPasswordLayout = findViewById(R.id.tv_oldPassword);
        newPasswordLayout = findViewById(R.id.tv_newPassword);
        confirmPasswordLayout = findViewById(R.id.tv_confirmpassword);
        updateButton = findViewById(R.id.btnUpdate);
        updateButton.setOnClickListener(this);
        newPasswordEditText.setOnFocusChangeListener(this);
        confirmPasswordEditText.setOnFocusChangeListener(this);
        oldPasswordEditText.setOnFocusChangeListener(this);
        viewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel.class);
        // Observed with this activity as lifecycle owner, so results are delivered only while the
        // screen is started and stop when it is destroyed.
        viewModel.getUiState().observe(this, stateObserver);
        // If the activity was recreated while a request was running, the overlay comes back; the
        // flag is written in onSaveInstanceState.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("isProgressing")) {
                showProgress();
            }
        }
        Log.d("ScreenTrack", "Change_Password_Activity");
        AnalyticsTracker.tracker.logScreen(this, AnalyticsEventScreenName.CHANGE_PASSWORD_SCREEN.toString());
    }

    /**
     * Gaining focus clears that field's error so the user can retype without the message showing.
     * Losing focus runs the field's validator, so errors appear only after the user leaves a
     * field.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (v.getId() == oldPasswordEditText.getId()) {
            if (hasFocus) {
                oldPasswordLayout.setErrorEnabled(false);
                oldPasswordLayout.setError(null);
            } else {
                validateOldPassword();
            }
        } else if (v.getId() == newPasswordEditText.getId()) {
            if (hasFocus) {
                newPasswordLayout.setErrorEnabled(false);
                newPasswordLayout.setError(null);
            } else {
                validateNewPassword();
            }
        } else if (v.getId() == confirmPasswordEditText.getId()) {
            if (hasFocus) {
                confirmPasswordLayout.setErrorEnabled(false);
                confirmPasswordLayout.setError(null);
            } else {
                validateConfirmPassword();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // All three validators run one after another, with no short-circuit, so every invalid
        // field shows its message at once.
        if (v.getId() == updateButton.getId()) {
            validateOldPassword();
            validateNewPassword();
            validateConfirmPassword();
            // Each validator sets its error to null only when its field passes, so null on all
            // three layouts means the form is valid.
            if (oldPasswordLayout.getError() == null && newPasswordLayout.getError() == null && confirmPasswordLayout.getError() == null) {
                submitPasswordChange();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // isShown is true only when the bar and all of its ancestors are visible and attached;
        // hideProgress makes it INVISIBLE, which yields false.
        if (progressBar.isShown()) {
            outState.putBoolean("isProgressing", true);
        } else {
            outState.putBoolean("isProgressing", false);
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks all touch input on the window until hideProgress clears it, which
     * prevents a second submit while the request runs.
     */
    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        hideKeyboard();
    }

    /**
     * Checks for an empty field first, then compares against the current new-password text with a
     * case-sensitive equals. For example, "Abc123" against "abc123" shows password_not_match.
     */
    void validateConfirmPassword() {
        if (confirmPasswordEditText.getText().toString().isEmpty()) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.this_information_is_required));
        } else if (!confirmPasswordEditText.getText().toString().equals(newPasswordEditText.getText().toString())) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_not_match));
        } else {
            // The passing branch clears the message but leaves error display enabled; only a later
            // focus gain disables it.
            confirmPasswordLayout.setError(null);
        }
    }

    /**
     * An empty field takes precedence over the length rule, so an empty old password reports
     * "required" and not a length error.
     */
    void validateOldPassword() {
        if (oldPasswordEditText.getText().toString().isEmpty()) {
            oldPasswordLayout.setErrorEnabled(true);
            oldPasswordLayout.setError(getString(R.string.this_information_is_required));
        } else if (!ImageUtils.isPasswordLengthValid(oldPasswordEditText.getText().toString())) {
            oldPasswordLayout.setErrorEnabled(true);
            oldPasswordLayout.setError(getString(R.string.password_length_err_msg));
        } else {
            oldPasswordLayout.setError(null);
        }
    }

    /**
     * Uses the same two checks, in the same order, as the old password.
     */
    void validateNewPassword() {
        if (newPasswordEditText.getText().toString().isEmpty()) {
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError(getString(R.string.this_information_is_required));
        } else if (!ImageUtils.isPasswordLengthValid(newPasswordEditText.getText().toString())) {
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError(getString(R.string.password_length_err_msg));
        } else {
            newPasswordLayout.setError(null);
        }
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

    }

    /**
     * INVISIBLE keeps the bar's layout space, so the form does not shift when the overlay is
     * hidden.
     */
    void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The confirm text is sent to the view model along with the other two. The submit analytics
     * event is logged only when a request is actually sent.
     */
    public void submitPasswordChange() {
            if (WMMApplication.isNetworkAvailable(this)) {
                showProgress();
                viewModel.changePassword(oldPasswordEditText.getText().toString(), newPasswordEditText.getText().toString(), confirmPasswordEditText.getText().toString());
                Log.d("FirebaseAnalytics", "Change Password Submit Button Clicked");
                AnalyticsTracker.tracker.logEvent(AnalyticsEventName.CHANGE_PASSWORD_SUBMIT_CLICKED.toString());
            } else {
                // With no network, no overlay is shown, so the form stays usable.
                Toast.makeText(this, this.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }
    }
}

/*
 * Email and password login screen that also links to forgot-password, sign-up, terms and privacy
 * pages. Both fields are validated when they lose focus and when Login is pressed. Only a valid
 * pair, with the network available, reaches LoginViewModel.login; its UI-state LiveData reports
 * back to loginStateObserver. While a request runs, the progress bar is visible and the window
 * ignores touches. That state is saved under "isProgressing" and restored on recreation. A
 * PurchaseManager is built with this activity as its LoginCallback, and a successful login marks
 * it logged in unless this screen was opened from ChangePasswordActivity.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.valvira.measure.utilities.wenum.InAppPurchaseFeatures;
import com.valvira.measure.utilities.wenum.UIStateEnum;
import app.model.AppLink;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.ImageUtils;
import unnamed.LoginCallback;
import unnamed.LoginViewModel;
import unnamed.PurchaseManager;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, LoginCallback {
    TextView registerTextView;
    TextView signUpTextView;
    ProgressBar progressBar;
    private TextView termsTextView;
    private TextView privacyTextView;
    TextInputLayout emailLayout;
    TextInputLayout passwordLayout;
    LoginViewModel loginViewModel;
    /**
     * Created in onCreate with this activity as both context and LoginCallback, and used by
     * loginStateObserver to record a successful login.
     */
    PurchaseManager socialLoginHelper;
    WEditText emailEditText;
    WEditText passwordEditText;
    Button laterButton;
    Button loginButton;
    TextView forgotPasswordTextView;

    /**
     * Every result first removes the overlay and touch block. On SUCCESSFUL, the screen closes if
     * the profile is complete; otherwise MyProfileActivity opens first. FAILED and
     * USER_NOT_EXISTS show the same text, so the user sees no difference between them.
     */
    final Observer<UIStateEnum> loginStateObserver = new Observer<UIStateEnum>() {
        @Override
        public void onChanged(UIStateEnum uiState) {
            hideProgress();
            if (uiState == UIStateEnum.SUCCESSFUL) {
                // setLoggedIn(true) is skipped only when the extra equals
                // "changePasswordActivity", ignoring case. If there is no extra, or any other
                // value such as "splashScreenActivity", it is called.
                if (getIntent().getStringExtra("sourceOfActivity") == null || !getIntent().getStringExtra("sourceOfActivity").equalsIgnoreCase("changePasswordActivity")) {
                    socialLoginHelper.setLoggedIn(true);
                }
                // Either branch finishes this screen, so Back never returns to the login form
                // after success.
                if (AppPreferences.isProfileComplete()) {
                    finish();
                } else {
                    Intent intent = new Intent(WMMApplication.getContext(), MyProfileActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else if (uiState == UIStateEnum.FAILED) {
                Toast.makeText(WMMApplication.getContext(), getString(R.string.invalid_username_password), Toast.LENGTH_LONG).show();
            } else if (uiState == UIStateEnum.USER_NOT_EXISTS) {
                Toast.makeText(WMMApplication.getContext(), getString(R.string.invalid_username_password), Toast.LENGTH_LONG).show();
            } else if (uiState == UIStateEnum.SERVER_ERROR) {
                Toast.makeText(WMMApplication.getContext(), getString(R.string.status_500), Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * LoginCallback methods required by PurchaseManager; this screen takes no action on them.
     */
    @Override
    public void onPurchaseFeature(InAppPurchaseFeatures feature, int featureId) {

    }

    @Override
    public void onLoginStateChanged(boolean isLoggedIn, UIStateEnum uiState) {

    }

    /**
     * Later simply closes the screen without logging in. Login validates both fields and calls
     * attemptLogin only if neither layout shows an error. Forgot password opens over this screen,
     * so Back returns here. Both sign-up links open OldSignupActivity and close this screen.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == laterButton.getId()) {
            finish();
        } else if (v.getId() == loginButton.getId()) {
            // Both validators run before the check, so both fields show their messages at once.
            validateEmail();
            validatePassword();
            if (emailLayout.getError() == null && passwordLayout.getError() == null) {
                attemptLogin();
            }

        } else if (v.getId() == forgotPasswordTextView.getId()) {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            startActivity(intent);
        } else if (v.getId() == signUpTextView.getId()) {
            Intent intent = new Intent(this, OldSignupActivity.class);
            startActivity(intent);
            finish();
        } else if (v.getId() == registerTextView.getId()) {
            Intent intent = new Intent(this, OldSignupActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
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
        Log.d("ScreenTrack", "Login_Activity");
        AnalyticsTracker.tracker.logScreen(this, AnalyticsEventScreenName.LOGIN_SCREEN.toString());
        emailLayout = findViewById(R.id.tv_email);
        passwordLayout = findViewById(R.id.tv_password);
        emailEditText = findViewById(R.id.etEmail);
        passwordEditText = findViewById(R.id.etPassword);
        loginButton = findViewById(R.id.btnLogin);
        laterButton = findViewById(R.id.btnLater);
        forgotPasswordTextView = findViewById(R.id.tvForgotPassword);
        registerTextView = findViewById(R.id.tvRegister1);
        signUpTextView = findViewById(R.id.tvRegister);
        progressBar = findViewById(R.id.ProgressBar);
        forgotPasswordTextView.setOnClickListener(this);
        signUpTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        emailEditText.setOnFocusChangeListener(this);
        passwordEditText.setOnFocusChangeListener(this);
        termsTextView = findViewById(R.id.termsRegistration);
        // The HTML from ImageUtils.getLinkHtml is parsed into spans, and LinkMovementMethod makes
        // the links in it respond to taps.
        termsTextView.setText(Html.fromHtml(ImageUtils.getLinkHtml(AppLink.TERMS_LINK)));
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextView = findViewById(R.id.privacyRegistration);
        privacyTextView.setText(Html.fromHtml(ImageUtils.getLinkHtml(AppLink.PRIVACY_LINK)));
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The terms view is set up like the privacy view but then hidden, so only the privacy link
        // is visible.
        termsTextView.setVisibility(View.GONE);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // LiveData delivers to the observer only once the activity is started, which is after
        // onCreate returns, so socialLoginHelper is already assigned when a result arrives.
        loginViewModel.getUiState().observe(this, loginStateObserver);
        socialLoginHelper = new PurchaseManager(this, this);
        // Restores the overlay if a login request was running when the activity was recreated.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("isProgressing")) {
                showProgress();
            }
        }
    }

    /**
     * Gaining focus clears that field's error; losing focus runs the field's validator, so
     * messages appear only after the user leaves a field.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (v.getId() == emailEditText.getId()) {
            if (hasFocus) {
                emailLayout.setErrorEnabled(false);
                emailLayout.setError(null);
            } else {
                validateEmail();
            }
        } else if (v.getId() == passwordEditText.getId()) {
            if (hasFocus) {
                passwordLayout.setErrorEnabled(false);
                passwordLayout.setError(null);
            } else {
                validatePassword();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // isShown is false when the bar is INVISIBLE or any ancestor is hidden, so only a running
        // request stores true.
        if (progressBar.isShown()) {
            outState.putBoolean("isProgressing", true);
        } else {
            outState.putBoolean("isProgressing", false);
        }
    }

    void validateEmail() {
        if (emailEditText.getText().toString().isEmpty()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.this_information_is_required));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.email_invalid_msg));
        } else {
            emailLayout.setError(null);
        }
    }

    /**
     * The length rule lives in ImageUtils.isPasswordLengthValid, and an empty field is reported as
     * "required" before length is checked.
     */
    void validatePassword() {
        if (passwordEditText.getText().toString().isEmpty()) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.this_information_is_required));
        } else if (!ImageUtils.isPasswordLengthValid(passwordEditText.getText().toString())) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.password_length_err_msg));
        } else {
            passwordLayout.setError(null);
        }
    }

    /**
     * Skips the call when no view has focus, because there is no window token to use.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

    }

    /**
     * Clears the touch block set in showProgress; INVISIBLE keeps the layout from shifting.
     */
    void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The analytics event and the overlay happen only when the network is available; otherwise a
     * toast appears and the form stays usable.
     */
    void attemptLogin() {
        if (WMMApplication.isNetworkAvailable(this)) {
            AnalyticsTracker.tracker.logEvent(AnalyticsEventName.LOGIN_BTN_CLICKED.toString());
            showProgress();
            loginViewModel.login(emailEditText.getText().toString(), passwordEditText.getText().toString());
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE stops all touch input until hideProgress runs from the observer, which
     * prevents a duplicate login request.
     */
    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        hideKeyboard();
    }

}

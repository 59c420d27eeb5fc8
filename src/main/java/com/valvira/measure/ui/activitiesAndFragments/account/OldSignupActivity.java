/*
 * Collects an email and password, checks both on the device, and sends a registration request
 * through SignupViewModel, moving on to VerificationActivity when the model reports success.
 * onCreate wires things in a fixed order: findViews fills the fields, initViews attaches listeners
 * and prefills a stored email, and initializeViewModels subscribes uiStateObserver to the model's
 * state. A register click validates both fields and calls attemptRegistration only when neither
 * TextInputLayout holds an error. That call shows the progress bar and blocks touches until the
 * observer's first step hides it again. Whether progress was showing survives recreation through
 * the isProgressing flag in the saved state.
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
import com.valvira.measure.model.MyProfileModel;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.views.editText.WEditText;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.UIStateEnum;
import app.model.AppLink;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.ImageUtils;
import unnamed.SignupViewModel;

public class OldSignupActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private WEditText emailEditText;
    private WEditText passwordEditText;

    private Button registerButton;

    /**
     * Both login links lead to the same place: each opens LoginActivity and closes this screen.
     */
    TextView loginTextView,secondLoginTextView;

    TextInputLayout emailInputLayout, passwordInputLayout;
    private TextView termsTextView;
    private TextView privacyTextView;

    /**
     * Assigned in initializeViewModels, so it is null until onCreate has reached that step.
     */
    SignupViewModel signupViewModel;
    ProgressBar progressBar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result delivered with request code 500 closes this screen; resultCode and data are
        // ignored.
        if (requestCode == 500) {
            finish();
        }

    }

    @Override
    public void onClick(View view) {

        // Clearing focus fires onFocusChange, which validates a field that had focus; the explicit
        // calls below then cover fields that never had focus, so both errors are current before
        // the check.
        if (view.getId() == registerButton.getId()) {
            emailEditText.clearFocus();
            passwordEditText.clearFocus();

            validateEmail();
            validatePassword();

            // Registration proceeds only when both layouts have a null error, which the validators
            // set only when input passes; for example, an empty password leaves the required-field
            // message and nothing is sent.
            if (emailInputLayout.getError() == null
                    && passwordInputLayout.getError() == null
                    ) {

                attemptRegistration();
            }
        } else if (view.getId() == loginTextView.getId()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }    else if (view.getId() == secondLoginTextView.getId()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    /**
     * Receives each state posted by SignupViewModel. Every call first hides progress and restores
     * touch input, so any outcome, including states not handled below, unblocks the screen.
     */
    final Observer<UIStateEnum> uiStateObserver = new Observer<UIStateEnum>() {
        @Override
        public void onChanged(UIStateEnum uiState) {
            hideProgress();
            if (uiState == UIStateEnum.SUCCESSFUL || uiState == UIStateEnum.UPDATE_UNVERIFIEDUSER_SUCCESSFUL) {

                // Stored so initViews can prefill the field if this screen is opened again.
                AppPreferences.setEmail(emailEditText.getText().toString());

                // VerificationActivity learns it was reached from registration through the
                // EXTRA_SCREEN extra, which carries the enum constant's name as a string.
                Intent intent = new Intent(WMMApplication.getContext(), VerificationActivity.class)
                        .putExtra(AppPreferences.EXTRA_SCREEN, UIStateEnum.IS_FROM_REGISTRATION_SCREEN.toString());
                startActivity(intent);
                finish();
            } else if (uiState == UIStateEnum.SERVER_ERROR) {
                Toast.makeText(WMMApplication.getContext(), getString(R.string.status_500), Toast.LENGTH_LONG).show();
            } else if (uiState == UIStateEnum.ALREADY_REGISTERED) {
                // An already-registered email is shown as a field error rather than a toast. It
                // stays until the field gains focus or the next validateEmail call replaces it,
                // which happens on the next register click.
                emailInputLayout.setError(getString(R.string.already_registered));
                emailInputLayout.setErrorEnabled(true);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_signup);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow simply closes this activity.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Log.d("ScreenTrack", "SignUp_Activity");
        AnalyticsTracker.AnalyticsLogger.logScreen(this, AnalyticsEventScreenName.SIGN_UP_SCREEN.toString());

        // Order matters: initViews and initializeViewModels use the views that findViews looks up,
        // and would hit null fields if they ran first.
        findViews();
        initViews();
        initializeViewModels();

        // Restores the busy, touch-blocked look after recreation, using the flag written in
        // onSaveInstanceState; a missing key reads as false.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isProgressing")) {
            showProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears the field's error so the user can type without a stale message;
        // losing focus re-validates only that field.
        if (v.getId() == emailEditText.getId()) {
            if (hasFocus) {
                emailInputLayout.setErrorEnabled(false);
                emailInputLayout.setError(null);
            } else {
                validateEmail();
            }

        } else if (v.getId() == passwordEditText.getId()) {
            if (hasFocus) {
                passwordInputLayout.setErrorEnabled(false);
                passwordInputLayout.setError(null);
            } else {
                validatePassword();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isShown is true only if the bar and all its ancestors are visible; hideProgress uses
        // INVISIBLE, so a hidden bar saves false.
        if (progressBar.isShown()) {
            outState.putBoolean("isProgressing", true);
        } else {
            outState.putBoolean("isProgressing", false);
        }
    }

    void validateEmail() {
        if (emailEditText.getText().toString().isEmpty()) {
            emailInputLayout.setErrorEnabled(true);
            emailInputLayout.setError(getString(R.string.this_information_is_required));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
            emailInputLayout.setErrorEnabled(true);
            emailInputLayout.setError(getString(R.string.email_invalid_msg));
        } else {
            emailInputLayout.setError(null);
        }
    }

    /**
     * Follows the same order as validateEmail. The content rule itself is
     * ImageUtils.isValidPassword, and a failure shows the password_length_err_msg text.
     */
    void validatePassword() {
        if (passwordEditText.getText().toString().isEmpty()) {
            passwordInputLayout.setErrorEnabled(true);
            passwordInputLayout.setError(getString(R.string.this_information_is_required));
        } else if (!ImageUtils.isValidPassword(passwordEditText.getText().toString())) {
            passwordInputLayout.setErrorEnabled(true);
            passwordInputLayout.setError(getString(R.string.password_length_err_msg));
        } else {
            passwordInputLayout.setError(null);
        }
    }


    /**
     * Makes this activity the focus and click listener for the inputs and links, and fills the
     * terms and privacy texts from HTML. LinkMovementMethod is what lets the links in that HTML
     * respond to taps.
     */
    void initViews() {
        emailEditText.setOnFocusChangeListener(this);
        passwordEditText.setOnFocusChangeListener(this);
        termsTextView.setText(Html.fromHtml(ImageUtils.getUrl(AppLink.TERMS_LINK)));
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextView.setText(Html.fromHtml(ImageUtils.getUrl(AppLink.PRIVACY_LINK)));
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The terms text is filled but then hidden, so only the privacy link is shown.
        termsTextView.setVisibility(View.GONE);
        registerButton.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        secondLoginTextView.setOnClickListener(this);


        // Prefills any stored email, such as the one the observer saves on success; an empty
        // stored value leaves the field untouched.
        if (!AppPreferences.getEmail().isEmpty()) {
            emailEditText.setText(AppPreferences.getEmail());
        }
    }

    void initializeViewModels() {
        // The provider scopes the model to this activity, so the same SignupViewModel instance
        // survives configuration changes. Observing with this activity as owner ties delivery to
        // its lifecycle.
        signupViewModel = ViewModelProviders.of(this).get(SignupViewModel.class);
        signupViewModel.getUiState().observe(OldSignupActivity.this, uiStateObserver);
    }

    void findViews() {
        emailEditText = findViewById(R.id.etEmail);
        passwordEditText = findViewById(R.id.etPassword);
        emailInputLayout = findViewById(R.id.tv_email);
        passwordInputLayout = findViewById(R.id.tv_password);
        loginTextView = findViewById(R.id.tvLogin);
        secondLoginTextView = findViewById(R.id.tvLogin1);
        registerButton = findViewById(R.id.btnRegister);
        // The Later button is wired here without being kept as a field; it just closes the screen.
        Button btnLater = findViewById(R.id.btnLater);
        btnLater.setOnClickListener(v -> finish());
        progressBar = findViewById(R.id.ProgressBar);
        termsTextView = findViewById(R.id.termsRegistration);
        privacyTextView = findViewById(R.id.privacyRegistration);

    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        // Clearing FLAG_NOT_TOUCHABLE undoes the touch block set by showProgress.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Offline, only a short toast appears: no progress, no analytics event and no request. Online,
     * progress and touch blocking start before register is called, so the observer's hideProgress
     * has something to undo.
     */
    public void attemptRegistration() {

        if (WMMApplication.isNetworkAvailable(this)) {
            showProgress();

            Log.d("FirebaseAnalytics", "Register_Btn_Clicked");
            AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.REGISTER_BTN_CLICKED.toString());
            // Built from the raw field text, which the validators in onClick have already checked.
            MyProfileModel myProfileModel = new MyProfileModel(emailEditText.getText().toString(), passwordEditText.getText().toString());
            signupViewModel.register(myProfileModel);

        } else {
            Toast.makeText(this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }

    }

    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // Block touches while the request is running
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        hideKeyboard();
    }
}

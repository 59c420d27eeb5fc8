/*
 * Entry screen that routes the user by stored account state, or offers login and signup buttons
 * when nobody is logged in. navigateByAccountState runs once per instance, from the first onStart,
 * and reads three AppPreferences flags. A logged-in, verified user with a complete profile
 * finishes with RESULT_OK; an incomplete profile goes to MyProfileActivity; an unverified user
 * goes to VerificationActivity. A logged-out user stays here, and either button opens its screen
 * and closes this one.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import unnamed.AppPreferences;

public class Register extends BaseActivity implements View.OnClickListener {

    /**
     * Set to false in onCreate and to true after the first onStart, so coming back to this screen
     * does not run the redirect again; a recreated instance starts at false once more.
     */
    boolean hasRedirected;
    Button loginButton, signupButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 400 only passes the child's resultCode on to this activity's caller; 500
        // passes it on and also closes this screen. Other codes are ignored.
        switch (requestCode) {
            case 400:
                setResult(resultCode);
                break;
            case 500:
                setResult(resultCode);
                finish();
                Toast.makeText(this, "I am Back to Register", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons replace this screen instead of stacking on it, so Back does not return
        // here.
        if (v.getId() == signupButton.getId()) {
            startActivity(new Intent(this, OldSignupActivity.class));

            finish();
        } else if (v.getId() == loginButton.getId()) {
            startActivity(new Intent(this, LoginActivity.class));

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        loginButton = findViewById(R.id.btnLogin);
        signupButton = findViewById(R.id.btnSignup);
        loginButton.setOnClickListener(this);
        signupButton.setOnClickListener(this);

        hasRedirected = false;

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!hasRedirected) {
            navigateByAccountState();
            hasRedirected = true;
        }
    }

    void navigateByAccountState() {
        if (AppPreferences.isLoggedIn()) {
            if (AppPreferences.isVerified()) {
                if (AppPreferences.isProfileComplete()) {
                    // RESULT_OK tells the caller that the account is logged in, verified and
                    // complete.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(this, MyProfileActivity.class));
                    finish();
                }
            } else {
                // EXTRA_SCREEN marks this path as not coming from registration, unlike the signup
                // screen, which sends IS_FROM_REGISTRATION_SCREEN.
                Intent intent = new Intent(Register.this, VerificationActivity.class)
                        .putExtra(AppPreferences.EXTRA_SCREEN, UIStateEnum.IS_NOT_REGISTRATION_SCREEN.toString());
                startActivity(intent);
                finish();
            }
        }
    }
}

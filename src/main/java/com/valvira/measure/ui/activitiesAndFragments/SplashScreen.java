/*
 * Shows two splash images with a pop-up animation, then after a 2000 ms delay opens one of two
 * screens and closes itself. A user who is logged in, not premium, and has the
 * "user_profile_alert_dialog_seen" key stored goes to KeyDesignPagerActivity; every other case
 * goes to ProjectList.
 */
package com.valvira.measure.ui.activitiesAndFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.item.solution.KeyDesignPagerActivity;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectList;

import unnamed.AppPreferences;

public class SplashScreen extends BaseActivity {
    private ImageView splashPortImage;
    private ImageView splashTextImage;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashPortImage = findViewById(R.id.splashPort);
        splashTextImage = findViewById(R.id.splash_text);
        // load the animation
        Animation animFadein = AnimationUtils.loadAnimation(SplashScreen.this,
                R.anim.pop_up);
        // Each image gets its own Animation instance rather than sharing one between the two
        // views.
        Animation animFadein1 = AnimationUtils.loadAnimation(SplashScreen.this,
                R.anim.pop_up);
        // start the animation
        splashPortImage.startAnimation(animFadein);
        splashTextImage.startAnimation(animFadein1);
        // The Handler is created on the UI thread in onCreate, so the Runnable runs on that thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // All three preference checks must hold; if any one fails, the user lands on
                // ProjectList.
                if (AppPreferences.hasKey("user_profile_alert_dialog_seen") && AppPreferences.isLoggedIn() && !AppPreferences.isPremium()) {
                    Intent mainIntent = new Intent(SplashScreen.this, KeyDesignPagerActivity.class);
                    // Tells the next screen that it was opened from the splash screen.
                    mainIntent.putExtra("sourceOfActivity", "splashScreenActivity");
                    startActivity(mainIntent);
                } else {
                    startActivity(new Intent(SplashScreen.this, ProjectList.class));
                }
                // Removes the splash screen from the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        }, 2000);
    }
}

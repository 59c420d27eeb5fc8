/*
 * Presents three tappable rows that all report to one click handler, which tells them apart by
 * view identity. The rate row logs an analytics event and opens this app's store listing through
 * the market scheme, falling back to a web listing when no app handles that scheme. The feedback
 * and report rows both open ContactUsActivity and differ only in the "Source" extra, 0 or 1.
 * onCreate assigns the layouts, registers the handler and logs the screen view.
 */
package com.valvira.measure.ui.activitiesAndFragments.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.ContactUsActivity;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;

import unnamed.AnalyticsTracker;

/**
 * Contact Us Screen
 * @see {@link BaseActivity}
 */
public class Contact_Us extends BaseActivity implements View.OnClickListener {

    LinearLayout feedbackLayout;
    LinearLayout reportIssueLayout;
    LinearLayout rateAppLayout;

    @Override
    public void onClick(View v) {
        // Reference comparison works because the same view objects stored in onCreate are the ones
        // registered as click targets.
        if (v == rateAppLayout) {

            Log.d("FirebaseAnalytics","Rate this App");
            AnalyticsTracker.logger.logEvent(AnalyticsEventName.CONTACT_US_RATE_THIS_APP_CLICKED.toString());

            // The package name is read at run time, so the listing opened is the one for the
            // installed package.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getApplicationContext().getPackageName())));
            }
        } else if (v == feedbackLayout) {

            Intent myIntent = new Intent(Contact_Us.this, ContactUsActivity.class);
            // Feedback passes 0 and report passes 1; this value is the only difference between the
            // two launches.
            myIntent.putExtra("Source", 0);
            Contact_Us.this.startActivity(myIntent);
        } else if (v == reportIssueLayout) {
            Intent myIntent = new Intent(Contact_Us.this, ContactUsActivity.class);
            myIntent.putExtra("Source", 1);
            Contact_Us.this.startActivity(myIntent);
        }
    }
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.contact_us);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Contact_Us.this.finish();
            }
        });

        try {
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // setSupportActionBar was called with the toolbar just above, so an action bar is present
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.contact_us));

        feedbackLayout = (LinearLayout) findViewById(R.id.ll_Feedback);
        rateAppLayout = (LinearLayout) findViewById(R.id.ll_rate_this_app);
        reportIssueLayout = (LinearLayout) findViewById(R.id.ll_Report_an_issue);

        feedbackLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        reportIssueLayout.setOnClickListener(this);

        Log.d("ScreenTrack", "Contact_Us");
        AnalyticsTracker.logger.logScreen(this, AnalyticsEventScreenName.CONTACT_US_SCREEN.toString());
    }
}

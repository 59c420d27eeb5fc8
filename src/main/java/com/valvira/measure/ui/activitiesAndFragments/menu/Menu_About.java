package com.valvira.measure.ui.activitiesAndFragments.menu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;

import java.util.Calendar;

import unnamed.AnalyticsTracker;

/**
 * About us screen
 *
 * This screen shows the app version and the copyright information.
 *
 * @see {@link BaseActivity}
 */
public class Menu_About extends BaseActivity {

    TextView versionNameText;
    TextView copyrightsText;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.about);

        Log.d("ScreenTrack", "About_Activity");
        AnalyticsTracker.logger.logScreen(this, AnalyticsEventScreenName.ABOUT_US_SCREEN.toString());

        // If the package lookup fails, this initial value remains and the label is shown without a
        // version name.
        String appVersion ="";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            appVersion = pInfo.versionName;
            int versionCode =  pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionNameText = (TextView) findViewById(R.id.txt_version_name);
        versionNameText.setText(getResources().getString(R.string.version) + " " + appVersion);
        copyrightsText = (TextView) findViewById(R.id.txt_copyrights);
        String yearText = String.format(getResources().getString(R.string.copyrights), Calendar.getInstance().get(Calendar.YEAR));
        copyrightsText.setText(yearText);
    }
}

package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;

import unnamed.AnalyticsTracker;

/**
 * @class   GlobalSettings
 * @brief   Global settings module, it hosts the global settings fragment
 */

public class GlobalSettings extends BaseActivity {

    /*------------------------------------------------------------------
     *
     *                     Activity LifeCycle
     *
     -------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // navigation bar title bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // The action bar options are set only when the layout provides a toolbar view.
        if (toolbar!=null) {
            //set action bar display properties.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // Screen tracking
        Log.d("ScreenTrack", "Global_Settings");
        // Runs on every onCreate, so a recreated activity, for example after rotation, logs the
        // screen view again.
        AnalyticsTracker.AnalyticsLogger.logScreenView( this, AnalyticsEventScreenName.GLOBAL_SETTINGS_SCREEN.toString());
        // replace() removes whatever fragment the container already holds before adding this one.
        // That keeps a single settings fragment in the container.
        getFragmentManager().beginTransaction().replace(R.id.contentSettings, new GlobalSettingsFragment()).commit();
    }

    /**
     * Called when a key is pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ToolBar go back button event handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up only finishes this activity, so the user returns to whichever screen launched
                // it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

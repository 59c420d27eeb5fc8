/*
 * Lets the user edit measurement settings in a hosted MeasurementSettingsFragment. When the screen
 * is left by the back key or the toolbar Up button, it copies the chosen measurement approach from
 * default shared preferences into CameraFlags.measurementApproach and writes the five static float
 * values into WMMApplication.preferences. The static values are read only at save time, so
 * whatever they hold when the user leaves is what gets stored.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;

import unnamed.CameraFlags;

/**
 * @class   MeasurementApproachGlobalSettings
 * @brief   Measurement Approach GlobalSettings class
 */

public class MeasurementApproachGlobalSettings extends BaseActivity
{
    /**
     * Public static fields, shared by every instance of this activity; each starts at 0.0 until
     * assigned, and saveSettings writes whatever they currently hold.
     */
    public static float firstValue,secondValue,thirdValue,fourthValue,
            fifthValue;

    /*------------------------------------------------------------------
     *
     *                                Settings Method
     *
     -------------------------------------------------------------------*/

    private void saveSettings(){
        //Global Settings
        CameraFlags.measurementApproach = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(WMMApplication.context).getString(MeasurementSettingsFragment.KEY_MEASUREMENT_APPROACH, "0"));

        // Each float is stored as its string form, for example 2.5f becomes "2.5" and a
        // never-assigned field becomes "0.0"; commit writes synchronously, so the values are
        // stored before the activity finishes.
        SharedPreferences.Editor editor_preferences = WMMApplication.preferences.edit();
        editor_preferences.putString(MeasurementSettingsFragment.KEY_FIRST_VALUE, "" + firstValue);
        editor_preferences.putString(MeasurementSettingsFragment.KEY_SECOND_VALUE, "" + secondValue);
        editor_preferences.putString(MeasurementSettingsFragment.KEY_THIRD_VALUE, "" + thirdValue);
        editor_preferences.putString(MeasurementSettingsFragment.KEY_FOURTH_VALUE, "" + fourthValue);
        editor_preferences.putString(MeasurementSettingsFragment.KEY_FIFTH_VALUE, "" + fifthValue);
        editor_preferences.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // navigation bar title bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (toolbar!=null) {

            //set action bar display properties.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids stacking a second copy.
        if(savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentSettings, new MeasurementSettingsFragment()).commit();
        }
    }

    /**
     * Saves the settings when the back key is pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The settings are persisted before the default handling, which for the back key finishes
        // the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            loadSettings();
            saveSettings();
        }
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
                // The reload and save run before finish, matching the back-key path, so both ways
                // out store the same values.
                loadSettings();
                saveSettings();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds a flag to the bundle that is handed back to onCreate when the activity is
        // recreated.
        outState.putBoolean("savedInstanceStateChanged",true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void loadSettings(){
        // A missing preference falls back to "0", giving approach 0; a stored string that is not
        // an integer makes parseInt throw NumberFormatException.
        CameraFlags.measurementApproach = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(WMMApplication.context).getString(MeasurementSettingsFragment.KEY_MEASUREMENT_APPROACH, "0"));
    }
}

/*
 * Opens preference dialogs without a preference screen. show() builds a PreferenceManager and
 * attaches the preference to it through reflection, calls showDialog, and idles the looper. The
 * tests can then read and drive the dialog's views and check the value written to shared
 * preferences.
 */
package com.valvira.measure.itemb

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.preference.DialogPreference
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettingsFragment
import com.valvira.measure.ui.views.dialogs.ColorPickerPreference
import com.valvira.measure.ui.views.dialogs.SeekBarPreference
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The earlier version's preference dialogs: the exposure seek bar stores each position as the
 * exposure the camera applies, and a colour swatch stores the line colour and closes the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class OldPreferenceDialogsTest {

    /** Shows the preference's dialog as a preference screen would on a tap. */
    private fun show(activity: Activity, preference: DialogPreference): AlertDialog {
        // The PreferenceManager(Activity, int) constructor is hidden, so reflection is needed; 100
        // is the first request code it may hand out.
        val manager = PreferenceManager::class.java.getDeclaredConstructor(Activity::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(activity, 100)
        // Attaching gives the preference a manager; without one, a DialogPreference does not
        // persist its value.
        android.preference.Preference::class.java.getDeclaredMethod("onAttachedToHierarchy", PreferenceManager::class.java)
            .apply { isAccessible = true }.invoke(preference, manager)
        // showDialog with a null Bundle builds a fresh dialog rather than restoring one.
        DialogPreference::class.java.getDeclaredMethod("showDialog", Bundle::class.java)
            .apply { isAccessible = true }.invoke(preference, null)
        // Idling runs work the dialog posts while showing, so its views are populated when read.
        shadowOf(activity.mainLooper).idle()
        return preference.dialog as AlertDialog
    }

    @Test
    fun theExposureSeekBarStoresTheExposureTheCameraApplies() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = show(activity, SeekBarPreference(activity, null))
        // The labels show the range -12 to 12 with 0 in the middle, so seek-bar progress 0 to 24
        // maps to exposure by subtracting 12.
        assertEquals("-12", dialog.findViewById<TextView>(R.id.tv_minValue)!!.text.toString())
        assertEquals("12", dialog.findViewById<TextView>(R.id.tv_maxValue)!!.text.toString())
        assertEquals("0", dialog.findViewById<TextView>(R.id.tv_midValue)!!.text.toString())
        // Progress 10 of 0..24 is exposure -2, under the key CameraActivity reads.
        dialog.findViewById<SeekBar>(R.id.seekBar1)!!.progress = 10
        // Traced: progress 10 minus 12 gives -2, stored as an int under preference_seekBar.
        assertEquals(-2, PreferenceHelper.getInt("preference_seekBar", 0))
    }

    @Test
    fun aSwatchStoresTheLineColourAndClosesTheDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = show(activity, ColorPickerPreference(activity, null))
        // The fourth swatch is red.
        dialog.findViewById<Button>(R.id.Button4)!!.performClick()
        // Read from the default shared preferences, the same store the attached manager writes to.
        assertEquals(Color.RED, android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
            .getInt(GlobalSettingsFragment.colorPreferenceKey, 0))
        // The click must also dismiss the dialog, not only store the colour.
        assertFalse(dialog.isShowing)
    }
}

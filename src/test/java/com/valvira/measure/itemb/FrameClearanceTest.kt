/*
 * Seeds the default SharedPreferences, builds the frame clearance activity in Robolectric, and
 * checks which rows and fields show and what the home action stores. Which sections appear depends
 * on the materials set, so that preference is committed before the activity is built. Each test
 * ends by sending a home menu item to onOptionsItemSelected and reading the float written under
 * key_pvc_white_left. The Config qualifier gives every test a 411 x 891 dp screen.
 */
package com.valvira.measure.itemb

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.frame_clearance
import com.valvira.measure.ui.views.editText.EditClearance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/**
 * The earlier version's frame clearance settings, opened as the item screen's clearance dialog
 * opens them: only the materials chosen in the settings show their clearances, each section's
 * toggle folds and unfolds its fields, and the home arrow stores what was typed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FrameClearanceTest {

    @Test
    fun theChosenMaterialsClearancesShowAndHomeStoresThem() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The settings' Materials screen keeps the chosen materials under this key.
        prefs.edit().putStringSet("pref_key_materials_List", setOf("1")).commit()
        val screen = Robolectric.buildActivity(frame_clearance::class.java,
            Intent(app, frame_clearance::class.java)).setup().get()
        // With only "1" in the set, the PVC white row is visible and the wood row stays GONE.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.trRoughOpeningPVCWhiteButton)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.trRoughOpeningWoodButton)!!.visibility)
        val pvcWhiteLeft = screen.findViewById<View>(R.id.editTextRoughOpeningPVCWhiteLeft)!!
        // isShown is true only if the view and all its parents are visible, so it follows the
        // section's folded state and not just the field's own visibility.
        assertTrue(pvcWhiteLeft.isShown)
        assertFalse(screen.findViewById<View>(R.id.editTextRoughOpeningWoodLeft)!!.isShown)
        val exteriorLeft = screen.findViewById<View>(R.id.editTextExteriorRoughOpeningLeft)!!
        // The exterior section starts folded and its toggle unfolds it. The rough opening toggle,
        // pressed next, folds the section that was open.
        assertFalse(exteriorLeft.isShown)
        screen.findViewById<View>(R.id.toggleButtonExteriorRoughOpening)!!.performClick()
        assertTrue(exteriorLeft.isShown)
        screen.findViewById<View>(R.id.toggleButtonRoughOpening)!!.performClick()
        assertFalse(pvcWhiteLeft.isShown)

        val left = screen.findViewById<EditClearance>(R.id.editTextRoughOpeningPVCWhiteLeft)!!
        left.setText("12")
        // The home id stands for the up arrow; one press both stores the values and finishes the
        // screen.
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(screen.isFinishing)
        // The 12 typed in the default unit is read back as 12f. The 0f default makes a missing key
        // fail.
        assertEquals(12f, prefs.getFloat("key_pvc_white_left", 0f))
    }

    @Test
    fun aNegativeInchClearanceIsTakenAndStored() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putStringSet("pref_key_materials_List", setOf("1"))
            .putString("pref_key_measurement_unit", "2").commit()          // inches
        val screen = Robolectric.buildActivity(frame_clearance::class.java,
            Intent(app, frame_clearance::class.java)).setup().get()
        val left = screen.findViewById<EditClearance>(R.id.editTextRoughOpeningPVCWhiteLeft)!!
        // Focus goes into the field and then moves to the top field. That way, any check the field
        // runs when it loses focus has run before error is read.
        left.requestFocus(); left.setText("-1 1/2")
        screen.findViewById<View>(R.id.editTextRoughOpeningPVCWhiteTop)!!.requestFocus()
        assertEquals(null, left.error)
        assertEquals("-1 1/2", left.text.toString())
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // -1 1/2 inch is -1.5 x 25.4 = -38.1, so the value is stored in millimetres. The 0.01
        // tolerance allows for float rounding.
        assertEquals(-38.1f, prefs.getFloat("key_pvc_white_left", 0f), 0.01f)
    }
}

package com.valvira.measure.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.ui.activitiesAndFragments.settings.DesignPagerActivity
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The design, material, measurement-approach and dimension settings, each changed from the
 * settings list, stored, refused once, and seen where the app reads it.
 */
@RunWith(RobolectricTestRunner::class)
class DesignAndMeasureSettingsTest {

    private val d = AppDriver(log = {})

    /** Taps the setting [key] and gives the screen it opens, drawn. */
    private fun open(f: PreferenceFragmentCompat, key: String): Activity {
        f.findPreference<Preference>(key)!!.performClick(); d.idle()
        val screen = d.followStarted()!!
        d.idle(100)
        d.layOut(screen.window.decorView)
        return screen
    }

    private fun setting(key: Int) = rows("select Value from Settings where `Key` = ?", key).single()["Value"]

    /**
     * Design preferences: the pager can't be left before a hinge design is chosen; UK, then
     * (confirmed) non-UK are stored as setting 2; a sized window's design tab then no longer
     * asks for the design.
     */
    @Test
    fun hingeDesignIsRequiredStoredAndNoLongerAskedByTheItem() {
        val f = d.openSettings()
        val pager = open(f, "pref_key_for_design_style_selection_intent_key")
        pager.onBackPressed(); d.idle()
        assertFalse(pager.isFinishing)
        pager.findViewById<View>(R.id.radio_second_container)!!.performClick(); d.idle()
        assertEquals(1, PreferenceHelper.getInt("pref_key_hinge_orientation", 0))
        assertEquals("1", setting(2))
        // Next through the three pages (the third shows the six key designs) closes the pager.
        repeat(3) { pager.findViewById<View>(R.id.tabsSubtitleText)!!.performClick(); d.idle(100) }
        assertEquals(6, (d.find(pager.window.decorView.also { d.layOut(it) },
            androidx.recyclerview.widget.RecyclerView::class.java)!!.adapter!!.itemCount))
        assertTrue(pager.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pager).resultCode)
        d.screens.remove(pager)

        // Opened again: UK shown; moving to non-UK asks first.
        val again = open(f, "pref_key_for_design_style_selection_intent_key")
        assertTrue(again.findViewById<RadioButton>(R.id.radio_second_button)!!.isChecked)
        again.findViewById<View>(R.id.radio_first_container)!!.performClick(); d.idle()
        assertEquals(1, PreferenceHelper.getInt("pref_key_hinge_orientation", 0))
        d.idle(500)                                         // the question shows
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.idle(100)
        assertEquals(2, PreferenceHelper.getInt("pref_key_hinge_orientation", 0))
        assertEquals("2", setting(2))
        assertTrue(again.findViewById<RadioButton>(R.id.radio_first_button)!!.isChecked)
        d.screens.remove(again)
        d.screens.remove(f.requireActivity())

        val items = ItemsDriving(d)
        items.startToNewProjectItems()
        val item = items.sizedWindow("1000", "1400")
        item.findViewById<View>(R.id.navItemDesign)!!.performClick()
        d.idle(1000)
        d.grantRequestedPermissions()
        val started = generateSequence { shadowOf(item).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), started.contains(DesignPagerActivity::class.java.name))
    }
}

package com.valvira.measure.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.annotation.Config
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

    /**
     * Materials: the default picked (Wood, then Aluminium) is stored as setting 5; confirming a
     * list without the default is refused; the list kept is what a new window's material picker
     * offers, with the default shown on the window.
     */
    @Test
    fun defaultMaterialAndListAreWhatANewWindowShowsAndOffers() {
        val f = d.openSettings()
        val screen = open(f, "pref_key_materials")
        for ((label, id) in listOf("Wood" to "6", "Aluminium" to "4")) {
            screen.findViewById<View>(R.id.editText)!!.performClick(); d.idle()
            d.pickInDialog(label)
            assertEquals(label, screen.findViewById<EditText>(R.id.editText)!!.text.toString())
            assertEquals(id, PreferenceHelper.getString("pref_key_materials", ""))
            assertEquals(id, setting(5))
        }
        // A list without the default, Pvc white (id 1) still in it, is refused.
        d.tapRow(3)
        screen.findViewById<View>(R.id.searchTextView4)!!.performClick(); d.idle()
        assertFalse(screen.isFinishing)
        d.tapRow(3); d.tapRow(2); d.tapRow(4)              // the default back, Fiberglass and Steel off
        screen.findViewById<View>(R.id.searchTextView4)!!.performClick(); d.idle()
        assertTrue(screen.isFinishing)
        assertEquals(setOf("1", "2", "4", "6"), PreferenceHelper.getStringSet("pref_key_materials_List", null))
        d.screens.remove(screen)
        d.screens.remove(f.requireActivity())

        val items = ItemsDriving(d)
        items.startToNewProjectItems()
        items.addItem(0)
        val item = d.current
        assertEquals("Aluminium", item.findViewById<EditText>(R.id.textInputTwo)!!.text.toString())
        item.findViewById<View>(R.id.textInputTwo)!!.performClick(); d.idle(500)
        assertEquals(setOf("Pvc white", "Pvc non white", "Aluminium", "Wood"), d.dialogRows().toSet())
    }

    /** Materials on a phone: the Steel and Wood boxes, tapped themselves, are off in what Save stores. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun materialBoxesTappedAreWhatSaveStores() {
        val f = d.openSettings()
        val screen = open(f, "pref_key_materials")
        val root = screen.window.decorView
        fun layOut() = screen.resources.displayMetrics.let { m ->
            root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, m.widthPixels, m.heightPixels)
        }
        fun tap(view: View) {
            layOut()
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val x = at[0] + view.width / 2f
            val y = at[1] + view.height / 2f
            val t = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
            d.idle(100)
        }
        layOut()
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        for (name in listOf("Steel", "Wood")) {
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.check_box_label_text)!!.text.toString() == name }
            tap(row.findViewById(R.id.check_box)!!)
        }
        tap(screen.findViewById(R.id.searchTextView4)!!)
        assertTrue(screen.isFinishing)
        assertEquals(setOf("1", "2", "3", "4"), PreferenceHelper.getStringSet("pref_key_materials_List", null))
    }

    /**
     * Dimension type: the default picked (Frame size, then Plaster line) is stored as setting 4;
     * with no number of measurements left ticked the screen can't be left; the type and number
     * kept are what a new window's dimensions screen starts with.
     */
    @Test
    fun dimensionDefaultsAreWhatANewWindowsDimensionsUse() {
        val f = d.openSettings()
        val screen = open(f, "pref_key_dimension_type")
        assertEquals(emptyList<String>(), d.placeholderTexts(screen))
        for ((label, id) in listOf("Frame size" to "4", "Plaster line" to "2")) {
            screen.findViewById<View>(R.id.settingsNameInput)!!.performClick(); d.idle()
            d.pickInDialog(label)
            assertEquals(label, screen.findViewById<EditText>(R.id.settingsNameInput)!!.text.toString())
            assertEquals(id, PreferenceHelper.getString("pref_key_dimension_type", ""))
            assertEquals(id, setting(4))
        }
        val sizes = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.settingsSecondList)!!
        d.layOut(screen.window.decorView)
        assertTrue(sizes.childCount > 1)                    // more than one row shows
        for (row in 0 until sizes.adapter!!.itemCount) d.tapRow(row, sizes)
        screen.onBackPressed(); d.idle()
        assertFalse(screen.isFinishing)
        d.tapRow(1, sizes)                                  // Two sizes
        screen.findViewById<View>(R.id.settingsEmailInput)!!.performClick(); d.idle()
        d.pickInDialog("Two sizes")
        screen.onBackPressed(); d.idle()
        assertTrue(screen.isFinishing)
        assertEquals("2", PreferenceHelper.getString("pref_key_no_measurement", ""))
        d.screens.remove(screen)
        d.screens.remove(f.requireActivity())

        val items = ItemsDriving(d)
        items.startToNewProjectItems()
        items.addItem(0)
        items.openDimensions()
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("Plaster line", "Two sizes")))
    }

    /**
     * Measurement approach (a dealer's; the settings list keeps its entry hidden): the brick
     * height typed (80.5, then 90) is stored, more digits than its filter allows are refused;
     * the dimension settings' brick count row, once ticked, starts from that height.
     */
    @Test
    fun brickHeightIsWhatTheBrickCountStartsFrom() {
        val f = d.openSettings(userTypeRow = 3)
        val screen = open(f, "pref_key_measurement_approach_intent_key") as FragmentActivity
        val approach = screen.supportFragmentManager.fragments.first() as PreferenceFragmentCompat
        for (height in listOf("80.5", "90")) {
            approach.findPreference<Preference>("pref_key_ma_brick_height")!!.performClick(); d.idle(100)
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            val input = dialog.findViewById<EditText>(android.R.id.edit)!!
            input.setText("1234567890")                     // ten digits: more than 6 + 3
            assertEquals("", input.text.toString())
            input.setText(height)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); d.idle(500); d.idle(500)
            assertEquals(height, PreferenceHelper.getString("pref_key_ma_brick_height", ""))
            assertEquals(height, approach.findPreference<Preference>("pref_key_ma_brick_height")!!.summary)
        }
        screen.finish(); d.screens.remove(screen)

        val dimensions = open(f, "pref_key_dimension_type")
        val types = dimensions.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.settingsFirstList)!!
        d.tapRow(5, types)                                  // Brick count ticked
        val brick = types.findViewHolderForAdapterPosition(5)!!.itemView
        assertEquals(90f, brick.findViewById<com.valvira.measure.ui.customView.editText.EditDimension>(R.id.dimensionInput)!!.value, 0.001f)
        dimensions.onBackPressed(); d.idle()
        assertTrue(dimensions.isFinishing)
        assertTrue(PreferenceHelper.getStringSet("pref_key_setting_dimension_list", null)!!.contains("6"))
    }
}

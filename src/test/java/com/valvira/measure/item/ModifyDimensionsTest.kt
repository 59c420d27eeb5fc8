package com.valvira.measure.item

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valvira.measure.R
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import app.measure.MeasuredValues
import com.valvira.measure.ui.activitiesAndFragments.item.ModifyDimensionsActivity2
import measurement.MeasurementHelper
import com.valvira.measure.pricing.inSettings
import com.valvira.measure.ui.views.ItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 6: from the program's start, a new window's item screen draws its frame; touching the frame
 * opens the dimensions screen for the item, where a height is typed; saving with the width empty is
 * refused (the field shows the range, the screen stays).
 */
@RunWith(RobolectricTestRunner::class)
class ModifyDimensionsTest {


    @Test
    fun touchingTheFrameOpensTheDimensionsWhereAnEmptyWidthIsRefused() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        val dims = s.openDimensions()
        assertEquals("ModifyDimensionsActivity2", dims.javaClass.simpleName)
        // The inside height of the rough opening is typed, its width left empty.
        s.type(dims, "dimensionInput17", "1400")
        assertTrue(s.d.texts().toString(), s.d.texts().containsAll(listOf("1400", "Rough opening (Clearance)")))
        // The other types' fields stay hidden, so only the rough opening's are checked.
        assertFalse(s.field(dims, "dimensionInput32").isShown)
        assertFalse(s.field(dims, "dimensionInput3").isShown)
        dims.findViewById<View>(R.id.actionButton)!!.performClick()
        s.d.idle(500)
        assertNotNull(s.field(dims, "dimensionInput27").error)
        assertTrue(s.field(dims, "dimensionInput27").error.toString().startsWith("Enter a size between"))
        assertFalse(dims.isFinishing)
        assertEquals(0, shadowOf(dims).resultCode)
    }

    /**
     * An out-of-range width is refused; a valid one gives the frame size less the clearances
     * from the settings, is saved and returned, and the item screen and its Room rows show it.
     */
    @Test
    fun aValidRoughOpeningIsSavedAsTheItemsFrameSize() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        val dims = s.openDimensions()
        val item = s.d.screens[s.d.screens.size - 2]
        s.type(dims, "dimensionInput27", "50")
        s.type(dims, "dimensionInput17", "1400")
        dims.findViewById<View>(R.id.actionButton)!!.performClick()
        s.d.idle(500)
        assertFalse(dims.isFinishing)
        assertTrue(s.field(dims, "dimensionInput27").error.toString().startsWith("Enter a size between"))

        s.type(dims, "dimensionInput27", "1000")
        assertEquals("6", s.field(dims, "clearanceInput3").text.toString())
        assertEquals("988", s.field(dims, "dimensionInput15").text.toString())
        assertEquals("1387", s.field(dims, "dimensionInput16").text.toString())
        dims.findViewById<View>(R.id.actionButton)!!.performClick()
        s.d.idle(500)
        assertTrue(dims.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(dims).resultCode)

        s.d.screens.remove(dims)
        shadowOf(item).receiveResult(s.dimensionsIntent, shadowOf(dims).resultCode, shadowOf(dims).resultIntent)
        s.d.idle(1000)
        assertTrue(s.d.texts().toString(), s.d.texts().containsAll(listOf("988", "1387")))
        // The drawing's frame takes the frame size's proportions.
        val frame = item.findViewById<ItemView>(R.id.itemView)!!.itemGraphics!!
        assertEquals(988f / 1387f, (frame.rightBottom.x - frame.leftTop.x) / (frame.rightBottom.y - frame.leftTop.y), 0.01f)
        val row = s.itemRows().single()
        assertEquals("988" to "1387", row["FrameWidth"] to row["FrameHeight"])
        val attributes = s.rows("ItemAttribute", "ItemId = ?", row["Id"]!!).mapNotNull { it["Value"] }
        assertTrue(attributes.toString(), attributes.any { it.contains("\"width\":1000.0,\"height\":1400.0") })
    }

    /**
     * Three sizes and two diagonals, inside: each width and height typed (in any order) makes the
     * smallest the opening, the diagonals give the fourth width and height, and all are
     * saved in the item's rows. Brick count, offered once chosen in the settings, for an outside
     * height: count × (brick + joint) + joint is the opening, saved with the count.
     */
    @Test
    fun diagonalsAndBrickCountAreSaved() {
        val s = ItemsDriving()
        s.startToNewProjectItems {
            s.d.inSettings("pref_key_dimension_type") { screen ->
                val list = s.d.find(screen.window.decorView, RecyclerView::class.java)!!
                list.scrollToPosition(5); s.d.layOut(screen.window.decorView); s.d.idle()
                list.findViewHolderForAdapterPosition(5)!!.itemView.performClick(); s.d.idle()
                screen.onBackPressed(); s.d.idle()
            }
        }
        s.addItem(0)
        var dims = s.openDimensions()
        var item = s.d.screens[s.d.screens.size - 2]
        dims.findViewById<View>(R.id.textInput3)!!.performClick(); s.d.idle(500)
        s.pickInList("Three sizes two diagonals")
        val frameSize = { s.field(dims, "dimensionInput15").text.toString() to s.field(dims, "dimensionInput16").text.toString() }
        for ((n, v) in listOf(30 to "1002", 28 to "1004", 33 to "1000", 20 to "1400", 23 to "1402", 18 to "1398"))
            s.type(dims, "dimensionInput$n", v)
        assertEquals("988" to "1385", frameSize())
        for ((n, v) in listOf(13 to "1720", 14 to "1722", 11 to "1001", 9 to "1401")) s.type(dims, "dimensionInput$n", v)
        assertEquals("1001" to "1399", s.field(dims, "dimensionInput7").text.toString() to s.field(dims, "dimensionInput5").text.toString())
        assertEquals("988" to "1385", frameSize())
        dims.findViewById<View>(R.id.actionButton)!!.performClick(); s.d.idle(500)
        assertEquals(Activity.RESULT_OK, shadowOf(dims).resultCode)
        val first = s.itemRows().single()
        assertEquals("988" to "1385", first["FrameWidth"] to first["FrameHeight"])
        val sizes = s.rows("ItemAttribute", "ItemId = ? AND AttributeId = 9", first["Id"]!!).single()["Value"]!!
        assertTrue(sizes, sizes.contains("\"diagonal1\":1720.0,\"diagonal2\":1722.0"))
        assertTrue(sizes, sizes.contains("\"dimension1\":{\"width\":1000.0,\"height\":1398.0}"))
        assertTrue(sizes, sizes.contains("\"dimension4\":{\"width\":1001.0,\"height\":1399.0}"))
        s.d.screens.remove(dims)
        shadowOf(item).receiveResult(s.dimensionsIntent, shadowOf(dims).resultCode, shadowOf(dims).resultIntent)
        s.d.idle(1000)
        s.backToItems()

        // A second window seen from outside; a touch by its frame's left edge opens its height.
        s.addItem(0)
        item = s.d.current
        item.findViewById<View>(R.id.textInputFour)!!.requestFocus(); s.d.idle(500)
        s.pickInList("Viewed from outside")
        s.d.layOut(item.window.decorView); s.d.idle(500)
        val view = item.findViewById<ItemView>(R.id.itemView)!!
        val frame = view.itemGraphics!!
        val x = frame.leftTop.x - 3
        val y = (frame.leftTop.y + frame.rightBottom.y) / 2
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        s.d.idle(500)
        dims = s.d.followStarted()!!
        s.d.idle(1000)
        dims.findViewById<View>(R.id.textInput1)!!.performClick(); s.d.idle(500)
        s.pickInList("Brick count")
        assertEquals("75" to "10", s.field(dims, "dimensionInput4").text.toString() to s.field(dims, "clearanceInput5").text.toString())
        s.type(dims, "dimensionInput3", "16", "dimensionInput16")
        assertEquals("1370", s.field(dims, "dimensionInput22").text.toString())
        assertEquals("1357", s.field(dims, "dimensionInput16").text.toString())
        dims.findViewById<View>(R.id.actionButton)!!.performClick(); s.d.idle(500)
        assertEquals(Activity.RESULT_OK, shadowOf(dims).resultCode)
        val second = s.itemRows().single { it["Id"] != first["Id"] }
        assertEquals("1357", second["FrameHeight"])
        assertEquals("{\"count\":16,\"brickHeight\":75.0,\"mortarHeight\":10.0}",
            s.rows("ItemAttribute", "ItemId = ? AND AttributeId = 7", second["Id"]!!).single()["Value"])
    }

    /**
     * Inches picked in the settings: a rough opening typed as inch fractions gives the frame size
     * less the clearances, rounded down to the settings' 1/4 inch, and is saved in mm.
     */
    @Test
    fun aRoughOpeningInInchesGivesTheFrameSizeInInches() {
        val s = ItemsDriving()
        s.startToNewProjectItems {
            s.tap(R.id.menuSettings)
            val settings = s.d.followStarted() as FragmentActivity
            val f = settings.supportFragmentManager.fragments.first() as PreferenceFragmentCompat
            f.findPreference<ListPreference>("pref_key_measurement_unit")!!.value = "2"; s.d.idle()
            settings.finish(); s.d.idle(); s.d.screens.remove(settings)
        }
        try {
            s.addItem(0)
            val dims = s.openDimensions()
            s.type(dims, "dimensionInput27", "40")
            s.type(dims, "dimensionInput17", "56 1/4")
            assertEquals("39 1/2" to "55 1/2", s.field(dims, "dimensionInput15").text.toString() to s.field(dims, "dimensionInput16").text.toString())
            dims.findViewById<View>(R.id.actionButton)!!.performClick(); s.d.idle(500)
            assertEquals(Activity.RESULT_OK, shadowOf(dims).resultCode)
            val row = s.itemRows().single()
            // 39 1/2 and 55 1/2 inches.
            assertEquals(1003.3f to 1409.7f, row["FrameWidth"]!!.toFloat() to row["FrameHeight"]!!.toFloat())
        } finally {
            com.valvira.measure.utilities.PreferenceHelper.putString("pref_key_measurement_unit", "0")
        }
    }

    /**
     * Frame size alone kept in the dimension settings: a window with clearance has no type to
     * offer, and its dimensions screen opens asking for one.
     */
    @Test
    fun withNoTypeToOfferTheDimensionsAskForOne() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        // What the dimension settings store with only frame size ticked.
        com.valvira.measure.utilities.PreferenceHelper.putStringSet("pref_key_setting_dimension_list", setOf("4"))
        // A crash on the main thread (here the screen's coroutine) goes to its handler, as on a phone.
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            s.addItem(0)
            val dims = s.openDimensions()
            assertEquals("Choose a dimension type", dims.findViewById<TextView>(R.id.textInput1)!!.error.toString())
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
            com.valvira.measure.utilities.PreferenceHelper.putStringSet("pref_key_setting_dimension_list", null)
        }
    }

    /**
     * Three sizes and two diagonals, seen from outside: the diagonals give the fourth outside
     * width and height from the outside sizes.
     */
    @Test
    fun outsideDiagonalsGiveTheFourthOutsideWidthAndHeight() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        s.d.current.findViewById<View>(R.id.textInputFour)!!.requestFocus(); s.d.idle(500)
        s.pickInList("Viewed from outside")
        val dims = s.openDimensions()
        dims.findViewById<View>(R.id.textInput3)!!.performClick(); s.d.idle(500)
        s.pickInList("Three sizes two diagonals")
        for ((n, v) in listOf(31 to "1002", 29 to "1004", 34 to "1000", 21 to "1400", 24 to "1402", 19 to "1398", 13 to "1720", 14 to "1722"))
            s.type(dims, "dimensionInput$n", v)
        assertEquals("1001" to "1399", s.field(dims, "dimensionInput8").text.toString() to s.field(dims, "dimensionInput6").text.toString())
    }

    /** The first tap on the measurement field only focuses it, and opens the measurement list. */
    @Test
    fun theFirstTapOnTheMeasurementFieldOpensItsList() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        val dims = s.openDimensions()
        dims.findViewById<View>(R.id.textInput3)!!.requestFocus(); s.d.idle(500)
        s.pickInList("Three sizes two diagonals")
        assertEquals("Three sizes two diagonals", s.field(dims, "textInput3").text.toString())
    }

    /**
     * Frame size, the only type kept in the settings, for a window without clearances: saving the
     * typed frame size returns the inside measurement with its width and height zeroed.
     */
    @Test
    fun savingAFrameSizeKeepsTheMeasurementWithItsSizesZeroed() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        val prefs = com.valvira.measure.utilities.PreferenceHelper
        prefs.putString("pref_key_dimension_type", "4")
        prefs.putStringSet("pref_key_setting_dimension_list", setOf("4"))
        try {
            s.addItem(0)
            val dims = s.openDimensions()
            dims.findViewById<View>(R.id.textInput1)!!.performClick(); s.d.idle(500)
            s.pickInList("Frame size")
            s.type(dims, "dimensionInput15", "1000", "dimensionInput16")
            s.type(dims, "dimensionInput16", "1400", "dimensionInput15")
            dims.findViewById<View>(R.id.actionButton)!!.performClick(); s.d.idle(500)
            assertEquals(Activity.RESULT_OK, shadowOf(dims).resultCode)
            val inside = shadowOf(dims).resultIntent.getSerializableExtra("MEASURED_VALUES") as MeasuredValues?
            assertEquals(0f to 0f, inside?.width to inside?.height)
        } finally {
            prefs.putString("pref_key_dimension_type", "1")
            prefs.putStringSet("pref_key_setting_dimension_list", null)
        }
    }

    /** Opened with a laser meter connected, the dimensions screen stops taking its readings once closed. */
    @Test
    fun aClosedDimensionsScreenNoLongerTakesLaserReadings() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        val sent = s.touchTheFrame(s.d.current)!!.putExtra("DEVICE_CONNECTED", true)
        val dims = Robolectric.buildActivity(ModifyDimensionsActivity2::class.java, s.parcelled(sent)).setup()
        s.d.idle(1000)
        val readings = Intent(MeasurementHelper.getMeasurementAction())
        fun listeners() = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(readings)
            .count { it.javaClass.name.startsWith(ModifyDimensionsActivity2::class.java.name) }
        assertEquals(1, listeners())
        dims.get().onBackPressed()
        dims.pause().stop().destroy()
        assertEquals(0, listeners())
    }

    /** The first tap on the measurement type field opens the type list, not the popular widths. */
    @Test
    fun theFirstTapOnTheMeasurementTypeFieldOpensTheTypeList() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        val dims = s.openDimensions()
        dims.findViewById<View>(R.id.textInput1)!!.requestFocus(); s.d.idle(500)
        s.pickInList("Rough opening")
        assertFalse(ShadowDialog.getLatestDialog()!!.isShowing)
        assertEquals("Rough opening", s.field(dims, "textInput1").text.toString())
    }

    /** A slab size picked for a door, in place of the frame size it opened with, is saved as its type. */
    @Test
    fun thePickedTypeIsSavedWithTheMeasurement() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        val prefs = com.valvira.measure.utilities.PreferenceHelper
        prefs.putString("pref_key_dimension_type", "4")
        prefs.putStringSet("pref_key_setting_dimension_list", setOf("3", "4"))
        try {
            s.addItem(1)
            val dims = s.openDimensions()
            dims.findViewById<View>(R.id.textInput1)!!.performClick(); s.d.idle(500)
            s.pickInList("Slab size")
            s.type(dims, "dimensionInput27", "1000")
            s.type(dims, "dimensionInput17", "2000")
            dims.findViewById<View>(R.id.actionButton)!!.performClick(); s.d.idle(1000)
            assertEquals(Activity.RESULT_OK, shadowOf(dims).resultCode)
            val row = s.itemRows().single()
            val inside = s.rows("ItemAttribute", "ItemId = ? AND AttributeId = 2", row["Id"]!!).single()["Value"]!!
            assertTrue(inside, inside.startsWith("{\"dimensionType\":3,\"noMeasurement\":1,"))
        } finally {
            prefs.putString("pref_key_dimension_type", "1")
            prefs.putStringSet("pref_key_setting_dimension_list", null)
        }
    }
}

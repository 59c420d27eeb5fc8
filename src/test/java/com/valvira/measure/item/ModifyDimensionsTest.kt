package com.valvira.measure.item

import android.app.Activity
import android.view.View
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        assertTrue(s.field(dims, "dimensionInput27").error.toString().startsWith("Dimension values between"))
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
        assertTrue(s.field(dims, "dimensionInput27").error.toString().startsWith("Dimension values between"))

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
        val row = s.itemRows().single()
        assertEquals("988" to "1387", row["FrameWidth"] to row["FrameHeight"])
        val attributes = s.rows("ItemAttribute", "ItemId = ?", row["Id"]!!).mapNotNull { it["Value"] }
        assertTrue(attributes.toString(), attributes.any { it.contains("\"width\":1000.0,\"height\":1400.0") })
    }
}

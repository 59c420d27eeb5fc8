package com.valvira.measure.item

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.measure.model.MeasureSettings
import com.valvira.measure.R
import com.valvira.measure.ui.views.ItemView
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


    /** The intent the item screen opened the dimensions screen with. */
    private var openedWith: android.content.Intent? = null

    /** From the start to a new window's dimensions screen, through a touch inside its drawn frame. */
    private fun openDimensions(s: ItemsDriving): Activity {
        s.startToNewProjectItems()
        s.addItem(0)
        val item = s.d.current
        s.d.layOut(item.window.decorView)
        s.d.idle(500)
        val view = item.findViewById<ItemView>(R.id.itemView)!!
        val frame = view.itemGraphics!!
        assertTrue("frame ${frame.leftTop.x},${frame.rightBottom.x}", frame.rightBottom.x - frame.leftTop.x > 50f)
        val x = (frame.leftTop.x + frame.rightBottom.x) / 2
        val y = (frame.leftTop.y + frame.rightBottom.y) / 2
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        s.d.idle(500)
        val sent = shadowOf(item).peekNextStartedActivity()!!
        openedWith = sent
        assertEquals("ModifyDimensionsActivity2", sent.component!!.shortClassName.substringAfterLast('.'))
        assertTrue(sent.getSerializableExtra("ITEM") is MeasureSettings)
        s.d.followStarted()
        s.d.idle(1000)
        return s.d.current
    }

    private fun Activity.field(name: String) =
        findViewById<EditText>(resources.getIdentifier(name, "id", packageName))!!

    /** Types into a field as a user does: focus it, type, then move on to the frame width. */
    private fun Activity.type(s: ItemsDriving, name: String, text: String) {
        field(name).requestFocus()
        field(name).setText(text)
        s.d.idle()
        field("dimensionInput15").requestFocus()
        s.d.idle()
    }

    @Test
    fun touchingTheFrameOpensTheDimensionsWhereAnEmptyWidthIsRefused() {
        val s = ItemsDriving()
        val dims = openDimensions(s)
        assertEquals("ModifyDimensionsActivity2", dims.javaClass.simpleName)
        // The inside height of the rough opening is typed, its width left empty.
        dims.type(s, "dimensionInput17", "1400")
        assertTrue(s.d.texts().toString(), s.d.texts().containsAll(listOf("1400", "Rough opening (Clearance)")))
        // The other types' fields stay hidden, so only the rough opening's are checked.
        assertFalse(dims.field("dimensionInput32").isShown)
        assertFalse(dims.field("dimensionInput3").isShown)
        dims.findViewById<View>(R.id.actionButton)!!.performClick()
        s.d.idle(500)
        assertNotNull(dims.field("dimensionInput27").error)
        assertTrue(dims.field("dimensionInput27").error.toString().startsWith("Dimension values between"))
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
        val dims = openDimensions(s)
        val item = s.d.screens[s.d.screens.size - 2]
        dims.type(s, "dimensionInput27", "50")
        dims.type(s, "dimensionInput17", "1400")
        dims.findViewById<View>(R.id.actionButton)!!.performClick()
        s.d.idle(500)
        assertFalse(dims.isFinishing)
        assertTrue(dims.field("dimensionInput27").error.toString().startsWith("Dimension values between"))

        dims.type(s, "dimensionInput27", "1000")
        assertEquals("6", dims.field("clearanceInput3").text.toString())
        assertEquals("988", dims.field("dimensionInput15").text.toString())
        assertEquals("1387", dims.field("dimensionInput16").text.toString())
        dims.findViewById<View>(R.id.actionButton)!!.performClick()
        s.d.idle(500)
        assertTrue(dims.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(dims).resultCode)

        s.d.screens.remove(dims)
        shadowOf(item).receiveResult(openedWith, shadowOf(dims).resultCode, shadowOf(dims).resultIntent)
        s.d.idle(1000)
        assertTrue(s.d.texts().toString(), s.d.texts().containsAll(listOf("988", "1387")))
        val row = s.itemRows().single()
        assertEquals("988" to "1387", row["FrameWidth"] to row["FrameHeight"])
        val attributes = s.rows("ItemAttribute", "ItemId = ?", row["Id"]!!).mapNotNull { it["Value"] }
        assertTrue(attributes.toString(), attributes.any { it.contains("\"width\":1000.0,\"height\":1400.0") })
    }
}

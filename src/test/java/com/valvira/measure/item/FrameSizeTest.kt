package com.valvira.measure.item

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6, clearances: from a new window's item screen the material review leads to the frame size
 * screen; a PVC white clearance changed there (in mm, the settings' unit) is saved and the next
 * rough opening typed for a new window gives its frame size less the new clearances.
 */
@RunWith(RobolectricTestRunner::class)
class FrameSizeTest {

    @Test
    fun aChangedClearanceGivesTheNextFrameSize() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        val item = s.d.current
        val frameSize = s.openFrameSize()
        assertEquals("FrameSizeActivity", frameSize.javaClass.simpleName)
        assertTrue(s.d.texts().toString(), s.d.texts().contains("All sizes in mm"))
        // PVC white: 5 mm and 0.1 % of the size on each side by default.
        assertEquals("-5", s.field(frameSize, "clearance_sixth").text.toString())
        assertEquals("0.1", s.field(frameSize, "percentage_second").text.toString())

        // The new clearance is saved on back.
        s.type(frameSize, "clearance_sixth", "-10", next = "clearance_first")
        frameSize.onBackPressed()
        s.d.idle(1000)
        assertTrue(frameSize.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(frameSize).resultCode)
        s.d.screens.remove(frameSize)
        shadowOf(item).receiveResult(s.frameSizeIntent, Activity.RESULT_OK, null)
        s.d.idle(1000)

        // The next window added to the project.
        s.backToItems()
        s.addItem(0)
        val dims = s.openDimensions()
        s.type(dims, "dimensionInput27", "1000")
        // 10 mm + 0.1 % of 1000 mm a side.
        assertEquals("11", s.field(dims, "clearanceInput3").text.toString())
        assertEquals("978", s.field(dims, "dimensionInput15").text.toString())
    }
}

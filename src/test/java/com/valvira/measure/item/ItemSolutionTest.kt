package com.valvira.measure.item

import android.view.View
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Each item's ItemSolution row is its own: two new windows, each sized and given a main lite
 * style in its design tab, keep a row each, and the rows other items had stay as they were.
 */
@RunWith(RobolectricTestRunner::class)
class ItemSolutionTest {

    /** A new window sized [width] × [height], its main lite styled [code] in the design tab, which is then left. */
    private fun ItemsDriving.styledWindow(width: String, height: String, code: String) {
        val item = sizedWindow(width, height)
        item.findViewById<View>(R.id.navItemDesign)!!.performClick()
        d.idle(1000)
        d.grantRequestedPermissions()
        while (shadowOf(item).nextStartedActivity != null) Unit
        pickInward(item, touchTheFrame(item)!!, code)
        item.findViewById<View>(R.id.navFeature)!!.performClick()
        d.idle(1000)
    }

    @Test
    fun twoNewItemsKeepTheirOwnSolutionRows() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        val before = s.rows("ItemSolution")
        s.styledWindow("1000", "1400", "B11101")
        s.backToItems()
        s.styledWindow("1200", "1500", "B11102")

        val ids = s.itemRows().map { it["Id"]!! }
        assertEquals(2, ids.size)
        val mine = ids.map { id -> s.rows("ItemSolution", "ItemId = ?", id).single() }
        assertEquals(listOf("B11101" to "1387", "B11102" to "1487"), mine.map { it["MainLiteDesignStyleId"] to it["MainLiteHeight"] })
        // The rows of the items that were there before are untouched.
        assertEquals(before, s.rows("ItemSolution", "ItemId NOT IN (?, ?)", ids[0], ids[1]))
    }
}

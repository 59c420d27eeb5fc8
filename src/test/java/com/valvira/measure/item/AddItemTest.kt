package com.valvira.measure.item

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.ItemDataObserver
import com.valvira.measure.ui.activitiesAndFragments.item.ItemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 5: from the program's start, a new project gets a window and an entrance door through the
 * item-type grid; each opens the item screen, is stored as an Item row and shows in the items tab.
 */
@RunWith(RobolectricTestRunner::class)
class AddItemTest {


    @Test
    fun addsTwoItemsOfTypesToANewProject() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        assertTrue(s.d.texts().toString(), s.d.texts().contains("No items yet: add a window or door."))

        s.addItem(0)
        assertEquals("ItemActivity2", s.d.current.javaClass.simpleName)
        assertEquals("newItem", s.itemIntent!!.getStringExtra("ITEM_SOURCE"))
        s.backToItems()
        s.addItem(1)
        s.backToItems()

        val rows = s.itemRows()
        assertEquals(listOf("1" to "W1", "2" to "E1"), rows.map { it["ItemNo"] to it["Reference"] })
        assertEquals(listOf("0", "7"), rows.map { it["ItemType"] })

        val grid: RecyclerView = s.itemGrid()
        assertEquals(2, grid.adapter!!.itemCount)
        val texts = s.d.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("W1", "E1")))
    }

    /** The item screen's dispatcher takes a result given to kind 12 as it takes any unlisted kind's. */
    @Test
    fun aResultForKind12IsHandledLikeAnyUnlistedKind() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        val screen = s.d.current as FragmentActivity
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ItemFragment
        ItemDataObserver(fragment, 12).onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        s.d.idle()
        assertEquals("ItemActivity2", s.d.current.javaClass.simpleName)
    }
}

/*
 * Runs the item type list in a Robolectric runtime through AppDriver. The test starts the activity
 * from an explicit intent, lays it out and idles it, then checks the card count and the visible
 * labels. Last, it taps one card and reads the result the activity sets before it finishes.
 */
package com.valvira.measure.itema

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.ItemTypeListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The earlier version's item type list (ItemTypeListActivity), started as Android would: it shows
 * window, door and generic (three cards), and a tap returns the type picked as "ItemType".
 */
@RunWith(RobolectricTestRunner::class)
class ItemTypeListScreenTest {

    @Test
    fun showsTheItemTypesAndReturnsThePickedOne() {
        // The empty lambda drops whatever the driver logs.
        val d = AppDriver(log = {})
        val app = RuntimeEnvironment.getApplication()
        val list = d.start(Intent(app, ItemTypeListActivity::class.java))
        // The layout pass and the idle both run before any lookup, so the checks read the screen
        // as drawn.
        d.layOut(list.window.decorView)
        d.idle()
        val grid = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(3, grid.adapter!!.itemCount)
        // The text dump is the failure message, so a failed check shows what was on screen. Only
        // window and door are matched by text; the card count covers the third card.
        assertTrue(d.texts(list).toString(), d.texts(list).containsAll(
            listOf(app.getString(R.string.window), app.getString(R.string.door))))

        d.tapListItem(1)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // Position 1 is the second card, and the extra must carry that same index. The -1 default
        // makes a missing extra fail instead of passing as 0.
        assertEquals(1, shadowOf(list).resultIntent.getIntExtra("ItemType", -1))
        assertTrue(list.isFinishing)
    }
}

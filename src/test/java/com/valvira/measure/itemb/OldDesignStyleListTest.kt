package com.valvira.measure.itemb

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.solution.DesignStyleListActivity
import com.valvira.measure.utilities.wenum.ItemType
import com.valvira.measure.utilities.wenum.Lites
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DesignStyleFilter
import unnamed.DesignStyleViewModel

/**
 * The earlier version's design style list, opened as its solution screen opens it for a window's
 * main lite: it shows the catalogue's styles of the lite's category that fit the size, narrows
 * them by sub type, and hands the tapped style's number and the category back.
 */
@RunWith(RobolectricTestRunner::class)
class OldDesignStyleListTest {

    /** The intent SolutionActivity.openDesignStyleList sends for the main lite of a [width] wide window. */
    private fun mainLiteIntent(width: Float, category: Byte): Intent {
        val filter = DesignStyleFilter()
        filter.setItemType(ItemType.WINDOW.ordinal.toByte())
        filter.setWidth(width)
        filter.setLiteType(Lites.mainlite.value)
        filter.setSizeValue(width)
        filter.setCategory(category)
        return Intent(RuntimeEnvironment.getApplication(), DesignStyleListActivity::class.java)
            .putExtra("left", 100f).putExtra("top", 100f).putExtra("right", 700f).putExtra("bottom", 580f)
            .putExtra("designStyleFilter", filter).putExtra("designStyleNo", 0)
    }

    private fun codes(list: DesignStyleListActivity) =
        ViewModelProvider(list)[DesignStyleViewModel::class.java].designStyles.value!!.map { it.style.productCode }

    @Test
    fun inwardStylesThatFitAreListedAndTheTappedOneGoesBack() {
        val d = AppDriver(log = {})
        val list = d.start(mainLiteIntent(1500f, 1)) as DesignStyleListActivity
        d.idle(200)
        assertTrue(list.findViewById<RadioButton>(R.id.radioInward)!!.isChecked)
        val offered = codes(list)
        assertTrue(offered.toString(), offered.containsAll(listOf("C21101", "D31103")))
        assertFalse(offered.toString(), offered.any { it.startsWith("B111") })

        // Sub types of inward windows: fold-and-slide is left out.
        val spinner = list.findViewById<Spinner>(R.id.spinnersubcategory)!!
        val subTypes = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }
        assertFalse(subTypes.contains(list.getString(R.string.foldandslide)))

        val grid = list.findViewById<RecyclerView>(R.id.designStyleList)!!
        d.layOut(list.window.decorView); d.idle(100)
        val position = codes(list).indexOf("C21101")
        grid.scrollToPosition(position); d.layOut(list.window.decorView); d.idle(100)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val result = shadowOf(list)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(6, result.resultIntent!!.getIntExtra("index", -1))
        assertEquals(1.toByte(), result.resultIntent!!.getByteExtra("designStyleCategory", 0))
    }

    @Test
    fun fixedHidesTheSubTypesAndASubTypeNarrowsTheInwardStyles() {
        val d = AppDriver(log = {})
        val list = d.start(mainLiteIntent(1500f, 1)) as DesignStyleListActivity
        d.idle(200)
        val model = ViewModelProvider(list)[DesignStyleViewModel::class.java]
        val allInward = codes(list)
        val spinner = list.findViewById<Spinner>(R.id.spinnersubcategory)!!
        // C21101 and D31103 turn only (subcategory 4228): not among the tilt-and-turn styles.
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == list.getString(R.string.tiltandturn) })
        d.idle(200)
        val tiltAndTurn = codes(list)
        assertTrue("$tiltAndTurn of $allInward", allInward.containsAll(listOf("C21101", "D31103")) && tiltAndTurn.none { it == "C21101" || it == "D31103" })

        list.findViewById<RadioButton>(R.id.radioFixed)!!.performClick()
        d.idle(200)
        assertEquals(View.GONE, spinner.visibility)
        // Fixed styles (category 8), besides the styles of no defined opening (64) that every list offers.
        val categories = model.designStyles.value!!.map { it.category }.toSet()
        assertTrue(categories.toString(), categories.contains(8) && (categories - setOf(8, 64)).isEmpty())
    }

    @Test
    fun theMirrorActionOffersTheOddNumberedStylesAndBackCancels() {
        val d = AppDriver(log = {})
        val list = d.start(mainLiteIntent(1500f, 1)) as DesignStyleListActivity
        d.idle(200)
        // Opened on an even style: even numbers and mirrored styles (C21101 is 6, D31103 is 7).
        assertTrue(codes(list).containsAll(listOf("C21101", "D31103")))
        list.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.action_mirror))
        d.idle(200)
        assertTrue(codes(list).contains("D31103"))
        assertFalse(codes(list).contains("C21101"))

        list.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).resultCode)
        assertTrue(list.isFinishing)
    }
}

/*
 * Steps through the key-design pager in Robolectric, idling the main looper after each action so
 * page changes settle before they are read. The test moves forward with the next button and reads
 * the style numbers bound into the third page's design grid. It then goes back with onBackPressed,
 * which moves one page at a time and keeps the activity open while no pane style is recorded.
 * Writing the selection preference through PreferenceHelper lets the next back press finish and
 * start the project list, the path for an intent marked as coming from the splash screen.
 */
package com.valvira.measure.itemb

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.solution.KeyDesignPagerActivity
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectList
import com.valvira.measure.ui.activitiesAndFragments.settings.DesignGridFragment
import com.valvira.measure.ui.views.DesignStyleView
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The earlier version's key-design pages: three pages stepped with previous/next; leaving is
 * refused until a pane style is picked, and once picked, leaving after the splash opens the
 * project list.
 */
@RunWith(RobolectricTestRunner::class)
class KeyDesignPagerTest {

    @Test
    fun leavingNeedsAPaneStyleAndThenOpensTheProjectList() {
        val app = RuntimeEnvironment.getApplication()
        val pager = Robolectric.buildActivity(KeyDesignPagerActivity::class.java,
            Intent(app, KeyDesignPagerActivity::class.java).putExtra("sourceOfActivity", "splashScreenActivity")).setup().get()
        // Idling lets work posted during setup run before the pager is queried.
        shadowOf(pager.mainLooper).idle()
        val pages = pager.findViewById<ViewPager>(R.id.viewPager)!!
        val next = pager.findViewById<Button>(R.id.nextButton)!!
        assertEquals(3, pages.adapter!!.count)
        next.performClick(); shadowOf(pager.mainLooper).idle()
        assertEquals(1, pages.currentItem)
        assertEquals(View.VISIBLE, pager.findViewById<View>(R.id.previousButton)!!.visibility)

        // The third page's key designs: every style they name is in the catalogue and drawn.
        next.performClick(); shadowOf(pager.mainLooper).idle()
        val grid = pager.supportFragmentManager.fragments.first { it is DesignGridFragment }.view!!
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!.adapter!!
        // Each position is bound into a new holder of view type 0 with pages as the parent, so the
        // whole grid is read without scrolling. A missing designStyle puts null in the list and
        // fails the comparison.
        val shown = (0 until grid.itemCount).map { i -> grid.createViewHolder(pages, 0).also { grid.bindViewHolder(it, i) }
            .itemView.findViewById<DesignStyleView>(R.id.root)!!.designStyle?.styleNo }
        // The order matters and 11 appears twice, so the values are compared as a list, not a set.
        assertEquals(listOf(11, 11, 37, 38, 26, 213), shown)

        pager.onBackPressed(); shadowOf(pager.mainLooper).idle()
        // The two presses take the pager from page 2 back to page 0, and the activity still does
        // not finish there.
        pager.onBackPressed(); shadowOf(pager.mainLooper).idle()
        assertFalse(pager.isFinishing)
        assertEquals(0, pages.currentItem)

        // Writing this key directly counts as a picked pane style without tapping one.
        PreferenceHelper.putBoolean("pref_key_for_design_style_selection_intent_key", true)
        pager.onBackPressed()
        assertTrue(pager.isFinishing)
        assertEquals(ProjectList::class.java.name, shadowOf(pager).nextStartedActivity.component!!.className)
    }
}

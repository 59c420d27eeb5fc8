package com.valvira.measure.pricing

import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.settings.rows
import com.valvira.measure.settings.startNewItem
import com.valvira.measure.settings.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A dealer prices two new items on the item screen's pricing tab; the prices reach the item rows. */
@RunWith(RobolectricTestRunner::class)
class PricingTest {

    @Test
    fun dealerPricesTwoItems() {
        val d = AppDriver(log = {})
        d.launch(); d.idle(1500); d.grantRequestedPermissions()
        d.followStarted(); d.tapRow(3)                      // Dealer: prices allowed
        d.followStarted(); d.idle(1500)
        val project = rows("select Id, ProjectNo from Project").first()
        // The second item's negative sale price is refused: it keeps 0.
        val stored = mapOf(7 to ("125.5" to "40"), 8 to ("0" to "10"))
        for ((n, sale, installation) in listOf(Triple(7, "125.5", "40"), Triple(8, "-5", "10"))) {
            val item = d.startNewItem(project["Id"]!!.toLong(), project["ProjectNo"]!!, n)
            d.idle(1000)
            val nav = d.find(item.window.decorView, BottomNavigationView::class.java)!!
            assertTrue(nav.menu.findItem(R.id.navPricing).isVisible)
            nav.selectedItemId = R.id.navPricing; d.idle(1000)
            item.findViewById<EditText>(R.id.price_input2)!!.setText(sale)
            item.findViewById<EditText>(R.id.price_input1)!!.setText(installation)
            d.idle()
            nav.selectedItemId = R.id.navFeature; d.idle(1000)
            item.finish(); d.idle(); d.screens.remove(item)
        }
        // Leaving the tab saves the prices into the new items' rows (demo items keep theirs).
        val saved = rows("select ItemNo, Price, InstallationPrice from Item where Reference in ('W7', 'W8') order by ItemNo")
        assertEquals(stored.map { (n, p) -> listOf(n.toString(), p.first, p.second) },
            saved.map { listOf(it["ItemNo"], it["Price"], it["InstallationPrice"]) })
    }
}

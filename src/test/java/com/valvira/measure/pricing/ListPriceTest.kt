package com.valvira.measure.pricing

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.account.Server
import com.valvira.measure.settings.Catalogue
import com.valvira.measure.settings.pickCatalogue
import com.valvira.measure.settings.rows
import com.valvira.measure.settings.tapRow
import com.valvira.measure.settings.toSupplierDetails
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * With the frame e-catalogue chosen, a system picked on an item's description tab is priced by the
 * server from the catalogue's row (base price + price per m² × the item's width × main lite height),
 * and the pricing tab shows that list price.
 */
@RunWith(RobolectricTestRunner::class)
class ListPriceTest {

    /** Opens a demo item as the project screen does, picks the system at [position] and gives the pricing tab's texts. */
    private fun AppDriver.priceDemoItem(itemNo: Int, position: Int): List<String> {
        val demo = rows("select Id, ProjectNo from Project where IsDemo = 1").first()
        val item = start(Intent(current, ItemActivity2::class.java)
            .putExtra("ITEM_NUMBER", itemNo).putExtra("ITEM_ID", itemNo.toLong()).putExtra("ITEM_SOURCE", "existingItem")
            .putExtra("PROJECT_ID", demo["Id"]!!.toLong()).putExtra("SERVER_PROJECT_ID", 0L)
            .putExtra("PROJECT_NUMBER", demo["ProjectNo"]).putExtra("IS_DEMO_PROJECT", true).putExtra("ITEM_TYPE", 0))
        idle(1500)
        val nav = find(item.window.decorView, BottomNavigationView::class.java)!!
        nav.selectedItemId = R.id.navFeature; idle(1000)
        item.findViewById<TextView>(R.id.actionNoteInput)!!.performClick(); idle()
        tapRow(position, ShadowDialog.getLatestDialog().window!!.decorView); idle(1000)
        nav.selectedItemId = R.id.navPricing; idle(1000)
        val texts = texts(item)
        item.finish(); idle(); screens.remove(item)
        return texts
    }

    @Test
    fun listPriceComputedByTheServerFromTheChosenCatalogue() {
        Catalogue.paidUser("listprice")
        val d = AppDriver(log = {})
        val supplier = d.toSupplierDetails()
        d.pickCatalogue(supplier, Catalogue.xlsx(File(supplier.cacheDir, "picked/Frames.xlsx"), listOf(
            listOf("ProductNo", "Description", "DesignStyleNo", "BasePrice", "PricePerSqm"),
            listOf("F-70", "Frame 70", "", "100", "50"),
            listOf("F-90", "Frame 90", "", "150", "80"))))
        supplier.finish(); d.idle(); d.screens.remove(supplier)
        val priced = Server.requests().count { it.contains("ProductBasePricing/Price -> 200") }

        // W1 is 1786 wide with a 1217 main lite: 100 + 50 × 2.1736 m².
        val first = d.priceDemoItem(1, 1)
        assertTrue(first.toString(), first.contains("List pricing: 208.68"))
        // W2 is 1167 wide with a 1167 main lite: 150 + 80 × 1.3619 m².
        val second = d.priceDemoItem(2, 2)
        assertTrue(second.toString(), second.contains("List pricing: 258.95"))
        assertEquals(priced + 2, Server.requests().count { it.contains("ProductBasePricing/Price -> 200") })
    }
}

package com.valvira.measure.pricing

import android.widget.TextView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.account.Server
import com.valvira.measure.settings.Catalogue
import com.valvira.measure.settings.pickCatalogue
import com.valvira.measure.settings.tapRow
import com.valvira.measure.settings.toSupplierDetails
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

    /** Opens demo item [itemNo], picks the system at [position] on its description tab and gives the pricing tab's texts. */
    private fun AppDriver.priceDemoItem(itemNo: Int, position: Int): List<String> {
        val item = openDemoItem(itemNo)
        itemTab(item, R.id.navFeature)
        item.findViewById<TextView>(R.id.actionNoteInput)!!.performClick(); idle()
        tapRow(position, ShadowDialog.getLatestDialog().window!!.decorView); idle(1000)
        itemTab(item, R.id.navPricing)
        return texts(item).also { close(item) }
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
        assertTrue(first.toString(), first.contains("List price: 208.68"))
        // W2 is 1167 wide with a 1167 main lite: 150 + 80 × 1.3619 m².
        val second = d.priceDemoItem(2, 2)
        assertTrue(second.toString(), second.contains("List price: 258.95"))
        assertEquals(priced + 2, Server.requests().count { it.contains("ProductBasePricing/Price -> 200") })
    }
}

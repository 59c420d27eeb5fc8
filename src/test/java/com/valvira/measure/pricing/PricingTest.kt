package com.valvira.measure.pricing

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.settings.rows
import com.valvira.measure.settings.startNewItem
import com.valvira.measure.settings.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A dealer prices items on the item screen's pricing tab: typed prices reach the item rows; the
 * price & tax setting's rates give each sized item its list and installation price, which the
 * item rows and the project list's price field carry.
 */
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

    @Test
    fun aPhoneKeyTypedBeforeThePriceIsRefused() {
        val d = AppDriver(log = {})
        d.launch(); d.idle(1500); d.grantRequestedPermissions()
        d.followStarted(); d.tapRow(3)                      // Dealer: prices allowed
        d.followStarted(); d.idle(1500)
        val item = d.openDemoItem(1)
        d.itemTab(item, R.id.navPricing)
        val sale = item.findViewById<EditText>(R.id.price_input2)!!
        sale.requestFocus(); sale.setText("125"); sale.setSelection(0)
        // The phone keypad offers '+'; the field takes only digits and the separator.
        sale.onCreateInputConnection(EditorInfo())!!.commitText("+", 1); d.idle()
        assertEquals("125", sale.text.toString())
    }

    @Test
    fun aCommaBetweenThePriceDigitsIsRefused() {
        val d = AppDriver(log = {})
        d.launch(); d.idle(1500); d.grantRequestedPermissions()
        d.followStarted(); d.tapRow(3)                      // Dealer: prices allowed
        d.followStarted(); d.idle(1500)
        val item = d.openDemoItem(1)
        d.itemTab(item, R.id.navPricing)
        val sale = item.findViewById<EditText>(R.id.price_input2)!!
        // The separator is '.': "1,5" (read as 15) is no price, so the watcher drops the comma on.
        sale.requestFocus(); sale.setText("1,5"); d.idle()
        assertEquals("1", sale.text.toString())
    }

    @Test
    fun priceAndTaxSettingPricesSizedItems() {
        val s = ItemsDriving()
        val d = s.d
        d.launch(); d.idle(1500); d.grantRequestedPermissions()
        d.followStarted(); d.tapRow(3)                      // Dealer: prices allowed
        d.followStarted(); d.idle(1500)
        // Settings › Price & tax: 20 each, 50 per m², 10 per m, VAT 20 %; a negative rate is refused (0).
        d.inSettings("pref_key_for_pricing_intent_key") { tax ->
            for ((id, text) in listOf(R.id.second_price to "20", R.id.first_price to "50", R.id.third_price to "10",
                    R.id.textInput to "VAT", R.id.second_percentage to "20", R.id.first_percentage to "-5"))
                tax.findViewById<EditText>(id)!!.setText(text)
            tax.onBackPressed(); d.idle(500)
        }
        assertEquals("""{"priceEach":20.0,"priceArea":50.0,"pricePerimeter":10.0,"areaType":0,"PerimeterType":0,""" +
            """"description":"VAT","rateMaterial":20.0,"rateInstallation":0.0}""",
            rows("select Value from Settings where Key = 7").single()["Value"])

        s.startToNewProjectItems()
        // Each window's list price: 20 + 50 × area (m²) + 10 × perimeter (m) of its frame.
        val listed = mutableListOf<String>()
        for ((width, height) in listOf("1000" to "1200", "800" to "600")) {
            val item = s.sizedWindow(width, height)
            d.itemTab(item, R.id.navPricing)
            listed += d.texts(item).first { it.startsWith("List price") }
            // The sale price typed; leaving the field updates the total (sale + installation).
            val sale = item.findViewById<EditText>(R.id.price_input2)!!
            sale.requestFocus(); sale.setText("100"); item.findViewById<View>(R.id.price_input1)!!.requestFocus(); d.idle()
            listed += item.findViewById<android.widget.TextView>(R.id.label6)!!.text.toString()
            d.itemTab(item, R.id.navFeature)
            s.backToItems()
        }
        assertEquals(listOf("List price: 122.14", "222.14", "List price: 70.69", "170.69"), listed)
        assertEquals(listOf(listOf("100", "122.14"), listOf("100", "70.69")),
            s.itemRows().sortedBy { it["ItemNo"] }.map { listOf(it["Price"], it["InstallationPrice"]) })
        // Back on the project list, the project's price field: 2 × 100 + 122.14 + 70.69.
        d.current.onBackPressed(); d.idle(1000); d.screens.removeAt(d.screens.size - 1); d.idle(1000)
        assertTrue(d.texts(d.current).toString(), d.texts(d.current).contains("392.83"))
    }
}

/*
 * Drives the product list with a catalogue loaded the way a user loads one: it sets up a paid
 * user, picks a two-product spreadsheet on the supplier screen, and closes that screen. It then
 * starts ProductListActivity with a window's height, width, style number and glazing extras, and
 * checks the total, the listed texts and the product returned on a tap.
 */
package com.valvira.measure.itemb

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.settings.Catalogue
import com.valvira.measure.settings.pickCatalogue
import com.valvira.measure.settings.toSupplierDetails
import com.valvira.measure.ui.activitiesAndFragments.item.ProductListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Product
import java.io.File

/**
 * The earlier version's product list, opened as its solution screen's "find product" opens it:
 * it lists the products of the user's uploaded catalogue and hands the tapped one back.
 */
@RunWith(RobolectricTestRunner::class)
class OldProductListTest {

    @Test
    fun theCatalogueProductsAreListedAndTheTappedOneGoesBack() {
        Catalogue.paidUser("oldproducts")
        val d = AppDriver(log = {})
        val supplier = d.toSupplierDetails()
        // A header row followed by two products; their DesignStyleNo cells are empty.
        d.pickCatalogue(supplier, Catalogue.xlsx(File(supplier.cacheDir, "picked/Windows.xlsx"), listOf(
            listOf("ProductNo", "Description", "DesignStyleNo", "BasePrice", "PricePerSqm"),
            listOf("W-70", "Window 70", "", "100", "50"),
            listOf("W-90", "Window 90", "", "150", "80"))))
        // The supplier screen is removed from the driver's screens so later driver calls do not
        // touch it.
        supplier.finish(); d.idle(); d.screens.remove(supplier)

        val list = d.start(Intent(supplier, ProductListActivity::class.java)
            .putExtra("Height", 1200f).putExtra("Width", 1500f).putExtra("StyleNo", 6)
            .putExtra("UFactor", 0f).putExtra("SHGC", 0))
        // The 1000 ms idle lets the product load finish, shown below by the hidden progress bar
        // and the total.
        d.idle(1000)
        d.layOut(list.window.decorView); d.idle(100)
        // "Total 2" counts the two product rows; the header row is not counted.
        assertEquals("Total 2", list.findViewById<TextView>(R.id.totalText)!!.text.toString())
        assertEquals(View.INVISIBLE, list.findViewById<View>(R.id.progressBar)!!.visibility)
        val texts = d.texts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("W-70", "Window 70", "W-90", "Window 90")))

        // Adapter position 1 is the second spreadsheet row, W-90, since the rows are listed in
        // sheet order.
        list.findViewById<RecyclerView>(R.id.recyclerView)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val result = shadowOf(list)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The tapped product is returned as a Parcelable under the key "product".
        assertEquals("W-90", result.resultIntent!!.getParcelableExtra<Product>("product")!!.name)
    }
}

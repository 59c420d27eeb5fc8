package com.valvira.measure.settings

import android.os.Environment
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import com.valvira.measure.R
import java.io.File

/**
 * A paying user uploads the frame e-catalogue on the supplier screen: the server keeps its rows, the
 * catalogue becomes the chosen one, and downloading it brings the same file back.
 */
@RunWith(RobolectricTestRunner::class)
class FrameCatalogueTest {

    @Test
    fun catalogueUploadedChosenAndDownloaded() {
        val organisation = Catalogue.paidUser("catalogue")["organisationID"].asInt
        val d = com.valvira.measure.AppDriver(log = {})
        val supplier = d.toSupplierDetails()

        // A picked file that is no workbook is refused: nothing reaches the server.
        d.pickCatalogue(supplier, File(supplier.cacheDir, "picked/prices.csv").apply {
            parentFile.mkdirs(); writeText("ProductNo;BasePrice\nF-70;100\n") })
        assertTrue(Catalogue.held(organisation).isEmpty())

        val workbook = Catalogue.xlsx(File(supplier.cacheDir, "picked/Frames 2027.xlsx"), listOf(
            listOf("ProductNo", "Description", "DesignStyleNo", "BasePrice", "PricePerSqm"),
            listOf("F-70", "Frame 70", "", "100", "50"),
            listOf("F-90", "Frame 90", "", "150", "80")))
        d.pickCatalogue(supplier, workbook)
        val held = Catalogue.held(organisation).single()
        assertEquals(listOf("F-70", "F-90"), held["rows"].asJsonArray.map { it.asJsonObject["productno"].asString })
        assertEquals(held["catalogHeaderID"].asString, PreferenceHelper.getString("pref_key_frame_catalog_id", ""))
        assertEquals("Frames 2027", supplier.supplierForm.codeInput.text.toString())

        // A phone has a Downloads folder, where the downloaded catalogue is copied too.
        File(Environment.getExternalStorageDirectory(), "Download").mkdirs()
        supplier.supplierForm.primaryButton.performClick(); repeat(3) { d.idle(500) }
        val kept = File(FileHelper.getAppDirectory(supplier) + "/ECatalog/Frames 2027.xlsx")
        assertArrayEquals(workbook.readBytes(), kept.readBytes())
        assertArrayEquals(workbook.readBytes(), File(Environment.getExternalStorageDirectory(), "Download/Frames 2027.xlsx").readBytes())

        // A second catalogue is listed at once, after the first; choosing it keeps its id and name.
        d.pickCatalogue(supplier, Catalogue.xlsx(File(supplier.cacheDir, "picked/Frames 2028.xlsx"), listOf(
            listOf("ProductNo", "BasePrice"), listOf("F-70", "110"))))
        val second = Catalogue.held(organisation).single { it["catalogName"].asString == "Frames 2028" }
        supplier.supplierForm.codeInput.performClick(); d.idle()
        assertEquals(listOf("No catalogue", "Frames 2027", "Frames 2028"), d.dialogRows())
        d.tapRow(2, ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(second["catalogHeaderID"].asString, PreferenceHelper.getString("pref_key_frame_catalog_id", ""))
        assertEquals("Frames 2028", PreferenceHelper.getString("pref_key_frame_catalog_name", ""))

        // "No catalogue" drops the choice.
        d.chooseCatalogue(supplier, 0)
        assertEquals("", PreferenceHelper.getString("pref_key_frame_catalog_id", "x"))
    }

    @Test
    fun aCatalogueThatCannotBeCopiedToDownloadsIsNotReportedAsSaved() {
        Catalogue.paidUser("catalogue")
        val d = com.valvira.measure.AppDriver(log = {})
        val supplier = d.toSupplierDetails()
        d.pickCatalogue(supplier, Catalogue.xlsx(File(supplier.cacheDir, "picked/Frames.xlsx"), listOf(
            listOf("ProductNo", "BasePrice"), listOf("F-70", "100"))))

        // No Downloads folder to write to: the copy fails, and the screen says so instead of "saved to Downloads".
        File(Environment.getExternalStorageDirectory(), "Download").deleteRecursively()
        supplier.supplierForm.primaryButton.performClick(); repeat(3) { d.idle(500) }; d.idle(4000)
        // The snackbar may still be fading in, so its text is looked for whether shown yet or not.
        fun says(v: android.view.View, t: String): Boolean = v is TextView && v.text.toString() == t ||
            v is android.view.ViewGroup && (0 until v.childCount).any { says(v.getChildAt(it), t) }
        assertFalse(says(supplier.window.decorView, supplier.getString(R.string.file_downloaded)))
        assertEquals(supplier.getString(R.string.generic_error),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}

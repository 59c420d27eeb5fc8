package com.valvira.measure.design

import android.content.Intent
import android.view.View
import app.model.LiteType
import app.model.ProductType
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.DesignStyleListActivity
import com.valvira.measure.utilities.FileHelper
import designs.DesignPreferences
import designs.setLiteType
import designs.setOffset
import designs.setProductType
import designs.setWidth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The design style catalogue exported as a PDF from the style list (a debug build's button,
 * AppUtilities.isNotSupported, so its click is made here as the list wires it): a contents page
 * whose entries give the pages the categories begin on, then each category's styles, drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DesignStylePdfTest {

    @Test
    fun theCatalogueIsWrittenWithItsStylesAndTheContentsPagesTheyBeginOn() {
        val driver = AppDriver(log = {})
        driver.toProjectList()
        val item = driver.openNewItem(driver.current, ProductType.WINDOW.id, "W4").get()
        val filter = DesignPreferences()
        filter.setProductType(ProductType.WINDOW.id)
        filter.setLiteType(LiteType.MAINLITE.id)
        filter.setOffset(1200f)
        filter.setWidth(1500f)
        val list = driver.start(Intent(item, DesignStyleListActivity::class.java)
            .putExtra("LEFT", 100f).putExtra("TOP", 100f).putExtra("RIGHT", 700f).putExtra("BOTTOM", 580f)
            .putExtra("VIEWFROM", 0).putExtra("DESIGN_FILTER", filter))
        list.findViewById<View>(R.id.form_button)!!.performClick()
        driver.idle()

        val pdf = File(FileHelper.getAppDirectory(list), "DesignStyle_ArrowTowardsHandle_ViewedFromInside.pdf")
        assertTrue(pdf.path, pdf.exists())
        val reader = PdfReader(pdf.path)
        val pages = (1..reader.numberOfPages).map { PdfTextExtractor.getTextFromPage(reader, it) }
        reader.close()
        pdf.copyTo(File("target/design/design-styles.pdf"), true)

        val contents = pages[0]
        assertTrue(contents, contents.contains("Viewed from Inside"))
        // Each category's printed page number (the footer's --n--) is the one the contents give.
        for ((title, heading) in listOf("Fixed windows" to "Fixed windows", "Inward-opening windows" to "Inward opening windows")) {
            val printed = Regex(Regex.escape(title) + "\\s*(\\d+)").find(contents)!!.groupValues[1]
            val page = pages.first { it.contains("--$printed--") }
            assertTrue(page, page.contains(heading))
        }
        val inward = pages.first { it.contains("Inward opening windows") }
        assertTrue(inward, listOf("B11101", "B11102", "C21101", "D31103").all { it in inward })
        assertEquals(1, pages.count { it.contains("A11101") })
        // Each page's header and footer are drawn once, however many categories came before it.
        pages.drop(1).forEach { assertEquals(it, 1, Regex("--\\d+--").findAll(it).count()) }
    }
}

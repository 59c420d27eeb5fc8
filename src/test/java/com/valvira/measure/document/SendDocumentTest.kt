/*
 * Each test starts the app under Robolectric, stores projects through the app's repositories,
 * opens the send screen and makes a document, then reads the shared PDF back with iText to check
 * its text, images and layout. Tests reach the screens either through the project list menu or the
 * project's send tab, or by starting the send screen directly with the intent the list would send.
 * The driver's idle calls advance the app's clock, so the app's background work finishes before
 * the next tap or check. The project list must be reached before a project is stored, and laid out
 * again before its first row is tapped.
 */
package com.valvira.measure.document

import android.content.Intent
import app.model.DocumentType
import app.model.ViewSide
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.ImageRenderInfo
import com.itextpdf.text.pdf.parser.Matrix
import com.itextpdf.text.pdf.parser.PdfReaderContentParser
import com.itextpdf.text.pdf.parser.RenderListener
import com.itextpdf.text.pdf.parser.TextRenderInfo
import com.valvira.measure.pricing.inSettings
import com.valvira.measure.utilities.FileHelper
import app.model.StoredFileType

/** Job 14: make and send the measurement sheet, compact sheet, request for quote and quotation. */
@RunWith(RobolectricTestRunner::class)
class SendDocumentTest {


    @Test
    fun measurementSheetFromProjectListLandsInProjectFolderAndIsShared() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        // The project is stored after the list has opened, and the one-second idle lets the list
        // show it as its first row before the long-press.
        val id = DocumentFlow.makeProject("P-4711", "Kitchen", "Bedroom")
        driver.idle(1000)
        DocumentFlow.tapProjectMenu(driver, R.id.ms)
        val send = driver.followStarted()!!
        assertEquals("SendDocumentActivity", send.javaClass.simpleName)
        // Titles are typed before generating, so they are both printed in the PDF and stored with
        // the project's document texts.
        DocumentFlow.typeTitles(driver, send, "Kitchen and bedroom windows", "Measured on site")
        val share = DocumentFlow.generate(driver, send)

        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // sharedFile finds the file by dropping the "/external_files/" part of this path and
        // resolving the rest under the app's external files directory; the space in the document's
        // name shows as %20 in the URI.
        assertEquals("content://com.valvira.measure/external_files/data/WMM/P-4711/WMM_Measurement%20Sheet_P-4711.pdf", uri.toString())
        val text = DocumentFlow.pdfText(DocumentFlow.sharedFile(share))
        // Words of a phrase split over two lines of extracted text still match, because line
        // breaks are read as spaces before the search.
        listOf("Measurement sheet", "P-4711", "Anna Berg", "Elm Street 5", "anna@example.org", "Window Kitchen", "Window Bedroom",
            "Kitchen and bedroom windows", "Measured on site")
            .forEach { assertTrue("$it in $text", text.replace("\n", " ").contains(it) || text.contains(it.replace(" ", "\n"))) }
        // The typed title and subtitle are kept with the project's document texts.
        val row = com.valvira.measure.item.ItemsDriving(driver).rows("ProjectDocumentText", "ProjectId = ?", id).single()
        assertEquals(listOf("Kitchen and bedroom windows", "Measured on site"), listOf(row["HeaderText"], row["FooterText"]))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun windowsSizedInTheAppAreDrawnWithTheirSizesAreaAndPerimeter() {
        // This ItemsDriving makes its own driver, reached as s.d, and the project it opens is the
        // one the send screens below are given.
        val s = com.valvira.measure.item.ItemsDriving()
        s.startToNewProjectItems()
        s.sizedWindow("1200", "1400")
        s.backToItems()
        s.sizedWindow("1600", "1000")
        // Each type's send screen is started directly with its intent, not through the project
        // list menu.
        for (type in listOf(DocumentType.MEASUREMENT_SHEET.id, DocumentType.QUOTATION.id, DocumentType.REQUEST_FOR_QUOTE.id)) {
            val file = DocumentFlow.sharedFile(DocumentFlow.generate(s.d, DocumentFlow.openSendScreen(s.d, s.projectId, type)))
            val text = DocumentFlow.pdfText(file)
            // The labels come from the app's string resources, so the expected line matches
            // whatever locale the resources give.
            val (area, perimeter) = listOf(R.string.area, R.string.item_perimeter).map { s.d.current.getString(it) }
            assertTrue(text, listOf("1.65", "1.57").all { text.contains("$area: ${it}m²    $perimeter: 5.15m") })
            // Each window's drawing (its frame with the width and height lines) is drawn in the window's proportions.
            val drawings = DocumentFlow.itemDrawings(file)
            // Only images wider than 100 pixels are counted, so the page's small icons are left
            // out and each window gives one drawing.
            assertEquals(type.toString(), 2, drawings.size)
            // The first window (1200 × 1400) is taller than it is wide and the second (1600 ×
            // 1000) is wider than it is tall, so the first drawing must come out taller.
            assertTrue("$type " + drawings.map { it.height }.toString(), drawings[0].height > drawings[1].height && drawings[1].height > 300)
            // Masking with 0xffffff drops the alpha byte, so each drawing needs at least one pixel
            // whose colour is not black.
            assertTrue(drawings.all { d -> (0 until d.width).any { x -> (0 until d.height).any { y -> d.getRGB(x, y) and 0xffffff != 0 } } })
        }
        // The compact sheet's item number column shows the item numbers, not a JSON text.
        val compact = DocumentFlow.pdfText(DocumentFlow.sharedFile(DocumentFlow.generate(s.d,
            DocumentFlow.openSendScreen(s.d, s.projectId, DocumentType.COMPACT_MEASUREMENT_SHEET.id))))
        // Each item's row reads as its number twice, e.g. "1 1"; a JSON text would show a key such
        // as dimension1.
        assertTrue(compact, compact.lines().containsAll(listOf("1 1", "2 2")) && !compact.contains("dimension1"))
    }

    @Test
    fun unpaidUserMeetsPurchaseScreenForCompactSheetQuotationAndRfq() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        DocumentFlow.makeProject("P-4712", "Kitchen", "Bedroom")
        driver.idle(1000)
        // Each menu item maps to the INTENT_FOR value the purchase screen is expected to receive
        // for it.
        mapOf(R.id.cm to "PURCHASE_FROM_PROJ_LIST_SEND_DMS", R.id.quotation to "PURCHASE_FROM_PROJ_LIST_SEND_QUOTE",
            R.id.rfq to "PURCHASE_FROM_PROJ_LIST_SEND_RFQ").forEach { (menu, intentFor) ->
            DocumentFlow.tapProjectMenu(driver, menu)
            // The next started activity is taken off Robolectric's queue, so each pass of the loop
            // sees only the intent its own tap started; the purchase screen is never followed, and
            // the project list stays current.
            val next = shadowOf(driver.current).nextStartedActivityForResult?.intent
            assertEquals("PurchaseActivity", next?.component?.shortClassName?.substringAfterLast('.'))
            assertEquals(intentFor, next?.getStringExtra("INTENT_FOR"))
        }
    }

    @Test
    fun compactSheetQuotationAndRfqCarryProjectAndItems() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        val id = DocumentFlow.makeProject("P-4713", "Kitchen", "Bedroom")
        val expected = mapOf(
            DocumentType.COMPACT_MEASUREMENT_SHEET.id to "WMM_Detailed Measurement Sheet_P-4713.pdf",
            DocumentType.QUOTATION.id to "WMM_Quotation_P-4713.pdf",
            DocumentType.REQUEST_FOR_QUOTE.id to "WMM_Request For Quote_P-4713.pdf")
        val titles = mapOf(DocumentType.COMPACT_MEASUREMENT_SHEET.id to "Compact measurement sheet",
            DocumentType.QUOTATION.id to "Quotation", DocumentType.REQUEST_FOR_QUOTE.id to "Request for quote")
        expected.forEach { (type, name) ->
            val share = DocumentFlow.generate(driver, DocumentFlow.openSendScreen(driver, id, type))
            val file = DocumentFlow.sharedFile(share)
            // The file name carries the document's name and the project number, and the file lies
            // in a folder named after the project number.
            assertEquals(name, file.name)
            assertEquals("P-4713", file.parentFile!!.name)
            val text = DocumentFlow.pdfText(file)
            assertTrue(text, text.contains("P-4713") && text.contains("Kitchen") && text.contains("Bedroom"))
            // The document's title must fill a whole line of the extracted text once trimmed.
            assertTrue(text, text.lines().any { it.trim() == titles.getValue(type) })
        }
        // The quotation goes to the customer's address.
        val quote = DocumentFlow.generate(driver, DocumentFlow.openSendScreen(driver, id, DocumentType.QUOTATION.id))
        // The address is the email stored by makeProject.
        assertEquals("anna@example.org", quote.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun projectSendTabSendsTheSheetAndGatesTheQuotation() {
        val driver = AppDriver(log = {})
        val list = DocumentFlow.reachProjectList(driver)
        DocumentFlow.makeProject("P-4714", "Kitchen", "Bedroom")
        driver.idle(1000)
        // The list is laid out again so its view holder for position 0 exists before the click.
        driver.layOut(list.window.decorView)
        driver.find(list.window.decorView, androidx.recyclerview.widget.RecyclerView::class.java)!!
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.idle()
        val detail = driver.followStarted()!!
        // Selecting the send tab through the bottom bar's selected item id shows its buttons after
        // the idle below.
        detail.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav)!!
            .selectedItemId = R.id.navigation_project_send
        driver.idle(1000)

        assertTrue(detail.findViewById<android.view.View>(R.id.third_button)!!.isShown)
        detail.findViewById<android.view.View>(R.id.third_button)!!.performClick()
        val purchase = shadowOf(detail).nextStartedActivityForResult?.intent
        // Starting from the project's send tab gives a different INTENT_FOR value than starting
        // from the project list menu does.
        assertEquals("PURCHASE_FROM_PROJ_SEND_QUOTE", purchase?.getStringExtra("INTENT_FOR"))

        assertTrue(detail.findViewById<android.view.View>(R.id.second_button)!!.isShown)
        detail.findViewById<android.view.View>(R.id.second_button)!!.performClick()
        driver.idle()
        val send = driver.followStarted()!!
        val text = DocumentFlow.pdfText(DocumentFlow.sharedFile(DocumentFlow.generate(driver, send)))
        assertTrue(text, text.contains("P-4714") && text.contains("Kitchen") && text.contains("Bedroom"))
    }

    /** An item's six photos of its inside are all printed under it, three to a row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sixPhotosOfAnItemAllShowInTheMeasurementSheet() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        val id = DocumentFlow.makeProject("P-4716", "Kitchen")
        // The photos go into the folder the app reads for the inside view of item "1" of project
        // "P-4716".
        val dir = java.io.File(com.valvira.measure.utilities.FileHelper.getOtherSideImagePath(
            org.robolectric.RuntimeEnvironment.getApplication(), ViewSide.INSIDE.id, "P-4716", "1")).apply { mkdirs() }
        repeat(6) { i -> java.io.FileOutputStream(java.io.File(dir, "photo$i.png")).use {
            android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888)
                .apply { eraseColor(android.graphics.Color.BLUE) }.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) } }
        val file = DocumentFlow.sharedFile(DocumentFlow.generate(driver,
            DocumentFlow.openSendScreen(driver, id, DocumentType.MEASUREMENT_SHEET.id)))
        // Photos are told apart from item drawings by their exact 300 × 200 size, which the app
        // keeps when it embeds them.
        assertEquals(6, DocumentFlow.itemDrawings(file).count { it.width == 300 && it.height == 200 })
    }

    /** In a right-to-left quotation the item header runs right to left like the item rows: item, details, price. */
    @Test
    @Config(qualifiers = "ar-rEG-w411dp-h891dp")
    fun rightToLeftQuotationHeadsEachColumnOverItsFigures() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        val id = DocumentFlow.makeProject("P-4717", "Kitchen")
        val at = DocumentFlow.textAt(DocumentFlow.sharedFile(DocumentFlow.generate(driver,
            DocumentFlow.openSendScreen(driver, id, DocumentType.QUOTATION.id))))
        // Gives the x where the first text piece starting with this text begins; a smaller x lies
        // further left on the page.
        fun x(text: String) = at.first { it.first.startsWith(text) }.second
        // Price left of Details left of Item means the header reads right to left, and the item
        // row's "Window" text sits right of the Details heading.
        assertTrue(at.toString(), x("Price") < x("Details") && x("Details") < x("Item") && x("Window") > x("Details"))
        // The totals' headers too: the amount heads the grand total at the left end, the row's label is at the right.
        assertTrue(at.toString(), x("Amount") < x("Taxable") && x("Taxable") < x("Total"))
    }

    /** Without installation prices the total row shows the material tax rate its tax was figured with. */
    @Test
    fun quotationWithoutInstallationShowsTheMaterialTaxRate() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        // Settings › Price & tax: material taxed at 20 %, installation left at 10 %.
        driver.inSettings("pref_key_for_pricing_intent_key") { tax ->
            tax.findViewById<android.widget.EditText>(R.id.second_percentage)!!.setText("20")
            // Leaving the screen with back is what sends the typed rate back to the app before the
            // project is made.
            tax.onBackPressed(); driver.idle(500)
        }
        // The project is made with no rooms, and its one item is stored separately with minValue
        // 100, which the quotation uses as the taxable amount.
        val id = DocumentFlow.makeProject("P-4718")
        kotlinx.coroutines.runBlocking { com.valvira.measure.data.repositories.ItemRepository(RuntimeEnvironment.getApplication())
            .insert(app.measure.model.MeasureSettings().apply { projectId = id; title = "Window Kitchen"; sheetCount = 1; minValue = 100f }) }
        val text = DocumentFlow.pdfText(DocumentFlow.sharedFile(DocumentFlow.generate(driver,
            DocumentFlow.openSendScreen(driver, id, DocumentType.QUOTATION.id))))
        // Taxable 100.00 at 20 % gives 20.00 tax and 120.00 in all.
        assertTrue(text, text.lines().last { it.startsWith("Total") }.endsWith("100.00 20.00 20.00 120.00"))
    }

    /** A wide profile logo (800 × 160 pixels) is drawn fitted into 100 points beside the quotation's title. */
    @Test
    fun aLargeProfileLogoIsFittedIntoTheQuotationHeader() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        val id = DocumentFlow.makeProject("P-4719", "Kitchen")
        val app = RuntimeEnvironment.getApplication()
        // The logo is written under the file name the app uses for the user's profile picture, in
        // the app's own directory.
        java.io.FileOutputStream(java.io.File(FileHelper.getAppDirectory(app), FileHelper.getStoredFileName(StoredFileType.USER_PROFILE_PIC, null))).use {
            android.graphics.Bitmap.createBitmap(800, 160, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val file = DocumentFlow.sharedFile(DocumentFlow.generate(driver, DocumentFlow.openSendScreen(driver, id, DocumentType.QUOTATION.id)))
        val drawn = mutableListOf<Float>()
        val reader = PdfReader(file.absolutePath)
        PdfReaderContentParser(reader).processContent(1, object : RenderListener {
            override fun beginTextBlock() {}
            override fun endTextBlock() {}
            override fun renderText(info: TextRenderInfo) {}
            override fun renderImage(info: ImageRenderInfo) {
                // An image is drawn into a unit square scaled by its matrix, so I11 is its drawn
                // width in points; only the 800-pixel-wide logo is recorded.
                if (info.image.get(PdfName.WIDTH).toString() == "800") drawn += info.imageCTM.get(Matrix.I11) }
        })
        reader.close()
        // Exactly one logo must be drawn, 100 points wide within half a point; only its width is
        // checked.
        assertEquals(drawn.toString(), 100f, drawn.single(), 0.5f)
    }

    /** A project's document text is found again by its own id, which differs from the project's. */
    @Test
    fun aDocumentTextIsFoundByItsOwnId() = kotlinx.coroutines.runBlocking {
        val texts = com.valvira.measure.data.repositories.QuoteRepository(org.robolectric.RuntimeEnvironment.getApplication())
        // The project's id comes from makeProject, while insert returns the document text's own
        // id, and that id is the one used for the lookup.
        val id = texts.insert(app.measure.model.SheetRecord().apply {
            projectId = DocumentFlow.makeProject("P-4715", "Kitchen"); sheetType = DocumentType.QUOTATION.id; sheetName = "Kitchen quotation"
        })
        assertEquals("Kitchen quotation", texts.getById(id).sheetName)
    }
}

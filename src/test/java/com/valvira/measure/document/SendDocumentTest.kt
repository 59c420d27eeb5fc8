package com.valvira.measure.document

import android.content.Intent
import app.model.DocumentType
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 14: make and send the measurement sheet, compact sheet, request for quote and quotation. */
@RunWith(RobolectricTestRunner::class)
class SendDocumentTest {


    @Test
    fun measurementSheetFromProjectListLandsInProjectFolderAndIsShared() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        DocumentFlow.makeProject("P-4711", "Kitchen", "Bedroom")
        driver.idle(1000)
        DocumentFlow.tapProjectMenu(driver, R.id.ms)
        val send = driver.followStarted()!!
        assertEquals("SendDocumentActivity", send.javaClass.simpleName)
        val share = DocumentFlow.generate(driver, send)

        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.valvira.measure/external_files/data/WMM/P-4711/WMM_Measurement%20Sheet_P-4711.pdf", uri.toString())
        val text = DocumentFlow.pdfText(DocumentFlow.sharedFile(share))
        listOf("Measurement sheet", "P-4711", "Anna Berg", "Elm Street 5", "anna@example.org", "Window Kitchen", "Window Bedroom")
            .forEach { assertTrue("$it in $text", text.replace("\n", " ").contains(it) || text.contains(it.replace(" ", "\n"))) }
    }

    @Test
    fun unpaidUserMeetsPurchaseScreenForCompactSheetQuotationAndRfq() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        DocumentFlow.makeProject("P-4712", "Kitchen", "Bedroom")
        driver.idle(1000)
        mapOf(R.id.cm to "PURCHASE_FROM_PROJ_LIST_SEND_DMS", R.id.quotation to "PURCHASE_FROM_PROJ_LIST_SEND_QUOTE",
            R.id.rfq to "PURCHASE_FROM_PROJ_LIST_SEND_RFQ").forEach { (menu, intentFor) ->
            DocumentFlow.tapProjectMenu(driver, menu)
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
            assertEquals(name, file.name)
            assertEquals("P-4713", file.parentFile!!.name)
            val text = DocumentFlow.pdfText(file)
            assertTrue(text, text.contains("P-4713") && text.contains("Kitchen") && text.contains("Bedroom"))
            assertTrue(text, text.lines().any { it.trim() == titles.getValue(type) })
        }
        // The quotation goes to the customer's address.
        val quote = DocumentFlow.generate(driver, DocumentFlow.openSendScreen(driver, id, DocumentType.QUOTATION.id))
        assertEquals("anna@example.org", quote.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun projectSendTabSendsTheSheetAndGatesTheQuotation() {
        val driver = AppDriver(log = {})
        val list = DocumentFlow.reachProjectList(driver)
        DocumentFlow.makeProject("P-4714", "Kitchen", "Bedroom")
        driver.idle(1000)
        driver.layOut(list.window.decorView)
        driver.find(list.window.decorView, androidx.recyclerview.widget.RecyclerView::class.java)!!
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.idle()
        val detail = driver.followStarted()!!
        detail.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav)!!
            .selectedItemId = R.id.navigation_project_send
        driver.idle(1000)

        assertTrue(detail.findViewById<android.view.View>(R.id.third_button)!!.isShown)
        detail.findViewById<android.view.View>(R.id.third_button)!!.performClick()
        val purchase = shadowOf(detail).nextStartedActivityForResult?.intent
        assertEquals("PURCHASE_FROM_PROJ_SEND_QUOTE", purchase?.getStringExtra("INTENT_FOR"))

        assertTrue(detail.findViewById<android.view.View>(R.id.second_button)!!.isShown)
        detail.findViewById<android.view.View>(R.id.second_button)!!.performClick()
        driver.idle()
        val send = driver.followStarted()!!
        val text = DocumentFlow.pdfText(DocumentFlow.sharedFile(DocumentFlow.generate(driver, send)))
        assertTrue(text, text.contains("P-4714") && text.contains("Kitchen") && text.contains("Bedroom"))
    }
}

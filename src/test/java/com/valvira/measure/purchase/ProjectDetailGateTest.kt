package com.valvira.measure.purchase

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.document.DocumentFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A project's own gates (its send tab's compact sheet, quotation and RFQ, attaching a file, the
 * Bluetooth laser of its items): an unpaid user meets the purchase screen; after buying there,
 * the job goes on.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectDetailGateTest {

    /** Taps the button [id] of the screen; takes and gives the purchase screen's intent, if that is what it started. */
    private fun tapForPurchase(driver: AppDriver, detail: Activity, id: Int): Intent? {
        detail.findViewById<View>(id)!!.also { assertTrue(it.isShown) }.performClick()
        driver.idle()
        val next = shadowOf(detail).peekNextStartedActivity() ?: return null
        if (next.component?.className?.endsWith(".PurchaseActivity") != true) return null
        return shadowOf(detail).nextStartedActivity
    }

    /** The items tab's "Add item", then the first item type: the new item's screen. */
    private fun addItem(driver: AppDriver, detail: Activity): Activity {
        DocumentFlow.tab(driver, R.id.navigation_project_items)
        detail.findViewById<View>(R.id.fab)!!.performClick()
        driver.idle(500)
        driver.tapListItem(0)
        driver.idle(500)
        return driver.followStarted()!!.also { driver.idle(1000) }
    }

    @Test
    fun unpaidUserMeetsThePurchaseScreenAtEachGate() {
        val driver = AppDriver(log = {})
        val detail = DocumentFlow.openProject(driver, "P-7001")
        shadowOf(detail).clearNextStartedActivities()

        DocumentFlow.tab(driver, R.id.navigation_project_send)
        assertEquals("PURCHASE_FROM_PROJ_SEND_DMS", tapForPurchase(driver, detail, R.id.first_button)?.getStringExtra("INTENT_FOR"))
        assertEquals("PURCHASE_FROM_PROJ_SEND_QUOTE", tapForPurchase(driver, detail, R.id.third_button)?.getStringExtra("INTENT_FOR"))
        assertEquals("PURCHASE_FROM_PROJ_SEND_RFQ", tapForPurchase(driver, detail, R.id.fourth_button)?.getStringExtra("INTENT_FOR"))

        DocumentFlow.tab(driver, R.id.navigation_project_history)
        assertEquals("PURCHASE_FROM_ATTACH_FILES", tapForPurchase(driver, detail, R.id.fab)?.getStringExtra("INTENT_FOR"))

        val item = addItem(driver, detail)
        shadowOf(item).clearNextStartedActivities()
        assertEquals("PURCHASE_FROM_BLUETOOTH", tapForPurchase(driver, item, R.id.linearOne)?.getStringExtra("INTENT_FOR"))
    }

    @Test
    fun afterBuyingAtTheCompactSheetTheDocumentsAreMadeAndTheLaserStarts() {
        Session.buyer("gates")
        val driver = AppDriver(log = {})
        val detail = DocumentFlow.openProject(driver, "P-7002")
        shadowOf(detail).clearNextStartedActivities()
        DocumentFlow.tab(driver, R.id.navigation_project_send)
        val gate = tapForPurchase(driver, detail, R.id.first_button)!!
        Session.buy(driver, driver.start(gate))
        // Back on the project: with the purchase synced from the server, the compact sheet is made.
        shadowOf(detail).receiveResult(gate, Activity.RESULT_CANCELED, null)
        driver.idle()
        val made = mutableListOf<String>()
        for (button in listOf(0, R.id.third_button, R.id.fourth_button)) {
            if (button != 0) assertEquals(null, tapForPurchase(driver, detail, button))
            val send = driver.followStarted()!!
            val file = DocumentFlow.sharedFile(DocumentFlow.generate(driver, send))
            driver.screens.remove(send)
            val text = DocumentFlow.pdfText(file)
            assertTrue(text, text.contains("P-7002") && text.contains("Kitchen") && text.contains("Bedroom"))
            made += file.name
        }
        assertEquals(listOf("WMM_Detailed Measurement Sheet_P-7002.pdf", "WMM_Quotation_P-7002.pdf",
            "WMM_Request For Quote_P-7002.pdf"), made)

        val item = addItem(driver, detail)
        shadowOf(item).clearNextStartedActivities()
        item.findViewById<View>(R.id.linearOne)!!.performClick()
        driver.idle()
        // No purchase screen: the laser's connection starts by asking for the nearby-device permissions.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(item).nextStartedActivity?.action)
    }
}

/*
 * Fills the project list with five own projects, then taps each gated control in turn and checks
 * that it starts the purchase screen with the INTENT_FOR value naming that control.
 */
package com.valvira.measure.purchase

import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.account.Drive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The project list's gates send an unpaid, unverified user to the purchase screen. */
@RunWith(RobolectricTestRunner::class)
class ProjectListGateTest {

    private fun nextPurchaseFor(driver: AppDriver): String? {
        // Robolectric hands each started intent out once, so every tap below is checked only
        // against its own start; null means no screen was started.
        val next = shadowOf(driver.current).nextStartedActivity ?: return null
        // Compares only the part after the last dot, so both a full and a relative activity name
        // pass.
        assertEquals("PurchaseActivity", next.component?.shortClassName?.substringAfterLast('.'))
        return next.getStringExtra("INTENT_FOR")
    }

    @Test
    fun sixthProjectImportAndDocumentsLeadToPurchase() {
        val driver = AppDriver(log = {})
        Drive.toProjectList(driver)
        Drive.addOwnProjects(5)
        driver.idle(500)

        Drive.tapBottomBar(driver, R.id.menuAddProject)
        assertEquals("PURCHASE_FROM_ADD_PROJ", nextPurchaseFor(driver))

        Drive.tapBottomBar(driver, R.id.menuImportProject)
        assertEquals("PURCHASE_FROM_IMPORT_PROJ", nextPurchaseFor(driver))

        Drive.projectMenu(driver, 0, R.id.cm)
        assertEquals("PURCHASE_FROM_PROJ_LIST_SEND_DMS", nextPurchaseFor(driver))
        Drive.projectMenu(driver, 0, R.id.quotation)
        assertEquals("PURCHASE_FROM_PROJ_LIST_SEND_QUOTE", nextPurchaseFor(driver))
        Drive.projectMenu(driver, 0, R.id.rfq)
        assertEquals("PURCHASE_FROM_PROJ_LIST_SEND_RFQ", nextPurchaseFor(driver))
    }
}

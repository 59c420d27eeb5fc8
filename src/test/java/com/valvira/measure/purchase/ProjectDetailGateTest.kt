package com.valvira.measure.purchase

import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.account.Drive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** In a project of the user's own, sending documents and attaching files lead an unpaid user to the purchase screen. */
@RunWith(RobolectricTestRunner::class)
class ProjectDetailGateTest {

    private fun nextPurchaseFor(driver: AppDriver): String? {
        val next = shadowOf(driver.current).nextStartedActivity ?: return null
        assertEquals("PurchaseActivity", next.component?.shortClassName?.substringAfterLast('.'))
        return next.getStringExtra("INTENT_FOR")
    }

    @Test
    fun sendAndAttachLeadToPurchase() {
        val driver = AppDriver(log = {})
        Drive.toProjectList(driver)
        Drive.addOwnProjects(1)
        driver.idle(500)
        driver.tapListItem(0)
        assertEquals("ProjectDetailActivity", driver.followStarted()?.javaClass?.simpleName)
        driver.idle(500)

        Drive.selectBottomItem(driver, R.id.navigation_project_send)
        val send = { b: String ->
            Drive.fragmentView(driver.current, "ProjectSendFragment", "binding", b).performClick()
            driver.idle()
        }
        send("firstButton")
        assertEquals("PURCHASE_FROM_PROJ_SEND_DMS", nextPurchaseFor(driver))
        send("thirdButton")
        assertEquals("PURCHASE_FROM_PROJ_SEND_QUOTE", nextPurchaseFor(driver))
        send("fourthButton")
        assertEquals("PURCHASE_FROM_PROJ_SEND_RFQ", nextPurchaseFor(driver))

        Drive.selectBottomItem(driver, R.id.navigation_project_history)
        Drive.fragmentView(driver.current, "ProjectDocumentHistoryFragment", "viewBinding", "fab").performClick()
        driver.idle()
        assertEquals("PURCHASE_FROM_ATTACH_FILES", nextPurchaseFor(driver))
    }
}

package com.valvira.measure.appb

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.valvira.measure.R
import com.valvira.measure.account.Drive
import com.valvira.measure.account.Server
import com.valvira.measure.purchase.Session
import com.valvira.measure.purchase.payNextBillingFlow
import com.valvira.measure.ui.activitiesAndFragments.subscriptionAndPurchases.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The earlier version's purchase screen: the subscriptions on sale, and buying one through Play to the server. */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreenTest {

    /**
     * Runs after each test, whether it passed or failed, so the Server.closeShop call is never
     * skipped.
     */
    @After
    fun closeShop() = Server.closeShop()

    /** The product rows the screen shows. */
    private fun rows(screen: PurchaseActivity): LinearLayout = screen.findViewById(R.id.appb_products)!!

    @Test
    fun subscribingBuysTheProductAndTheServerRecordsIt() {
        val account = Session.buyer("oldbuy")
        val driver = Screens.started()
        val screen = Screens.open(driver, PurchaseActivity::class.java)
        Drive.settle(driver)

        // The subscription under test is the last product row. With no rows the index is -1,
        // getChildAt returns null, and the next lookup fails the test.
        val row = rows(screen).getChildAt(rows(screen).childCount - 1)
        assertEquals("Measure Pro", row.findViewById<TextView>(R.id.appb_product_title)!!.text.toString())
        assertEquals("€49.99", row.findViewById<TextView>(R.id.appb_product_price)!!.text.toString())
        row.findViewById<Button>(R.id.appb_product_subscribe)!!.performClick()
        Drive.settle(driver, 4)

        val recorded = Server.purchasesOf(account["id"].asString)
        // The whole record list is the failure message, so a mismatch shows what the server holds;
        // only the first purchase's token prefix is checked.
        assertTrue(recorded.toString(), recorded[0].asJsonObject["purchaseToken"].asString.startsWith("token-"))

        // The subscriber opens the screen again without buying: it shows, with no thank-you note.
        val again = Screens.open(driver, PurchaseActivity::class.java)
        Drive.settle(driver)
        // Both conditions must hold: the screen is still open and still lists products.
        assertTrue(!again.isFinishing && rows(again).childCount > 0)
    }

    @Test
    fun withoutAPaidFlowNothingIsBought() {
        val account = Session.verifiedUserWithFullProfile("oldnobuy")
        Session.payNextBillingFlow()
        // After the next flow is set to pay, its purchase is set to null, so the billing flow
        // completes without handing back any purchase.
        com.android.billingclient.api.BillingClient.Store.setNextFlowPurchase(null)
        val driver = Screens.started()
        val screen = Screens.open(driver, PurchaseActivity::class.java)
        Drive.settle(driver)
        val row = rows(screen).getChildAt(rows(screen).childCount - 1)
        row.findViewById<View>(R.id.appb_product_subscribe)!!.performClick()
        Drive.settle(driver, 4)
        // size() is the JSON array's count, so zero means the server recorded no purchase for this
        // account.
        assertEquals(0, Server.purchasesOf(account["id"].asString).size())
        // No thank-you note: the screen still offers the subscription.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertTrue(row.findViewById<View>(R.id.appb_product_subscribe)!!.isEnabled)
    }
}

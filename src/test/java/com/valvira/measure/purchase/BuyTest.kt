package com.valvira.measure.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.account.Drive
import com.valvira.measure.account.Server
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Go Pro: a verified user with a full profile buys the subscription on the purchase screen; the
 * purchase the test puts in the billing stand-in's store reaches the server, and the import gate
 * then lets the user through.
 */
@RunWith(RobolectricTestRunner::class)
class BuyTest {

    private var offered: String? = null

    /** Takes this test's product out of the server's offer (a later purchase screen would list it without Play's details). */
    @After
    fun emptyTheStore() {
        offered?.let { Session.withdrawOffer(it) }
        BillingClient.Store.clear()
    }

    @Test
    fun buyingTheSubscriptionOpensTheImportGate() {
        val packageName = RuntimeEnvironment.getApplication().packageName
        val productId = "measure_pro_${System.nanoTime()}"
        Server.offerProduct(productId, packageName)
        offered = productId
        val account = Session.verifiedUserWithFullProfile("buy")
        // The test's own call: Play offers the product and the next billing flow is paid.
        BillingClient.Store.addProductDetails(ProductDetails(
            """{"productId":"$productId","type":"subs","title":"Measure Pro","name":"Measure Pro",
               "subscriptionOfferDetails":[{"offerIdToken":"offer-1","basePlanId":"yearly",
               "pricingPhases":[{"formattedPrice":"€49.99","priceAmountMicros":49990000,"priceCurrencyCode":"EUR","billingPeriod":"P1Y"}]}]}"""))
        val token = "token-${System.nanoTime()}"
        BillingClient.Store.setNextFlowPurchase(Purchase(
            """{"orderId":"GPA.1","packageName":"$packageName","productId":"$productId","purchaseTime":${System.currentTimeMillis()},
               "purchaseState":0,"purchaseToken":"$token","autoRenewing":true,"acknowledged":false}""", "signature"))

        // A phone has an ANDROID_ID, which the purchase record carries.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val driver = AppDriver(log = {})
        Drive.toProjectList(driver)
        Drive.tapBottomBar(driver, R.id.menuImportProject)
        assertEquals(listOf("PurchaseActivity"), Drive.startedScreens(driver))

        Drive.tap(driver, "goProButton")
        val purchase = driver.followStarted()!!
        assertEquals("PurchaseActivity", purchase.javaClass.simpleName)
        Drive.settle(driver)
        Drive.tap(driver, "btnBuy")
        Drive.settle(driver, 4)

        val recorded = Server.purchasesOf(account["id"].asString)
        assertEquals(recorded.toString(), token, recorded[0].asJsonObject["purchaseToken"].asString)
        assertTrue(PreferenceHelper.getLong("pref_key_expiry_time_subscription", 0L) > System.currentTimeMillis())
        assertTrue(AppUtilities.hasAccess(false))

        driver.screens.remove(purchase)
        Drive.tapBottomBar(driver, R.id.menuImportProject)
        assertEquals(listOf("ImportProject"), Drive.startedScreens(driver))
    }

    @Test
    fun noSettingOrDateOpensAGate() {
        // A new start of the program: nothing synced in this process yet.
        com.valvira.measure.WmApplication.isAppUpdated = false
        // An expiry far ahead, written straight into the settings, is not a synced purchase.
        PreferenceHelper.putLong("pref_key_expiry_time_subscription", System.currentTimeMillis() + 86_400_000L * 365)
        PreferenceHelper.putBoolean("pref_key_user_verified", true)
        assertFalse(AppUtilities.hasAccess(false))
        assertFalse(AppUtilities.isAccessAllowed(false))
        assertFalse(AppUtilities.isPremianAvailable(false))
        assertFalse(AppUtilities.isEnabled(false))
        assertFalse(AppUtilities.isPurchased(false))
    }
}

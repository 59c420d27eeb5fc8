package com.valvira.measure.stubs

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Checks the Play Billing stand-in in stubs/ answers unpaid unless the test itself stocks its store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingStandInTest {

    private val updates = mutableListOf<Pair<Int, List<Purchase>?>>()

    private fun connectedClient(): BillingClient {
        val client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
            .setListener { result, purchases -> updates.add(result.responseCode to purchases) }
            .enablePendingPurchases()
            .build()
        var setup: BillingResult? = null
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                setup = billingResult
            }

            override fun onBillingServiceDisconnected() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BillingResponseCode.OK, setup?.responseCode)
        assertTrue(client.isReady)
        return client
    }

    private fun subscription(): ProductDetails = ProductDetails(
        """{"productId":"pro_yearly","type":"subs","title":"Pro","subscriptionOfferDetails":[
           {"offerIdToken":"offer-1","basePlanId":"yearly","pricingPhases":[
           {"formattedPrice":"€49.99","priceAmountMicros":49990000,"priceCurrencyCode":"EUR","billingPeriod":"P1Y"}]}]}"""
    )

    @After
    fun clearStore() = BillingClient.Store.clear()

    @Test
    fun ownsNothingAndBillingFlowEndsCancelled() {
        val client = connectedClient()
        var owned: List<Purchase>? = null
        client.queryPurchasesAsync(BillingClient.ProductType.SUBS) { _, purchases -> owned = purchases }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, owned?.size)

        BillingClient.Store.addProductDetails(subscription())
        val details = subscription()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
                .setOfferToken(details.subscriptionOfferDetails!![0].offerToken).build())
        ).build()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(BillingResponseCode.OK, client.launchBillingFlow(activity, params).responseCode)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BillingResponseCode.USER_CANCELED, updates.single().first)
        assertNull(updates.single().second)
    }

    @Test
    fun productDetailsAndPurchasesComeOnlyFromTheTestsStore() {
        val client = connectedClient()
        val query = QueryProductDetailsParams.newBuilder().setProductList(listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId("pro_yearly")
                .setProductType(BillingClient.ProductType.SUBS).build()
        )).build()
        var found: List<ProductDetails>? = null
        client.queryProductDetailsAsync(query) { _, list -> found = list }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, found?.size)

        BillingClient.Store.addProductDetails(subscription())
        client.queryProductDetailsAsync(query) { _, list -> found = list }
        shadowOf(Looper.getMainLooper()).idle()
        val phase = found!!.single().subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0]
        assertEquals("€49.99", phase.formattedPrice)
        assertEquals("EUR", phase.priceCurrencyCode)

        val bought = Purchase("""{"orderId":"GPA.1","productId":"pro_yearly","purchaseToken":"tok-1","autoRenewing":true}""", "sig")
        BillingClient.Store.setNextFlowPurchase(bought)
        val details = found!!.single()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
        ).build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BillingResponseCode.OK, updates.single().first)
        assertEquals("tok-1", updates.single().second!!.single().purchaseToken)

        var acknowledged: Int? = null
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken("tok-1").build()) {
            acknowledged = it.responseCode
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BillingResponseCode.OK, acknowledged)
    }
}

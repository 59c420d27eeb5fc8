package com.valvira.measure.purchase

import app.measure.model.SettingValue
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valvira.measure.account.Server
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.utilities.PreferenceHelper
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** A verified account with a full profile, signed in on this phone by an earlier session. */
object Session {

    /** Makes the account on the server and leaves on the phone what its sign-in stored; gives its record. */
    fun verifiedUserWithFullProfile(name: String): JsonObject {
        val email = Server.newEmail(name)
        Server.existingAccount(email, "Secret-1")
        val token = Server.token(email, "Secret-1")
        Server.completeProfile(token["access_token"].asString)
        val account = Server.account(email)!!
        PreferenceHelper.putString("pref_key_user_email", email)
        PreferenceHelper.putString("pref_key_user_id", account["id"].asString)
        PreferenceHelper.putBoolean("pref_key_user_registerd", true)
        PreferenceHelper.putBoolean("pref_key_user_verified", true)
        PreferenceHelper.putString("pref_key_authentication_token", token["access_token"].asString)
        PreferenceHelper.putLong("pref_key_authentication_token_expiry_time", System.currentTimeMillis() + 3_600_000)
        PreferenceHelper.putString("pref_key_refresh_token", token["refresh_token"].asString)
        PreferenceHelper.putLong("pref_key_refresh_token_expiry_time", System.currentTimeMillis() + 86_400_000)
        runBlocking {
            WMMRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).noteDao
                .insert(SettingValue().apply { level = 13; mode = Gson().toJson(account) })
        }
        return account
    }
}

/**
 * Play offers a subscription that the server sells, and the next billing flow is paid (the test's
 * own store call); gives the product's id for [withdrawOffer].
 */
fun Session.payNextBillingFlow(): String {
    val app = RuntimeEnvironment.getApplication()
    val productId = "measure_pro_${System.nanoTime()}"
    com.valvira.measure.account.Server.offerProduct(productId, app.packageName)
    com.android.billingclient.api.BillingClient.Store.addProductDetails(com.android.billingclient.api.ProductDetails(
        """{"productId":"$productId","type":"subs","title":"Measure Pro","name":"Measure Pro",
           "subscriptionOfferDetails":[{"offerIdToken":"offer-1","basePlanId":"yearly",
           "pricingPhases":[{"formattedPrice":"€49.99","priceAmountMicros":49990000,"priceCurrencyCode":"EUR","billingPeriod":"P1Y"}]}]}"""))
    com.android.billingclient.api.BillingClient.Store.setNextFlowPurchase(com.android.billingclient.api.Purchase(
        """{"orderId":"GPA.2","packageName":"${app.packageName}","productId":"$productId","purchaseTime":${System.currentTimeMillis()},
           "purchaseState":0,"purchaseToken":"token-${System.nanoTime()}","autoRenewing":true,"acknowledged":false}""", "signature"))
    // A phone has an ANDROID_ID, which the purchase record carries.
    android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    return productId
}

/** Takes [productId] out of the server's offer (a later purchase screen would list it without Play's details) and empties the store. */
fun Session.withdrawOffer(productId: String) {
    val connection = java.net.URL(com.valvira.measure.account.Server.root + "_products?productId=$productId").openConnection() as java.net.HttpURLConnection
    connection.requestMethod = "DELETE"
    connection.inputStream.use { it.readBytes() }
    com.android.billingclient.api.BillingClient.Store.clear()
}

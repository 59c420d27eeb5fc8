/*
 * Models one purchase entry read from a JSONObject, using the key names held in PurchaseData's
 * companion. The JSON constructor and getUnverified share the same eight-key read sequence. A
 * JSONException stops that sequence at the first missing or mistyped key: fields read before it
 * keep their values and later ones keep their defaults. The exception is only printed, never
 * rethrown.
 */
package app.billing.purchase

import com.valvira.measure.utilities.AppUtilities

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class PurchaseRecord {

    var purchaseId = 0
    var productId = ""
    var purchaseSource = 0
    var purchaseToken = ""
    var orderId = ""
    var productType = 0
    var expiryTimeMillis: Long = 0
    var status = 0
    /**
     * is_acknowledged and userId are not set by any constructor or parser in this class, so they
     * stay 0 unless assigned from outside.
     */
    var is_acknowledged = 0
    var userId = 0

    constructor() {
        productId = ""
        purchaseToken = ""
        orderId = ""
    }

    constructor(
        purchaseId: Int,
        productId: String,
        purchaseSource: Int,
        purchaseToken: String,
        orderId: String,
        productType: Int,
        expiryTimeMillis: Long,
        status: Int
    ) {
        this.purchaseId = purchaseId
        this.productId = productId
        this.purchaseSource = purchaseSource
        this.purchaseToken = purchaseToken
        this.orderId = orderId
        this.productType = productType
        this.expiryTimeMillis = expiryTimeMillis
        this.status = status
    }

    constructor(purchase: JSONObject) {
        try {
            // This names PurchaseData's companion object, so key.Key_PurchaseId resolves to
            // "purchaseId".
            val key = PurchaseData
            purchaseId = purchase.getInt(key.Key_PurchaseId)
            productId = purchase.getString(key.Key_ProductId)
            purchaseSource = purchase.getInt(key.Key_PurchaseSource)
            purchaseToken = purchase.getString(key.Key_PurchaseToken)
            orderId = purchase.getString(key.Key_OrderId)
            productType = purchase.getInt(key.Key_ProductType)
            expiryTimeMillis = purchase.getLong(key.Key_ExpiryTimeMillis)
            status = purchase.getInt(key.Key_Status)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The date is recomputed on every read, so it follows later changes to expiryTimeMillis.
     */
    val expiryDate: Date
        get() = AppUtilities.instance.toDate(expiryTimeMillis)

    /**
     * Refills an existing instance with the same reads as the JSON constructor, overwriting the
     * current values. If a key is missing, the fields after it keep whatever they held before.
     */
    fun getUnverified(purchase: JSONObject) {
        try {
            val key = PurchaseData
            purchaseId = purchase.getInt(key.Key_PurchaseId)
            productId = purchase.getString(key.Key_ProductId)
            purchaseSource = purchase.getInt(key.Key_PurchaseSource)
            purchaseToken = purchase.getString(key.Key_PurchaseToken)
            orderId = purchase.getString(key.Key_OrderId)
            productType = purchase.getInt(key.Key_ProductType)
            expiryTimeMillis = purchase.getLong(key.Key_ExpiryTimeMillis)
            status = purchase.getInt(key.Key_Status)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object
}

/*
 * Holds one purchase as a mutable bean whose fields Gson maps by their serialized names. It
 * carries store-side data (order id, token, signature, raw JSON) next to app-side data (user,
 * device, acknowledgement flag). The companion keys name the JSON fields that PurchaseRecord reads
 * when it parses a purchase object. createCopy overwrites the receiver from another instance.
 */
package app.billing.purchase

import com.google.gson.annotations.SerializedName

class PurchaseData {

    @SerializedName("id")var id: String = ""

    /**
     * This has no initializer, so every constructor must assign it, and both constructors do.
     */
    @SerializedName("originalJson")var originalJson: String


    @SerializedName("purchaseId")var purchaseId: Int = 0
    @SerializedName("userId")var userId: String = ""
    @SerializedName("source") var source: Int = 0
    @SerializedName("token")var token: String = ""
    @SerializedName("orderId")var orderId: String = ""
    @SerializedName("productType")var productType: Int = 0
    @SerializedName("expiryTime")var expiryTime: Long = 0
    @SerializedName("status")var status: Int = 0
    @SerializedName("isAcknowledged")var isAcknowledged: Boolean = false

    @SerializedName("purchaseTime") var purchaseTime: String = ""
    @SerializedName("purchaseState")var purchaseState: String = ""
    @SerializedName("productId") var productId: String = ""
    @SerializedName("packageName") var packageName: String = ""
    @SerializedName("signature") var signature: String = ""
    @SerializedName("deviceId") var deviceId: String = ""
    @SerializedName("autoRenewing") var autoRenewing: String = ""


    companion object {

        val Key_PurchaseData = "PurchaseData"

        val Key_Signature = "Signature"
        val Key_UserId = "UserId"
        val Key_DeviceId = "DeviceId"


        /**
         * PurchaseRecord's JSON constructor and getUnverified read these eight keys in this order.
         */
        val Key_PurchaseId = "purchaseId"
        val Key_ProductId = "productId"
        val Key_PurchaseSource = "purchaseSource"
        val Key_PurchaseToken = "purchaseToken"
        val Key_OrderId = "orderId"
        val Key_ProductType = "productType"
        val Key_ExpiryTimeMillis = "expiryTimeMillis"
        val Key_Status = "status"

        val KEY_IS_ACKNOWLEDGED = "is_acknowledged"
    }


    /**
     * Only the string fields are reset here; the numeric fields and isAcknowledged keep their
     * declared defaults of 0 and false.
     */
    constructor() {
        id = ""
        userId = ""
        token = ""
        orderId = ""
        originalJson = ""
        purchaseTime = ""
        purchaseState = ""
        productId = ""
        packageName = ""
        signature = ""
        deviceId = ""
        autoRenewing = ""
    }

    /**
     * Nothing is parsed out of originalJson here. productId, orderId and the other store fields
     * stay empty, and the numbers stay 0 until they are set separately.
     */
    constructor(originalJson: String, signature: String, userId: String, deviceId: String, isAcknowledged: Boolean) {
        id = ""
        token = ""
        orderId = ""
        purchaseTime = ""
        purchaseState = ""
        productId = ""
        packageName = ""
        autoRenewing = ""
        this.originalJson = originalJson
        this.signature = signature
        this.userId = userId
        this.deviceId = deviceId
        this.isAcknowledged = isAcknowledged
    }

    /**
     * Assigns all 18 fields from purchaseData into this instance and returns nothing. The receiver
     * becomes a duplicate, while purchaseData itself is left unchanged.
     */
    fun createCopy(purchaseData: PurchaseData) {
        id = purchaseData.id

        originalJson = purchaseData.originalJson

        purchaseId = purchaseData.purchaseId
        userId = purchaseData.userId
        source = purchaseData.source
        token = purchaseData.token
        orderId = purchaseData.orderId
        productType = purchaseData.productType
        expiryTime = purchaseData.expiryTime
        status = purchaseData.status
        isAcknowledged = purchaseData.isAcknowledged

        purchaseTime = purchaseData.purchaseTime
        purchaseState = purchaseData.purchaseState
        productId = purchaseData.productId
        packageName = purchaseData.packageName
        signature = purchaseData.signature
        deviceId = purchaseData.deviceId
        autoRenewing = purchaseData.autoRenewing
    }
}

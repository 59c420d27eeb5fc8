package app.billing.purchase

import h8.b_2

class PurchaseData {

    @b_2("id")var id: String = ""

    /**
     * This field has no initializer, so every constructor has to assign it.
     */
    @b_2("originalJson")var originalJson: String


    @b_2("purchaseId")var purchaseId: Int = 0
    @b_2("userId")var userId: String = ""
    @b_2("source") var source: Int = 0
    @b_2("token")var token: String = ""
    @b_2("orderId")var orderId: String = ""
    @b_2("productType")var productType: Int = 0
    @b_2("expiryTime")var expiryTime: Long = 0
    @b_2("status")var status: Int = 0
    @b_2("isAcknowledged")var isAcknowledged: Boolean = false

    @b_2("purchaseTime") var purchaseTime: String = ""
    @b_2("purchaseState")var purchaseState: String = ""
    @b_2("productId") var productId: String = ""
    @b_2("packageName") var packageName: String = ""
    @b_2("signature") var signature: String = ""
    @b_2("deviceId") var deviceId: String = ""
    @b_2("autoRenewing") var autoRenewing: String = ""


    companion object {

        val Key_PurchaseData = "PurchaseData"

        val Key_Signature = "Signature"
        val Key_UserId = "UserId"
        val Key_DeviceId = "DeviceId"


        /**
         * PurchaseRecord reads its JSON fields by these names, so renaming one changes what it
         * parses.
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
     * purchaseId, source, productType, expiryTime and status keep their zero defaults here.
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
     * Overwrites every field of this object with the values from purchaseData and returns nothing.
     * The String fields end up referring to the same instances as the source.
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

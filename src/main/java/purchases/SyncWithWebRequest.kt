package purchases

import app.billing.purchase.PurchaseData
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Body of the purchase verification request (POST Purchases): the Play receipt of a pending
 * purchase, its signature, and the user and device it was bought on. Built from the pending entry
 * that PurchaseSyncRepository keeps (keys [PurchaseData.Key_PurchaseData] and the like); a missing
 * key is sent as an empty string.
 */
class SyncWithWebRequest(pendingPurchase: JSONObject) {

    @SerializedName("PurchaseData")
    val purchaseData: String = pendingPurchase.optString(PurchaseData.Key_PurchaseData)

    @SerializedName("Signature")
    val signature: String = pendingPurchase.optString(PurchaseData.Key_Signature)

    @SerializedName("UserId")
    val userId: String = pendingPurchase.optString(PurchaseData.Key_UserId)

    @SerializedName("DeviceId")
    val deviceId: String = pendingPurchase.optString(PurchaseData.Key_DeviceId)
}

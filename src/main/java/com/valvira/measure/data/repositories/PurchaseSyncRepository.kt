/*
 * Keeps an in-memory purchase list in step with a remote purchase service and with a local
 * settings store. The init block loads the saved list from settings row 14 on the main dispatcher.
 * Later changes (server results, new unverified purchases, acknowledgement updates and removals)
 * rewrite that row and refresh the cached pending and success JSON snapshots. syncPurchases
 * chooses between posting the latest pending purchase for verification and pulling the server's
 * active purchases, and results reach whichever callback interfaces are registered. settings is
 * lateinit and only assigned by the init coroutine, so methods that touch it must run after that
 * load finishes.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import com.android.billingclient.api.Purchase
import com.valvira.measure.WmApplication
import com.valvira.measure.interfaces.PurchaseApi
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.utilities.interceptor.ResultCallFactories
import app.model.BillingErrorCode
import app.model.RequestStatus
import json.JsonConverter
import app.fragment.FragmentUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import app.measure.model.SettingValue
import api.model.GenericResponse
import app.billing.sku.SkuInfo
import app.billing.purchase.PurchaseData
import app.billing.purchase.PurchaseRecord
import purchases.SyncWithWebRequest
import java.io.IOException
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * It implements AuthenticationListener with an empty handler; token refresh is done by calling
 * networkHelper.refreshAuthenticationToken directly from the unauthorized callbacks and reading
 * its return value.
 */
class PurchaseSyncRepository(val application: Application) :
    AuthenticationRepository.AuthenticationListener {
    /**
     * Settings store addressed by item id: row 14 holds the JSON purchase list, and row 16 holds
     * the raw billing purchases written by storePurchases.
     */
    private val dataSource: CopyrightRepository
    /**
     * Receives most results; every call goes through ?. so results are silently dropped while no
     * view is registered.
     */
    private var purchaseView: PurchaseViewInterface? = null
    /**
     * Receives the offline error from fetchSettingsAndSync and some client-error results from
     * verifyUnverifiedPurchase.
     */
    private var syncWithWebView: SyncWithWebInterface? = null
    /**
     * Entries are matched by token throughout; status holds the ordinal of RequestStatus.Pending
     * or RequestStatus.Success.
     */
    private val purchaseList: ArrayList<PurchaseData>
    /**
     * Parsed copy of the row 14 JSON, filled once during the init load.
     */
    private var savedPurchaseArray: JSONArray = JSONArray()
    /**
     * Row 14 as last read or written; its mode field carries the serialized purchase list, and an
     * empty mode decides insert versus update on the next write.
     */
    private lateinit var settings: SettingValue
    /**
     * Last pending entry as JSON, or an empty object when none exists; it decides the branch in
     * syncPurchases and becomes the body of the verify request.
     */
    private var unVerifiedJsonObject: JSONObject = JSONObject()
    /**
     * Last success entry as JSON, recomputed together with unVerifiedJsonObject whenever the list
     * changes.
     */
    private var verifiedJson: JSONObject = JSONObject()
    /**
     * Only products whose productType equals this value are passed to onSkuDetails; no shown code
     * changes it from 0.
     */
    private var productType = 0

    /**
     * Callbacks for purchase and product screens; error methods receive either a BillingErrorCode
     * code, an HTTP status or a server responseCode.
     */
    interface PurchaseViewInterface {
        fun onFetchError(errorCode: Int)
        fun onSyncError(errorCode: Int)
        fun onPurchaseSynced(purchaseModel: PurchaseRecord?)
        fun onActivePurchases(purchaseModelList: List<PurchaseRecord>)
        fun onVerifyError(errorCode: Int)
        fun onSkuDetails(skuDetailsFromWebList: ArrayList<SkuInfo>)
    }

    /**
     * Narrower callback set used by the web sync path.
     */
    interface SyncWithWebInterface {
        fun onSyncError(errorCode: Int)
        fun onPurchaseSynced(purchaseModel: PurchaseRecord?)
        fun onActivePurchases(purchaseModelList: List<PurchaseRecord>)
        fun onVerifyError(errorCode: Int)
    }

    /**
     * Parses the string as a JSON object and returns its responseCode field; org.json throws
     * JSONException if the text is not JSON or the key is absent.
     */
    private fun parseResponseCode(responseString: String): Int {
        val jsonObject = JSONObject(responseString)
        val responseCode = jsonObject.getInt("responseCode")
        return responseCode
    }

    override fun onAuthenticationStatus(status: Int) {
    }

    /**
     * refreshAuthenticationToken returning 0 makes each callback retry its whole request; HTTP 400
     * reports SERVER_SIDE_ERROR; any other value ends the call with no callback.
     */
    private val networkHelper: AuthenticationRepository
    private val retrofit: Retrofit

    /**
     * Retrofit proxy created at the end of init from the client built there.
     */
    private val api: PurchaseApi

    /**
     * Merges one server record into purchaseList: every entry whose token equals the record's
     * purchaseToken is overwritten and marked Success; if none matched, a new entry is appended.
     * It then refreshes both snapshots and persists row 14.
     */
    private fun addPurchaseModel(purchaseModel: PurchaseRecord) {
        var foundFlag = false
        for (i in purchaseList.indices) {
            if (purchaseList[i].token == purchaseModel.purchaseToken) {
                purchaseList[i].purchaseId = purchaseModel.purchaseId
                purchaseList[i].productId = purchaseModel.productId
                purchaseList[i].source = purchaseModel.purchaseSource
                purchaseList[i].orderId = purchaseModel.orderId
                purchaseList[i].productType = purchaseModel.productType
                purchaseList[i].expiryTime = purchaseModel.expiryTimeMillis
                // Marking Success removes the entry from the pending snapshot, so a later
                // syncPurchases no longer tries to verify it.
                purchaseList[i].status = RequestStatus.Success.ordinal
                foundFlag = true
            }
        }
        if (!foundFlag) {
            val purchaseData = PurchaseData().apply {
                purchaseId = purchaseModel.purchaseId
                productId = purchaseModel.productId
                source = purchaseModel.purchaseSource
                orderId = purchaseModel.orderId
                productType = purchaseModel.productType
                expiryTime = purchaseModel.expiryTimeMillis
                status = RequestStatus.Success.ordinal
            }
            purchaseList.add(purchaseData)
        }
        // Snapshots are rebuilt after the merge so getUnverifiedPurchase and getLatestPurchase see
        // the new state at once.
        unVerifiedJsonObject = getPendingJsonObject()
        verifiedJson = getSuccessJsonObject()
        settings.level = 14
        // The write is launched asynchronously. An empty mode means row 14 was never stored, so it
        // is inserted; otherwise it is updated. On a first sync, mode is "" and insert runs.
        CoroutineScope(Dispatchers.Main).launch {
            if (settings.mode.isNotEmpty()) {
                // Only the single entry with the highest purchaseId is serialized, so row 14 can
                // hold fewer entries than purchaseList.
                settings.mode = JsonConverter().toJson(getLatestPurchaseList(purchaseList))
                dataSource.update(settings)
            } else {
                settings.mode = JsonConverter().toJson(getLatestPurchaseList(purchaseList))
                dataSource.insert(settings)
            }
        }
    }

    /**
     * Builds a JSON object for each Pending entry and returns the last one that was fully built,
     * or an empty object when there is none. Example: with [Success, Pending A, Pending B] it
     * returns B's receipt, signature, user and device fields.
     */
    private fun getPendingJsonObject(): JSONObject {
        var finalObj = JSONObject()
        val jsonArray = JSONArray()
        for (i in purchaseList.indices) {
            if (purchaseList[i].status == RequestStatus.Pending.ordinal) {
                finalObj = JSONObject()
                try {
                    finalObj.put(PurchaseData.Key_PurchaseData, purchaseList[i].originalJson)
                    finalObj.put(PurchaseData.Key_Signature, purchaseList[i].signature)
                    finalObj.put(PurchaseData.Key_UserId, purchaseList[i].userId)
                    finalObj.put(PurchaseData.Key_DeviceId, purchaseList[i].deviceId)
                    jsonArray.put(finalObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // Reading back from the array means an object whose put threw part-way is never returned;
        // only completed objects were appended.
        if (jsonArray.length() > 0) {
            finalObj = jsonArray.getJSONObject(jsonArray.length() - 1)
        }
        return finalObj
    }

    /**
     * Same selection as getPendingJsonObject but for Success entries, carrying the nine
     * server-side fields; getLatestPurchase turns the result into a PurchaseRecord.
     */
    private fun getSuccessJsonObject(): JSONObject {
        var finalObj = JSONObject()
        val jsonArray = JSONArray()
        for (i in purchaseList.indices) {
            if (purchaseList[i].status == RequestStatus.Success.ordinal) {
                finalObj = JSONObject()
                try {
                    finalObj.put(PurchaseData.Key_PurchaseId, purchaseList[i].purchaseId)
                    finalObj.put(PurchaseData.Key_ProductId, purchaseList[i].productId)
                    finalObj.put(PurchaseData.Key_PurchaseSource, purchaseList[i].source)
                    finalObj.put(PurchaseData.Key_PurchaseToken, purchaseList[i].token)
                    finalObj.put(PurchaseData.Key_OrderId, purchaseList[i].orderId)
                    finalObj.put(PurchaseData.Key_ProductType, purchaseList[i].productType)
                    finalObj.put(PurchaseData.Key_ExpiryTimeMillis, purchaseList[i].expiryTime)
                    finalObj.put(PurchaseData.Key_Status, purchaseList[i].status)
                    finalObj.put(PurchaseData.KEY_IS_ACKNOWLEDGED, purchaseList[i].isAcknowledged)
                    jsonArray.put(finalObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        if (jsonArray.length() > 0) {
            finalObj = jsonArray.getJSONObject(jsonArray.length() - 1)
        }
        return finalObj
    }

    /**
     * Pulls the user's active purchases. The call is created on the IO dispatcher and enqueued
     * from Main. On success each record is merged through addPurchaseModel, the earliest expiry
     * and the sync time are stored in preferences, and the list goes to onActivePurchases.
     */
    private fun fetchSettingsAndSync() {
        val activePurchaseList = ArrayList<PurchaseRecord>()
        // With no stored user id, the request is sent with an empty string.
        val userId = Preferences.getString("pref_key_user_id", "")
        if (AppUtilities.isNetworkAvailable(application)) {
            CoroutineScope(Dispatchers.IO).launch {
                val call = api.getPurchases(userId)
                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                        override fun onSuccess(response: Response<Any>) {
                            // A null conversion result, or a responseCode other than 0, ends the
                            // call with no callback and leaves isAppUpdated untouched.
                            val genericModel = FragmentUtils.convertResponse(
                                response,
                                JsonConverter(),
                                JsonConverter(),
                                GenericResponse::class.java
                            )
                            if (genericModel != null) {
                                if (genericModel.responseCode == 0) {
                                    if (genericModel.data != null) {
                                        // The generic data is serialized back to a string so
                                        // org.json can read its "purchases" array.
                                        val jsonString = JsonConverter()
                                            .toJson(genericModel.data)
                                        val jsonObject = JSONObject(jsonString)
                                        val purchaseArray = jsonObject.getJSONArray("purchases")
                                        for (i in 0 until purchaseArray.length()) {
                                            val activePurchaseJsonObject = purchaseArray.getJSONObject(i)
                                            val purchaseModel = PurchaseRecord(activePurchaseJsonObject)
                                            activePurchaseList.add(purchaseModel)
                                        }
                                        // i == 0 seeds the minimum. Example: expiries 500, 300,
                                        // 800 give 500, then 300, then 300 stays. With no
                                        // purchases the stored value is 0.
                                        var minimumExpiryTime: Long = 0
                                        for (i in activePurchaseList.indices) {
                                            // Each merge persists row 14 on its own, so one launch
                                            // is made per purchase.
                                            addPurchaseModel(activePurchaseList[i])
                                            if (i == 0 || minimumExpiryTime > activePurchaseList[i].expiryTimeMillis) {
                                                minimumExpiryTime = activePurchaseList[i].expiryTimeMillis
                                            }
                                        }
                                        Preferences.putLong(
                                            "pref_key_expiry_time_subscription",
                                            minimumExpiryTime
                                        )
                                        Preferences.putLong(
                                            "pref_key_last_sync_date",
                                            Date().time
                                        )
                                    }
                                    // Success is flagged even when data is null, in which case
                                    // onActivePurchases receives an empty list.
                                    WmApplication.isAppUpdated = true
                                    purchaseView?.onActivePurchases(activePurchaseList)
                                }
                            }
                        }

                        override fun onIoFailure(e: IOException) {
                            WmApplication.isAppUpdated = false
                            purchaseView?.onSyncError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        override fun onClientError(response: Response<*>?) {
                            WmApplication.isAppUpdated = false
                            // Elvis binds tighter than ==, so a null response becomes 0, fails the
                            // test, and reaches the else branch, which reports 400.
                            if (response?.code() ?: 0 == 400) {
                                val errorBody = response?.errorBody()
                                if (errorBody != null) {
                                    purchaseView?.onSyncError(
                                        parseResponseCode(
                                            errorBody.toString()
                                        )
                                    )
                                } else {
                                    purchaseView?.onSyncError(BillingErrorCode.SERVER_ERROR.code)
                                }
                            } else {
                                // Other 4xx statuses are passed through unchanged as the error
                                // code.
                                purchaseView?.onSyncError(response?.code() ?: 400)
                            }
                        }

                        override fun onServerError(response: Response<*>?) {
                            WmApplication.isAppUpdated = false
                            purchaseView?.onSyncError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        override fun onError(t: Throwable) {
                            WmApplication.isAppUpdated = false
                            purchaseView?.onSyncError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        override fun onUnauthorized(response: Response<*>?) {
                            WmApplication.isAppUpdated = false
                            when (networkHelper.refreshAuthenticationToken()) {
                                0 -> fetchSettingsAndSync()
                                HttpURLConnection.HTTP_BAD_REQUEST -> purchaseView?.onSyncError(
                                    BillingErrorCode.SERVER_SIDE_ERROR.code
                                )
                            }
                        }
                    })
                }
            }
        } else {
            // Offline, the error goes to syncWithWebView, not purchaseView; the launch keeps the
            // callback on the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                WmApplication.isAppUpdated = false
                syncWithWebView?.onSyncError(
                    BillingErrorCode.NotConnected.code
                )
            }
        }
    }

    /**
     * Sorts by purchaseId in descending order and keeps only the first element. Example: ids 3, 7,
     * 5 give a list holding only 7. compareValues orders nulls lowest, so with the swapped
     * arguments null ids sort last.
     */
    private fun getLatestPurchaseList(purchaseDataList: List<PurchaseData>): List<PurchaseData> {
        val sortedPurchaseList = purchaseDataList.sortedWith { lhs, rhs -> compareValues(rhs.purchaseId, lhs.purchaseId) }
        val latestList: MutableList<PurchaseData> = mutableListOf()
        latestList.add(sortedPurchaseList[0])
        return latestList
    }

    // Settings row 14 holds the stored purchase list, row 16 the raw billing purchases.
    suspend fun fetchSettingsCode14(): SettingValue {
        // Suspends on the store lookup for row 14; the init block awaits this before parsing saved
        // purchases.
        return dataSource.getItemById(14)
    }

    /**
     * Turns the pending snapshot back into a PurchaseData, or returns null when the snapshot is
     * empty. If a key is missing, the getter throws, the catch logs it, and the fields read before
     * that stay set in the returned object.
     */
    fun getUnverifiedPurchase(): PurchaseData? {
        var purchaseData: PurchaseData? = null
        if (unVerifiedJsonObject.length() != 0) {
            purchaseData = PurchaseData()
            try {
                purchaseData.originalJson = unVerifiedJsonObject.getString("PurchaseData")
                purchaseData.signature = unVerifiedJsonObject.getString("Signature")
                purchaseData.userId = unVerifiedJsonObject.getString("UserId")
                purchaseData.deviceId = unVerifiedJsonObject.getString("DeviceId")
                purchaseData.isAcknowledged =
                    unVerifiedJsonObject.getBoolean("acknowledged")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return purchaseData
    }

    /**
     * Returns the last Success entry as a PurchaseRecord, or null when no entry has succeeded; it
     * recomputes from purchaseList rather than reading verifiedJson.
     */
    fun getLatestPurchase(): PurchaseRecord? {
        var purchaseModel: PurchaseRecord? = null
        val successJsonObject = getSuccessJsonObject()
        if (successJsonObject.length() != 0) {
            purchaseModel = PurchaseRecord(successJsonObject)
        }
        return purchaseModel
    }

    /**
     * Posts the pending snapshot to the server. On success it stores the returned expiry and the
     * sync time, merges the returned record, reports onPurchaseSynced and clears row 16. Errors
     * mostly go to onVerifyError.
     */
    fun verifyUnverifiedPurchase() {
        // The request is built from the snapshot as it stands now, before the network check, so a
        // later change to the snapshot does not alter this call.
        val restoreRequest = SyncWithWebRequest(unVerifiedJsonObject)
        if (AppUtilities.isNetworkAvailable(application)) {
            CoroutineScope(Dispatchers.IO).launch {
                val call = api.createPurchase(restoreRequest)
                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                        override fun onSuccess(response: Response<Any>) {
                            val genericModel = FragmentUtils.convertResponse(
                                response,
                                JsonConverter(),
                                JsonConverter(),
                                GenericResponse::class.java
                            )
                            if (genericModel != null) {
                                if (genericModel.responseCode == 0) {
                                    val data = genericModel.data
                                    if (data != null) {
                                        // A coroutine is needed because markSyncPending is a
                                        // suspend function and the callback is not.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            val jsonObject = JSONObject(JsonConverter().toJson(data))
                                            val purchaseModel = PurchaseRecord(jsonObject)
                                            Preferences.putLong(
                                                "pref_key_expiry_time_subscription",
                                                purchaseModel.expiryTimeMillis
                                            )
                                            Preferences.putLong(
                                                "pref_key_last_sync_date",
                                                Date().time
                                            )
                                            // The record is matched by its purchaseToken, so the
                                            // pending entry with the same token turns Success and
                                            // drops out of the pending snapshot.
                                            addPurchaseModel(purchaseModel)
                                            WmApplication.isAppUpdated = true
                                            purchaseView?.onPurchaseSynced(purchaseModel)
                                            // Row 16 held the raw billing purchases awaiting sync;
                                            // once verified they are deleted.
                                            markSyncPending()
                                        }
                                    }
                                }
                            }
                        }

                        override fun onIoFailure(e: IOException) {
                            WmApplication.isAppUpdated = false
                            purchaseView?.onVerifyError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        // A 400 with a body goes to purchaseView only when one is registered;
                        // every other client error goes to syncWithWebView with SERVER_ERROR or
                        // the HTTP status, and a null response becomes 400.
                        override fun onClientError(response: Response<*>?) {
                            WmApplication.isAppUpdated = false
                            if (response?.code() ?: 0 == 400) {
                                val errorBody = response?.errorBody()
                                if (errorBody != null && purchaseView != null) {
                                    purchaseView?.onVerifyError(
                                        parseResponseCode(
                                            errorBody.toString()
                                        )
                                    )
                                } else {
                                    syncWithWebView?.onVerifyError(BillingErrorCode.SERVER_ERROR.code)
                                }
                            } else {
                                syncWithWebView?.onVerifyError(response?.code() ?: 400)
                            }
                        }

                        override fun onServerError(response: Response<*>?) {
                            WmApplication.isAppUpdated = false
                            purchaseView?.onVerifyError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        override fun onError(t: Throwable) {
                            WmApplication.isAppUpdated = false
                            purchaseView?.onVerifyError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        override fun onUnauthorized(response: Response<*>?) {
                            WmApplication.isAppUpdated = false
                            when (networkHelper.refreshAuthenticationToken()) {
                                // After a successful refresh, the whole request is rebuilt from
                                // the current snapshot.
                                0 -> verifyUnverifiedPurchase()
                                HttpURLConnection.HTTP_BAD_REQUEST -> purchaseView?.onVerifyError(
                                    BillingErrorCode.SERVER_SIDE_ERROR.code
                                )
                            }
                        }
                    })
                }
            }
        } else {
            // Unlike fetchSettingsAndSync, the offline error here goes to purchaseView.
            CoroutineScope(Dispatchers.Main).launch {
                WmApplication.isAppUpdated = false
                purchaseView?.onVerifyError(
                    BillingErrorCode.NotConnected.code
                )
            }
        }
    }

    /**
     * Serializes the billing library's Purchase objects into a new row 16 and returns whatever
     * dataSource.insert returns.
     */
    suspend fun storePurchases(purchases: List<Purchase>): Long {
        val settingItem = SettingValue().apply {
            level = 16
            mode = JsonConverter().toJson(purchases)
        }
        return dataSource.insert(settingItem)
    }

    /**
     * Fills each item from its Play receipt JSON, marks it Pending and acknowledged, and stamps
     * the stored user id. It then merges by token (every match takes a createCopy of the item,
     * otherwise it is appended), refreshes the snapshots and persists row 14.
     */
    fun addUnverifiedPurchases(UnverifiedPurchaseList: List<PurchaseData>) {
        for (purchaseData in UnverifiedPurchaseList) {
            try {
                // A malformed receipt or a missing key is logged, and the item is still merged
                // with whatever fields were set before the throw; if the receipt did not parse,
                // token keeps its previous value.
                val receiptData = JSONObject(purchaseData.originalJson)
                purchaseData.originalJson = purchaseData.originalJson
                purchaseData.orderId = receiptData.getString("orderId")
                purchaseData.packageName = receiptData.getString("packageName")
                purchaseData.productId = receiptData.getString("productId")
                purchaseData.purchaseTime = receiptData.getString("purchaseTime")
                purchaseData.purchaseState = receiptData.getString("purchaseState")
                purchaseData.token = receiptData.getString("purchaseToken")
                purchaseData.autoRenewing = receiptData.getString("autoRenewing")
                purchaseData.isAcknowledged = true
                purchaseData.status = RequestStatus.Pending.ordinal
                purchaseData.userId = Preferences.getString("pref_key_user_id", "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // An empty list needs no token search, so the item is appended directly.
            if (purchaseList.size > 0) {
                var foundFlag = false
                for (i in purchaseList.indices) {
                    if (purchaseList[i].token == purchaseData.token) {
                        purchaseList[i].createCopy(purchaseData)
                        foundFlag = true
                    }
                }
                if (!foundFlag) {
                    purchaseList.add(purchaseData)
                }
            } else {
                purchaseList.add(purchaseData)
            }
        }
        // After this refresh the pending snapshot is the last Pending entry, so the next
        // syncPurchases takes the verify branch.
        unVerifiedJsonObject = getPendingJsonObject()
        verifiedJson = getSuccessJsonObject()
        // Row id 14 is set before writing so an insert lands in the purchase-list row.
        settings.level = 14
        CoroutineScope(Dispatchers.Main).launch {
            if (settings.mode.isNotEmpty()) {
                settings.mode = JsonConverter().toJson(getLatestPurchaseList(purchaseList))
                dataSource.update(settings)
            } else {
                settings.mode = JsonConverter().toJson(getLatestPurchaseList(purchaseList))
                dataSource.insert(settings)
            }
        }
    }

    fun setPurchaseView(purchaseViewInterface: PurchaseViewInterface) {
        purchaseView = purchaseViewInterface
    }

    fun setSyncWithWebView(syncWithWebInterface: SyncWithWebInterface) {
        syncWithWebView = syncWithWebInterface
    }

    /**
     * Pending work comes first: while any Pending entry exists the verify request is sent, and
     * only otherwise is the server list pulled. Example: right after addUnverifiedPurchases this
     * verifies; after that succeeds and marks the entry Success, the next call fetches.
     */
    fun syncPurchases() {
        if (getUnverifiedPurchase() == null) {
            fetchSettingsAndSync()
        } else {
            verifyUnverifiedPurchase()
        }
    }

    /**
     * Sets the flag on every entry with that token, then updates row 14 with the full list, not
     * only the latest entry as addPurchaseModel writes. The update assumes the row already exists.
     */
    fun updateAcknowledgement(isAcknowledged: Boolean, purchaseToken: String) {
        for (i in purchaseList.indices) {
            if (purchaseList[i].token == purchaseToken) {
                purchaseList[i].isAcknowledged = isAcknowledged
            }
        }
        settings.mode = JsonConverter().toJson(purchaseList)
        CoroutineScope(Dispatchers.Main).launch {
            dataSource.update(settings)
        }
    }

    /**
     * Deletes row 16, the raw purchases saved by storePurchases.
     */
    suspend fun markSyncPending() {
        dataSource.deleteItemsByIds(arrayOf(16))
    }

    /**
     * Iterates from the end so removeAt does not shift entries still to be visited. Example:
     * removing index 2 of 0..3 leaves 0 and 1 where they were. The full remaining list is then
     * written on the Default dispatcher.
     */
    fun removePendingPurchases() {
        for (i in purchaseList.indices.reversed()) {
            if (purchaseList[i].status == RequestStatus.Pending.ordinal) {
                purchaseList.removeAt(i)
            }
        }
        settings.mode = JsonConverter().toJson(purchaseList)
        CoroutineScope(Dispatchers.Default).launch {
            dataSource.update(settings)
        }
    }

    /**
     * Drops Success entries and writes only the newest remaining one; any exception, including one
     * from getLatestPurchaseList when nothing remains, is swallowed, and then row 14 is not
     * written.
     */
    fun removeSuccessPurchases() {
        try {
            for (i in purchaseList.indices.reversed()) {
                if (purchaseList[i].status == RequestStatus.Success.ordinal) {
                    purchaseList.removeAt(i)
                }
            }
            settings.level = 14
            settings.mode = JsonConverter().toJson(getLatestPurchaseList(purchaseList))
            CoroutineScope(Dispatchers.Main).launch {
                dataSource.update(settings)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns row 16, the raw purchases saved by storePurchases.
     */
    suspend fun getPurchaseItems(): SettingValue {
        return dataSource.getItemById(16)
    }

    /**
     * Requests the product catalogue for this app's package name, keeps the products whose
     * productType matches the field, and delivers them through onSkuDetails. Errors use the same
     * mapping as the sync path but never change isAppUpdated.
     */
    fun fetchSkuDetails() {
        val skuDetailsListFromWeb = ArrayList<SkuInfo>()
        if (AppUtilities.isNetworkAvailable(application)) {
            CoroutineScope(Dispatchers.IO).launch {
                val call = api.getProducts(application.packageName)
                CoroutineScope(Dispatchers.Main).launch {
                    call.enqueue(object : ResultCallFactories.ResultCallback<Any> {
                        override fun onSuccess(response: Response<Any>) {
                            val genericModel = FragmentUtils.convertResponse(
                                response,
                                JsonConverter(),
                                JsonConverter(),
                                GenericResponse::class.java
                            )
                            if (genericModel != null) {
                                if (genericModel.responseCode == 0) {
                                    if (genericModel.data != null) {
                                        val jsonString = JsonConverter()
                                            .toJson(genericModel.data)
                                        val jsonArray = JSONArray(jsonString)
                                        for (i in 0 until jsonArray.length()) {
                                            val product = jsonArray.getJSONObject(i)
                                            // With productType 0, only products whose
                                            // "productType" is 0 are kept; a product without that
                                            // key makes getInt throw inside onSuccess.
                                            if (product.getInt("productType") == productType) {
                                                val skuInfo = SkuInfo(product)
                                                skuDetailsListFromWeb.add(skuInfo)
                                            }
                                        }
                                        // Delivery is posted as a further Main launch, after the
                                        // loop has finished building the list.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            purchaseView?.onSkuDetails(skuDetailsListFromWeb)
                                        }
                                    }
                                }
                            }
                        }

                        override fun onIoFailure(e: IOException) {
                            purchaseView?.onFetchError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        override fun onClientError(response: Response<*>?) {
                            // As in the sync path, a null response fails this test and the else
                            // branch reports 400.
                            if (response?.code() ?: 0 == 400) {
                                val errorBody = response?.errorBody()
                                if (errorBody != null) {
                                    purchaseView?.onFetchError(
                                        parseResponseCode(
                                            errorBody.toString()
                                        )
                                    )
                                } else {
                                    purchaseView?.onFetchError(BillingErrorCode.SERVER_ERROR.code)
                                }
                            } else {
                                purchaseView?.onFetchError(response?.code() ?: 400)
                            }
                        }

                        override fun onServerError(response: Response<*>?) {
                            purchaseView?.onFetchError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        override fun onError(t: Throwable) {
                            purchaseView?.onFetchError(BillingErrorCode.SERVER_ERROR.code)
                        }

                        override fun onUnauthorized(response: Response<*>?) {
                            when (networkHelper.refreshAuthenticationToken()) {
                                // A successful refresh repeats the whole catalogue request,
                                // including the network check.
                                0 -> fetchSkuDetails()
                                HttpURLConnection.HTTP_BAD_REQUEST -> purchaseView?.onFetchError(
                                    BillingErrorCode.SERVER_SIDE_ERROR.code
                                )
                            }
                        }
                    })
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                purchaseView?.onFetchError(
                    BillingErrorCode.NotConnected.code
                )
            }
        }
    }

    companion object {
        const val TAG = "PurchaseSyncRepository"
    }

    /**
     * dataSource, purchaseList and networkHelper are assigned before the load is launched because
     * the coroutine uses them. The load runs asynchronously, so settings and purchaseList are
     * filled only once the coroutine runs, not when the constructor returns.
     */
    init {
        dataSource = CopyrightRepository(application)
        purchaseList = ArrayList()
        networkHelper = AuthenticationRepository(this, application)
        CoroutineScope(Dispatchers.Main).launch {
            var purchaseObj: JSONObject
            settings = fetchSettingsCode14()
            // An empty mode means nothing was saved; purchaseList stays empty, but settings is
            // still kept so later writes take the insert branch.
            if (settings.mode.isNotEmpty()) {
                savedPurchaseArray = JSONArray(settings.mode)
                for (i in 0 until savedPurchaseArray.length()) {
                    purchaseObj = savedPurchaseArray.getJSONObject(i)
                    // Each saved object is converted through its string form into a PurchaseData
                    // and appended.
                    val purchaseData = JsonConverter().fromJson(PurchaseData::class.java, purchaseObj.toString())
                    purchaseList.add(purchaseData)
                }
                // With no entries, the snapshots keep their initial empty objects, so
                // getUnverifiedPurchase returns null.
                if (purchaseList.size > 0) {
                    unVerifiedJsonObject = getPendingJsonObject()
                    verifiedJson = getSuccessJsonObject()
                }
            }
        }
        // The Retrofit instance uses PurchaseApi.baseUrl and the HTTP client from ApiEndpoints;
        // api is created from it, after the load has been launched.
        retrofit = ApiEndpoints.getRegistrationBuilder()
            .baseUrl(PurchaseApi.baseUrl)
            .client(ApiEndpoints.buildClient().build())
            .build()
        api = retrofit.create(PurchaseApi::class.java)
    }
}

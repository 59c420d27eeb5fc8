/*
 * Connects the app's subscription screen to the Play Billing client and to a purchase-sync
 * repository that talks to a web server. On creation the model opens a billing connection and asks
 * the repository for the product list. The repository answers through the listener overrides here,
 * and those answers are matched against Play product details and the stored purchases to build the
 * product list the screen observes. A purchase the user makes is acknowledged with Play, saved as
 * an unverified record and then synced, and sync or verification failures come back as error codes
 * on LiveData. Sync deadlines are worked out from a stored last-sync time to decide whether stored
 * purchase state is kept or reset.
 */
package com.valvira.measure.viewmodel

import android.app.Activity
import android.app.Application
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.valvira.measure.WmApplication
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.data.repositories.PurchaseSyncRepository
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.BillingErrorCode
import app.model.ResultCode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.billing.purchase.PurchaseData
import app.billing.purchase.PurchaseRecord
import app.billing.sku.OwnedProduct
import app.billing.sku.SkuInfo
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * The model is its own PurchasesUpdatedListener and registers itself as the repository's view and
 * sync listener, so every billing or server result re-enters through the override methods below;
 * the MutableLiveData fields are public for Java callers and are also offered read-only through
 * the ...Value properties.
 */
@Suppress("HardCodedStringLiteral")
class PurchaseViewModel(application: Application) : AndroidViewModel(application),
    PurchaseSyncRepository.PurchaseViewInterface, PurchaseSyncRepository.SyncWithWebInterface,
    AuthenticationRepository.AuthenticationListener, PurchasesUpdatedListener {

    private var billingClient: BillingClient? = null
    /**
     * Used as a gate: launchBillingFlow sets it just before opening the flow and
     * onPurchasesUpdated clears it after handling one update, so updates that arrive outside a
     * launched flow are ignored.
     */
    private var purchaseListener: PurchasesUpdatedListener? = null
    private var buyClicked: Boolean = false
    private var callback: SyncCallback? = null
    private val billingRepository: AuthenticationRepository = AuthenticationRepository(this,application)
    /**
     * Purchases whose token differs from the stored unverified purchase; it is only ever appended
     * to.
     */
    private var pendingPurchases: MutableList<Purchase> = ArrayList()
    /**
     * Built from the web SKUs by addProductsFromWeb; each entry later gets its Play ProductDetails
     * and purchase flags.
     */
    private var productList: ArrayList<OwnedProduct> = ArrayList()

    /**
     * Billing-side errors go here through postBillingError, while server sync and verification
     * errors go to errorCodeLiveData through postErrorCode.
     */
    private val errorLiveData: MutableLiveData<ResultCode> = MutableLiveData()
    @JvmField var errorCodeLiveData: MutableLiveData<ResultCode> = MutableLiveData<ResultCode>()
    @JvmField var productListLiveData: MutableLiveData<List<OwnedProduct>> = MutableLiveData()
    @JvmField var purchasedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField var purchaseModelLiveData: MutableLiveData<PurchaseRecord> = MutableLiveData()
    private var dataRepository: PurchaseSyncRepository = PurchaseSyncRepository(application)
    private var syncingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private var currentPurchase: Purchase? = null

    /**
     * These lateinit dates are set by computeSyncDates; expiryDateForsubscription is set only by
     * isSubscriptionActive when the record's status is 1.
     */
    private lateinit var lastSyncDate: Date
    private lateinit var deadLineForAutoSync: Date
    private lateinit var deadLineForForcedSync: Date
    @JvmField var subscriptionEnabled: Boolean = false
    private lateinit var expiryDateForsubscription: Date
    private var forcedSync: Boolean = false

    init {
        dataRepository.setSyncWithWebView(this)
        // The sync's results (active purchases, verified purchase, errors) come back to this model.
        dataRepository.setPurchaseView(this)
        // Runs after both listeners are registered, because the product fetch it starts reports
        // back through onSkuDetails on this model.
        initBillingClient()
    }

    /**
     * The token refresh answers in onAuthenticationStatus, which starts the repository sync only
     * when the status is 0.
     */
    fun syncPurchases() {
        billingRepository.refreshAuthenticationToken()
    }

    private inner class SetCurrentPurchaseAction(
        private val viewModel: PurchaseViewModel,
        private val purchases: List<Purchase>
       ) {

        fun invokeSuspend() {
            viewModel.setCurrentPurchase(if (purchases.isNotEmpty()) purchases[0] else null)
        }
    }

    /**
     * Clears the cached purchase first, so until the query answers launchBillingFlow treats the
     * user as holding no subscription.
     */
    fun refreshCurrentPurchase(){
        currentPurchase = null
        CoroutineScope(Dispatchers.IO).launch {
            // The billing callback is not on the main thread, so the result is handed to Main
            // before the field is written; the first subscription returned becomes current, or
            // null when there is none.
            billingClient?.queryPurchasesAsync(BillingClient.ProductType.SUBS) { _, purchases ->
                CoroutineScope(Dispatchers.Main).launch {
                    SetCurrentPurchaseAction(
                        this@PurchaseViewModel,
                        purchases).invokeSuspend()
                }
            }
        }

    }
    /**
     * Appends one OwnedProduct per web SKU; the list is not cleared first, so entries from earlier
     * calls stay in it.
     */
    private fun addProductsFromWeb(productListFromWeb: List<SkuInfo>) {
        for (i in productListFromWeb.indices) {
            val skuInfo = OwnedProduct()
            skuInfo.skuDetailsFromWeb = productListFromWeb[i]
            productList.add(skuInfo)
        }
    }

    /**
     * Update product status with latest purchase details of user
     */
    private fun updateProductStatus() {
        // b is the latest verified record from the server and a is the locally saved unverified
        // purchase.
        val b = dataRepository.getLatestPurchase()
        val a = dataRepository.getUnverifiedPurchase()

        try {
            for (i in productList.indices) {
                val testObject = if (a != null) JSONObject(a.originalJson) else null
                // A product matching the unverified purchase is shown as bought but not verified,
                // and this check wins over the verified record for the same product.
                if (a != null && productList[i].productDetails.productId.equals(testObject?.getString("productId"))) {
                    productList[i].isPurchased = true
                    productList[i].isVerified = false

                } else if (b != null && productList[i].productDetails.productId.equals(b.productId)) {
                    // With a verified record, purchased and verified are set together only while
                    // the stored expiry time lies in the future.
                    if (isSubscriptionActive(b)) {
                        productList[i].isPurchased = true
                        productList[i].isVerified = true
                        productList[i].expiryDate = expiryDateForsubscription
                    }
                    else {
                        productList[i].isPurchased = false
                        productList[i].isVerified = false
                        productList[i].expiryDate = expiryDateForsubscription
                    }
                }
            }
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        // The list is posted even when JSON parsing failed, so the screen still gets the flags set
        // up to that point.
        postProductList(productList)

    }

    /**
     * Called with the acknowledge result: only an OK acknowledgement saves the purchases and
     * starts a sync; any other code goes to handleBillingError.
     */
    private fun handlePurchaseResult(
        viewModel: PurchaseViewModel,
        purchases: List<Purchase>,
        billingResult: BillingResult
    ) {

        if (billingResult.responseCode == BillingResponseCode.OK) {
            viewModel.storePurchases(purchases)
        } else {
            viewModel.handleBillingError(billingResult.responseCode)
        }
    }

    /**
     * On OK with purchases, the raw purchases are stored, the purchased flag is posted, and the
     * first purchase is acknowledged; the verified record is only written after the
     * acknowledgement succeeds.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (purchaseListener != null) {
            if (billingResult.responseCode == BillingResponseCode.OK) {
                AnalyticsTracker.logEvent("purchase")
                purchasedLiveData.value = true

                if (purchases != null) {

                    // The repository store is launched on Main and is not awaited, so
                    // acknowledgement starts without waiting for it to finish.
                    CoroutineScope(Dispatchers.Main).launch {
                        dataRepository.storePurchases(purchases)
                    }
                    // Only the first purchase's token is acknowledged, but the whole list is
                    // passed on so storePurchases can record each one.
                    val lastPurchase = purchases[0]
                    val purchaseToken = lastPurchase.purchaseToken
                    this.verifyPurchase(purchaseToken, purchases)
                }
            } else {
                // The failure is logged with its readable message and then mapped, so a
                // USER_CANCELED result, for example, reaches errorLiveData as
                // ResultCode.USER_CANCELED.
                AnalyticsTracker.logEvent("PURCHASE_FAILURE_" + AppUtilities.getErrorMessage(billingResult.responseCode))
                this.handleBillingError(billingResult.responseCode)
            }

            purchaseListener = null
        }
    }

    /**
     * Turns acknowledged purchases into unverified records for the server and starts the sync that
     * verifies them.
     */
    private fun storePurchases(purchases: List<Purchase>) {
        val purchaseTokens: MutableList<String> = ArrayList()
        // The token of the already saved unverified purchase is collected so addPurchaseIfNew can
        // skip that purchase; a JSON failure leaves the token list empty.
        val a = dataRepository.getUnverifiedPurchase()            // prevent duplicate of the existing purchase
        if (a != null) {
            try {
                val js = JSONObject(a.originalJson)
                purchaseTokens.add(js.getString("purchaseToken"))

            } catch (e: JSONException) {
            }
        }

        // The token check only limits what goes into pendingPurchases; every purchase is still
        // written as an unverified record below.
        for (purchaseRecord in purchases) {
            addPurchaseIfNew(purchaseRecord, purchaseTokens)
        }

        if (purchases.isNotEmpty()) {
            val pl: MutableList<PurchaseData> = ArrayList<PurchaseData>()
            for (i in purchases.indices) {
                val t = purchases[i].originalJson
                val s = purchases[i].signature

                // Save user id and android id in purchase record
                val uniqueDeviceId = PreferenceHelper.getString(
                    "pref_key_user_id",
                    ""
                )
                val androidId =  Settings.Secure.getString(getApplication<Application>().contentResolver,
                    Settings.Secure.ANDROID_ID)

                // Each record holds the purchase JSON and signature, the stored user id (empty
                // when none is saved), the device's ANDROID_ID and true.
                pl.add(PurchaseData(t, s, uniqueDeviceId, androidId, true))
            }

            // The records are saved before the sync starts, so the sync can send them.
            dataRepository.addUnverifiedPurchases(pl)

            // start sync process
            dataRepository.syncPurchases()
        }
    }

    /**
     * Linear search: a purchase whose token equals any collected token is dropped; with an empty
     * list, every purchase is added.
     */
    private fun addPurchaseIfNew(purchase: Purchase, purchaseTokens: List<String>) {
        if (purchaseTokens.isNotEmpty()) {
            for (i in purchaseTokens.indices) {
                if (purchase.purchaseToken == purchaseTokens[i]) {
                    return
                }
            }
        }

        pendingPurchases.add(purchase)
    }

    /**
     * Asks Play for the details of the products in the params; OK results go to processSkuDetails
     * and other codes to handleBillingError.
     */
    private fun querySkuDetails(
        viewModel: PurchaseViewModel,
        skuDetailsParams: QueryProductDetailsParams
    ) {
        val skuProductDetailsResultCallback = object : ProductDetailsResponseListener {
            override fun onProductDetailsResponse(result: BillingResult, plist: List<ProductDetails>) {
                when (result.responseCode) {
                    BillingResponseCode.OK -> {
                        processSkuDetails(viewModel, result, plist)
                    }

                    else -> {
                        viewModel.handleBillingError(result.responseCode)
                    }

                }
            }
        }

        // When the client has been released by endConnection, nothing is queried and no callback
        // runs.
        viewModel.billingClient?.queryProductDetailsAsync(skuDetailsParams, skuProductDetailsResultCallback)
    }

    /**
     * Pairs Play details with the web entries by id: a Play product whose productId equals an
     * entry's skuID is stored on that entry, and its flags are reset before updateProductStatus
     * sets them again.
     */
    private fun processSkuDetails(
        viewModel: PurchaseViewModel,
        billingResult: BillingResult,
        skuDetailsList: List<ProductDetails>
    ) {

        if (billingResult.responseCode == BillingResponseCode.OK) {
            // An OK answer with no products is reported as NO_SKU_FOUND rather than leaving the
            // list unposted.
            if (!skuDetailsList.isNullOrEmpty()) {
                for (i in skuDetailsList.indices) {
                    for (j in viewModel.productList.indices) {
                        if (skuDetailsList[i].productId == viewModel.productList[j].skuDetailsFromWeb.skuID) {
                            viewModel.productList[j].productDetails = skuDetailsList[i]
                            viewModel.productList[j].isVerified = false
                            viewModel.productList[j].isPurchased = false
                        }
                    }
                }
                viewModel.updateProductStatus()
            } else {
                viewModel.postBillingError(ResultCode.NO_SKU_FOUND)
            }
        } else {
            viewModel.handleBillingError(billingResult.responseCode)
        }
    }

    /**
     * Every web SKU is queried as a subscription product, one Product entry per item in
     * productList.
     */
    private fun queryProductDetails() {
        val params = mutableListOf<QueryProductDetailsParams.Product>()

        for (i in productList.indices) {
            val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productList[i].skuDetailsFromWeb.skuID)
                .setProductType(BillingClient.ProductType.SUBS).build()
            params.add(product)
        }

        val skuDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(params).build()

        querySkuDetailsWhenReady(skuDetailsParams)
    }

    private fun querySkuDetailsWhenReady(skuDetailsParams: QueryProductDetailsParams) {
        runWhenConnected(Runnable { querySkuDetails(this, skuDetailsParams) })
    }

    /**
     * Starts the repository's product fetch, whose result arrives in onSkuDetails or onFetchError.
     */
    private fun refreshPurchases(viewModel: PurchaseViewModel) {
        viewModel.dataRepository.fetchSkuDetails()
    }

    /**
     * Runs the action at once on a ready client; otherwise it connects first and runs the action
     * only if setup ends with OK.
     */
    private fun runWhenConnected(runnable: Runnable) {
        if (billingClient?.isReady == true) {
            runnable.run()
        } else {
            startConnection(runnable)
        }
    }

    /**
     * When the client is null the action is dropped without any error being posted.
     */
    private fun startConnection(executeOnSuccess: Runnable) {
        if (billingClient != null) {
            val billingClientStateListener = BillingSetupListener(executeOnSuccess, this)
            billingClient?.startConnection(billingClientStateListener)
        }
    }

    /**
     * Runs the pending action after a successful setup and maps any other setup code to an error.
     */
    private inner class BillingSetupListener(
        private val executeOnSuccess: Runnable?,
        private val viewModel: PurchaseViewModel
    ) :  BillingClientStateListener {

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingResponseCode.OK) {
                executeOnSuccess?.run()
            } else {
                viewModel.handleBillingError(billingResult.responseCode)
            }
        }

        /**
         * A lost connection is only reported; the next runWhenConnected call reconnects because
         * isReady is then false.
         */
        override fun onBillingServiceDisconnected() {
            viewModel.postBillingError(ResultCode.SERVICE_DISCONNECTED)
        }
    }

    /**
     * Opens the purchase screen for one subscription, unless subscriptions are unsupported or the
     * current purchase rules it out.
     */
    private fun launchBillingFlow(
        viewModel: PurchaseViewModel,
        skuDetails: ProductDetails,
        activity: Activity
    ) {
        val c = viewModel.billingClient
        if (c != null) {
            if (c.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingResponseCode.OK) {

                val purchase = viewModel.currentPurchase
                // A current subscription that no longer auto-renews is reported as
                // ITEM_ALREADY_OWNED and no flow is opened; an auto-renewing one, or none, lets
                // the flow go ahead.
                if (purchase != null && !purchase.isAutoRenewing) {

                    AnalyticsTracker.logEvent("PURCHASE_FAILURE_" + AppUtilities.getErrorMessage(BillingResponseCode.ITEM_ALREADY_OWNED))
                    viewModel.handleBillingError(BillingResponseCode.ITEM_ALREADY_OWNED)
                } else {
                    // The first offer of the product supplies the offer token.
                    val offerToken: String? = skuDetails.subscriptionOfferDetails?.get(0)?.offerToken

                    val productDetailsParams = if (offerToken != null) {
                        ProductDetailsParams.newBuilder().setProductDetails(skuDetails)
                            .setOfferToken(offerToken).build()
                    } else {
                        null
                    }
                    val productDetailsParamsList = listOf(productDetailsParams)
                    val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                        productDetailsParamsList).build()

                    // Set before launching so the result of this flow passes the gate in
                    // onPurchasesUpdated.
                    viewModel.purchaseListener = viewModel
                    c.launchBillingFlow(activity, billingFlowParams)
                }
            } else {
                AnalyticsTracker.logEvent("PURCHASE_FAILURE_" + AppUtilities.getErrorMessage(BillingResponseCode.FEATURE_NOT_SUPPORTED))
                viewModel.postBillingError(ResultCode.FEATURE_NOT_SUPPORTED)
            }
        } else {
            AnalyticsTracker.logEvent("PURCHASE_FAILURE_" + AppUtilities.getErrorMessage(BillingResponseCode.FEATURE_NOT_SUPPORTED))
            postBillingError(ResultCode.FEATURE_NOT_SUPPORTED)
        }
    }

    // Creates the billing client and refreshes purchases once it is connected
    private fun initBillingClient() {

        // The model itself receives purchase updates, and pending purchases are enabled on the
        // client.
        billingClient = BillingClient.newBuilder(getApplication<Application>())
            .setListener(this)
            .enablePendingPurchases()
            .build()

        runWhenConnected(Runnable { refreshPurchases(this) })
    }

    /**
     * Maps the listed Play response codes to ResultCode; any other code, such as OK, returns
     * without posting anything.
     */
    private fun handleBillingError(responseCode: Int) {
        val resultCode = when (responseCode) {
            BillingResponseCode.FEATURE_NOT_SUPPORTED -> ResultCode.FEATURE_NOT_SUPPORTED
            BillingResponseCode.USER_CANCELED -> ResultCode.USER_CANCELED
            BillingResponseCode.SERVICE_UNAVAILABLE -> ResultCode.SERVICE_UNAVAILABLE
            BillingResponseCode.BILLING_UNAVAILABLE -> ResultCode.BILLING_UNAVAILABLE
            BillingResponseCode.ITEM_UNAVAILABLE -> ResultCode.ITEM_UNAVAILABLE
            BillingResponseCode.DEVELOPER_ERROR -> ResultCode.DEVELOPER_ERROR
            BillingResponseCode.ERROR -> ResultCode.ERROR
            BillingResponseCode.ITEM_ALREADY_OWNED -> ResultCode.ITEM_ALREADY_OWNED
            BillingResponseCode.ITEM_NOT_OWNED -> ResultCode.ITEM_NOT_OWNED
            else -> return
        }
        postBillingError(resultCode)
    }

    /**
     * postValue lets these be called from billing callbacks on any thread.
     */
    fun postBillingError(errorCode: ResultCode) {
        errorLiveData.postValue(errorCode)
    }

    private fun postErrorCode(errorCode: ResultCode) {
        errorCodeLiveData.postValue(errorCode)
    }

    /**
     * Only the first record of a non-empty list is posted; an empty list posts nothing.
     */
    override fun onActivePurchases(purchaseModelList: List<PurchaseRecord>) {
        if (!purchaseModelList.isNullOrEmpty()) {
            purchaseModelLiveData.postValue(purchaseModelList[0])
        }
    }

    private fun postProductList(productListUpdated: List<OwnedProduct>) {
        productListLiveData.postValue(productListUpdated)
    }

    override fun onAuthenticationStatus(status: Int) {
        // syncPurchases refreshed the token: the purchases are now synced with the server.
        if (status == 0) dataRepository.syncPurchases()
    }

    private fun postSyncing(status: Boolean) {
        syncingLiveData.postValue(status)
    }

    /**
     * The web product list is the start of the product pipeline: it fills productList, asks Play
     * for the matching details and refreshes the current subscription at the same time.
     */
    override fun onSkuDetails(skuDetailsFromWebList: ArrayList<SkuInfo>) {
        addProductsFromWeb(skuDetailsFromWebList)
        queryProductDetails()
        refreshCurrentPurchase() // this include subscription purchases
    }

    /**
     * Maps a sync failure to a ResultCode; the NoRecordFound branch returns from the whole
     * function, so the outer postErrorCode is skipped and that branch posts its own code.
     */
    override fun onSyncError(errorCode: Int) {
        postErrorCode(
            when (errorCode) {
                BillingErrorCode.SERVER_ERROR.code -> {
                    ResultCode.SERVER_ERROR
                }
                BillingErrorCode.NoRecordFound.code -> {
                    // With no record on the server, the local pending and successful purchases are
                    // removed, and the product flags are rebuilt from what remains.
                    dataRepository.removePendingPurchases()
                    dataRepository.removeSuccessPurchases()
                    postErrorCode(ResultCode.NORECORD_FOUND)
                    updateProductStatus()
                    return
                }
                BillingErrorCode.SERVER_SIDE_ERROR.code -> {
                    ResultCode.ACCESS_TOKEN_ERROR
                }
                BillingErrorCode.ACCESS_TOKEN_ERROR.code -> {
                    ResultCode.SERVER_SIDE_ERROR
                }
                else -> {
                    ResultCode.SERVER_ERROR
                }
            })
    }

    /**
     * Each verification failure code maps one-to-one to a ResultCode; unknown codes become
     * SERVER_ERROR.
     */
    override fun onVerifyError(errorCode: Int) {
        postErrorCode(
            when (errorCode) {
                BillingErrorCode.PurchaseTokenAlreadyExists.code -> ResultCode.PURCHASETOKEN_ALREADY_EXISTS
                BillingErrorCode.SignatureVerificationFailed.code -> ResultCode.SIGN_VERIFICATION_FAILED
                BillingErrorCode.InvalidPurchaseReceipt.code -> ResultCode.INVALID_PURCHASE_RECEIPT
                BillingErrorCode.PurchaseExpired.code -> ResultCode.SUBSCRIPTION_EXPIRED
                BillingErrorCode.GoogleServerNotAvailable.code -> ResultCode.GOOGLE_SERVER_ERROR
                BillingErrorCode.InvalidPurchaseToken.code -> ResultCode.INVALID_PURCHASE_TOKEN
                BillingErrorCode.ACCESS_TOKEN_ERROR.code -> ResultCode.ACCESS_TOKEN_ERROR
                BillingErrorCode.SERVER_SIDE_ERROR.code -> ResultCode.SERVER_SIDE_ERROR
                else -> ResultCode.SERVER_ERROR
            })
    } // on Purchase Verification Error

    /**
     * The synced record is posted as it comes, null included.
     */
    override fun onPurchaseSynced(purchaseModel: PurchaseRecord?) {
        purchaseModelLiveData.postValue(purchaseModel)
    }

    /**
     * Both ACCESS_TOKEN_ERROR and unknown codes become SERVER_ERROR on errorLiveData.
     */
    override fun onFetchError(errorCode: Int) {
        postBillingError(
            when (errorCode) {
                BillingErrorCode.ACCESS_TOKEN_ERROR.code -> ResultCode.SERVER_ERROR
                BillingErrorCode.SERVER_SIDE_ERROR.code -> ResultCode.SERVER_SIDE_ERROR
                else -> {
                    ResultCode.SERVER_ERROR
                }
            })
    } // on Fetch Error

    /**
     * Acknowledges the purchase with Play; the result goes to handlePurchaseResult with the full
     * purchase list, and nothing happens when the client is null.
     */
    fun verifyPurchase(purchaseToken: String, purchases: List<Purchase>) {
        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        val billingClientLocal = billingClient

        billingClientLocal?.acknowledgePurchase(acknowledgeParams) { billingResult ->
            handlePurchaseResult(this, purchases, billingResult)
        }
    }

    /**
     * Releases the client only when it is ready; afterwards billingClient is null, so later
     * runWhenConnected calls do nothing until a new model is created.
     */
    fun endConnection() {
        if (billingClient?.isReady == true) {
            billingClient?.endConnection()
            billingClient = null
            purchaseListener = null
        }
    }

    /**
     * Example: with the last sync on day 0, the auto-sync deadline is day 7; the forced deadline
     * is day 25 when the latest purchase has not yet expired, and day 1 when it has expired or
     * there is none.
     */
    private fun computeSyncDates(epoch: Long) {
        lastSyncDate = AppUtilities.toDate(epoch)
        val cal = Calendar.getInstance()
        cal.time = lastSyncDate
        cal.add(Calendar.DATE, 7)
        deadLineForAutoSync = cal.time

        val cal2 = Calendar.getInstance()
        cal2.time = lastSyncDate
        val a = dataRepository.getLatestPurchase()

        if (a != null) {
            if (Calendar.getInstance().time.after(AppUtilities.toDate(a.expiryTimeMillis))) {
                cal2.add(Calendar.DATE, 1)
            } else {
                cal2.add(Calendar.DATE, 25)
            }
        } else {
            cal2.add(Calendar.DATE, 1)
        }

        deadLineForForcedSync = cal2.time
    }

    /**
     * The expiry is read from the stored preference rather than from the record; with no stored
     * value, 0 becomes the expiry date and the subscription counts as inactive.
     */
    private fun isSubscriptionActive(a: PurchaseRecord?): Boolean {

        if (a != null) {
            if (a.status == 1) {
                val expiryTimeLong = PreferenceHelper.getLong(
                    "pref_key_expiry_time_subscription", 0L)

                expiryDateForsubscription = AppUtilities.toDate(
                    expiryTimeLong)

                val currentDate = Calendar.getInstance().time

                return currentDate.before(expiryDateForsubscription)

            } else return false
        } else return false
    }

    /**
     * Decides from the stored last-sync time whether to keep the purchase state or reset it, and
     * tells the callback when it is done.
     */
    fun syncPurchasesIfNeeded() {
        val purchaseSyncTime = PreferenceHelper.getLong(
            "pref_key_last_sync_date",
            0L
        )

        try {
            // With no sync time stored, the purchase state is reset at once.
            if (purchaseSyncTime == 0L) { // no sync date stored yet

                resetPurchaseState()
                callback?.onSyncDone()
                return
            } else {
                computeSyncDates(purchaseSyncTime)

                // forced sync deadline reached
                if (Calendar.getInstance().time.after(deadLineForForcedSync)) {
                    if (!AppUtilities.isNetworkAvailable(getApplication<Application>())) {
                        setForcedSync(true)
                    } else {
                        setForcedSync(false)
                    }

                    resetPurchaseState()
                    callback?.onSyncDone()
                    return
                } else if (Calendar.getInstance().time.after(deadLineForAutoSync)) {
                    resetPurchaseState()
                    callback?.onSyncDone()
                    return
                } else {        // inside sync period
                    WmApplication.isAppUpdated = true
                    postSyncing(true)
                    callback?.onSyncDone()
                    return
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    suspend fun fetchSettings() {
        dataRepository.fetchSettingsCode14()
    }

    /**
     * Drops pending purchases and calls onSyncDone; callers that call onSyncDone again afterwards,
     * as syncPurchasesIfNeeded does, deliver it twice.
     */
    fun resetPurchaseState()
    {
        dataRepository.setSyncWithWebView(this)
        dataRepository!!.removePendingPurchases()

        callback?.onSyncDone()
    }

    /**
     * Connects first when needed, then opens the flow for the given product.
     */
    fun launchPurchase(productDetails: ProductDetails, activity: Activity) {
        runWhenConnected(Runnable { launchBillingFlow(this, productDetails, activity) })
    }

    // True when the installed app version is at least the version the product requires
    fun isProductSupported(skuDetails: ProductDetails): Boolean {
        // Stays false when no entry matches; when several match, the last one decides.
        var supported = false
        for (i in productList.indices) {
            if (productList[i].productDetails.productId.equals(skuDetails.productId)) {
                val supportedFromWMMVersion = productList[i].skuDetailsFromWeb.supportedFromWMMVersion
                val appVersion = AppUtilities.getAppVersion(getApplication<Application>())

                // The required version needs at least three dot-separated parts and the app
                // version at least two, or the indexing below throws; only the leading digits of a
                // patch part are used, so a patch of 1b counts as 1.
                val requiredParts = supportedFromWMMVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val appParts = appVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                val requiredMajor = requiredParts[0].toInt()
                val requiredMinor = requiredParts[1].toInt()
                val pattern = Pattern.compile("\\p{Digit}+")
                val matcher = pattern.matcher(requiredParts[2])
                val requiredPatch = if (matcher.find()) matcher.group().toInt() else 0

                val appMajor = appParts[0].toInt()
                val appMinor = appParts[1].toInt()

                // Example: required 2.3.1 and app 2.3.4 give true on equal major and minor with
                // patch 4 >= 1; an app version 2.4 gives true through the minor, while 2.3 gives
                // false because a two-part version needs a strictly higher minor.
                if (requiredParts.size == 3 && appParts.size == 3) {
                    val appMatcher = pattern.matcher(appParts[2])
                    val appPatch = if (appMatcher.find()) appMatcher.group().toInt() else 0

                    supported = appMajor > requiredMajor
                            || (appMajor == requiredMajor && appMinor > requiredMinor)
                            || (appMajor == requiredMajor && appMinor == requiredMinor && appPatch >= requiredPatch)
                } else if (requiredParts.size == 3 && appParts.size == 2) {
                    if (appMajor > requiredMajor || (appMajor == requiredMajor && appMinor > requiredMinor)) {
                        supported = true
                    }
                }
            }
        }
        return supported
    }

    fun getCurrentPurchase(): Purchase? {
        return currentPurchase
    }

    fun setCurrentPurchase(currentPurchase: Purchase?) {
        this.currentPurchase = currentPurchase
    }

    fun setCallback(callback: SyncCallback?) {
        this.callback = callback
    }

    /**
     * Only onSyncDone is called by this class.
     */
    interface SyncCallback {
        fun onSyncDone()

        fun onSyncStart()
    }

    companion object {
        const val TAG = "PurchaseViewModel"
    }

    fun getSubscriptionEnabled(): Boolean {
        return subscriptionEnabled
    }

    fun setSubscriptionEnabled(value: Boolean) {
        subscriptionEnabled = value
    }

    fun isForcedSync(): Boolean {
        return forcedSync
    }

    fun setForcedSync(value: Boolean) {
        this.forcedSync = value
    }

    fun getBuyClicked(): Boolean {
        return buyClicked
    }

    fun setBuyClicked(value: Boolean) {
        this.buyClicked = value
    }

    val errorLiveDataValue: LiveData<ResultCode>
        get() {
            return errorLiveData
        }

    val errorCodeLiveDataValue: LiveData<ResultCode>
        get() {
            return errorCodeLiveData
        }
    val productListLiveDataValue: LiveData<List<OwnedProduct>>
        get() {
            return productListLiveData
        }
    val purchasedLiveDataValue: LiveData<Boolean>
        get() {
            return purchasedLiveData
        }
        val purchaseModelLiveDataValue: LiveData<PurchaseRecord>
        get() {
            return purchaseModelLiveData
        }

    val callbackValue: SyncCallback?
        get() {
            return callback
        }

    val syncingLiveDataValue: LiveData<Boolean>
        get() {
            return syncingLiveData
        }

/**
 * Returns the latest verified record the repository holds, or null.
 */
suspend fun getVerifiedPurchase(): PurchaseRecord? {
    return dataRepository.getLatestPurchase()
}


    /**
     * The repository row's mode text holds a JSON array of purchases; an empty text or the literal
     * text null gives an empty list, and each array object is turned into a Purchase by Gson.
     */
    suspend fun loadStoredPurchases(): ArrayList<Purchase> {
        val purchases = ArrayList<Purchase>()

        val p = dataRepository.getPurchaseItems()
        if (p.mode.length > 0) {
            if (!p.mode.equals("null")) {
                val a = JSONArray(p.mode)
                for (i in 0 until a.length()) {
                    val purchaseString = a.getJSONObject(i).toString()
                    purchases.add(com.google.gson.Gson().fromJson(purchaseString, Purchase::class.java))
                }
            }

        }

        return purchases
    }

    // **********************************************************************
    // Names the purchase screen uses
    // **********************************************************************

    /** [buyClicked] under the name the purchase screen uses. */
    var isBuyClicked: Boolean
        /**
         * These JVM names keep the accessors apart from getBuyClicked and setBuyClicked, whose
         * signatures the default accessor names would repeat.
         */
        @JvmName("isBuyClickedOf") get() = buyClicked
        @JvmName("isBuyClickedTo") set(value) {
            buyClicked = value
        }

    /** True when the installed app version supports [productDetails] (see [isProductSupported]). */
    fun isSupportedByAppVersion(productDetails: ProductDetails): Boolean =
        isProductSupported(productDetails)

    /**
     * Forgets the raw billing purchases stored by storePurchases (settings row 16), so that a
     * purchase Google reports as not owned is no longer offered for verification.
     */
    suspend fun clearStoredPurchases() {
        dataRepository.markSyncPending()
    }

    /**
     * Reports that the purchase flow stopped because the user is not signed in: the screen leaves
     * its loading state; the sign-in screens were already opened by the caller.
     */
    fun postBillingError() {
        // Unlike the one-argument overload, this one posts NOT_CONNECTED to errorCodeLiveData, not
        // to errorLiveData.
        postErrorCode(ResultCode.NOT_CONNECTED)
    }

    /** Releases the billing connection when the purchase screen goes away. */
    fun onDestroyed() {
        // Goes through endConnection, so a client that is not ready at this point is kept.
        endConnection()
    }
}

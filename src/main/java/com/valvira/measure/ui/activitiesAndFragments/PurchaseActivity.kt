/*
 * Runs the upgrade-to-subscription screen. It shows the offered product and its price, makes the
 * user go through sign-up, verification, sign-in and a complete profile before buying, and reports
 * the outcome in a dialog. PurchaseViewModel LiveData feeds four observers, which pass the data to
 * onProductsLoaded, showError, the loading flags and onPurchaseUpdated, and the companion bridges
 * call those same handlers. Every button tap goes through onClick, and a purchase runs startBuy,
 * then retryPurchase, then launchBilling. onCreate must inflate both bindings and create the view
 * models before onResume reads them.
 */
package com.valvira.measure.ui.activitiesAndFragments

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.valvira.measure.R
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.ui.activitiesAndFragments.account.SignInActivity
import com.valvira.measure.ui.activitiesAndFragments.account.SignUpActivity
import com.valvira.measure.ui.activitiesAndFragments.account.UserProfileActivity
import com.valvira.measure.ui.activitiesAndFragments.account.VerificationActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.PurchaseViewModel
import com.valvira.measure.viewmodel.SettingsViewModel
import app.binding.MeasureLayoutBinding
import app.binding.ProgressItemBinding
import json.JsonConverter
import app.billing.sku.OwnedProduct
import app.model.ResultCode
import app.billing.purchase.PurchaseRecord
import api.model.AccountInfo
import java.text.DateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener, so a single onClick dispatches the buy, sign-up, verify and
 * cancel buttons.
 */
class PurchaseActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: MeasureLayoutBinding
    /**
     * Inflated once in onCreate and reused as the content view of every Dialog that showLoading
     * creates, so showThankYou always edits the same views.
     */
    private lateinit var thankYouDialogBinding: ProgressItemBinding
    /**
     * Stays null until showLoading creates a dialog. onProductsLoaded and onPurchaseUpdated check
     * for null, together with subscriptionEnabled, so that one dialog is built per verify or sync
     * request.
     */
    private var thankYouDialog: Dialog? = null
    // ActivityResult usages
    private var signInLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * These launchers are registered in bindListeners and set back to null in onDestroy, so any
     * later ?.launch call does nothing.
     */
    private var signUpLauncher: ActivityResultLauncher<Intent>? = null
    private var verifyLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Read from the CANCEL_SUBSCRIPTION extra. When it is true, onResume shows the cancel button
     * instead of running the verify and auto-buy logic.
     */
    private var cancelSubscription = false
    /**
     * Set only when the cancel button is tapped, then returned to the caller as the
     * CANCEL_SUBSCRIPTION result extra.
     */
    private var cancelRequested = false
    /**
     * True only after onProductsLoaded finds a stored purchase. It makes the verify button send
     * that purchase's token instead of running a full sync.
     */
    private var verifyButtonShown = false
    private lateinit var purchaseViewModel: PurchaseViewModel
    private lateinit var settingsViewModel: SettingsViewModel
    /**
     * Holds the first stored purchase, or null when none is stored; onClick reads its
     * purchaseToken.
     */
    private var purchase: Purchase? = null
    /**
     * True from the moment the billing flow is launched until an error or a purchase record
     * arrives; while it is true, onBackPressed ignores back presses.
     */
    private var purchaseInProgress = false

    // Products delivered by the view model
    private var productModels: MutableList<OwnedProduct> = ArrayList()

    // Helper member holding current activity reference
    private var activityRef: PurchaseActivity = this@PurchaseActivity

    /**
     * The full stored purchase list. onClick passes it to verifyPurchase together with the token
     * of its first entry.
     */
    private var purchases: ArrayList<Purchase> = ArrayList()

    /**
     * Every error code ends the loading state before showError decides whether to show a dialog.
     * onPurchaseErrorBridge feeds codes in here too.
     */
    private val statusObserver: Observer<ResultCode> = Observer { statusCode ->
        hideLoading()
        showError(statusCode)
    }
    private val productsObserver: Observer<List<OwnedProduct>> = Observer { productModels ->
        onProductsLoaded(productModels)
    }
    /**
     * True means the billing flow was launched, so touches stay blocked and back presses are
     * ignored. False only unblocks the screen.
     */
    private val purchaseObserver: Observer<Boolean> = Observer { isSuccess ->
        if (isSuccess) {
            purchaseInProgress = true
            showLoadingState()
        } else {
            hideLoading()
        }
    }
    /**
     * Passes each purchase record, null included, to onPurchaseUpdated.
     */
    private val signInObserver: Observer<PurchaseRecord> = Observer { purchaseRecord ->
        onPurchaseUpdated(purchaseRecord)
    }

    /**
     * Both bindings must exist before setupViews, because initViewModels registers observers whose
     * callbacks touch them. bindListeners registers the result launchers during onCreate, because
     * the Activity Result API requires registration before the activity is started.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeasureLayoutBinding.inflate(layoutInflater)
        thankYouDialogBinding = ProgressItemBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        setupViews()
        bindListeners()
    }

    /**
     * Detaches the four observers and drops the launchers, so nothing can launch another screen
     * once the activity is gone.
     */
    public override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps its window from outliving the activity.
        thankYouDialog?.dismiss()
        with(purchaseViewModel) {
            errorCodeLiveData.removeObserver(statusObserver)
            productListLiveData.removeObserver(productsObserver)
            purchasedLiveData.removeObserver(purchaseObserver)
            purchaseModelLiveData.removeObserver(signInObserver)
        }
        signInLauncher = null
        signUpLauncher = null
        verifyLauncher = null
    }

    /**
     * The dialog is dismissed whenever the screen leaves the foreground. The Dialog object stays
     * in thankYouDialog, and nothing here shows it again.
     */
    public override fun onPause() {
        super.onPause()
        thankYouDialog?.dismiss()
    }

    public override fun onResume() {
        super.onResume()
        // Clears any touch block left by showLoadingState before the screen was covered, for
        // example by the billing UI.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // Only verified users get the product-dependent refresh. For other users the layout stays
        // as onProductsLoaded left it.
        if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
            binding.btnSignUp.visibility = View.INVISIBLE
            // Refreshes only when products have already been loaded, which means the screen is
            // being resumed rather than first started.
            purchaseViewModel.productListLiveData.value?.let {
                if (it.isNotEmpty()) {
                    purchaseViewModel.refreshCurrentPurchase()
                }
            }
            if (cancelSubscription.not()) {
                val productList = purchaseViewModel.productListLiveData.value
                if (productList != null) {
                    // Only the first product decides the button state.
                    val product = productList[0]
                    // A product that is purchased and verified switches the screen to the verify
                    // button with its help text and hides buy.
                    if (product != null && product.isPurchased && product.isVerified) {
                        verifyButtonShown = false
                        binding.btnVerify.visibility = View.VISIBLE
                        binding.tvHelpTextVerify.visibility = View.VISIBLE
                        binding.tvHelpTextVerify.text =
                            getString(R.string.verify_button_text)
                        binding.btnBuy.visibility = View.GONE
                    }
                }
                // startBuy sets isBuyClicked before it sends the user to sign-up. When the user
                // returns with buy still visible, the purchase restarts here. The flag is cleared
                // first, so the restart happens once.
                if (purchaseViewModel.isBuyClicked && binding.btnBuy.visibility == View.VISIBLE) {
                    purchaseViewModel.isBuyClicked = false
                    startBuy()
                }
            } else {
                showCancelButton()
            }
        }
    }

    /**
     * Initializes, populates and updates data.
     */
    private fun setupViews() {
        // An INTENT_FOR extra, when present, is logged as the name of an analytics event.
        binding.run {
            intent?.let { intent ->
                if (intent.hasExtra("INTENT_FOR")) {
                    intent.getStringExtra("INTENT_FOR")?.let { eventName ->
                        AnalyticsTracker.logEvent(eventName)
                    }
                }
            }
            includedStats.toolbar.apply {
                title = resources.getString(R.string.upgrade_to_pro_title)
                setNavigationIcon(R.drawable.ic_arrow_back)
            }
            valueText2.text = getString(R.string.upgrade_to_pro_short_title) + " 5"
            detailText12.visibility = View.VISIBLE
            icon16.visibility = View.VISIBLE
            icon17.visibility = View.VISIBLE
            subtitleText.visibility = View.VISIBLE
            binding.btnCancelSubscription.visibility = View.GONE
            // The extra switches the screen into cancel mode, and showCancelButton hides every
            // other action button.
            if (intent != null && intent.hasExtra("CANCEL_SUBSCRIPTION")) {
                cancelSubscription = intent.getBooleanExtra("CANCEL_SUBSCRIPTION", false)
                showCancelButton()
            }
            // Must run before onResume, which reads the lateinit purchaseViewModel.
            initViewModels()

            // The spinner and touch block start only when a network is available. onProductsLoaded
            // or an error code then clears them through hideLoading.
            if (AppUtilities.isNetworkAvailable(activityRef)) {
                showLoadingState()
            }
            AnalyticsTracker.trackScreen("UPGRADE_TO_PRO_SCREEN")
        }
    }

    /**
     * Already-subscribed users get a dialog without a title, and any button on it closes the
     * screen. Everyone else follows the stored account: a complete profile goes on to
     * retryPurchase, an incomplete one opens the profile screen, and a missing account triggers
     * sign-up with isBuyClicked set so that onResume can resume the purchase.
     */
    private fun startBuy() {
        if (AppUtilities.isSubscribed(false)) {
            showErrorDialog(
                this.resources.getString(R.string.already_subscribed_message),
                ResultCode.SUBSCRIPTION_VERIFIED
            )
        } else {
            // Only users with a complete profile continue to billing
            CoroutineScope(Dispatchers.Main).launch {
                // The setting's mode string holds the account JSON that is decoded into
                // AccountInfo below.
                val userSetting = settingsViewModel.getSetting(13)
                val settings = JsonConverter().fromJson(
                    AccountInfo::class.java,
                    userSetting.mode
                )
                settings?.let {
                    if (isProfileComplete(it)) {
                        retryPurchase()
                    } else {
                        // The profile screen opens through verifyLauncher, whose result handler
                        // closes this screen only if the user is subscribed by then.
                        verifyLauncher?.launch(Intent(activityRef, UserProfileActivity::class.java))
                    }
                } ?: run {
                    // Sign-up is triggered only while its button is visible. onProductsLoaded
                    // shows it for unverified users, and onResume hides it for verified ones.
                    if (binding.btnSignUp.visibility == View.VISIBLE) {
                        purchaseViewModel.isBuyClicked = true
                        binding.btnSignUp.performClick()
                    }
                }
            }
        }
    }

    /**
     * Shows the thank you dialog with the provided [msg] content when [isVerified],
     * otherwise shows the not yet verified state.
     */
    private fun showThankYou(isVerified: Boolean, msg: String) {
        // The verified branch needs a dialog already built by showLoading, and it is the only
        // place that calls show(). The other branch only changes the dialog's content to the
        // pending-verification message and icon.
        if (isVerified && thankYouDialog != null) {
            with(thankYouDialogBinding) {
                thankYouDialog?.show()
                // Hides the spinner and shows the result layout that showLoading had hidden.
                progressBar.visibility = View.GONE
                progressLayout.visibility = View.VISIBLE
                labelText.text = msg
                valueText.text = resources.getString(R.string.subscription_expanded_message)
                // Clears the touch block on the activity window in case showLoadingState set it
                // during the verify or sync request.
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                Glide.with(activityRef)
                    .asGif()
                    .load(R.drawable.thank_you_animation)
                    .listener(GlideReadyListener())
                    .into(iconImage)
            }
        } else {
            with(thankYouDialogBinding) {
                labelText.visibility = View.GONE
                valueText.text = resources.getString(R.string.verification_pending_message)
                iconImage.setImageResource(R.drawable.ic_verification_pending)
            }
        }
        // progressText is the only way to close the dialog, because showLoading makes it
        // non-cancelable. The listener is set again on each call so that it uses the latest
        // isVerified: a verified result also closes the screen, while a pending one only closes
        // the dialog.
        thankYouDialogBinding.progressText.setOnClickListener {
            thankYouDialog?.dismiss()
            if (isVerified) {
                finish()
            }
        }
    }

    /**
     * All seven fields must be non-null and non-empty. For example, a profile with every field
     * filled except an empty country returns false, and startBuy then opens the profile screen.
     */
    private fun isProfileComplete(userModel: AccountInfo): Boolean {
        return !userModel.firstName.isNullOrEmpty()
                && !userModel.lastName.isNullOrEmpty()
                && !userModel.phoneNumber.isNullOrEmpty()
                && !userModel.businessType.isNullOrEmpty()
                && !userModel.businessProducts.isNullOrEmpty()
                && !userModel.companyName.isNullOrEmpty()
                && !userModel.country.isNullOrEmpty()
    }

    /**
     * Each call builds a new Dialog, replaces the previous reference, and reuses the same binding
     * root as content. The dialog is configured here but only shown by showThankYou.
     */
    private fun showLoading() {
        thankYouDialog = Dialog(activityRef)
        showLoadingState()
        thankYouDialog?.let { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so a back press or an outside tap cannot dismiss it.
            dialog.setCancelable(false)
            dialog.setContentView(thankYouDialogBinding.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog takes 80% of the screen width; on a 1080-pixel-wide display that is 864
            // pixels.
            val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (thankYouDialog != null) {
                // The content starts in the spinner state, and showThankYou later swaps it for the
                // result layout.
                thankYouDialogBinding.progressLayout.visibility = View.GONE
                thankYouDialogBinding.progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles the Processed data and update UI layout.
     */
    private fun onProductsLoaded(productModels: List<OwnedProduct>?) {
        // Sets the buttons from the products and the account state, ends the page spinner, enables
        // buy and shows the first product's price.
        with(binding) {
            // Stored so that retryPurchase can bill the first product.
            this@PurchaseActivity.productModels = productModels as MutableList<OwnedProduct>
            if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
                // The first purchased product decides the state. If it is verified and the user is
                // subscribed, the thank-you dialog is shown and the next product is checked. If it
                // is verified but the user is not subscribed, the verify text is used; an
                // unverified product gets the restore text. In both of those cases buy is hidden
                // and the loop stops. An unpurchased product starts a stored-purchase lookup
                // instead.
                for (i in productModels.indices) {
                    if (productModels[i].isPurchased) {
                        if (productModels[i].isVerified) {
                            if (AppUtilities.isSubscribed(false)
                            ) {
                                if (thankYouDialog == null
                                    && purchaseViewModel.subscriptionEnabled
                                ) {
                                    // Cleared so that a repeated product delivery does not build a
                                    // second dialog. onClick sets this flag again before each
                                    // verify or sync.
                                    purchaseViewModel.subscriptionEnabled = false
                                    showLoading()
                                }
                                showPrice(productModels[i])
                                btnVerify.visibility = View.GONE
                                tvHelpTextVerify.visibility = View.GONE
                                // Skips hiding the buy button and the break below, so later
                                // products are still examined.
                                continue
                            }
                            verifyButtonShown = false
                            btnVerify.visibility = View.VISIBLE
                            tvHelpTextVerify.visibility = View.VISIBLE
                            tvHelpTextVerify.text = resources.getString(R.string.verify_button_text)
                        } else {
                            verifyButtonShown = false
                            btnVerify.visibility = View.VISIBLE
                            tvHelpTextVerify.visibility = View.VISIBLE
                            tvHelpTextVerify.text = resources.getString(R.string.restore_button_text)
                        }
                        btnBuy.visibility = View.GONE
                        break
                    }
                    // Look for a stored purchase that still needs verification
                    CoroutineScope(Dispatchers.Main).launch {
                        // If a stored purchase exists, the verify button is shown and
                        // verifyButtonShown is set, so a tap verifies that purchase. With an empty
                        // list the buy button stays visible.
                        purchases = purchaseViewModel.loadStoredPurchases()
                        purchase = if (purchases.isNotEmpty()) purchases[0] else null
                        purchase?.let {
                            btnVerify.visibility = View.VISIBLE
                            tvHelpTextVerify.visibility = View.VISIBLE
                            btnBuy.visibility = View.GONE
                            verifyButtonShown = true
                        } ?: run {
                            btnVerify.visibility = View.GONE
                            tvHelpTextVerify.visibility = View.GONE
                            btnBuy.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                // Unverified users see buy and sign-up. Verify and its help text stay hidden.
                btnBuy.visibility = View.VISIBLE
                btnSignUp.visibility = View.VISIBLE
                btnVerify.visibility = View.GONE
                tvHelpTextVerify.visibility = View.GONE
            }

            hideLoading()

            // Resources.getColorStateList with a theme argument needs API 23. Older versions set
            // the color resource as a background drawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.btnBuy.backgroundTintList =
                    resources.getColorStateList(R.color.color_primary, activityRef.theme)
            } else {
                binding.btnBuy.background =
                    ContextCompat.getDrawable(activityRef, R.color.color_primary)
            }

            binding.btnBuy.isEnabled = true
            // The first product provides the displayed price.
            updatePrices(productModels[0].productDetails)
        }
    }

    /**
     * Uses the first pricing phase of the first offer and cuts the decimals from the price. With
     * "$4.99" and a currency symbol of "$", the part without the symbol is "4.99", the whole part
     * is "4", and "$4" is shown. When the offer list is null, detailText10 stays unchanged.
     */
    private fun updatePrices(skuDetails: ProductDetails) {
        skuDetails.subscriptionOfferDetails?.let {
            val formattedPrice = it[0].pricingPhases.pricingPhaseList[0].formattedPrice
            val symbol = Currency.getInstance(it[0].pricingPhases.pricingPhaseList[0].priceCurrencyCode).symbol
            val priceWithoutSymbol = formattedPrice.replace(symbol, "")

            // Keep only the whole part of the price
            val wholePrice = if (priceWithoutSymbol.contains(".")) {
                priceWithoutSymbol.substring(0, priceWithoutSymbol.indexOf(".")).trim()
            } else if (priceWithoutSymbol.contains(",")) {
                priceWithoutSymbol.substring(0, priceWithoutSymbol.indexOf(",")).trim()
            } else {
                priceWithoutSymbol.trim()
            }
            // Puts the whole part back into the original formatted string, so the currency symbol
            // stays where the store placed it.
            val displayPrice =
                it[0].pricingPhases.pricingPhaseList[0].formattedPrice.replace(priceWithoutSymbol, wholePrice)
            val finalText = resources.getString(R.string.actualPrice)
            // The string actualPrice is a format string that receives the price. Both spans cover
            // the first occurrence of displayPrice in the result.
            val spannableString = String.format(finalText, displayPrice)
            val spannableStringBuilder = SpannableStringBuilder(spannableString)
            val boldSpan = StyleSpan(Typeface.BOLD)
            spannableStringBuilder.setSpan(
                boldSpan,
                spannableString.indexOf(displayPrice),
                spannableString.indexOf(displayPrice) + (displayPrice.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val styleSpan = AbsoluteSizeSpan(
                resources.getDimensionPixelSize(R.dimen.upgrade_pro_textview_subscription_price_size)
            )
            spannableStringBuilder.setSpan(
                styleSpan,
                spannableString.indexOf(displayPrice),
                spannableString.indexOf(displayPrice) + (displayPrice.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.detailText10.text = spannableStringBuilder
        }
    }

    /**
     * Shows the thank you dialog for a purchased [productModel].
     */
    private fun showPrice(productModel: OwnedProduct) {
        // Does something only for purchased products. A verified product shows the thank-you
        // dialog with the expiry date, formatted as a medium date in the default locale, but only
        // while the user is subscribed. An unverified product shows the pending state.
        if (productModel.isPurchased) {
            if (productModel.isVerified) {
                if (AppUtilities.isSubscribed(false)) {
                    val calendar = Calendar.getInstance()
                    calendar.time = productModel.expiryDate
                    val format =
                        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
                            .format(calendar.time)

                    val text = resources.getString(R.string.expiry_date_msg)
                    val textUpdated = text.format(format)
                    showThankYou(true, textUpdated)
                }
            } else showThankYou(false, "")
        }
    }

    private fun showError(statusCodeForError: ResultCode?) {
        // Turns back navigation on again and closes any open dialog before choosing a message.
        purchaseInProgress = false
        val dialog = thankYouDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        val message: String
        // A null code, or any code not listed here, falls through to the else branch and returns
        // without a dialog.
        when (statusCodeForError) {
            ResultCode.BILLING_UNAVAILABLE -> message = resources.getString(R.string.billing_unavailable_error_message)

            ResultCode.DEVELOPER_ERROR -> message = resources.getString(R.string.developer_error_message)

            ResultCode.ITEM_UNAVAILABLE -> message =
                resources.getString(R.string.item_unavailable_error_message)

            // This code gets its own dialog with sign-in and cancel buttons. The matching button
            // handling is in showErrorDialog.
            ResultCode.ITEM_ALREADY_OWNED -> {
                showErrorDialog(
                    resources.getString(R.string.item_already_owned_error_message),
                    statusCodeForError,
                    getString(R.string.sign_in),
                    getString(R.string.cancel_btn),
                    null
                )
                return
            }

            ResultCode.ITEM_NOT_OWNED -> message = resources.getString(R.string.item_not_owned_error_message)

            ResultCode.NO_SKU_FOUND -> message = resources.getString(R.string.no_sku_found_error_message)

            ResultCode.ERROR -> message = resources.getString(R.string.error_message)

            ResultCode.GOOGLE_SERVER_ERROR, ResultCode.SERVICE_UNAVAILABLE -> message =
                resources.getString(R.string.service_unavailable_error_message)

            ResultCode.FEATURE_NOT_SUPPORTED -> message =
                resources.getString(R.string.feature_not_supported_error_message)

            // These five receipt and token failures share the restore error text.
            ResultCode.NORECORD_FOUND, ResultCode.SIGN_VERIFICATION_FAILED, ResultCode.INVALID_PURCHASE_RECEIPT, ResultCode.PURCHASETOKEN_ALREADY_EXISTS, ResultCode.INVALID_PURCHASE_TOKEN -> message =
                resources.getString(R.string.restore_button_error)

            ResultCode.SERVER_ERROR -> message =
                resources.getString(R.string.subscription_lookup_error_message)

            ResultCode.TIMEOUT_ERROR -> message =
                resources.getString(R.string.subscription_timeout_error_message)

            // Token and server-side failures open sign-in directly instead of showing a dialog.
            ResultCode.ACCESS_TOKEN_ERROR, ResultCode.SERVER_SIDE_ERROR -> {
                signInLauncher?.launch(Intent(activityRef, SignInActivity::class.java))
                return
            }

            ResultCode.SUBSCRIPTION_EXPIRED -> message =
                resources.getString(R.string.subscription_expired)

            ResultCode.USER_CANCELED -> message =
                resources.getString(R.string.subscription_user_cancelled)

            ResultCode.SERVICE_DISCONNECTED -> message =
                resources.getString(R.string.service_disconnected_error_message)

            else -> return
        }
        showErrorDialog(message, statusCodeForError)
    }

    /**
     * Shows the error dialog with message [msg].
     */
    fun showErrorDialog(
        msg: String?,
        statusCodeForError: ResultCode?,
        positiveBtnText: String = resources.getString(R.string.ok),
        negativeBtnText: String? = null,
        neautralBtnText: String? = null,
    ) {
        // The title is empty for SUBSCRIPTION_VERIFIED and shows the warning text otherwise. A
        // null msg means no dialog is shown at all.
        val warning = getString(R.string.warning)
        val title = if (statusCodeForError == ResultCode.SUBSCRIPTION_VERIFIED) "" else warning
        if (msg != null) {
            dialogHelper.showAlertWithDefaults(
                activityRef, title, msg, positiveBtnText,
                negativeBtnText,
                neautralBtnText,
                cancellable = true,
                listener = object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        // The button handling depends on the code: ITEM_ALREADY_OWNED either signs
                        // the user out or closes the screen, ITEM_NOT_OWNED forgets the stored
                        // purchase on any button, and SUBSCRIPTION_VERIFIED closes the screen.
                        // Other codes only dismiss.
                        if (statusCodeForError == ResultCode.ITEM_ALREADY_OWNED) {
                            // The label check limits this branch to the sign-in dialog that
                            // showError builds.
                            if (stateClicked == DialogHelper.DialogButton.POSITIVE
                                && positiveBtnText == getString(R.string.sign_in)
                            ) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    // Settings are loaded and user data reset before this screen
                                    // closes and sign-in opens.
                                    settingsViewModel.loadSettings()
                                    PreferenceHelper.resetUserData()
                                    finish()
                                    startActivity(Intent(activityRef, SignInActivity::class.java))
                                }
                            } else if (stateClicked == DialogHelper.DialogButton.NEGATIVE
                                && negativeBtnText == getString(R.string.cancel_btn)
                            ) {
                                val handler = Handler(Looper.getMainLooper())
                                // Closes the screen 800 ms after cancel is tapped.
                                handler.postDelayed({ finish() }, 800L)
                            }
                        } else if (statusCodeForError == ResultCode.ITEM_NOT_OWNED) {
                            // Clears the stored purchases and restores the plain buy state, so the
                            // verify button no longer points at a purchase the store does not
                            // recognize.
                            CoroutineScope(Dispatchers.Main).launch {
                                with(binding) {
                                    verifyButtonShown = false
                                    btnVerify.visibility = View.GONE
                                    purchaseViewModel.clearStoredPurchases()
                                    tvHelpTextVerify.visibility = View.GONE
                                    btnBuy.visibility = View.VISIBLE
                                }
                            }
                        } else if (statusCodeForError == ResultCode.SUBSCRIPTION_VERIFIED) {
                            finish()
                        }
                    }
                }
            )
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks every touch on the activity window until hideLoading or onResume
     * clears it.
     */
    private fun showLoadingState() {
        binding.progressBar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Without a network this only logs the event. If the product is supported by the app version,
     * it starts the store purchase flow with this activity; otherwise it offers an update dialog.
     */
    private fun launchBilling(productDetails: ProductDetails) {
        AnalyticsTracker.logEvent("PURCHASE_BUY_BUTTON")
        if (AppUtilities.isNetworkAvailable(activityRef)) {
            if (purchaseViewModel.isSupportedByAppVersion(productDetails)) purchaseViewModel.launchPurchase(
                productDetails,
                activityRef
            ) else {
                dialogHelper.showAlertWithDefaults(activityRef,
                    resources.getString(R.string.Update_app_title),
                    resources.getString(R.string.update_app_msg),
                    resources.getString(R.string.upgrade_button),
                    resources.getString(R.string.cancel_btn),
                    cancellable = true,
                    listener = object : DialogHelper.AlertCallback {
                        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                val packageName = this@PurchaseActivity.packageName
                                // Tries the store app first. If no activity handles the market
                                // scheme, it falls back to the store's web page.
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            "market://details?id=$packageName".toUri()
                                        )
                                    )
                                } catch (anfe: ActivityNotFoundException) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            "https://play.google.com/store/apps/details?id=$packageName".toUri()
                                        )
                                    )
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Turns back navigation on again. A launched purchase gets a fresh dialog. A non-null record
     * then shows the verified thank-you with its expiry date, creating the dialog first if none
     * exists.
     */
    private fun onPurchaseUpdated(purchase: PurchaseRecord?) {
        purchaseInProgress = false
        if (purchaseViewModel.purchasedLiveData.value == true)
            showLoading()
        if (purchase != null) {
            if (thankYouDialog == null && purchaseViewModel.subscriptionEnabled) {
                purchaseViewModel.subscriptionEnabled = false
                showLoading()
            }
            val expiryDate = purchase.expiryDate
            val instance = Calendar.getInstance()
            instance.time = expiryDate
            val format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
                .format(instance.time)

            val text = resources.getString(R.string.expiry_date_msg)
            val textUpdated = text.format(format)
            showThankYou(true, textUpdated)
        }
        hideLoading()
    }

    /**
     * All four buttons go to onClick. The launchers are registered here during onCreate, as the
     * Activity Result API requires.
     */
    private fun bindListeners() {
        with(binding) {
            includedStats.toolbar.setNavigationOnClickListener { onBackPressed() }
            btnBuy.setOnClickListener(activityRef)
            btnSignUp.setOnClickListener(activityRef)
            btnVerify.setOnClickListener(activityRef)
            btnCancelSubscription.setOnClickListener(activityRef)
        }
        signUpLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onSignUpResult(result)
        }
        signInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult -> onSignInResult(result) }
        verifyLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult -> onVerifyResult(result) }
    }

    /**
     * Initializes the viewmodel used to observe and call/ set the data.
     */
    private fun initViewModels() {
        // Both view models are scoped to this activity. The observers use the activity as
        // lifecycle owner, so values arrive only while the screen is started.
        settingsViewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        purchaseViewModel = ViewModelProvider(this)[PurchaseViewModel::class.java]
        with(purchaseViewModel) {
            errorCodeLiveData.observe(activityRef, statusObserver)
            productListLiveData.observe(activityRef, productsObserver)
            purchasedLiveData.observe(activityRef, purchaseObserver)
            purchaseModelLiveData.observe(activityRef, signInObserver)
        }
    }

    /**
     * Acts only on an OK result that carries UserProfileModel JSON. If that profile is complete,
     * the purchase is retried right away.
     */
    private fun onSignInResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null && intent.hasExtra("UserProfileModel")
                && intent.getStringExtra("UserProfileModel") != null
            ) {
                val userProfile = JsonConverter().fromJson(
                    AccountInfo::class.java,
                    intent.getStringExtra("UserProfileModel")
                )
                if (isProfileComplete(userProfile)) {
                    retryPurchase()
                }
            }
        }
    }

    /**
     * Does nothing without a network. A verified user goes straight to billing if products are
     * loaded. Any other user has isBuyClicked flipped, for example from false to true, and is sent
     * through isUserLoggedIn; a billing error is posted when that call returns false.
     */
    private fun retryPurchase() {
        if (AppUtilities.isNetworkAvailable(activityRef)) {
            if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
                if (productModels.isNotEmpty()) {
                    launchBilling(productModels[0].productDetails)
                }
            } else {
                if (purchaseViewModel.isBuyClicked) purchaseViewModel.isBuyClicked = false
                else purchaseViewModel.isBuyClicked = true
                if (!isUserLoggedIn(activityRef)) purchaseViewModel.postBillingError()
            }
        }
    }

    /**
     * Any result closes the screen only if the user is subscribed by now.
     */
    private fun onSignUpResult(result: ActivityResult) {
        if (AppUtilities.isSubscribed(false)) this.finish()
    }

    private fun onVerifyResult(result: ActivityResult) {
        if (AppUtilities.isSubscribed(false)) this.finish()
    }

    /**
     * Returns true when the user is signed in; otherwise opens the sign up, verification
     * or [SignInActivity] screen.
     */
    fun isUserLoggedIn(context: Context): Boolean {
        // Checks in order: a user who has not registered goes to sign-up, a registered but
        // unverified user goes to verification (started without a result launcher), a verified
        // user with a session gets true, and everyone else goes to sign-in. Every path except the
        // session case returns false.
        if (!PreferenceHelper.getBoolean("pref_key_user_registerd", false)) signUpLauncher?.launch(
            Intent(context, SignUpActivity::class.java)
        )
        else {
            if (!PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
                context.startActivity(
                    Intent(
                        context, VerificationActivity::class.java
                    )
                )
                return false
            }
            if (AuthenticationRepository.isUserLoggedIn()) return true
            else signInLauncher?.launch(Intent(context, SignInActivity::class.java))
        }
        return false
    }

    override fun onBackPressed() {
        // Back is ignored while a purchase is running. Otherwise the view model is told before the
        // screen finishes.
        if (purchaseInProgress) return
        super.onBackPressed()
        purchaseViewModel.onDestroyed()
        finish()
    }

    /**
     * Leaves the cancel button as the only action and sets its label through
     * AppUtilities.setStrikethroughText.
     */
    private fun showCancelButton() {
        binding.btnBuy.visibility = View.GONE
        binding.btnVerify.visibility = View.GONE
        binding.btnSignUp.visibility = View.GONE
        binding.tvHelpTextVerify.visibility = View.GONE
        val title = binding.btnCancelSubscription
        val titleString: String = getString(R.string.cancel_subscription)
        AppUtilities.setStrikethroughText(title, titleString)
        binding.btnCancelSubscription.visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.btnVerify -> {
                // When a stored purchase is waiting, its token is verified together with the
                // stored list. Otherwise, with a network, a logged-in user triggers a full sync.
                // subscriptionEnabled is set first so that the resulting update builds the
                // thank-you dialog once.
                if (verifyButtonShown && purchase != null) {
                    showLoadingState()
                    purchaseViewModel.subscriptionEnabled = true
                    purchaseViewModel.verifyPurchase(
                        purchase?.purchaseToken ?: "",
                        purchases
                    )
                } else {
                    // Offline, the tap does nothing, not even show the spinner.
                    if (AppUtilities.isNetworkAvailable(activityRef)) {
                        showLoadingState()
                        if (isUserLoggedIn(activityRef)) {
                            purchaseViewModel.subscriptionEnabled = true
                            purchaseViewModel.syncPurchases()
                        } else purchaseViewModel.postBillingError()
                    }
                }
            }

            binding.btnBuy -> startBuy()
            // A billing error is posted whenever isUserLoggedIn has sent the user to another
            // screen or returned false.
            binding.btnSignUp -> if (!isUserLoggedIn(activityRef)) purchaseViewModel.postBillingError()
            binding.btnCancelSubscription -> {
                cancelRequested = true
                // Returns RESULT_OK with CANCEL_SUBSCRIPTION set to true and closes this screen.
                setResult(Activity.RESULT_OK, Intent().putExtra("CANCEL_SUBSCRIPTION", cancelRequested))
                this.finish()
            }
        }
    }

    /**
     * These static entry points pass outside callbacks to the private handlers. Errors and launch
     * results go through the same observers that the LiveData uses.
     */
    companion object {
        /** The sign-up screen's result, for PurchaseActivityCallback. */
        @JvmStatic
        fun onSignUpResultBridge(activity: PurchaseActivity, result: ActivityResult) = activity.onSignUpResult(result)

        /** The verification screen's result, for PurchaseActivityCallback. */
        @JvmStatic
        fun onVerifyResultBridge(activity: PurchaseActivity, result: ActivityResult) = activity.onVerifyResult(result)

        /** The sign-in screen's result, for PurchaseActivityCallback. */
        @JvmStatic
        fun onSignInResultBridge(activity: PurchaseActivity, result: ActivityResult) = activity.onSignInResult(result)

        /** A billing or sync error, for PurchaseActivityCallback. */
        @JvmStatic
        fun onPurchaseErrorBridge(activity: PurchaseActivity, code: ResultCode) = activity.statusObserver.onChanged(code)

        /** The products on sale, for PurchaseActivityCallback. */
        @JvmStatic
        fun onProductsLoadedBridge(activity: PurchaseActivity, products: List<OwnedProduct>) =
            activity.onProductsLoaded(products)

        /** Whether the billing flow was launched, for PurchaseActivityCallback. */
        @JvmStatic
        fun onLoadingResultBridge(activity: PurchaseActivity, launched: Boolean) =
            activity.purchaseObserver.onChanged(launched)

        /** The synced purchase, for PurchaseActivityCallback. */
        @JvmStatic
        fun onPurchaseUpdatedBridge(activity: PurchaseActivity, record: PurchaseRecord?) = activity.onPurchaseUpdated(record)
    }
}

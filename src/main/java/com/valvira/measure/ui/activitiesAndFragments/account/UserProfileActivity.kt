/*
 * Shows and edits the signed-in user's profile. onCreate inflates the layout, builds the
 * business-type and product checklists, asks UserProfileViewModel to refresh the user, and
 * observes its user, picture and status LiveData. The profile observer fills the form, decoding
 * semicolon-joined id strings into checked items plus free text for the OTHER entry; the checklist
 * and country dialogs report back through onCheckItemSelected and onItemClick, which rebuild
 * businessType, product and country. Pressing back merges the free text, validates the form, then
 * saves directly, asks for verification first, or closes, and handleStatus reacts to the numeric
 * status the view model reports.
 */
package com.valvira.measure.ui.activitiesAndFragments.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Menu
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import api.model.AccountInfo
import app.billing.purchase.PurchaseData
import app.binding.ProfileBinding
import app.model.SettingKey
import app.model.UserRole
import app.model.WindowCoveringType
import app.model2.CheckBoxItem
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import com.valvira.measure.ui.activitiesAndFragments.navigation.ChangePasswordActivity
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectListActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.DeleteAccountActivity
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.SettingsViewModel
import com.valvira.measure.viewmodel.UserProfileViewModel
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.io.IOException
import java.util.Locale

/**
 * Implements the checklist callback and the text-list item listener so the business-type, product
 * and country dialogs hand their picks straight back to this activity.
 */
class UserProfileActivity : BaseActivity(), DialogHelper.CheckListCallback,
    TextListAdapter.TextItemListener {
    /**
     * Held as a Context but also cast to Activity where an Activity is needed (storage permission
     * check, Google sign-out listener).
     */
    private var context: Context = this
    private lateinit var binding: ProfileBinding
    private lateinit var userProfileViewModel: UserProfileViewModel
    private lateinit var settingsViewModel: SettingsViewModel
    /**
     * Semicolon-joined ids of the checked business types, e.g. "1;4", optionally followed by the
     * OTHER free text after onBackPressed merges it. Assigned only by onCheckItemSelected,
     * populateProfile and onBackPressed, and read by validateForm and saveProfile.
     */
    private lateinit var businessType: String
    /**
     * Same encoding as businessType, but for the product checklist and WindowCoveringType ids.
     */
    private lateinit var product: String
    /**
     * One item per UserRole key, built unchecked in setupViews. onCheckItemSelected replaces it
     * with the dialog's returned list, so reopening the dialog shows the last picks.
     */
    private lateinit var checkBoxBusinessTypeList: MutableList<CheckBoxItem>
    private lateinit var checkBoxProductList: MutableList<CheckBoxItem>
    /**
     * All three launchers are registered in setupListeners and nulled in onDestroy; every launch
     * goes through ?. so a late launch does nothing.
     */
    private var verificationLauncher: ActivityResultLauncher<Intent>? = null
    private var pickImageLauncher: ActivityResultLauncher<Intent>? = null
    private var cancelSubscriptionLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * ISO country code, e.g. "FI", set by onItemClick or copied from the loaded profile. While
     * null, saveProfile leaves the user model's country as it is.
     */
    private var country: String? = null
    /**
     * Only this app's purchases from the EXTRA_PURCHASE JSON, newest first by purchaseId. Element
     * 0 decides whether the cancel-subscription link shows and builds the Play Store URL.
     */
    private var purchases: List<PurchaseData> = ArrayList()

    /**
     * Null emissions are ignored, so the avatar keeps its current image.
     */
    private val bitmapObserver =
        Observer<Bitmap?> {
            it?.let {
                showProfileImage(it)
            }
        }


    /**
     * Any emission hides the spinner, even a null one. The change-password link is shown only when
     * isPasswordSet is true, hidden when false and left unchanged when the flag is null;
     * populateProfile then fills the form.
     */
    private val profileObserver =
        Observer<AccountInfo?> {
            binding.progressBar.visibility = View.GONE
            it?.isPasswordSet?.let { passwordSet ->
                if (passwordSet) {
                    binding.footerText.visibility = View.VISIBLE
                } else {
                    binding.footerText.visibility = View.GONE
                }
            }

            populateProfile(it)
        }

    /**
     * Turns each status code into UI feedback or navigation through handleStatus.
     */
    private val statusObserver =
        Observer<Int?> {
            handleStatus(it)
        }


    /**
     * binding must be assigned before setupViews and setupListeners, because both run inside
     * with(binding). The result launchers are registered in setupListeners during onCreate, which
     * AndroidX requires to happen before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
        setupListeners()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Pairs with commitTempProfilePic in onBackPressed: a picture picked and then left through
     * back is committed first, and any temporary picture is deleted here when the screen goes
     * away.
     */
    override fun onDestroy() {
        super.onDestroy()
        userProfileViewModel.deleteTempProfilePic()
        userProfileViewModel.statusLiveData.removeObserver(statusObserver)
        userProfileViewModel.userLiveData.removeObserver(profileObserver)
        userProfileViewModel.logoLiveData.removeObserver(bitmapObserver)

        // Dropping the launchers makes any later ?.launch call a no-op.
        verificationLauncher = null
        pickImageLauncher = null
        cancelSubscriptionLauncher = null
    }

    /**
     * super is not called, so back never closes the screen by itself. The screen closes only
     * through finish() below, or after a save reports status 0; a failed validation keeps the user
     * here with the field errors shown.
     */
    override fun onBackPressed() {
        val profileBinding = binding
        // Runs before validation, so the picked picture is committed even when the form is
        // rejected.
        userProfileViewModel.commitTempProfilePic()

        // Example with OTHER id n: the dialog leaves businessType as "2;n" and the user types
        // "Shop". Removing ";n" gives "2", the digit filter keeps "2", and the merge yields
        // "2;Shop".
        if (profileBinding.inputLayout3.visibility == View.VISIBLE) {
            // An OTHER id written after a ';' and any free text merged on an earlier press are
            // removed here. The typed text is then
            // appended after a ';', so the saved string holds the free text instead of the OTHER
            // id. The substring check stops the same text being added twice when back is pressed
            // again.
            businessType = businessType.replace(";" + UserRole.OTHER.typeId.toString(), "")
                .split(";").filter { TextUtils.isDigitsOnly(it) }.joinToString(";")
            if (!businessType.contains(profileBinding.editText3.text.toString())) {
                businessType =
                    "$businessType;${profileBinding.editText3.text}"
            }
        }

        // Same merge as above for the products field and WindowCoveringType.OTHER, using the text
        // in editText4.
        if (profileBinding.inputLayout4.visibility == View.VISIBLE) {
            product = product.replace(";" + WindowCoveringType.OTHER.typeId.toString(), "")
                .split(";").filter { TextUtils.isDigitsOnly(it) }.joinToString(";")
            if (!product.contains(profileBinding.editText4.text.toString())) {
                product = "$product;${profileBinding.editText4.text}"
            }
        }
        // validateForm marks every failing field at once; when it returns false nothing below
        // runs.
        if (validateForm()) {
            // Saving needs both a network connection and a stored email. Without either, the
            // screen closes and unsaved edits are dropped.
            if (AppUtilities.isNetworkAvailable(context) && PreferenceHelper.getString(
                    "pref_key_user_email",
                    ""
                ) != ""
            ) {
                // An unverified user is sent to verification first. onVerificationResult saves
                // only if the flag has become true by the time the screen returns.
                if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
                    saveProfile()
                } else {
                    verificationLauncher?.launch(
                        Intent(
                            context,
                            VerificationActivity::class.java
                        )
                    )
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Runs on every return to this screen, including after the screens launched from it. If no
     * email is stored any more, the screen closes.
     */
    override fun onResume() {
        super.onResume()
        if (PreferenceHelper.getString("pref_key_user_email", "") == "") {
            finish()
        }
    }

    /**
     * Gaining focus opens the country list. The field has no key listener, so this dialog is the
     * only way to set it. The ordinal is passed through as listType, which onItemClick does not
     * inspect.
     */
    private fun showCountryDialog(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val title = resources.getString(R.string.country)
            dialogHelper.showCustomListDialog(
                this,
                title,
                getCountries(),
                SettingKey.COUNTRY.ordinal,
                this
            )
        }
    }

    /**
     * Both focus and click open the dialog: the first tap on an unfocused EditText in touch mode
     * only gives it focus, and later taps arrive as clicks.
     */
    private fun showBusinessTypeDialogOnFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            showBusinessTypeDialog(view)
        }
    }

    private fun showProductDialogOnFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            showProductDialog(view)
        }
    }

    /**
     * Passes the live checklist; the dialog reports the edited list to onCheckItemSelected with
     * the BUSINESS_TYPE ordinal as listType.
     */
    private fun showBusinessTypeDialog(view: View) {
        val title = resources.getString(R.string.business_type)
        dialogHelper.showCheckListDialog(
            this,
            title,
            checkBoxBusinessTypeList,
            SettingKey.BUSINESS_TYPE.ordinal,
            this
        )
    }

    /**
     * Same as the business-type dialog, tagged with the DEALING_PRODUCTS ordinal so
     * onCheckItemSelected takes the product branch.
     */
    private fun showProductDialog(view: View) {
        val title = resources.getString(R.string.dealing_products)
        dialogHelper.showCheckListDialog(
            this,
            title,
            checkBoxProductList,
            SettingKey.DEALING_PRODUCTS.ordinal,
            this
        )
    }

    /**
     * Click path for the country field, used while it already has focus and the focus listener
     * will not fire again.
     */
    private fun openCountryDialog(view: View) {
        val title = resources.getString(R.string.country)
        dialogHelper.showCustomListDialog(
            this,
            title,
            getCountries(),
            SettingKey.COUNTRY.ordinal,
            this
        )
    }

    private fun onPhotoClicked(view: View) {
        launchImagePicker()
    }

    /**
     * The Google client is built from the web client id. The Google sign-out runs only when
     * pref_key_provider is true, and the logout dialog then waits for it to complete. The listener
     * is bound to the activity, so the Tasks API drops it if the activity stops first.
     */
    private fun handleLogoutClick(view: View) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        val googleSignInClient = GoogleSignIn.getClient(context, gso)

        if (PreferenceHelper.getBoolean("pref_key_provider", false)) {
            googleSignInClient.signOut().addOnCompleteListener(
                (context as Activity)
            ) {
                showLogoutDialog()
            }
        } else {
            showLogoutDialog()
        }
    }

    private fun openChangePassword(view: View) {
        startActivity(Intent(context, ChangePasswordActivity::class.java))
    }

    private fun openDeleteAccount(view: View) {
        startActivity(Intent(context, DeleteAccountActivity::class.java))
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    /**
     * When AppUtilities.startAuthFlow returns false, the view model's updateProfile is called
     * instead.
     */
    private fun retryLoad(view: View) {
        if (!AppUtilities.startAuthFlow(context)) {
            userProfileViewModel.updateProfile()
        }
    }

    /**
     * Builds one display name per ISO country code in the default locale, skipping empty names and
     * repeated names, then sorts case-insensitively, e.g. "albania" before "Brazil". onItemClick
     * maps the chosen name back to a code.
     */
    private fun getCountries(): ArrayList<String> {
        val countries: ArrayList<String> = ArrayList()
        val iso = Locale.getISOCountries()
        for (countryCode in iso) {
            val locale = Locale("", countryCode)
            val name = locale.displayCountry
            if (name.isNotEmpty()) {
                if (!countries.contains(name)) {
                    countries.add(locale.displayCountry)
                }
            }
        }
        countries.sortWith(String.CASE_INSENSITIVE_ORDER)
        return countries
    }

    /**
     * View models are obtained before their LiveData is observed. refreshUser is called before
     * observing, which loses nothing, because LiveData hands its latest value to a newly attached
     * observer.
     */
    private fun setupViews() = with(binding) {
        setSupportActionBar(includedBinding.toolbar)
        includedBinding.toolbar.title = includedBinding.toolbar.resources.getString(R.string.profile)
        includedBinding.toolbar.setNavigationIcon(R.drawable.back_arrow)

        dialogHelper = DialogHelper(context)

        userProfileViewModel = ViewModelProvider(this@UserProfileActivity).get(UserProfileViewModel::class.java)
        settingsViewModel = ViewModelProvider(this@UserProfileActivity).get(SettingsViewModel::class.java)

        // The spinner stays visible until profileObserver or handleStatus hides it.
        progressBar.visibility = View.VISIBLE
        userProfileViewModel.refreshUser()

        AppUtilities.setStrikethroughText(headerText, getString(R.string.logout))
        AppUtilities.setStrikethroughText(subtitleText, getString(R.string.delete_account))
        AppUtilities.setStrikethroughText(summaryText, getString(R.string.cancel_subscription))

        userProfileViewModel.statusLiveData.observe(this@UserProfileActivity, statusObserver)
        userProfileViewModel.userLiveData.observe(this@UserProfileActivity, profileObserver)
        userProfileViewModel.logoLiveData.observe(this@UserProfileActivity, bitmapObserver)

        // Every item starts unchecked; populateProfile later checks the saved ids by indexing id -
        // 1, so keys are expected to run 1..n in list order.
        val businessArray = UserRole.keys(context)
        checkBoxBusinessTypeList = mutableListOf()
        for (i in businessArray.indices) {
            checkBoxBusinessTypeList.add(
                CheckBoxItem(
                    UserRole.label(context, businessArray[i]),
                    businessArray[i],
                    false
                )
            )
        }

        val productArray = WindowCoveringType.keys(context)
        checkBoxProductList = mutableListOf()
        for (i in productArray.indices) {
            checkBoxProductList.add(
                CheckBoxItem(
                    WindowCoveringType.label(context, productArray[i]),
                    productArray[i],
                    false
                )
            )
        }

        // The saved picture is loaded only when storage permission is already granted, sized to
        // the avatar view.
        if (PermissionHelper.checkStoragePermissions(context as Activity)) {
            userProfileViewModel.loadProfilePicture(
                avatarImage.width,
                avatarImage.height,
                false
            )
        }

        AnalyticsTracker.logAnalyticsEvent("MY_PROFILE_SCREEN")
        // The verify button is shown only while pref_key_user_verified is false.
        if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
            actionButton.visibility = View.GONE
        } else {
            actionButton.visibility = View.VISIBLE
        }
        // The cancel-subscription link stays hidden unless purchases were passed in, purchasing is
        // enabled, and the newest matching purchase auto-renews.
        summaryText.visibility = View.GONE
        if (intent.hasExtra("EXTRA_PURCHASE")) {
            val purchaseJson = intent.getStringExtra("EXTRA_PURCHASE")
            if (!purchaseJson.isNullOrEmpty()) {
                if (AppUtilities.isPurchaseEnabled(false)) {
                    val array = JSONArray(purchaseJson)
                    // Cleared first, so purchases holds only the filtered list built below.
                    purchases = emptyList()
                    val validPurchases = mutableListOf<PurchaseData>()
                    for (i in 0 until array.length()) {
                        val jsonPurchase: PurchaseData =
                            JsonConverter().fromJson(
                                PurchaseData::class.java,
                                array.getJSONObject(i).toString()
                            ) as PurchaseData
                        // Purchases that belong to another package are dropped.
                        if (jsonPurchase.packageName == packageName) {
                            validPurchases.add(jsonPurchase)
                        }
                    }
                    purchases = validPurchases
                    if (validPurchases.isNotEmpty()) {
                        purchases = purchases.sortedByDescending { it.purchaseId }
                        // autoRenewing is compared as the text "true", not as a boolean.
                        if (purchases[0].autoRenewing == "true") {
                            summaryText.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }

    /**
     * Clears all nine errors first, so errors from an earlier press disappear. Then every rule is
     * checked without stopping early, so every failing field is marked in one pass. Street, city,
     * state, postcode and website are not checked.
     */
    private fun validateForm(): Boolean {

        val profileBinding = binding
        var allFieldsCorrect = true
        profileBinding.inputLayout10.error = null
        profileBinding.inputLayout11.error = null
        profileBinding.inputLayout12.error = null
        profileBinding.inputLayout5.error = null
        profileBinding.inputLayout3.error = null
        profileBinding.inputLayout8.error = null
        profileBinding.inputLayout6.error = null
        profileBinding.inputLayout4.error = null
        profileBinding.inputLayout7.error = null

        //first name
        if (profileBinding.editText12.text.toString().trim().isEmpty()) {
            allFieldsCorrect = false
            profileBinding.inputLayout10.error = getString(R.string.error_field_required)
        }

        //last name
        if (profileBinding.editText13.text.toString().trim()
                .isEmpty()
        ) {
            allFieldsCorrect = false
            profileBinding.inputLayout11.error = getString(R.string.error_field_required)
        }

        //mobile
        if (profileBinding.editText14.text.toString().trim().length < 5) {
            allFieldsCorrect = false
            profileBinding.inputLayout12.error = getString(R.string.error_field_required)
        }

        //business type
        if (profileBinding.editText5.text.toString().trim()
                .isEmpty()
        ) {
            allFieldsCorrect = false
            profileBinding.inputLayout5.error = getString(R.string.error_field_required)
        }

        //other business type
        if (profileBinding.inputLayout3.visibility == View.VISIBLE) {

            if (profileBinding.editText3.text.toString().trim()
                    .isEmpty()
            ) {
                allFieldsCorrect = false
                profileBinding.inputLayout3.error = getString(R.string.error_field_required)
            }
        }

        // The limit applies to the whole merged businessType from onBackPressed, ids included.
        // With "2;" plus 198 typed characters the length is 200 and passes; 199 characters would
        // give 201 and fail. If both rules fail, this later error replaces the required-field
        // error.
        if (profileBinding.inputLayout3.visibility == View.VISIBLE) {
            if(businessType.length > 200) {
                allFieldsCorrect = false
                profileBinding.inputLayout3.error = getString(R.string.maximum_character)
            }
        }

        //dealing products
        if (profileBinding.editText10.text.toString().trim()
                .isEmpty()
        ) {
            allFieldsCorrect = false
            profileBinding.inputLayout8.error = getString(R.string.error_field_required)
        }

        //company name
        if (profileBinding.editText6.text.toString().trim().isEmpty()) {
            allFieldsCorrect = false
            profileBinding.inputLayout6.error = getString(R.string.error_field_required)
        }

        //other product
        if (profileBinding.inputLayout4.visibility == View.VISIBLE) {

            if (profileBinding.editText4.text.toString().trim()
                    .isEmpty()
            ) {
                allFieldsCorrect = false
                profileBinding.inputLayout4.error = getString(R.string.error_field_required)
            }
        }

        // Same 200-character limit, applied to the merged product string.
        if (profileBinding.inputLayout4.visibility == View.VISIBLE) {
            if(product.length > 200) {
                allFieldsCorrect = false
                profileBinding.inputLayout4.error = getString(R.string.maximum_character)
            }
        }

        //country
        if (profileBinding.editText8.text.toString().trim().isEmpty()) {
            allFieldsCorrect = false
            profileBinding.inputLayout7.error = getString(R.string.error_select_country)
        }
        return allFieldsCorrect
    }

    /**
     * stringItems joins the names of the checked items with ", " in list order, e.g. "Retail,
     * Installer", for display. The matching id string is joined with ";", e.g. "1;4". Any free
     * text merged earlier is wiped, and onBackPressed re-adds it from the other field.
     */
    override fun onCheckItemSelected(listType: Int, list: List<CheckBoxItem>) {

        var stringItems = ""
        val count = list.size
        val profileBinding = binding
        for (j in 0 until count) {
            if (list[j].isChecked) {
                stringItems = if (stringItems == "") {
                    "${stringItems}${list[j].name}"
                } else {
                    "$stringItems, ${list[j].name}"
                }
            }
        }

        if (listType == SettingKey.BUSINESS_TYPE.ordinal) {
            businessType = ""
            checkBoxBusinessTypeList = list.toMutableList()

            for (i in list.indices) {
                if (list[i].isChecked) {
                    // Because this runs for each checked item, the other field's visibility ends
                    // up set by the last checked item in list order. With nothing checked, the
                    // visibility is left unchanged and businessType stays empty.
                    if (list[i].id == UserRole.OTHER.typeId) {
                        profileBinding.inputLayout3.visibility = View.VISIBLE
                    } else {
                        profileBinding.inputLayout3.visibility = View.GONE
                    }
                    businessType = if (businessType == "") {
                        "${businessType}${list[i].id}"
                    } else {
                        "$businessType;${list[i].id}"
                    }
                }
              profileBinding.editText5.setText(stringItems)
            }
        } else if (listType == SettingKey.DEALING_PRODUCTS.ordinal) {
            product = ""
            checkBoxProductList = list.toMutableList()
            // Unlike the business branch, the product text is set once before the loop.
            profileBinding.editText10.setText(stringItems)
            for (i in list.indices) {
                if (list[i].isChecked) {
                    if (list[i].id == WindowCoveringType.OTHER.typeId) {
                        profileBinding.inputLayout4.visibility = View.VISIBLE
                    } else {
                        profileBinding.inputLayout4.visibility = View.GONE
                    }
                    product = if (product == "") {
                        "${product}${list[i].id}"
                    } else {
                        "$product;${list[i].id}"
                    }
                }
            }
        }
    }

    /**
     * Only the positive button acts. The coroutine calls settingsViewModel.loadSettings, then
     * resets the stored user data, then starts ProjectListActivity with CLEAR_TASK and NEW_TASK.
     * Those flags empty the back stack, so back cannot return to this profile.
     */
    private fun showLogoutDialog() {
        val title = resources.getString(R.string.warning)
        val msg = resources.getString(R.string.logout_message)
        val posBtn = resources.getString(R.string.ok)
        val negBtn = resources.getString(R.string.cancel)
        dialogHelper.showAlertDialog(this, title, msg, posBtn, negBtn, null, false,
            object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                        CoroutineScope(Dispatchers.Main).launch {
                            settingsViewModel.loadSettings()
                            PreferenceHelper.resetUserData()
                            val intent = Intent(context, ProjectListActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            })
    }

    /**
     * A null Uri does nothing. An IOException is only printed, so the avatar stays as it was.
     */
    private fun uploadProfileImage(imageUri: Uri?) {
        try {
            imageUri?.let {
                userProfileViewModel.saveLogoFromUri(
                    it,
                    binding.avatarImage.width,
                    binding.avatarImage.height
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the system picker over external images; the result arrives in onImagePicked.
     */
    private fun launchImagePicker() {
        val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickImageLauncher?.launch(pickPhoto)
    }

    /**
     * Setting keyListener to null on the business-type, product and country fields blocks typing
     * while keeping them focusable and clickable, so their values come only from the dialogs.
     */
    private fun setupListeners() = with(binding) {
        includedBinding.toolbar.setNavigationOnClickListener { handleBackClick(it) }
        editText5.keyListener = null
        editText5.setOnClickListener { showBusinessTypeDialog(it) }
        editText10.keyListener = null
        editText10.setOnClickListener { showProductDialog(it) }
        actionButton.setOnClickListener { retryLoad(it) }
        editText5.setOnFocusChangeListener { view: View, b: Boolean ->
            showBusinessTypeDialogOnFocus(
                view,
                b
            )
        }
        editText10.setOnFocusChangeListener { view: View, b: Boolean ->
            showProductDialogOnFocus(
                view,
                b
            )
        }
        footerText.setOnClickListener { openChangePassword(it) }
        editText8.setOnFocusChangeListener { view: View, b: Boolean ->
            showCountryDialog(
                view,
                b
            )
        }
        editText8.setOnClickListener { openCountryDialog(it) }
        editText8.keyListener = null
        avatarImage.setOnClickListener { onPhotoClicked(it) }
        headerText.setOnClickListener { handleLogoutClick(it) }
        summaryText.setOnClickListener { showCancelSubscriptionDialog(it) }
        subtitleText.setOnClickListener { openDeleteAccount(it) }

        // Must be registered during onCreate, which is where setupListeners is called.
        cancelSubscriptionLauncher = registerForActivityResult(StartActivityForResult(), ActivityResultCallback {
            onSubscriptionResult(it)
        })

        verificationLauncher =
            registerForActivityResult(StartActivityForResult(),
                ActivityResultCallback {
                    onVerificationResult(it)
                })

        pickImageLauncher =
            registerForActivityResult(StartActivityForResult(),
                ActivityResultCallback {
                    onImagePicked(it)
                })
    }

    /** The purchase screen's answer to "cancel subscription": on OK the Play Store's subscription page opens. */
    private fun onSubscriptionResult(it: ActivityResult) = with(binding) {
        // This link is visible only when purchases is non-empty (see setupViews), so purchases[0]
        // exists here. The link is disabled and greyed after opening the Play Store subscriptions
        // page, so it cannot be used twice.
        if (it.resultCode == Activity.RESULT_OK) {
            summaryText.isEnabled = false
            val url =
                "https://play.google.com/store/account/subscriptions?sku=${purchases[0].productId}&package=${packageName}"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            summaryText.setTextColor(Color.GRAY)
        }
    }

    /**
     * The result code is ignored; the stored verified flag alone decides whether the profile is
     * saved.
     */
    private fun onVerificationResult(result: ActivityResult) {
        if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
            binding.actionButton.visibility = View.GONE
           saveProfile()
        }
    }

    /**
     * The negative action does nothing. The positive action opens PurchaseActivity in
     * cancel-subscription mode, and its result goes to onSubscriptionResult.
     */
    private fun showCancelSubscriptionDialog(view: View) {
        dialogHelper.showConfirmCancelDialog(this, object : DialogHelper.ConfirmCancelCallback {
            override fun onPositiveAction() {
                cancelSubscriptionLauncher?.launch(Intent(context, PurchaseActivity::class.java).putExtra("CANCEL_SUBSCRIPTION", true).putExtra("INTENT_FOR",
                    "PURCHASE_FROM_CANCEL_SUBSCRIPTION"))
            }

            override fun onNegativeAction() {

            }
        })
    }

    /**
     * A cancelled pick usually returns no data Intent, which leaves the avatar unchanged.
     */
    private fun onImagePicked(result: ActivityResult) {
        val data: Intent? = result.data
        data?.let {
            uploadProfileImage(data.data)
        }
    }

    /**
     * Writes the form into the view model's userModel in place, trimming each field. editText11
     * fills both email and userName. country is written only when known, so the stored value is
     * kept otherwise. The spinner stays until handleStatus answers the save.
     */
    private fun saveProfile() {
        binding.progressBar.visibility = View.VISIBLE
        val user = userProfileViewModel.userModel
        user.businessProducts = product
        user.businessType = businessType
        user.companyName = binding.editText6.text.toString().trim()
        user.firstName = binding.editText12.text.toString().trim()
        user.lastName = binding.editText13.text.toString().trim()
        user.phoneNumber = binding.editText14.text.toString().trim()
        user.email = binding.editText11.text.toString().trim()
        user.userName = binding.editText11.text.toString().trim()
        user.website = binding.editText7.text.toString().trim()
        user.street = binding.editText1.text.toString().trim()
        user.street2 = binding.editText2.text.toString().trim()
        user.city = binding.editText15.text.toString().trim()
        user.postCode = binding.editText16.text.toString().trim()
        user.state = binding.editText9.text.toString().trim()

        if (country != null) {
            userProfileViewModel.userModel.country = country
        }

        userProfileViewModel.saveUser()
    }

    /**
     * Decodes the saved id strings back into the checklists. Example for businessType "3;Shop":
     * the digit token "3" checks the item with id 3 at index 2 and businessType becomes "3". The
     * token "Shop" checks the last list item, which is treated as OTHER, shows the other field and
     * fills it with "Shop".
     */
    private fun populateProfile(userModel: AccountInfo?) = with(binding) {
        userModel?.let {
            editText12.setText(it.firstName)
            editText13.setText(it.lastName)
            editText11.setText(it.email)
            editText14.setText(it.phoneNumber)
            editText6.setText(it.companyName)
            editText7.setText(it.website)
            editText1.setText(it.street)
            editText2.setText(it.street2)
            editText15.setText(it.city)
            editText16.setText(it.postCode)
            editText9.setText(it.state)
            // Keeps the stored code, so saving without a new pick sends it back unchanged.
            country = it.country
            editText8.setText(AppUtilities.getCountryName(it.country ?: ""))
        }

        val savedBusinessType = userModel?.businessType
        if (!savedBusinessType.isNullOrEmpty()) {
            businessType = ""
            // The split tokens are wrapped as the single element of a list, which is why every
            // access goes through [0].
            val allBusinessTypes = mutableListOf(savedBusinessType.split(";"))
            for (i in 0 until allBusinessTypes[0].size) {
                // The inner loop runs once per checklist item for each token, so the same token is
                // handled repeatedly. The contains checks and continue stop it from being appended
                // twice.
                for (item in checkBoxBusinessTypeList) {
                    if (TextUtils.isDigitsOnly(allBusinessTypes[0][i])) {
                        if ((allBusinessTypes[0][i].isNotEmpty()) &&
                            item.id == allBusinessTypes[0][i].toInt()) {
                            checkBoxBusinessTypeList[item.id - 1].isChecked = true
                        }

                        businessType = if (businessType == "") {
                            if (!businessType.contains(allBusinessTypes[0][i])) {
                                "${businessType}${allBusinessTypes[0][i]}"
                            } else {
                                continue
                            }
                        } else {
                            if (!businessType.contains(allBusinessTypes[0][i])) {
                                "$businessType;${allBusinessTypes[0][i]}"
                            } else {
                                continue
                            }
                        }
                    } else {
                        // A non-digit token is free text: it checks the last item and shows the
                        // other field with that text.
                        checkBoxBusinessTypeList[checkBoxBusinessTypeList.size - 1].isChecked = true
                        binding.inputLayout3.visibility = View.VISIBLE
                        binding.editText3.setText(allBusinessTypes[0][i])
                    }
                }
            }
        }


        // Rebuilds the display text from the checklist even when userModel is null, using whatever
        // is currently checked.
        var stringBusiness = ""
        for (i in checkBoxBusinessTypeList.indices) {
            if (checkBoxBusinessTypeList[i].isChecked) {
                stringBusiness = if (stringBusiness == "") {
                    "${stringBusiness}${checkBoxBusinessTypeList[i].name}"
                } else {
                    "$stringBusiness, ${checkBoxBusinessTypeList[i].name}"
                }
            }
        }
        binding.editText5.setText(stringBusiness)

        val companyProducts = userModel?.businessProducts
        if (!companyProducts.isNullOrEmpty()) {
            product = ""
            // Same decoding as for business types, applied to the product ids and free text.
            val allCompanyProducts = mutableListOf(companyProducts.split(";"))
            for (i in 0 until allCompanyProducts[0].size) {
                for (item in checkBoxProductList) {
                    if (allCompanyProducts[0][i].isNotEmpty() &&
                        TextUtils.isDigitsOnly(allCompanyProducts[0][i])) {
                        if (item.id == allCompanyProducts[0][i].toInt()) {
                            checkBoxProductList[item.id - 1].isChecked = true
                        }

                        product = if (product == "") {
                            if (!product.contains(allCompanyProducts[0][i])) {
                                "${product}${allCompanyProducts[0][i]}"
                            } else {
                                continue
                            }
                        } else {
                            if (!product.contains(allCompanyProducts[0][i])) {
                                "$product;${allCompanyProducts[0][i]}"
                            } else {
                                continue
                            }
                        }
                    } else {
                        checkBoxProductList[checkBoxProductList.size - 1].isChecked = true
                        binding.inputLayout4.visibility = View.VISIBLE
                        binding.editText4.setText(allCompanyProducts[0][i])
                    }
                }
            }
        }

        // Rebuilds the products display text from the current checks, joined with ", ".
        var stringCompanyProducts = ""
        for (i in checkBoxProductList.indices) {
            if (checkBoxProductList[i].isChecked) {
                stringCompanyProducts = if (stringCompanyProducts == "") {
                    "${stringCompanyProducts}${checkBoxProductList[i].name}"
                } else {
                    "$stringCompanyProducts, ${checkBoxProductList[i].name}"
                }
            }
        }
        binding.editText10.setText(stringCompanyProducts)

    }


    /**
     * Always hides the spinner. 0 means saved: a snackbar shows, then the screen closes with its
     * result 800 ms later so the message can be read. 20 and 401 lead to sign-in, 1 and 2/3 show
     * error dialogs, 202 opens verification with the email, and -1 just closes. Null and any other
     * code only hide the spinner.
     */
    private fun handleStatus(it: Int?) = with(binding) {
        progressBar.visibility = View.GONE
        when (it) {
            0 -> {
                AppUtilities.showSnackbarMessage(binding.root, getString(R.string.profile_updated))
                Handler(Looper.getMainLooper()).postDelayed({
                    finishWithResult()
                }, 800)

            }

            20 -> {
                // it!! cannot fail here, because the branch only matches a number.
                showErrorMessage(resources.getString(R.string.authentication_error), it!!)
            }

            1 -> {
                showErrorMessage(resources.getString(R.string.something_went_wrong), it!!)
            }

            // Runs without a dialog: settings are loaded, user data is reset, and the sign-in
            // screen is started after this one finishes.
            401 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    settingsViewModel.loadSettings()
                    PreferenceHelper.resetUserData()
                    finish()
                    startActivity(Intent(context, SignInActivity::class.java))
                }
            }

            2, 3 -> {
                showErrorMessage(resources.getString(R.string.error_getting_picture), it!!)
            }

            202 -> {
                val intent = Intent(context, VerificationActivity::class.java)
                intent.putExtra("USER_EMAIL", userProfileViewModel.userModel.email.toString())
                startActivity(intent)
            }

            -1 -> {
                finish()
            }
        }

    }

    /**
     * A null message shows nothing. Any button closes the dialog, and only code 20 also resets the
     * user data and goes to sign-in, in the same order as status 401.
     */
    fun showErrorMessage(msg: String?, code: Int) {
        msg?.let {
            val title = resources.getString(R.string.warning)

            val posBtn = resources.getString(R.string.ok)
            dialogHelper.showAlertDialog(this, title, msg, posBtn, null, null, true,
                object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        if (code == 20) {
                            CoroutineScope(Dispatchers.Main).launch {
                                settingsViewModel.loadSettings()
                                PreferenceHelper.resetUserData()
                                finish()
                                startActivity(Intent(context, SignInActivity::class.java))
                            }
                        }
                    }
                })
        }
    }

    private fun showProfileImage(bitmap: Bitmap?) {
        if (bitmap != null) {
            binding.avatarImage.setImageBitmap(bitmap)
        }
    }

    /**
     * title, the list position and listType are not used to choose the code; all ISO codes are
     * scanned for a display name equal to title. If several codes share that name, country ends as
     * the last one, while getCountries lists the name only once.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        val iso = Locale.getISOCountries()

        for (countryCode in iso) {
            val locale = Locale("", countryCode)
            val name = locale.displayCountry
            if (name.isNotEmpty()) {
                if (title == name) {
                    country = countryCode
                    binding.editText8.setText(title)
                    dialogHelper.dismissIfShowing()
                }
            }
        }
    }

    /**
     * Returns the saved userModel as JSON under "UserProfileModel" with RESULT_OK, for the screen
     * that opened this one.
     */
    private fun finishWithResult() {
        val intent = Intent()
        val converter = JsonConverter()
        val json = converter.toJson(userProfileViewModel.userModel)
        setResult(RESULT_OK, intent.putExtra("UserProfileModel", json))
        finish()
    }

    /**
     * Static forwarders give code outside the class access to the private handlers. Each takes the
     * activity as its first argument and calls exactly one of its members.
     */
    companion object {
        /** The toolbar's back arrow, for UserProfileClickListener. */
        @JvmStatic
        fun onBackClick(activity: UserProfileActivity, view: View) = activity.handleBackClick(view)

        /** The log-out link, for UserProfileClickListener. */
        @JvmStatic
        fun onLogoutClick(activity: UserProfileActivity, view: View) = activity.handleLogoutClick(view)

        /** The cancel-subscription link, for UserProfileClickListener. */
        @JvmStatic
        fun onCancelSubscriptionClick(activity: UserProfileActivity, view: View) =
            activity.showCancelSubscriptionDialog(view)

        /** The delete-account link, for UserProfileClickListener. */
        @JvmStatic
        fun onDeleteAccountClick(activity: UserProfileActivity, view: View) = activity.openDeleteAccount(view)

        /** The business-type field, for UserProfileClickListener. */
        @JvmStatic
        fun onBusinessTypeClick(activity: UserProfileActivity, view: View) = activity.showBusinessTypeDialog(view)

        /** The products field, for UserProfileClickListener. */
        @JvmStatic
        fun onProductClick(activity: UserProfileActivity, view: View) = activity.showProductDialog(view)

        /** The retry (verify) button, for UserProfileClickListener. */
        @JvmStatic
        fun onRetryClick(activity: UserProfileActivity, view: View) = activity.retryLoad(view)

        /** The change-password link, for UserProfileClickListener. */
        @JvmStatic
        fun onChangePasswordClick(activity: UserProfileActivity, view: View) = activity.openChangePassword(view)

        /** The country field, for UserProfileClickListener. */
        @JvmStatic
        fun onCountryFieldClicked(activity: UserProfileActivity, view: View) = activity.openCountryDialog(view)

        /** The photo, for UserProfileClickListener. */
        @JvmStatic
        fun onPhotoClick(activity: UserProfileActivity, view: View) = activity.onPhotoClicked(view)

        /** The business-type field's focus, for UserProfileFocusListener. */
        @JvmStatic
        fun onBusinessTypeFocusChanged(activity: UserProfileActivity, view: View, hasFocus: Boolean) =
            activity.showBusinessTypeDialogOnFocus(view, hasFocus)

        /** The products field's focus, for UserProfileFocusListener. */
        @JvmStatic
        fun onProductFocusChanged(activity: UserProfileActivity, view: View, hasFocus: Boolean) =
            activity.showProductDialogOnFocus(view, hasFocus)

        /** The country field's focus, for UserProfileFocusListener. */
        @JvmStatic
        fun onCountryFocusChanged(activity: UserProfileActivity, view: View, hasFocus: Boolean) =
            activity.showCountryDialog(view, hasFocus)

        /** The delayed close after the profile is saved, for ForgotOrProfileRunner. */
        @JvmStatic
        fun onFinishRequested(activity: UserProfileActivity) = activity.finishWithResult()

        /**
         * The purchase screen's answer to "cancel subscription", for UserProfileCallback: on OK the
         * Play Store's subscription page for the newest purchase opens and the link is greyed out.
         */
        @JvmStatic
        fun onSubscriptionResultStatic(activity: UserProfileActivity, result: ActivityResult) =
            activity.onSubscriptionResult(result)

        /** The verification screen's result, for UserProfileCallback. */
        @JvmStatic
        fun onVerificationResultStatic(activity: UserProfileActivity, result: ActivityResult) =
            activity.onVerificationResult(result)

        /** The picked photo, for UserProfileCallback. */
        @JvmStatic
        fun onImagePickedStatic(activity: UserProfileActivity, result: ActivityResult) = activity.onImagePicked(result)

        /** The loaded profile photo, for UserProfileCallback. */
        @JvmStatic
        fun onProfileImageLoaded(activity: UserProfileActivity, bitmap: Bitmap?) = activity.bitmapObserver.onChanged(bitmap)

        /** The loaded profile, for UserProfileCallback. */
        @JvmStatic
        fun onProfileChanged(activity: UserProfileActivity, profile: AccountInfo?) = activity.profileObserver.onChanged(profile)

        /** A profile request's status, for UserProfileCallback. */
        @JvmStatic
        fun onStatusChanged(activity: UserProfileActivity, status: Int?) = activity.handleStatus(status)
    }
}

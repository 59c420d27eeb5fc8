/*
 * Signs a user in with an e-mail and password, with Google through Firebase, or with LinkedIn, and
 * then closes the screen. Each path ends in an AuthViewModel login call. Its integer status comes
 * back through statusResult and is routed by handleLoginStatus. On success, the code either opens
 * verification or reads a stored profile, and a complete profile starts a purchase sync whose
 * PurchaseViewModel LiveData results close the screen. onCreate inflates the binding before
 * initViewModels and setupListeners, because both use it, and the three result launchers are
 * registered there before the activity starts, as the Activity Result API requires.
 */
package com.valvira.measure.ui.activitiesAndFragments.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.model.ResultCode
import app.binding.FormScrollBinding
import app.fragment.FragmentUtils
import app.model.AppLink
import app.billing.purchase.PurchaseRecord
import api.model.AccountInfo
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.AuthViewModel
import com.valvira.measure.viewmodel.PurchaseViewModel
import com.valvira.measure.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The class acts as its own listener for three things: focus changes give inline field validation,
 * clicks reach every button through one dispatcher, and SyncCallback lets the purchase sync toggle
 * the progress state.
 */
class SignInActivity : BaseActivity(), View.OnFocusChangeListener, View.OnClickListener,
    PurchaseViewModel.SyncCallback {

    /**
     * Holds this activity and is passed wherever a Context, Activity or LifecycleOwner is needed.
     */
    private var activityContext: SignInActivity = this
    private lateinit var binding: FormScrollBinding
    private lateinit var signInViewModel: AuthViewModel
    private lateinit var purchaseActivityViewModel: PurchaseViewModel
    /**
     * The three launchers are created in setupListeners and set back to null in onDestroy; every
     * launch uses ?., so a launch after destroy does nothing.
     */
    private var signInLauncher: ActivityResultLauncher<Intent>? = null
    private var googleSignInLauncher: ActivityResultLauncher<Intent>? = null
    private var linkedInLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var auth: FirebaseAuth
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var settingsViewModel: SettingsViewModel

    /**
     * Runs when the purchase sync reports an error code, yet it still shows the login-success
     * snackbar. It then posts setResult(RESULT_OK) and finish to the main looper 50 ms later, so
     * the caller sees a successful sign-in.
     */
    private val purchaseObserver = Observer<ResultCode?> {
        hideProgress()
        AppUtilities.showSnackbarMessage(
            binding.root, resources.getString(R.string.login_success)
        )
        Handler(Looper.getMainLooper()).postDelayed({
            setResult(RESULT_OK)
            finish()
        }, 50L)
    }

    /**
     * Runs when a purchase record arrives. Unlike purchaseObserver, it finishes without calling
     * setResult, so the caller gets whatever result was set earlier, or RESULT_CANCELED by
     * default.
     */
    private val purchaseResultObserver = Observer<PurchaseRecord?> {
        hideProgress()
        AppUtilities.showSnackbarMessage(
            binding.root, resources.getString(R.string.login_success)
        )
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, 50L)
    }

    private val signInObserver = Observer<Int?> { loginStatus ->
        handleLoginStatus(loginStatus)
    }

    private fun initViewModels() {

        // Asking for the ID token with the web client id is what lets firebaseAuthWithGoogle turn
        // the Google account into a Firebase credential.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        auth = FirebaseAuth.getInstance()
        mGoogleSignInClient = GoogleSignIn.getClient(activityContext, googleSignInOptions)

        // The view models are scoped to this activity. statusResult, as LiveData, hands its latest
        // value to an observer when it becomes active, which matters for the reset in
        // handleLoginStatus.
        signInViewModel = ViewModelProvider(activityContext)[AuthViewModel::class.java]
        purchaseActivityViewModel = ViewModelProvider(activityContext)[PurchaseViewModel::class.java]
        settingsViewModel = ViewModelProvider(activityContext)[SettingsViewModel::class.java]

        signInViewModel.statusResult.observe(activityContext, signInObserver)
        purchaseActivityViewModel.purchaseModelLiveDataValue.observe(activityContext, purchaseResultObserver)
        purchaseActivityViewModel.errorCodeLiveDataValue.observe(activityContext, purchaseObserver)

        AnalyticsTracker.trackScreen("SIGN_IN_SCREEN")
        // Selecting the whole password on focus lets a retype replace the old entry.
        binding.valueEdit.setSelectAllOnFocus(true)
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. The completion listener is bound to
     * the activity, so Firebase drops it when the activity stops.
     */
    private fun firebaseAuthWithGoogle(account: GoogleSignInAccount) {
        val idToken = account.idToken
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(activityContext) { task ->
                onFirebaseAuthComplete(account, task)
            }
    }


    /**
     * Only a successful Firebase task continues. The backend login then receives the Google ID
     * token rather than a Firebase token, and the progress bar stays visible until
     * handleLoginStatus hides it.
     */
    private fun onFirebaseAuthComplete(account: GoogleSignInAccount, task: Task<*>) {
        if (task.isSuccessful) {
            binding.progressBar.visibility = View.VISIBLE
            val user: FirebaseUser? = auth.currentUser
            val idToken = account.idToken

            idToken?.let { nonNullIdToken ->
                val uid: String? = if (user != null) user.email else null
                signInViewModel.loginWithSocial("google", nonNullIdToken, uid)
            }
        }
    }

    /**
     * Routes each click by comparing view identity. deleteButton submits the e-mail and password,
     * errorText opens sign-up and closes this screen, subtitleText opens password recovery on top
     * of this screen, saveButton starts Google, and cancelButton starts LinkedIn.
     */
    override fun onClick(v: View?) {
        if (v == binding.deleteButton) {
            // Hides the keyboard and clears focus before validating. Focus leaving an edit field
            // triggers onFocusChange, and moving focus onto the layouts keeps it off both edit
            // fields.
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.deleteButton.windowToken, 0)
            currentFocus?.clearFocus()
            binding.valueLayout.requestFocus()
            binding.nameLayout.requestFocus()
            if (!validateInputs()) {
                return
            } else if (AppUtilities.isPasswordNotEmpty(
                    binding.valueEdit.text.toString()
                )
            ) {
                if (AppUtilities.isValidEmail(binding.nameEdit.text.toString())) {
                    binding.progressBar.visibility = View.VISIBLE
                    signInViewModel.login(
                        binding.nameEdit.text.toString(), binding.valueEdit.text.toString()
                    )
                    return
                }
            } else {
                return
            }
        } else if (v == binding.errorText) {
            startActivity(
                Intent(
                    activityContext, SignUpActivity::class.java
                )
            )
            // Finishing means that going back from sign-up does not return here.
            finish()
            return
        } else if (v == binding.subtitleText) {
            startActivity(
                Intent(
                    activityContext, ForgotPasswordActivity::class.java
                )
            )
            return
        } else if (v == binding.saveButton) {
            // Without a network, the Google click is ignored and no message is shown.
            if (AppUtilities.isNetworkAvailable(activityContext)) {
                googleSignInLauncher?.launch(mGoogleSignInClient.signInIntent)
            }
            return
        } else if (v != binding.cancelButton) {
            return
        } else {
            linkedInLauncher?.launch(
                Intent(
                    activityContext, LinkedInActivity::class.java
                )
            )
            return
        }
    }


    /**
     * The counterpart of showProgress. It also clears the no-touch flag, so it is safe to call
     * even when only the progress bar was made visible.
     */
    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Clears both errors first so stale messages vanish. Both fields are checked without
     * short-circuiting, so both errors can show at once.
     */
    private fun validateInputs(): Boolean {
        binding.nameLayout.error = null
        binding.valueLayout.error = null

        var valid = true

        if (!AppUtilities.isValidEmail(binding.nameEdit.text.toString())) {
            binding.nameLayout.error = resources.getString(R.string.invalid_email)
            valid = false
        }

        if (!AppUtilities.isPasswordNotEmpty(binding.valueEdit.text.toString())) {
            binding.valueLayout.error = resources.getString(R.string.invalid_password)
            valid = false
        }

        return valid
    }


    /**
     * Every registered view reports to this activity's onFocusChange or onClick. Each launcher
     * sends its result to the matching handler.
     */
    private fun setupListeners() {
        binding.nameEdit.onFocusChangeListener = this
        binding.valueEdit.onFocusChangeListener = this
        binding.deleteButton.setOnClickListener(this)
        binding.errorText.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)

        signInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onSignInResult(result) }
        googleSignInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> handleGoogleResult(result) }
        // LinkedIn hands back the member's e-mail; its access token (stored by LinkedInRepository)
        // signs the member in as Google's ID token does.
        linkedInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                binding.progressBar.visibility = View.VISIBLE
                // The e-mail comes from the LinkedIn screen's "email" extra and may be null if
                // that screen omits it.
                signInViewModel.loginWithSocial("linkedin", PreferenceHelper.getString("accessToken", ""), result.data?.getStringExtra("email"))
            }
        }
    }

    /**
     * Shows the device-registered dialog. Its first action clears both fields; its second opens a
     * support e-mail that carries the device text, app version and user e-mail in its body.
     */
    private fun showContactDialog(
        deviceData: String, appVersion: String, userEmail: String
    ) {
        dialogHelper.showDeviceRegisteredDialog(
            activityContext,
            deviceData,
            object : DialogHelper.SimpleActionCallback {
                override fun onFirstAction() {
                    dialogHelper.dismissIfShowing()
                    binding.nameEdit.setText("")
                    binding.valueEdit.setText("")
                }

                override fun onSecondAction() {
                    // The data is replaced right after with a bare mailto: URI, so only e-mail
                    // apps match. The address travels in EXTRA_EMAIL instead.
                    val email = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto:",
                            AppUtilities.getUrl(AppLink.MAIL_HELP),
                            null))
                    email.data = Uri.parse("mailto:")
                    val textString = getString(
                            R.string.contact_support_body, deviceData, appVersion, userEmail
                        )
                    email.putExtra(
                        Intent.EXTRA_EMAIL, arrayOf(
                            AppUtilities.getUrl(AppLink.MAIL_HELP)
                        )
                    )
                    email.putExtra(
                        Intent.EXTRA_SUBJECT,
                        getString(R.string.contact_support_subject)
                    )
                    email.putExtra(
                        Intent.EXTRA_TEXT,
                        textString
                    )
                    // A chooser lets the user pick the mail app each time.
                    startActivity(
                        Intent.createChooser(
                            email,
                            activityContext.resources.getString(R.string.send_email_chooser_title)
                        )
                    )
                }
            })
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while a purchase sync runs. Only
     * hideProgress clears it.
     */
    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

    }


    /**
     * Reads the stored setting 13 and deserializes it as AccountInfo. If all seven profile fields
     * are non-empty, it starts a purchase sync and leaves closing to the purchase observers.
     * Otherwise it closes at once with RESULT_OK. For example, a profile missing only phoneNumber
     * sets no sync and closes immediately.
     */
    private fun loadUserProfile() {
        CoroutineScope(Dispatchers.Main).launch {
            val name = settingsViewModel.getSettingValue(13)
            var proceed = true

            if (name.isNotEmpty()) {
                val accountInfo = FragmentUtils.deserialize(
                    AccountInfo::class.java,
                    name
                )

                // A complete profile triggers a purchase sync before leaving the screen
                if (accountInfo != null &&
                    (!accountInfo.firstName.isNullOrEmpty()) &&
                    (!accountInfo.lastName.isNullOrEmpty()) &&
                    (!accountInfo.phoneNumber.isNullOrEmpty()) &&
                    (!accountInfo.businessType.isNullOrEmpty()) &&
                    (!accountInfo.businessProducts.isNullOrEmpty()) &&
                    (!accountInfo.companyName.isNullOrEmpty()) &&
                    (!accountInfo.country.isNullOrEmpty())
                ) {

                    // Registering this activity as the SyncCallback is what makes onSyncStart and
                    // onSyncDone drive the progress state during the sync.
                    purchaseActivityViewModel.setCallback(activityContext)
                    purchaseActivityViewModel.syncPurchases()
                    proceed = false
                }
            }

            if (proceed) {
                hideProgress()
                AppUtilities.showSnackbarMessage(
                    binding.root, resources.getString(R.string.login_success)
                )
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        setResult(RESULT_OK)
                        finish()
                    },
                    50L
                )
            }
        }
    }


    /**
     * A status of 0 continues sign-in, 202 opens verification with the entered e-mail, and the
     * other codes map to an error dialog, a support dialog or a restart.
     */
    private fun handleLoginStatus(status: Int?) {
        // The progress bar is hidden first for every status, including unknown ones.
        binding.progressBar.visibility = View.GONE

        when (status) {
            0 -> {
                // The flag defaults to false, so a missing preference takes the verification path.
                val isVerified = PreferenceHelper.getBoolean(
                    "pref_key_user_verified",
                    false
                )
                if (isVerified) {
                    loadUserProfile()
                } else {
                    // The verification screen is launched; its OK result closes this activity
                    // in onSignInResult.
                    signInLauncher?.launch(
                        Intent(activityContext, VerificationActivity::class.java)
                    )
                    // Setting -1 delivers synchronously to the observer: -1 matches no branch, so
                    // no dialog appears. It also replaces the 0 held by the LiveData, so a
                    // re-attached observer does not launch verification again.
                    signInViewModel.statusResult.value = -1
                }
            }

            202 -> {
                // This uses startActivity, not signInLauncher, so this verification's result never
                // reaches onSignInResult.
                val intent = Intent(activityContext, VerificationActivity::class.java)
                intent.putExtra("USER_EMAIL", binding.nameEdit.text.toString())
                startActivity(intent)
            }

            else -> {
                // Codes not listed below, and null, leave errorMessage null, so nothing is shown.
                var errorMessage: String? = null

                when (status) {
                    1, 3 -> errorMessage = getString(R.string.login_failed)
                    4000 -> errorMessage = getString(R.string.login_status_4000)
                    // Status 10 builds the device text from the manufacturer, model and device
                    // separated by spaces. It returns early so no error dialog follows, and if
                    // deviceModel is null nothing is shown.
                    10 -> {
                        val t = signInViewModel.deviceModel
                        if (t != null) {
                            val deviceInfo =
                                t.manufacture + " " + t.model + " " + t.device
                            showContactDialog(deviceInfo, "", binding.nameEdit.text.toString().trim())
                        }
                        return
                    }

                    20 -> errorMessage = getString(R.string.login_status_20)
                    // Status 401 reloads settings, clears stored user data, and replaces this
                    // screen with a fresh instance of itself.
                    401 -> {
                        CoroutineScope(Dispatchers.Main).launch {
                            settingsViewModel.loadSettings()
                            PreferenceHelper.resetUserData()
                            finish()
                            startActivity(
                                Intent(activityContext, SignInActivity::class.java)
                            )
                        }
                        return
                    }
                }

                errorMessage?.let {
                    // status is non-null here because errorMessage is only set for the listed
                    // codes.
                    showLoginError(it, status!!)
                }
            }
        }
    }



    /**
     * Only RESULT_OK from verification closes this screen, passing the same result on. Any other
     * result leaves the user here.
     */
    private fun onSignInResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * getResult throws ApiException when Google sign-in fails or is cancelled. The catch then
     * leaves the screen as it is, with no Firebase step.
     */
    private fun handleGoogleResult(result: ActivityResult) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        try {
            val account = task.getResult(ApiException::class.java)
            firebaseAuthWithGoogle(account!!)
        } catch (e: ApiException) {
            // Google Sign-In failed
        }
    }


    /**
     * Shows a warning with a single OK button. For status 20, any button press clears stored user
     * data, reloads settings and empties both fields. A null message shows nothing.
     */
    fun showLoginError(msg: String?, code: Int) {
        if (msg != null) {
            dialogHelper.showAlertDialog(activityContext,
                resources.getString(R.string.warning),
                msg,
                resources.getString(R.string.ok),
                null,
                null,
                true,
                object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(clicked: DialogHelper.DialogButton) {
                        if (code == 20) {
                            CoroutineScope(Dispatchers.Main).launch {
                                PreferenceHelper.resetUserData()
                                settingsViewModel.loadSettings()
                                binding.nameEdit.setText("")
                                binding.valueEdit.setText("")
                            }
                        }
                    }
                }
            )
        }
    }


    /**
     * Called by PurchaseViewModel once this activity is its callback; it blocks touches while
     * purchases sync.
     */
    override fun onSyncStart() {
        showProgress()
    }

    override fun onSyncDone() {
        hideProgress()
    }

    /**
     * Back closes the screen without setting a result.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The binding must exist before initViewModels and setupListeners run, because both read it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = FormScrollBinding.inflate(
            layoutInflater
        )
        binding = inflate
        setContentView(inflate.getRoot())
        initViewModels()
        setupListeners()
    }

    /**
     * Detaches the three observers and drops the launchers when the activity is destroyed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        signInViewModel.statusResult.removeObserver(signInObserver)
        purchaseActivityViewModel.purchaseModelLiveDataValue.removeObserver(purchaseResultObserver)
        purchaseActivityViewModel.errorCodeLiveDataValue.removeObserver(purchaseObserver)
        signInLauncher = null
        googleSignInLauncher = null
        linkedInLauncher = null
    }

    /**
     * Validates a field only when it loses focus. Gaining focus leaves any current error in place,
     * and views other than the two edit fields are ignored.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == binding.nameEdit) {
            if (hasFocus) {
                return
            } else if (AppUtilities.isValidEmail(binding.nameEdit.text.toString())) {
                binding.nameLayout.error = null
                return
            } else {
                binding.nameLayout.error =
                    resources.getString(R.string.invalid_email)
                return
            }
        } else if (v != binding.valueEdit) {
            return
        } else {
            if (hasFocus) {
                return
            } else if (AppUtilities.isPasswordNotEmpty(binding.valueEdit.text.toString())) {
                binding.valueLayout.error = null
                return
            } else {
                binding.valueLayout.error = resources.getString(
                    R.string.invalid_password
                )
                return
            }
        }
    }


    /**
     * These static forwarders give outside classes access to private members of a given instance.
     * Each one calls the matching private method or observer on that activity.
     */
    companion object {
        /** Firebase's answer to the Google credential, for AccountTaskListener. */
        @JvmStatic
        fun forwardAuthComplete(activity: SignInActivity, account: GoogleSignInAccount, task: Task<*>) =
            activity.onFirebaseAuthComplete(account, task)

        /** The verification screen's result, for SignInCallback. */
        @JvmStatic
        fun forwardSignInResult(activity: SignInActivity, result: ActivityResult) = activity.onSignInResult(result)

        /** The Google sign-in screen's result, for SignInCallback. */
        @JvmStatic
        fun forwardGoogleResult(activity: SignInActivity, result: ActivityResult) = activity.handleGoogleResult(result)

        /** A purchase-sync error after sign-in, for SignInCallback. */
        @JvmStatic
        fun forwardProfileLoaded(activity: SignInActivity, code: ResultCode?) = activity.purchaseObserver.onChanged(code)

        /** A synced purchase after sign-in, for SignInCallback. */
        @JvmStatic
        fun forwardLoginSuccess(activity: SignInActivity, record: PurchaseRecord?) =
            activity.purchaseResultObserver.onChanged(record)

        /** The sign-in status, for SignInCallback. */
        @JvmStatic
        fun forwardLoginStatus(activity: SignInActivity, status: Int?) = activity.handleLoginStatus(status)

        /** Closes the screen with RESULT_OK (after an error in the purchase sync), for SignInRunner. */
        @JvmStatic
        fun forwardFinishWithResult(activity: SignInActivity) {
            // Same close as purchaseObserver's delayed action, but run at once.
            activity.setResult(RESULT_OK)
            activity.finish()
        }

        /** Closes the screen (after a synced purchase), for SignInRunner. */
        @JvmStatic
        fun forwardFinishActivity(activity: SignInActivity) = activity.finish()
    }

    /** The close at the end of loadUserProfile, for SignInRunner. */
    object LoadProfileCoroutine {
        /** Closes the screen with RESULT_OK. */
        @JvmStatic
        fun closeWithResult(activity: SignInActivity) {
            // Matches the delayed close posted by loadUserProfile when no purchase sync is needed.
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }
}

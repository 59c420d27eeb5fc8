/*
 * Runs the email sign-up screen and the Google sign-in route, and turns the view model's status
 * codes into navigation, dialogs or closing the screen. onCreate inflates the binding first, then
 * sets up the Google and Firebase clients, the two LiveData observers, the click and focus
 * listeners, and the result launchers. The email path runs from the sign-up button through
 * validateInputs to signUpViewModel.login. The Google path runs from the launcher through Firebase
 * credential sign-in to signInWithProvider. Both paths end in errorStatus or loginStatus, which
 * onSignUpStatus and onRegisterStatus handle. The companion and LoadProfileCoroutine expose the
 * private handlers as static functions that take the activity as their first argument.
 */
package com.valvira.measure.ui.activitiesAndFragments.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.viewmodel.LoginViewModel
import com.valvira.measure.viewmodel.SettingsViewModel
import app.binding.ResultScrollBinding
import app.model.AppLink as MailAddress

class SignUpActivity : BaseActivity(), View.OnFocusChangeListener {

    /**
     * Static bridges: each function only forwards its arguments to the matching private handler on
     * the given activity and adds no logic of its own.
     */
    companion object {
        /** The sign-up button, for AccountClickRouter. */
        @JvmStatic
        fun signUpClick(activity: SignUpActivity, binding: ResultScrollBinding, view: View) =
            activity.onSignUpClick(binding, view)

        /** The sign-in link, for AuthClickListener. */
        @JvmStatic
        fun signInLinkCallback(activity: SignUpActivity, view: View) = activity.onSignInLinkClick(view)

        /** The privacy link, for AuthClickListener. */
        @JvmStatic
        fun privacyLinkClick(activity: SignUpActivity, view: View) = activity.onPrivacyLinkClick(view)

        /** The Google button, for AuthClickListener. */
        @JvmStatic
        fun googleSignInClick(activity: SignUpActivity, view: View) = activity.onGoogleSignInClick(view)

        /** Firebase's answer to the Google credential, for AccountTaskListener. */
        @JvmStatic
        fun authCompleteCallback(activity: SignUpActivity, account: GoogleSignInAccount, task: Task<*>) =
            activity.onFirebaseAuthComplete(account, task)

        /** The Google sign-in screen's result, for SignUpCallback. */
        @JvmStatic
        fun googleSignInResultCallback(activity: SignUpActivity, result: ActivityResult) =
            activity.onGoogleSignInResult(result)

        /** The verification screen's result, for SignUpCallback. */
        @JvmStatic
        fun verificationResultCallback(activity: SignUpActivity, result: ActivityResult) =
            activity.onVerificationResult(result)

        /** The sign-up status (errorStatus), for SignUpCallback. */
        @JvmStatic
        fun signUpStatusCallback(activity: SignUpActivity, status: Int?) = activity.onSignUpStatus(status)

        /** The sign-in status after registering (loginStatus), for SignUpCallback. */
        @JvmStatic
        fun registerStatusCallback(activity: SignUpActivity, status: Int?) = activity.onRegisterStatus(status)

        /** The delayed close of a verified user, for SignUpRunner. */
        @JvmStatic
        fun finishCallback(activity: SignUpActivity) = activity.finish()

        const val TAG = "SignUpActivity"
    }

    /**
     * Holds this activity, which serves as the Context, LifecycleOwner and ViewModelStoreOwner
     * throughout.
     */
    private var context: SignUpActivity = this
    private lateinit var binding: ResultScrollBinding
    private lateinit var signUpViewModel: LoginViewModel
    private lateinit var authViewModel: SettingsViewModel
    private lateinit var auth: FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Kept as fields so that onDestroy can remove the same observer instances it registered; a new
     * lambda would not match them.
     */
    private lateinit var resultObserver: Observer<Int>
    private lateinit var statusObserver: Observer<Int>
    /**
     * Nullable because onDestroy clears them; every launch goes through ?., so a call after that
     * does nothing instead of failing.
     */
    private var googleSignInLauncher: ActivityResultLauncher<Intent>? = null
    private var verificationLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * Must run after binding is inflated, because it sets focus behaviour on the inputs. It also
     * assigns dialogHelper, which every dialog method here relies on.
     */
    private fun setupGoogleSignIn(){
        dialogHelper = DialogHelper(context)

        // requestIdToken makes the signed-in account carry an ID token, which
        // firebaseAuthWithGoogle turns into a Firebase credential and onFirebaseAuthComplete
        // passes to signInWithProvider.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        auth = FirebaseAuth.getInstance()
        googleSignInClient = GoogleSignIn.getClient(context, gso)
        // ViewModelProvider scoped to this activity returns the same instances across
        // configuration changes, so the status LiveData outlives a rotation.
        signUpViewModel = ViewModelProvider(context)[LoginViewModel::class.java]
        authViewModel = ViewModelProvider(context)[SettingsViewModel::class.java]


        /**
         * Listening the Login Status (Success/Fail)
         */
        statusObserver = Observer {
            onSignUpStatus(it)
        }

        // errorStatus feeds onSignUpStatus and loginStatus feeds onRegisterStatus. Under
        // LiveData's lifecycle rules, both deliver only while the activity is at least STARTED.
        signUpViewModel.errorStatus.observe(context, statusObserver)

        resultObserver = Observer {
            onRegisterStatus(it)
        }

        signUpViewModel.loginStatus.observe(context, resultObserver)

        AnalyticsTracker.trackScreen("SIGN_UP_SCREEN")


        //Select the whole text when a password field gets focus
        binding.thirdInput.setSelectAllOnFocus(true)
        binding.firstInput.setSelectAllOnFocus(true)
    }



    /**
     * Handles the errorStatus code. The progress bar is hidden first for every value; null or an
     * unmatched code then does nothing more. Inside each numbered branch, status equals a non-null
     * literal, so status!! cannot throw.
     */
    private fun onSignUpStatus(status: Int?){
        binding.progressBar.visibility = View.GONE
        when (status) {
            // Code 0 opens verification through the launcher, so a RESULT_OK from it closes this
            // screen via onVerificationResult. Code 202 uses startActivity with the typed email
            // instead, and its result is not observed.
            0 -> {
                val intent = Intent(context, VerificationActivity::class.java)
                verificationLauncher?.launch(intent)
            }

            1, 401 -> {
                showErrorDialog(getString(R.string.wrong_credentials), status!!)
            }

            2 -> {
                showErrorDialog(getString(R.string.something_went_wrong), status!!)
            }

            202 -> {
                val intent = Intent(context, VerificationActivity::class.java)
                intent.putExtra("USER_EMAIL", binding.secondInput.text.toString())
                startActivity(intent)
            }

            8 -> {
                showErrorDialog(getString(R.string.internal_error), status!!)
            }

            6 -> {
                showErrorDialog(getString(R.string.server_error), status!!)
            }

            3 -> {
                showErrorDialog(getString(R.string.server_error), status!!)
            }

            20 -> {
                showErrorDialog(getString(R.string.update_app_msg), status!!)
            }

            // If the view model has no device, nothing is shown. Example: manufacture "X", model
            // "Y" and device "Z" give the info string "X Y Z", which is passed with an empty
            // second value and the trimmed email.
            10 -> {
                signUpViewModel.device?.let {
                    val deviceInfo = it.manufacture + " " + it.model + " " + it.device
                    showContactSupportDialog(deviceInfo, "", binding.secondInput.text.toString().trim())
                }
            }

            // Unlike the same code in onRegisterStatus, this closes the screen without checking
            // the verified preference.
            201 -> finish()
        }
    }


    /**
     * Opens sign-in and finishes this screen, so Back does not return to it.
     */
    private fun onSignInLinkClick(v: View){
        startActivity(Intent(context, SignInActivity::class.java))
        finish()
    }


    private fun onPrivacyLinkClick(v: View){
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("WEBVIEW_LINK", AppUtilities.getUrl(MailAddress.PRIVACY_LINK))
        startActivity(intent)
    }


    /**
     * Hides the keyboard and drops focus, then validates. The request goes out only when every
     * field passes and the consent box is ticked; otherwise the privacy alert is shown and nothing
     * is sent.
     */
    private fun onSignUpClick(binding: ResultScrollBinding, v: View){
        val inputManager: InputMethodManager = getSystemService(
            INPUT_METHOD_SERVICE
        ) as InputMethodManager

        inputManager.hideSoftInputFromWindow(binding.thirdButton.windowToken, 0)
        // Clearing focus from the focused input fires onFocusChange with hasFocus false, so that
        // field's inline check runs. The requestFocus calls below then move focus in order and
        // leave it on the email layout, if that layout accepts focus.
        this.currentFocus?.clearFocus()
        binding.thirdLayout.requestFocus()
        binding.firstLayout.requestFocus()
        binding.secondLayout.requestFocus()
        /**
         * Validate inputs and login acc.
         */
        val validInputs = validateInputs()
        if (validInputs){
            if (binding.checkBox.isChecked){
                // The spinner stays up until one of the two status handlers hides it.
                binding.progressBar.visibility = View.VISIBLE
                signUpViewModel.login(
                    binding.secondInput.text.toString(),
                    binding.thirdInput.text.toString()
                )
            } else {
                val title = getString(R.string.warning)
                val content = getString(R.string.privacy_toast_msg)
                val btnMsg = getString(R.string.ok)

                dialogHelper.showAlertDialog(
                    context,
                    title,
                    content,
                    btnMsg,
                    "",
                    callback = PrivacyToastCallback()
                )
            }
        }
    }


    /**
     * Handles loginStatus, which also carries the outcome of the Google provider sign-in. As in
     * onSignUpStatus, the spinner is hidden first, and null or unmatched codes do nothing more.
     */
    private fun onRegisterStatus(status: Int?){
        binding.progressBar.visibility = View.GONE
        when (status) {
            1 -> {
                showErrorDialog(getString(R.string.wrong_credentials), status!!)
            }

            2 -> {
                showErrorDialog(getString(R.string.something_went_wrong), status!!)
            }

            // Closes only if the verified preference is already true; otherwise the screen stays
            // open and shows no message.
            201 -> {
                if (Preferences.getBoolean("pref_key_user_verified", false)){
                    finish()
                }
            }

            0 -> {
                // The verified flag is checked before the registered flag, so a user with both set
                // is closed rather than sent to verification. The close waits 800 ms on the main
                // looper. If neither flag is true, nothing happens.
                if (Preferences.getBoolean("pref_key_user_verified", false)){
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        { finish() },
                        800
                    )
                } else if (Preferences.getBoolean("pref_key_user_registerd", false)){
                    val intent = Intent(context, VerificationActivity::class.java)
                    verificationLauncher?.launch(intent)
                }
            }

            20 -> {
                showErrorDialog(getString(R.string.update_app_msg), status!!)
            }

            202 -> {
                val intent = Intent(context, VerificationActivity::class.java)
                intent.putExtra("USER_EMAIL", binding.secondInput.text.toString())
                startActivity(intent)
            }

            10 -> {
                signUpViewModel.device?.let {
                    val deviceInfo = it.manufacture + " " + it.model + " " + it.device
                    showContactSupportDialog(deviceInfo, "", binding.secondInput.text.toString().trim())
                }
            }
        }
    }


    /**
     * A null msg shows nothing. The status goes to ErrorDialogCallback so that the button press
     * can tell code 20 apart from the other codes.
     */
    fun showErrorDialog(msg: String?, status: Int){
        msg?.let {
            val title = getString(R.string.warning)
            val btnMsg = getString(R.string.ok)

            dialogHelper.showAlertDialog(
                context,
                title,
                it,
                btnMsg,
                null,
                null,
                true,
                ErrorDialogCallback(status)
            )
        }
    }


    /**
     * b is the device info string, and b, c and d fill the mail body template; callers pass an
     * empty c and the trimmed email as d. The first action clears the email and first password
     * fields but leaves the confirm field as it is.
     */
    private fun showContactSupportDialog(b: String, c: String, d: String) {
        dialogHelper.showDeviceRegisteredDialog(
            this,
            b,
            object : DialogHelper.SimpleActionCallback {
                override fun onFirstAction() {
                    dialogHelper.dismissDialog()
                    binding.secondInput.setText("")
                    binding.thirdInput.setText("")
                }

                override fun onSecondAction() {
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.fromParts(
                            "mailto:",
                            AppUtilities.getUrl(MailAddress.MAIL_HELP),
                            null
                        )
                    }

                    // This replaces the data set in apply with a bare mailto: URI. The recipient
                    // reaches the mail app through EXTRA_EMAIL instead, as an array of one
                    // address.
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf(AppUtilities.getUrl(MailAddress.MAIL_HELP))
                    )
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        getString(R.string.support_mail_subject)
                    )
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.support_mail_body, b, c, d)
                    )
                    // A chooser lets the user pick the mail app each time.
                    startActivity(
                        Intent.createChooser(
                            intent,
                            context.resources.getString(R.string.send_mail)
                        )
                    )
                }
            }
        )
    }


    /**
     * Runs all three checks with no early return, so every field shows its error in one pass;
     * result ends false if any check failed. Example: a valid email, password "secret1" and
     * confirm "secret2" clear the first two errors, set password_not_match on the confirm field
     * and return false.
     */
    private fun validateInputs(): Boolean {

        var result = true

        //Email validation
        if (!AppUtilities.isValidEmail(binding.secondInput.text.toString())){
            binding.secondLayout.error = resources.getString(R.string.invalid_email)
            result = false
        } else {
            binding.secondLayout.error = null
        }

        //First password
        if (!AppUtilities.isPasswordNotEmpty(binding.thirdInput.text.toString())){
            binding.thirdLayout.error = resources.getString(R.string.password_empty)
            result = false
        } else {
            if (!AppUtilities.isPasswordLongEnough(binding.thirdInput.text.toString())){
                binding.thirdLayout.error = resources.getString(R.string.password_too_short)
                result = false
            } else {
                binding.thirdLayout.error = null
            }
        }

        //Second password (Verify with first password)
        if (AppUtilities.isPasswordNotEmpty(binding.firstInput.text.toString())  &&
            binding.firstInput.text.toString() == binding.thirdInput.text.toString()){
            binding.firstLayout.error = null
        } else {
            // Two empty fields also count as a mismatch, because the confirm value must be
            // non-empty as well as equal.
            binding.firstLayout.error = resources.getString(R.string.password_not_match)
            result = false
        }

        return result
    }


    /**
     * Without a network the tap is ignored, and no message is shown.
     */
    private fun onGoogleSignInClick(v: View){
        if (!AppUtilities.isNetworkAvailable(this)){
            return
        }

        val signInIntent = googleSignInClient.signInIntent
        googleSignInLauncher?.launch(signInIntent)
    }


    /**
     * getResult throws ApiException when sign-in failed or was cancelled. The exception is
     * swallowed, so the screen stays as it was.
     */
    private fun onGoogleSignInResult(result: ActivityResult){
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        try {
            val account = task.getResult(ApiException::class.java)
            firebaseAuthWithGoogle(account!!)
        } catch (e: ApiException) {
            //Google Sign In failed or was cancelled, nothing else to do
        }
    }


    /**
     * Any code other than RESULT_OK, including a Back press, leaves this screen open.
     */
    private fun onVerificationResult(result: ActivityResult){
        if (result.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    /**
     * The second argument is the access token, passed as null, so only the ID token is used.
     * Passing this activity to addOnCompleteListener ties the listener to its lifecycle, and the
     * listener is dropped when the activity stops.
     */
    private fun firebaseAuthWithGoogle(acc: GoogleSignInAccount){
        val credential = GoogleAuthProvider.getCredential(acc.idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this@SignUpActivity) { task -> onFirebaseAuthComplete(acc, task) }
    }


    /**
     * Only a successful Firebase sign-in continues: the spinner is shown, and the Google ID token
     * plus the Firebase user's email go to signInWithProvider, whose outcome arrives through the
     * observers. A failed task does nothing.
     */
    private fun onFirebaseAuthComplete(acc: GoogleSignInAccount, task: Task<*>){
        if (task.isSuccessful){
            binding.progressBar.visibility = View.VISIBLE
            val user = auth.currentUser
            acc.idToken?.let {
                signUpViewModel.signInWithProvider("google", it, user?.email)
            }
        }
    }


    /**
     * registerForActivityResult must be called before the activity is STARTED. That holds here
     * because this method runs from onCreate.
     */
    private fun setupListeners(){
        binding.thirdButton.setOnClickListener { onSignUpClick(binding, it) }
        binding.firstText.setOnClickListener { onSignInLinkClick(it) }
        binding.fourthText.setOnClickListener { onPrivacyLinkClick(it) }
        binding.firstButton.setOnClickListener { onGoogleSignInClick(it) }

        // All three inputs share this activity as their focus listener, and onFocusChange tells
        // them apart by view identity.
        binding.secondInput.onFocusChangeListener = this
        binding.thirdInput.onFocusChangeListener = this
        binding.firstInput.onFocusChangeListener = this
        googleSignInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onGoogleSignInResult(it) }
        verificationLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onVerificationResult(it) }
    }


    /**
     * The binding must exist before setupGoogleSignIn runs, because that method reads it; in the
     * reverse order the uninitialized lateinit would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ResultScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupGoogleSignIn()
        setupListeners()
    }


    /**
     * Removes the exact observers registered in setupGoogleSignIn and nulls the launchers, so any
     * later launch call does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        signUpViewModel.errorStatus.removeObserver(statusObserver)
        signUpViewModel.loginStatus.removeObserver(resultObserver)
        verificationLauncher = null
        googleSignInLauncher = null
    }


    /**
     * Checks a field only when it loses focus, mirroring validateInputs field by field but
     * returning nothing. The confirm check reads the current password, so editing the password
     * later does not refresh the confirm error until the confirm field loses focus again or
     * sign-up is pressed.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v) {
            binding.secondInput -> {
                if (hasFocus){return}
                if (AppUtilities.isValidEmail(binding.secondInput.text.toString())){
                    binding.secondLayout.error = null
                } else {
                    binding.secondLayout.error = resources.getString(R.string.invalid_email)
                }
            }

            binding.thirdInput -> {
                if (hasFocus){return}
                if (!AppUtilities.isPasswordNotEmpty(binding.thirdInput.text.toString())){
                    binding.thirdLayout.error = resources.getString(R.string.password_empty)
                } else {
                    if (AppUtilities.isPasswordLongEnough(binding.thirdInput.text.toString())){
                        binding.thirdLayout.error = null
                    } else {
                        binding.thirdLayout.error = resources.getString(R.string.password_too_short)
                    }
                }
            }

            binding.firstInput -> {
                if (hasFocus){return}
                if (AppUtilities.isPasswordNotEmpty(binding.firstInput.text.toString())  &&
                    binding.firstInput.text.toString() == binding.thirdInput.text.toString()){
                    binding.firstLayout.error = null
                } else {
                    binding.firstLayout.error = resources.getString(R.string.password_not_match)
                }
            }
        }
    }

    /**
     * Closes a sign-up error alert. Status 20 (this app version is no longer supported) then opens
     * the app's store page so it can be updated.
     */
    private inner class ErrorDialogCallback(private val status: Int) : DialogHelper.AlertCallback {
        /**
         * For any status other than 20, the press does nothing here.
         */
        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
            if (status != 20) return
            // The market: scheme needs an app that handles it. If none resolves it, startActivity
            // throws ActivityNotFoundException and the web store page opens instead.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: android.content.ActivityNotFoundException) {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            }
        }
    }

    /** The close of a verified user, for SignUpRunner. */
    object LoadProfileCoroutine {
        /** Closes the screen. */
        @JvmStatic
        fun closeWithResult(activity: SignUpActivity) = finishCallback(activity)
    }
}

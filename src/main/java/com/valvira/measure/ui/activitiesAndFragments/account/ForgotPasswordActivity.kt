/*
 * Screen for requesting a password reset by email. The address is checked locally when the field
 * loses focus and again on submit. A valid address is sent through the email view model, whose
 * status LiveData feeds a single observer. That observer hides the progress bar and turns each
 * status code into a snackbar, an alert, a jump to verification or sign-in, or closing the screen.
 * The companion's static entry points route clicks and statuses into these same paths.
 */
package com.valvira.measure.ui.activitiesAndFragments.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import app.binding.ForgotPasswordLayoutBinding
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.EmailInputViewModel
import com.valvira.measure.viewmodel.SettingsViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgotPasswordActivity : BaseActivity(), View.OnFocusChangeListener {
    private lateinit var forgotPasswordViewModel: EmailInputViewModel
    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var binding: ForgotPasswordLayoutBinding
    /**
     * Holds the activity itself, so code inside binding.apply and anonymous objects, where this
     * means something else, can still pass the activity.
     */
    private var activity: ForgotPasswordActivity = this
    private val resultObserver = Observer<Int?> { status ->

        binding.progressBar.visibility = View.GONE

        // The progress bar is hidden before this check on every emission, null included, so the
        // spinner is cleared whatever the outcome. Codes not listed here change nothing else on
        // the screen.
        when {
            status == null -> {
                //do nothing
            }

            status == 0 -> {
                // On success a message is shown and the screen closes 800 ms later.
                AppUtilities.showSnackbarMessage(
                    binding.root,
                    resources.getString(R.string.check_your_email)
                )
                //finish after a short delay
                Handler(Looper.getMainLooper()).postDelayed(
                    { finish() },
                    800,
                )
            }
            status == 1 -> showError(resources.getString((R.string.unknown_error)))
            status == 20 -> showError(resources.getString(R.string.request_failed))
            // Settings are reloaded and stored user data is reset before this screen finishes and
            // the sign-in screen starts.
            status == HttpURLConnection.HTTP_UNAUTHORIZED -> {
                //reset user session
                CoroutineScope(Dispatchers.Main).launch {
                    settingsViewModel.loadSettings()
                    PreferenceHelper.resetUserData()
                    //back to sign in
                    finish()
                    startActivity(Intent(activity, SignInActivity::class.java))
                }
            }

            status == 4000 -> {
                showError(resources.getString(R.string.invalid_email))
            }
            //if this user still need to be verified
            status == 202 -> {
                // The typed address is passed on under USER_EMAIL so the verification screen
                // receives it.
                val intent = Intent(activity, VerificationActivity::class.java)
                intent.putExtra("USER_EMAIL", binding.inputText.text.toString())
                startActivity(intent)
            }
            status == 3 -> {
                showError(resources.getString(R.string.not_authorized))
            }
        }
    }

    /**
     * A null message shows nothing. Otherwise a warning alert with an OK button appears, and its
     * button callback does nothing.
     */
    fun showError(msg: String?) {
        msg?.let {
            dialogHelper.showAlertWithDefaults(
                activity,
                resources.getString(R.string.warning),
                msg,
                resources.getString(R.string.ok),
                null,
                null,
                true,
                object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {}
                },
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ForgotPasswordLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViewModel()
        setupListeners()
    }

    private fun setupViewModel() {

        binding.toolbarLayout.forgotToolBar.apply {
            setTitle(resources.getString(R.string.forgot_password))
            setNavigationIcon(R.drawable.ic_back)
        }

        //region viewModel and observers
        forgotPasswordViewModel = ViewModelProvider(activity).get(EmailInputViewModel::class.java)
        // Both view models come from the activity's ViewModelProvider, so they are kept across
        // configuration changes. Statuses are observed with the activity as the lifecycle owner.
        settingsViewModel = ViewModelProvider(activity).get(SettingsViewModel::class.java)

        forgotPasswordViewModel.statusLiveData.observe(activity, resultObserver)
        //endregion

        AnalyticsTracker.trackScreen("FORGOT_PASSWORD_SCREEN")
    }

    private fun setupListeners() {
        binding.apply {
            inputText.onFocusChangeListener = activity
            submitButton.setOnClickListener {
                // The keyboard is hidden first. An invalid address only sets the field error and
                // sends nothing, while a valid one shows the progress bar until the observer
                // receives a status.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(submitButton.windowToken, 0)

                if (AppUtilities.isValidEmail(inputText.text.toString())) {
                    progressBar.visibility = View.VISIBLE
                    forgotPasswordViewModel.submitEmail(inputText.text.toString())
                } else {
                    inputLayout.error = resources.getString(R.string.invalid_email)
                }
            }

            toolbarLayout.forgotToolBar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        forgotPasswordViewModel.statusLiveData.removeObserver(resultObserver)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Validation runs only when the email field loses focus. A valid address clears any error
        // left by an earlier check or a rejected submit.
        if (v == binding.inputText && !hasFocus) {
            if (!AppUtilities.isValidEmail(binding.inputText.text.toString())) {
                binding.inputLayout.error = resources.getString(R.string.invalid_email)
            } else {
                binding.inputLayout.error = null
            }
        }
    }


    companion object {
        /** The submit button, for AccountClickRouter: runs the screen's own submit action. */
        @JvmStatic
        fun onSubmitClick(activity: ForgotPasswordActivity, binding: app.binding.ConstraintFormBinding, view: View) {
            // The binding and view arguments are ignored. Clicking the real submit button sends
            // the request through the same validation as a tap.
            activity.binding.submitButton.callOnClick()
        }

        /** The request's status, for AccountObserver. */
        @JvmStatic
        fun onStatusChanged(activity: ForgotPasswordActivity, status: Int?) = activity.resultObserver.onChanged(status)

        /** The toolbar's back arrow, for AuthClickListener. */
        @JvmStatic
        fun onBackClick(activity: ForgotPasswordActivity, view: View) = activity.onBackPressed()

        /** The delayed close after the mail is sent, for ForgotOrProfileRunner. */
        @JvmStatic
        fun onCloseClick(activity: ForgotPasswordActivity) = activity.finish()
    }
}

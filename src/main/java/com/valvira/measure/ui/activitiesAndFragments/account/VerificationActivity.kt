/*
 * Runs the e-mail verification screen: it shows the stored address, sends verification and resend
 * requests through VerificationViewModel, and turns the integer status codes and flags that the
 * view model publishes back into alerts, navigation, a forced logout or a finished activity.
 * Clicks never act on results directly; they call view model methods, and the outcome arrives
 * later through one of six observers registered in setupScreen. The resend flow is a loop of
 * flags: emailConfirmedLiveData set to true opens the resend dialog, every dialog exit sets it
 * back to false, a successful resend sets resendLiveData, and acknowledging that alert starts the
 * countdown that enables or disables the resend link. The companion object exposes static
 * forwarders to the private handlers, and onDestroy removes the same observer instances that
 * setupScreen added.
 */
package com.valvira.measure.ui.activitiesAndFragments.account

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import api.model.DeviceInfo
import app.binding.ProfileHeaderBinding
import app.binding.ButtonCardBinding
import app.model.AppLink
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.ui.activitiesAndFragments.navigation.ReportIssuesActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.SettingsViewModel
import com.valvira.measure.viewmodel.VerificationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VerificationActivity : AppCompatActivity() {
    /**
     * Main screen layout; it must be inflated in onCreate before setupScreen or any listener
     * touches it.
     */
    private lateinit var binding: ButtonCardBinding
    /**
     * Inflated again each time showResendDialog runs, so it only refers to the most recent dialog
     * and is unset until the first one opens.
     */
    private lateinit var resendVerifyBinding: ProfileHeaderBinding
    private lateinit var verificationViewModel: VerificationViewModel
    private lateinit var dialogHelper: DialogHelper
    private lateinit var settingsViewModel: SettingsViewModel
    /**
     * Alias used as the Context inside anonymous callback objects, where `this` would mean the
     * callback rather than the activity.
     */
    private val selfActivity: VerificationActivity = this

    /**
     * Observers are kept in fields so that onDestroy can remove exactly these instances. Go by the
     * LiveData each one is attached to, not its name: sentObserver takes the verify status,
     * timerObserver the resend status, and resendStatusObserver the countdown seconds.
     */
    private val verifiedObserver = Observer<Boolean> { onEmailVerifiedChanged(it) }

    private val sentObserver = Observer<Int> { handleVerifyStatus(it) }

    private val sendStatusObserver = Observer<Boolean> { onResendEmailSent(it) }

    private val timerObserver = Observer<Int> { handleResendStatus(it) }

    private val resendStatusObserver = Observer<Long> { updateResendTimer(it) }

    private val resendSentObserver = Observer<Boolean> { handleResendDialogOpen(it) }

    /**
     * Kept only so onDestroy can dismiss a dialog that is still open.
     */
    private var resendDialog: Dialog? = null

    /**
     * Order matters: setupScreen writes to the binding's toolbar and creates the view models, and
     * the click listeners later call into both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ButtonCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupScreen()
        bindClickListeners()
    }

    private fun setupScreen() {
        // Initial setup
        binding.toolbar.toolbar.title = getString(com.valvira.measure.R.string.title_verification)
        binding.toolbar.toolbar.setNavigationIcon(com.valvira.measure.R.drawable.ic_back)

        // Created before the observers are attached, because their handlers can call showMessage,
        // which uses it.
        dialogHelper = DialogHelper(selfActivity)
        verificationViewModel =
            ViewModelProvider(this).get(VerificationViewModel::class.java)
        settingsViewModel =
            ViewModelProvider(this).get(SettingsViewModel::class.java)

        // Each LiveData is observed with this activity as lifecycle owner, so the latest value is
        // delivered again when the activity starts. If emailConfirmedLiveData is still true in the
        // view model, for example after a rotation, the resend dialog reopens.
        verificationViewModel.verifiedLiveData.observe(this, verifiedObserver)
        verificationViewModel.deviceStatusLiveData.observe(
            this,
            sentObserver
        )
        // Shows the stored address, or an empty line when no e-mail is saved.
        binding.buttonCardFirstText.text =
            PreferenceHelper.getString("pref_key_user_email", "")
        verificationViewModel.timer.observe(
            this,
            resendStatusObserver
        )
        verificationViewModel.emailConfirmedLiveData.observe(
            this,
            resendSentObserver
        )
        verificationViewModel.resendLiveData.observe(this, sendStatusObserver)
        verificationViewModel.statusLiveData.observe(this, timerObserver)

        AnalyticsTracker.trackScreen("VERIFICATION_SCREEN")
    }

    /**
     * Handles resend request codes. 0 first sets the status to -1 and then flags the mail as
     * resent. The -1 is delivered back to this same method, where it matches no branch and only
     * hides the progress bar, so a redelivery cannot raise a second resend alert. Codes 1, 201 and
     * 20 raise a warning whose button action showMessage picks by code; 1000 closes the screen.
     * Null and any other code only hide the progress bar.
     */
    private fun handleResendStatus(result: Int?) {
        binding.progressBar.visibility = View.GONE
        when (result) {
            0 -> {
                // Resets the status
                verificationViewModel.statusLiveData.value = -1
                // Flags the email as re-sent
                verificationViewModel.resendLiveData.value = true
            }
            1 -> showMessage(getString(com.valvira.measure.R.string.alert_general_error), result!!)
            201 -> showMessage(
                resources.getString(com.valvira.measure.R.string.alert_already_verified),
                result!!
            )
            20 -> showMessage(
                resources.getString(com.valvira.measure.R.string.alert_auth_error),
                result!!
            )
            1000 -> {
                finish()
            }
        }
    }

    private fun bindClickListeners() {
        // Inside apply, `this` is the ButtonCardBinding, and that is the binding onSendClicked
        // receives.
        binding.apply {
            // Toolbar listener
            toolbar.toolbar.setNavigationOnClickListener { onBackClicked(it) }

            // Opens the resend dialog
            binding.buttonCardSecondText.setOnClickListener { onResendClicked(it) }

            // Shows the progress bar and asks the view model to verify
            binding.buttonCardButton.setOnClickListener { onSendClicked(this, it) }

            // Goes back to sign up
            binding.buttonCardImage.setOnClickListener { openSignUp(it) }
        }
    }

    private fun onBackClicked(it: View) {
        onBackPressed()
    }

    private fun onResendClicked(it: View) {
        // Opens the dialog only indirectly: the true value reaches handleResendDialogOpen. The
        // link can be clicked only while updateResendTimer has it enabled, that is, once the
        // countdown has reached zero.
        verificationViewModel.emailConfirmedLiveData.value = true
    }

    private fun onSendClicked(binding: ButtonCardBinding, it: View) {
        // The progress bar stays visible until handleVerifyStatus or onEmailVerifiedChanged hides
        // it.
        binding.progressBar.visibility = View.VISIBLE
        verificationViewModel.sendVerification()
    }

    private fun openSignUp(it: View) {
        startActivity(Intent(selfActivity, SignUpActivity::class.java))
        // Finishing means Back from sign-up does not return to this screen.
        finish()
    }

    /**
     * Shows the dialog for a device already registered to the account, letting the user
     * sign in again or write to support with the device details.
     */
    private fun showSupportDialog(
        manufactureAndModel: String,
        username: String,
        userEmail: String
    ) {
        dialogHelper.showDeviceRegisteredDialog(
            selfActivity,
            manufactureAndModel,
            object : DialogHelper.SimpleActionCallback {
                override fun onFirstAction() {
                    dialogHelper.dismissIfShowing()
                    finish()
                    startActivity(Intent(selfActivity, SignInActivity::class.java))
                }

                override fun onSecondAction() {
                    // Help address used for both the initial URI and EXTRA_EMAIL.
                    val mail = AppUtilities.getUrl(AppLink.MAIL_HELP)
                    val emailIntent = Intent(
                        Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto:", mail, null
                        )
                    )
                    // Replaces the data set by the constructor with a bare mailto URI, so the
                    // recipient comes only from EXTRA_EMAIL.
                    emailIntent.data = Uri.parse("mailto:")
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppUtilities.getUrl(AppLink.MAIL_HELP)))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.valvira.measure.R.string.device_clone_report_subject))
                    // The template is filled, in this order, with the device string, the username
                    // and the user's e-mail.
                    emailIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(com.valvira.measure.R.string.device_clone_report_template, manufactureAndModel, username, userEmail)
                    )
                    startActivity(Intent.createChooser(emailIntent, resources.getString(com.valvira.measure.R.string.info_mail)))
                }
            })
    }

    private fun showResendDialog() {
        // Full-screen dialog style; a new Dialog is built on every open.
        val dialog = Dialog(this, com.valvira.measure.R.style.AppTheme_FullScreenDialog)
        resendVerifyBinding = ProfileHeaderBinding.inflate(layoutInflater)
        dialog.setContentView(resendVerifyBinding.rootLayout)
        // Dismisses the email sending flow
        resendVerifyBinding.avatarImage.setOnClickListener { onResendDismissed(dialog, it) }
        // Signs up
        resendVerifyBinding.statusText.setOnClickListener { onSignUpFromDialog(dialog, it) }
        // Re-sends the email
        resendVerifyBinding.timeText.setOnClickListener { onResendConfirmed(dialog, it) }
        // Opens the issue report screen
        resendVerifyBinding.valueText.setOnClickListener { onReportIssuesClicked(dialog, it) }
        // Back or an outside tap must also clear the flag. Otherwise emailConfirmedLiveData stays
        // true and the dialog reopens the next time the value is redelivered.
        dialog.setOnCancelListener { di ->
            onResendDialogCancelled(di)
        }
        resendDialog = dialog
        dialog.show()
    }

    private fun onResendDismissed(dialog: Dialog, it: View) {
        verificationViewModel.emailConfirmedLiveData.value = false
        dialog.dismiss()
    }

    /**
     * Clears the flag before the request so the dialog is not reopened. The request's outcome
     * comes back through statusLiveData into handleResendStatus, which hides the progress bar.
     */
    private fun onResendConfirmed(dialog: Dialog, it: View) {
        verificationViewModel.emailConfirmedLiveData.value = false
        binding.progressBar.visibility = View.VISIBLE
        verificationViewModel.resendVerification()
        dialog.dismiss()
    }

    private fun onResendDialogCancelled(di: DialogInterface) {
        verificationViewModel.emailConfirmedLiveData.value = false
    }

    private fun onReportIssuesClicked(dialog: Dialog, it: View) {
        verificationViewModel.emailConfirmedLiveData.value = false
        // Leaves this activity running beneath the report screen, so the user can come back to it.
        startActivity(Intent(selfActivity, ReportIssuesActivity::class.java))
        dialog.dismiss()
    }

    private fun onSignUpFromDialog(dialog: Dialog, it: View) {
        verificationViewModel.emailConfirmedLiveData.value = false
        startActivity(Intent(selfActivity, SignUpActivity::class.java))
        dialog.dismiss()
        // Finishing after the sign-up start makes sign-up replace this screen.
        finish()
    }

    /**
     * Turns countdown seconds into the resend link state. Zero or negative values enable the link
     * in the accent colour with the send text. Any positive value greys it out and disables it;
     * for example, 42 formats the timer string with "42". The number is passed as a String, so the
     * format placeholder must take a string.
     */
    private fun updateResendTimer(timeSec: Long) {
        if (timeSec <= 0) {
            // Resources.getColor with a theme needs API 23 (M); older devices use ContextCompat
            // instead.
            val colorId: Int = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resources.getColor(com.valvira.measure.R.color.colorAccent, theme)
            } else {
                androidx.core.content.ContextCompat.getColor(selfActivity, com.valvira.measure.R.color.colorAccent)
            }
            binding.buttonCardSecondText.setTextColor(colorId)
            binding.buttonCardSecondText.text = getString(com.valvira.measure.R.string.resend_send_email)
            binding.buttonCardSecondText.isEnabled = true
        } else {
            val colorId: Int = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resources.getColor(com.valvira.measure.R.color.grey_500, theme)
            } else {
                androidx.core.content.ContextCompat.getColor(selfActivity, com.valvira.measure.R.color.grey_500)
            }
            binding.buttonCardSecondText.setTextColor(colorId)
            val text = getString(com.valvira.measure.R.string.resend_timer_sec)
            binding.buttonCardSecondText.text = String.format(text, timeSec.toString())
            binding.buttonCardSecondText.isEnabled = false
        }
    }

    /**
     * True reports RESULT_OK to the caller and closes the screen. False keeps the user here and
     * shows a snackbar.
     */
    private fun onEmailVerifiedChanged(emailVerified: Boolean) {
        binding.progressBar.visibility = View.GONE
        if (emailVerified) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            AppUtilities.showSnackbarMessage(
                binding.root,
                resources.getString(com.valvira.measure.R.string.email_not_verify)
            )
        }
    }

    /**
     * Only true acts. The false written by the positive button is delivered back here and does
     * nothing.
     */
    private fun onResendEmailSent(isResent: Boolean) {
        if (isResent) {
            // Shows the dialog that will in turn restart the countdown
            val title = resources.getString(com.valvira.measure.R.string.resend_email)
            val message = resources.getString(com.valvira.measure.R.string.sent_successfully)
            dialogHelper.showAlertWithDefaults(
                selfActivity,
                title,
                message,
                resources.getString(com.valvira.measure.R.string.ok),
                null,
                null,
                false,
                dialogCallback = object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        when (stateClicked) {
                            DialogHelper.DialogButton.POSITIVE -> {
                                // Resets the flag and starts the countdown
                                verificationViewModel.resendLiveData.value = false
                                verificationViewModel.startCountdown()
                            }
                            else -> {}
                        }
                    }

                }
            )
        }
    }

    /**
     * Gets called with a integer result from the [VerificationViewModel]
     */
    private fun handleVerifyStatus(result: Int?) {
        // Maps verify request codes. 0 returns RESULT_OK and closes; 401 forces a logout straight
        // away. 1 and 202 show not-verified, 3 no device data, and 20 an auth warning that logs
        // out on OK. 10 opens the support dialog. Null and any other code only hide the progress
        // bar.
        binding.progressBar.visibility = View.GONE
        when (result) {
            0 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            401 -> {
                // Force logout
                CoroutineScope(Dispatchers.Main).launch {
                    settingsViewModel.loadSettings()
                    PreferenceHelper.resetUserData()
                    finish()
                    startActivity(Intent(selfActivity, SignInActivity::class.java))
                }
            }
            1 -> showMessage(resources.getString(com.valvira.measure.R.string.email_not_verify), result!!)
            202 -> showMessage(getString(com.valvira.measure.R.string.email_not_verify), result!!)
            10 -> {
                // Shows the support dialog with the device details
                val deviceInfo: DeviceInfo? = verificationViewModel.deviceModel
                // With no device info, code 10 only hides the progress bar.
                if (deviceInfo != null) {
                    // Space-joined device fields; for example, manufacture "M", model "N" and
                    // device "D" give "M N D".
                    val manufactureAndModel = "${deviceInfo.manufacture} ${deviceInfo.model} ${deviceInfo.device}"
                    // Inside apply, the two-String getString calls resolve to PreferenceHelper
                    // rather than the Activity's resource lookup. Each value is trimmed and is
                    // empty when unset.
                    PreferenceHelper.apply {
                        showSupportDialog(
                            manufactureAndModel,
                            getString("pref_key_username", "").trim(),
                            getString("pref_key_user_email", "").trim()
                        )
                    }
                }
            }
            3 -> showMessage(resources.getString(com.valvira.measure.R.string.alert_no_device_data), result!!)
            20 -> showMessage(
                resources.getString(com.valvira.measure.R.string.alert_auth_error),
                result!!
            )
        }
    }

    /**
     * False is ignored here; the dialog closes through its own handlers, which are what set the
     * flag to false.
     */
    private fun handleResendDialogOpen(isOpen: Boolean) {
        if (isOpen) {
            AnalyticsTracker.trackScreen("RESEND_MAIL_DIALOG")
            showResendDialog()
        }
    }

    /**
     * Null messages show nothing. Whichever button is pressed, the code decides what follows: 201
     * goes to sign-in and closes, 20 runs the same forced logout as the 401 verify status, and any
     * other code just closes the alert.
     */
    fun showMessage(
        msg: String?,
        code: Int
    ) {
        if (msg != null) {
            dialogHelper.showAlertWithDefaults(
                selfActivity,
                this.resources.getString(com.valvira.measure.R.string.warning),
                msg,
                resources.getString(com.valvira.measure.R.string.ok),
                null,
                null,
                true,
                dialogCallback = object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        when (code) {
                            201 -> {
                                startActivity(Intent(selfActivity, SignInActivity::class.java))
                                finish()
                            }
                            20 -> {
                                // Force logout
                                CoroutineScope(Dispatchers.Main).launch {
                                    settingsViewModel.loadSettings()
                                    PreferenceHelper.resetUserData()
                                    finish()
                                    startActivity(Intent(selfActivity, SignInActivity::class.java))
                                }
                            }
                        }
                    }

                }
            )
        }
    }

    /**
     * The dialog is dismissed so its window does not outlive the activity; the reference is then
     * cleared. The observers removed are the same instances registered in setupScreen.
     */
    override fun onDestroy() {
        resendDialog?.dismiss()
        resendDialog = null
        super.onDestroy()
        verificationViewModel.verifiedLiveData.removeObserver(verifiedObserver)
        verificationViewModel.deviceStatusLiveData.removeObserver(sentObserver)
        verificationViewModel.timer.removeObserver(resendStatusObserver)
        verificationViewModel.emailConfirmedLiveData.removeObserver(resendSentObserver)
        verificationViewModel.resendLiveData.removeObserver(sendStatusObserver)
        verificationViewModel.statusLiveData.removeObserver(timerObserver)
    }


    /**
     * Static entry points for the named click and observer classes; each one takes the activity
     * explicitly and calls the matching private handler unchanged.
     */
    companion object {
        /** The send button, for AccountClickRouter. */
        @JvmStatic
        fun onButtonCardClick(binding: ButtonCardBinding, activity: VerificationActivity, view: View) =
            activity.onSendClicked(binding, view)

        /** The back arrow, for VerificationClickListener. */
        @JvmStatic
        fun forwardBackClick(activity: VerificationActivity, view: View) = activity.onBackClicked(view)

        /** The resend link, for VerificationClickListener. */
        @JvmStatic
        fun forwardResendClick(activity: VerificationActivity, view: View) = activity.onResendClicked(view)

        /** The sign-up link, for VerificationClickListener. */
        @JvmStatic
        fun forwardSignUpClick(activity: VerificationActivity, view: View) = activity.openSignUp(view)

        /** The resend dialog's close, for VerificationDialogClickListener. */
        @JvmStatic
        fun forwardResendDismiss(activity: VerificationActivity, dialog: Dialog, view: View) =
            activity.onResendDismissed(dialog, view)

        /** The resend dialog's send, for VerificationDialogClickListener. */
        @JvmStatic
        fun forwardResendConfirm(activity: VerificationActivity, dialog: Dialog, view: View) =
            activity.onResendConfirmed(dialog, view)

        /** The resend dialog's report-issues link, for VerificationDialogClickListener. */
        @JvmStatic
        fun forwardReportIssuesClick(activity: VerificationActivity, dialog: Dialog, view: View) =
            activity.onReportIssuesClicked(dialog, view)

        /** The resend dialog's sign-up link, for VerificationDialogClickListener. */
        @JvmStatic
        fun forwardSignUpFromDialog(activity: VerificationActivity, dialog: Dialog, view: View) =
            activity.onSignUpFromDialog(dialog, view)

        /** Whether the e-mail is verified, for VerificationObserver. */
        @JvmStatic
        fun forwardEmailVerified(activity: VerificationActivity, verified: Boolean) =
            activity.onEmailVerifiedChanged(verified)

        /** The verification request's status, for VerificationObserver. */
        @JvmStatic
        fun forwardVerifyStatus(activity: VerificationActivity, status: Int?) = activity.handleVerifyStatus(status)

        /** Whether the mail was sent again, for VerificationObserver. */
        @JvmStatic
        fun forwardResendSent(activity: VerificationActivity, sent: Boolean) = activity.onResendEmailSent(sent)

        /** The resend request's status, for VerificationObserver. */
        @JvmStatic
        fun forwardResendStatus(activity: VerificationActivity, status: Int?) = activity.handleResendStatus(status)

        /** The seconds left before the mail may be sent again, for VerificationObserver. */
        @JvmStatic
        fun forwardTimerTick(activity: VerificationActivity, seconds: Long) = activity.updateResendTimer(seconds)

        /** Whether the resend dialog is to be open, for VerificationObserver. */
        @JvmStatic
        fun forwardResendDialogOpen(activity: VerificationActivity, open: Boolean) =
            activity.handleResendDialogOpen(open)
    }
}

/*
 * Shows a problem-report form (name, e-mail, description and an optional screenshot) and hands it
 * to a mail app. Submit runs validate(), which stops at the first missing or bad field, and only
 * then sendReport(). That builds a send intent addressed to the help address, attaches the picked
 * screenshot and finishes the screen. Focus changes clear a field's error and recheck the e-mail
 * format. The companion functions take the activity so they can reach its private binding, picker
 * and methods.
 */
package com.valvira.measure.ui.activitiesAndFragments.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.InputFormBinding
import app.model.AppLink
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities

/**
 * Lets the user report a problem: name, e-mail, a description and optionally a screenshot, sent
 * by e-mail to the help address.
 */
class ReportIssuesActivity : BaseActivity() {

    private lateinit var binding: InputFormBinding

    /** The screenshot picked to go with the report, if any. */
    private var screenshot: Uri? = null

    /**
     * Registered as a property initializer, so before the activity starts, as the result API
     * requires; a cancelled pick (null) keeps any earlier screenshot.
     */
    private val screenshotPicker =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                screenshot = uri
                binding.photoView.setImageURI(uri)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before any listener is set, since the companion handlers read activity.binding.
        binding = InputFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.includedBinding.toolbar)
        binding.includedBinding.toolbar.apply {
            this@ReportIssuesActivity.title = getString(R.string.report_issues_title)
            setNavigationIcon(R.drawable.ic_navigation_back)
            setNavigationOnClickListener { onReportIssuesClick(binding, it) }
        }
        // The shared form layout's progress bar, phone and address fields are not used on this
        // screen.
        binding.progressBar.visibility = View.GONE
        binding.phoneLayout.visibility = View.GONE
        binding.addressLayout.visibility = View.GONE

        binding.emailInput.setOnFocusChangeListener { v, hasFocus -> onIssueFocusChanged(this, v, hasFocus) }
        binding.noteInput.setOnFocusChangeListener { v, hasFocus -> onIssueFocusChanged(this, v, hasFocus) }
        binding.photoView.setOnClickListener(ReportIssuesClickListener(this, 0))
        binding.cancelButton.setOnClickListener(ReportIssuesClickListener(this, 1))
        binding.submitButton.setOnClickListener { onReportSubmit(this, binding, it) }

        AnalyticsTracker.trackScreen("REPORT_ISSUES_SCREEN")
    }

    /** True when the e-mail and the description are filled in; errors are shown otherwise. */
    private fun validate(): Boolean {
        // Old errors are cleared first, and each check returns at its first failure, so at most
        // one field shows an error.
        binding.emailLayout.error = null
        binding.noteLayout.error = null
        val email = binding.emailInput.text?.toString()?.trim() ?: ""
        if (email.isEmpty()) {
            binding.emailLayout.error = getString(R.string.error_field_required)
            return false
        }
        if (!AppUtilities.isValidEmail(email)) {
            binding.emailLayout.error = getString(R.string.invalid_email)
            return false
        }
        // Blank text, including spaces only, counts as missing.
        if (binding.noteInput.text.isNullOrBlank()) {
            binding.noteLayout.error = getString(R.string.error_field_required)
            return false
        }
        return true
    }

    /** Opens the mail app with the report addressed to the help address. */
    private fun sendReport() {
        val helpAddress = AppUtilities.getUrl(AppLink.MAIL_HELP)
        // After the typed fields, the body also carries the Android release and the device maker
        // and model.
        val body = StringBuilder()
            .append(getString(R.string.label_name)).append(" : ")
            .append(binding.nameInput.text?.toString() ?: "").append('\n')
            .append(getString(R.string.label_email)).append(" : ")
            .append(binding.emailInput.text?.toString()?.trim() ?: "").append('\n')
            .append(getString(R.string.label_issue)).append(" :\n")
            .append(binding.noteInput.text?.toString() ?: "").append("\n\n")
            .append("4.6.0 / Android ").append(Build.VERSION.RELEASE)
            .append(" / ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
        val subject = getString(R.string.app_name) + " 4.6.0 " + getString(R.string.report_issues_title)

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        // EXTRA_EMAIL takes an array of recipients, here only the help address.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(helpAddress))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body.toString())
        // The read grant lets the receiving mail app open the picked content URI.
        screenshot?.let {
            intent.putExtra(Intent.EXTRA_STREAM, it)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Only mail apps are offered.
        intent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        AnalyticsTracker.logEvent("REPORT_ISSUE_SENT")
        startActivity(Intent.createChooser(intent, getString(R.string.report_issues_title)))
        // The screen closes once the chooser starts, whether or not the mail is then sent.
        finish()
    }

    companion object {
        /** Submit: sends the report once the form is valid. */
        @JvmStatic
        fun onReportSubmit(activity: ReportIssuesActivity, binding: InputFormBinding, view: View) {
            // Nothing is sent while validation fails; the errors stay on the form.
            if (activity.validate()) activity.sendReport()
        }

        /** Toolbar back: closes the screen that holds the form. */
        @JvmStatic
        fun onReportIssuesClick(binding: InputFormBinding, view: View) {
            (binding.root.context as? Activity)?.finish()
        }

        /** A field's error is cleared while it has focus and checked again when it loses it. */
        @JvmStatic
        fun onIssueFocusChanged(activity: ReportIssuesActivity, view: View, hasFocus: Boolean) {
            val binding = activity.binding
            // Only the e-mail and description fields are handled; focus changes of any other view
            // return here.
            val layout = when (view) {
                binding.emailInput -> binding.emailLayout
                binding.noteInput -> binding.noteLayout
                else -> return
            }
            if (hasFocus) {
                layout.error = null
            } else if (view == binding.emailInput) {
                val email = binding.emailInput.text?.toString()?.trim() ?: ""
                if (email.isNotEmpty() && !AppUtilities.isValidEmail(email)) {
                    layout.error = activity.getString(R.string.invalid_email)
                }
            }
        }

        /** Screenshot: picks an image to attach. */
        @JvmStatic
        fun onFirstOptionClick(activity: ReportIssuesActivity, view: View) {
            // Opens the system content picker for any image type; its result arrives in
            // screenshotPicker.
            activity.screenshotPicker.launch("image/*")
        }

        /** Cancel: closes the screen without sending. */
        @JvmStatic
        fun onSecondOptionClick(activity: ReportIssuesActivity, view: View) {
            activity.finish()
        }
    }
}

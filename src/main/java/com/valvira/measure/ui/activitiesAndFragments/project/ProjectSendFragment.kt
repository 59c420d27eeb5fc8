/*
 * Shows four buttons that each send one of the project's documents by opening SendDocumentActivity
 * with the project ids and a document type. Three of them, quotation, request for quotation and
 * compact sheet, first check AppUtilities.isPurchased on the form's completed value. If that check
 * fails, they open PurchaseActivity through their own result launcher, and the launcher's callback
 * repeats the same check before sending. The plain measurement sheet button skips the check and
 * sends at once. Both view models are shared with the host activity, and onViewCreated must fetch
 * them before any click, resume or pause handler reads them.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseFragment
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.viewmodel.ProjectEditViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.ButtonGroupBinding
import app.speech.SpeechDictation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.DocumentType

internal class ProjectSendFragment : BaseFragment() {

    private lateinit var projectDetailViewModel: ProjectEditViewModel
    private lateinit var speechRecogViewModel: SpeechRecognizerViewModel
    /**
     * Each purchase launcher is null until setupListeners registers it and again after onDestroy,
     * so the safe-call launch does nothing outside that window.
     */
    private var rfqPurchaseLauncher: ActivityResultLauncher<Intent>? = null
    private var quotationPurchaseLauncher: ActivityResultLauncher<Intent>? = null
    private var measurementSheetPurchaseLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Set from onCreateView until onDestroyView; every use goes through binding?. so calls made
     * while there is no view change nothing.
     */
    private var binding: ButtonGroupBinding? = null

    private fun setupFragment() {
        // Scoping to requireActivity() gives the same instance the host activity's other screens
        // use, so the form edited there is the one read here; it throws if the fragment is
        // detached.
        projectDetailViewModel =
            ViewModelProvider(requireActivity()).get(ProjectEditViewModel::class.java)

        speechRecogViewModel = ViewModelProvider(requireActivity()).get(SpeechRecognizerViewModel::class.java)
    }

    private fun onSendQuotationClick(view: View) {
        // The gate depends only on the form's completed value as judged by
        // AppUtilities.isPurchased, not on any purchase data held here.
        if(AppUtilities.isPurchased(projectDetailViewModel.projectForm.completed))
            sendDocument(resources.getString(R.string.send_quotation), DocumentType.QUOTATION.id)
        else {
            // Touches on the whole host window are ignored from here on, so a repeated tap can't
            // start a second PurchaseActivity while the first opens.
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            // The extra tells PurchaseActivity which send flow started it; the answer comes back
            // through onQuotationResult.
            quotationPurchaseLauncher?.launch(
                Intent(activity, PurchaseActivity::class.java).putExtra(
                    "INTENT_FOR",
                    "PURCHASE_FROM_PROJ_SEND_QUOTE"
                ))
        }

    }

    private fun onRfqClick(view: View) {
        if(AppUtilities.isPurchased(projectDetailViewModel.projectForm.completed))
            sendDocument(resources.getString(R.string.send_RFQ), DocumentType.REQUEST_FOR_QUOTE.id)
        else {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            // Result returns through onRfqResult.
            rfqPurchaseLauncher?.launch(
                Intent(activity, PurchaseActivity::class.java).putExtra(
                    "INTENT_FOR",
                    "PURCHASE_FROM_PROJ_SEND_RFQ"
                ))
        }
    }

    private fun onCompactSheetClick(view: View) {
        if(AppUtilities.isPurchased(projectDetailViewModel.projectForm.completed))
            sendDocument(resources.getString(R.string.send_measurement_sheet_compact), DocumentType.COMPACT_MEASUREMENT_SHEET.id)
        else {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            // Despite the launcher's name, this serves the compact sheet and returns through
            // onCompactSheetResult.
            measurementSheetPurchaseLauncher?.launch(
                Intent(activity, PurchaseActivity::class.java).putExtra(
                    "INTENT_FOR",
                    "PURCHASE_FROM_PROJ_SEND_DMS"
                ))
        }
    }

    /**
     * sendDocPost is the screen caption taken from resources and documentType is the DocumentType
     * id; the purchase result handlers reuse this same path.
     */
    private fun sendDocument(sendDocPost: String, documentType: Int) {
        // Ignore touches while the next screen is being opened
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        Intent(activity, SendDocumentActivity::class.java).apply{
            putExtra("SEND_DOC", sendDocPost)
            // PROJECT_ID is the form's record id, while SERVER_PROJECT_ID comes from the view
            // model, so both ids reach the next screen.
            putExtra("PROJECT_ID", projectDetailViewModel.projectForm.recordId)
            putExtra("SERVER_PROJECT_ID", projectDetailViewModel.projectId)
            putExtra("DOCUMENT_TYPE", documentType)
        }.run { startActivity(this) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root becomes this fragment's view; returning null here would leave the
        // fragment without a view.
        binding = ButtonGroupBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    /**
     * Each button is shown only when the preference keyed by its DocumentType enum name is true; a
     * missing key defaults to false and hides it. For example, if the preference QUOTATION is true
     * and REQUEST_FOR_QUOTE is unset, thirdButton is VISIBLE and fourthButton is GONE.
     */
    private fun updateButtonVisibility() {
        binding?.apply {
            secondButton.visibility = if(Preferences.getBoolean(DocumentType.MEASUREMENT_SHEET.name, false)) View.VISIBLE else View.GONE
            firstButton.visibility = if(Preferences.getBoolean(DocumentType.COMPACT_MEASUREMENT_SHEET.name, false)) View.VISIBLE else View.GONE
            thirdButton.visibility = if(Preferences.getBoolean(DocumentType.QUOTATION.name, false)) View.VISIBLE else View.GONE
            fourthButton.visibility = if(Preferences.getBoolean(DocumentType.REQUEST_FOR_QUOTE.name, false)) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume picks up preference changes made while another screen was in
        // front, such as after returning from PurchaseActivity or SendDocumentActivity.
        updateButtonVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be collected while the fragment itself stays on the
        // back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupListeners so the click handlers can read the view models.
        setupFragment()
        setupListeners()
    }

    override fun onPause() {
        super.onPause()

        // Recognition is stopped only when dictation is enabled, so no audio keeps running after
        // the fragment leaves the screen.
        if(SpeechDictation.isEnabled()) {
            speechRecogViewModel.stopRecognizing()
        }

        // The new scope is not bound to the fragment's lifecycle, so the draft save keeps running
        // even if the fragment is destroyed right after pausing.
        CoroutineScope(Dispatchers.Main).launch {
            projectDetailViewModel.saveDraft()
        }
    }

    private fun setupListeners() {
        binding?.apply {
            thirdButton.setOnClickListener { onSendQuotationClick(it) }
            fourthButton.setOnClickListener { onRfqClick(it) }
            secondButton.setOnClickListener { onMeasurementSheetClick(it) }
            firstButton.setOnClickListener { onCompactSheetClick(it) }
        }

        // The callbacks ignore the result code and rely on the purchase check alone.
        rfqPurchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onRfqResult(it)
        }
        quotationPurchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onQuotationResult(it)
        }
        measurementSheetPurchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCompactSheetResult(it)
        }
    }

    private fun onMeasurementSheetClick(view: View) {
        // Logged here only; this path has no purchase gate.
        AnalyticsTracker.logEvent("PROJ_SEND_MS")
        sendDocument(resources.getString(R.string.send_measurement_sheet), DocumentType.MEASUREMENT_SHEET.id)
    }

    private fun onRfqResult(result: ActivityResult) {
        // Cancelling the purchase leaves the check false, so nothing is sent and the user stays on
        // this screen with the buttons as before.
        if(AppUtilities.isPurchased(projectDetailViewModel.projectForm.completed))
            sendDocument(resources.getString(R.string.send_RFQ), DocumentType.REQUEST_FOR_QUOTE.id)
    }

    private fun onQuotationResult(result: ActivityResult) {
        if(AppUtilities.isPurchased(projectDetailViewModel.projectForm.completed))
            sendDocument(resources.getString(R.string.send_quotation), DocumentType.QUOTATION.id)
    }

    private fun onCompactSheetResult(result: ActivityResult) {
        if(AppUtilities.isPurchased(projectDetailViewModel.projectForm.completed))
            sendDocument(resources.getString(R.string.send_measurement_sheet_compact), DocumentType.COMPACT_MEASUREMENT_SHEET.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the launchers turns any later launch call into a no-op.
        rfqPurchaseLauncher = null
        quotationPurchaseLauncher = null
        measurementSheetPurchaseLauncher = null
    }

    /**
     * These static forwarders let outside callers reach the private handlers by passing the
     * fragment instance; the ordinal in each name follows its comment, not the binding's button
     * names.
     */
    companion object {
        /** The quotation button, for ProjectOptionClickListener. */
        @JvmStatic
        fun onFirstOptionClick(fragment: ProjectSendFragment, view: View) = fragment.onSendQuotationClick(view)

        /** The request-for-quotation button, for ProjectOptionClickListener. */
        @JvmStatic
        fun onSecondOptionClick(fragment: ProjectSendFragment, view: View) = fragment.onRfqClick(view)

        /** The measurement sheet button, for ProjectOptionClickListener. */
        @JvmStatic
        fun onThirdOptionClick(fragment: ProjectSendFragment, view: View) = fragment.onMeasurementSheetClick(view)

        /** The compact sheet button, for ProjectOptionClickListener. */
        @JvmStatic
        fun onFourthOptionClick(fragment: ProjectSendFragment, view: View) = fragment.onCompactSheetClick(view)

        /** The purchase screen's result before a request for quotation, for ProjectResultCallback. */
        @JvmStatic
        fun onFirstLauncherResult(fragment: ProjectSendFragment, result: ActivityResult) = fragment.onRfqResult(result)

        /** The purchase screen's result before a quotation, for ProjectResultCallback. */
        @JvmStatic
        fun onSecondLauncherResult(fragment: ProjectSendFragment, result: ActivityResult) = fragment.onQuotationResult(result)

        /** The purchase screen's result before a compact sheet, for ProjectResultCallback. */
        @JvmStatic
        fun onThirdLauncherResult(fragment: ProjectSendFragment, result: ActivityResult) = fragment.onCompactSheetResult(result)
    }
}

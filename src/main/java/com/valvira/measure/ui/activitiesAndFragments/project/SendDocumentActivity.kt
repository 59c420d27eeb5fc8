/*
 * Lets the user edit the header and footer text of a project document, then generates the document
 * as a PDF through PdfExportViewModel and hands it to a share chooser. onCreate inflates the
 * binding and then runs initViewModel, which blocks touches, reads the intent extras into the view
 * model and starts generateSummaryPdfs. When loadingState emits true, the loading state is lifted
 * and both inputs are filled from the view model. The generate button copies the trimmed inputs
 * back into the view model and launches generatePdf. pdfResult then delivers the File to
 * onFileReady, which builds the URIs, shares the file and finishes the activity.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.PdfExportViewModel
import app.binding.ScrollFormBinding
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.model.DocumentType

class SendDocumentActivity : BaseActivity() {

    private lateinit var documentGenerationViewModel: PdfExportViewModel
    private lateinit var binding: ScrollFormBinding
    /**
     * Set only in onFileReady, just before shareDocument reads it; reading either URI earlier
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var uri: Uri
    private lateinit var fileProviderUri: Uri
    /**
     * Runs generatePdf on the main dispatcher and is cancelled in onDestroy, so a generation still
     * running ends with the activity.
     */
    private val generationScope = MainScope()
    /**
     * Names the activity inside apply and launch blocks, where this would refer to another
     * receiver.
     */
    private val self = this

    private val generatingObserver = Observer<Boolean> {
        // Only true acts; a false emission leaves the progress bar visible and the window
        // untouchable.
        if (it) {
            hideLoading()
            binding.inputOne.setText(documentGenerationViewModel.projectTitle)
            binding.inputTwo.setText(documentGenerationViewModel.projectSubtitle)
        }
    }

    private val resultObserver = Observer<File> {
        onFileReady(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initViewModel, because showLoading and the toolbar setup there use the
        // binding's views.
        binding = ScrollFormBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        initViewModel()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches both observers and cancels generationScope, so no pending callback or
        // generation reaches the views after destroy.
        documentGenerationViewModel.loadingState.removeObserver(generatingObserver)
        documentGenerationViewModel.pdfResult.removeObserver(resultObserver)
        generationScope.cancel()
    }

    private fun onBackClick() {
        onBackPressed()
    }

    private fun onGenerateClick(binding: ScrollFormBinding, view: View) {
        binding.actionButton.isEnabled = false
        // Blocks all touches and repeated taps while generating; this method never clears the
        // flag, and the activity finishes in onFileReady once the file arrives.
        window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)
        // Edited header and footer text is copied to the view model (its project loads only when
        // the PDF is generated).
        documentGenerationViewModel.projectTitle = binding.inputOne.text.toString().trim()
        documentGenerationViewModel.projectSubtitle = binding.inputTwo.text.toString().trim()
        binding.progressBar.visibility = View.VISIBLE
        // True only for the language codes "ar" and "fa"; for example "fa" gives true and "en"
        // gives false.
        val isArabic = resources.configuration.locale.language.let { it == "ar" || it == "fa" }
        generationScope.launch {
            documentGenerationViewModel.generatePdf(self, isArabic)
        }
    }

    private fun onHeaderSaveClick(binding: ScrollFormBinding, view: View) {
        // The text is not trimmed here, unlike in onGenerateClick, so whitespace-only text still
        // passes and is saved.
        if (!binding.inputOne.text?.toString().isNullOrEmpty()) {
            // This scope is not tied to the activity and is not cancelled in onDestroy; the
            // snackbar shows only after the save call returns.
            CoroutineScope(Dispatchers.Main).launch {
                documentGenerationViewModel.saveProjectSubtitle(binding.inputOne.text.toString())
                AppUtilities.showSnackbarMessage(
                    binding.contentLayout,
                    resources.getString(R.string.header_text_saved)
                )
            }
        }
    }

    private fun onFooterSaveClick(binding: ScrollFormBinding, view: View) {
        if (!binding.inputTwo.text?.toString().isNullOrEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                documentGenerationViewModel.saveProjectTitle(binding.inputTwo.text.toString())
                AppUtilities.showSnackbarMessage(
                    binding.contentLayout,
                    resources.getString(R.string.footer_text_saved)
                )
            }
        }
    }

    private fun onFileReady(file: File) {
        binding.progressBar.visibility = View.GONE
        // The authority string must match a FileProvider declared in the app manifest, or
        // getUriForFile throws IllegalArgumentException.
        fileProviderUri = FileProvider.getUriForFile(
            this,
            "com.valvira.measure",
            file
        )

        uri = Uri.fromFile(file)
        shareDocument()
        // Finishes right after starting the chooser, so the send screen is closed when the user
        // returns.
        finish()
    }

    private fun initViewModel() {
        showLoading()
        // Scoped to this activity, so the view model survives configuration changes; the observers
        // use the activity's lifecycle, so they are called only while it is at least started.
        documentGenerationViewModel = ViewModelProvider(self).get(PdfExportViewModel::class.java).apply {
            loadingState.observe(self, generatingObserver)
            pdfResult.observe(self, resultObserver)

            intent?.let { intent ->
                updatedAt = intent.getLongExtra("PROJECT_ID", 0L)
                measurementType = intent.getIntExtra("DOCUMENT_TYPE", DocumentType.MEASUREMENT_SHEET.id)
                // Touches stay blocked from showLoading until loadingState emits true.
                CoroutineScope(Dispatchers.Main).launch {
                    generateSummaryPdfs()
                }
            }
        }

        binding.includedBinding.toolbar.apply {
            // The title is null when the SEND_DOC extra is absent.
            title = intent.getStringExtra("SEND_DOC")
            setNavigationIcon(R.drawable.ic_back_arrow)
        }

        // Underlines the save texts so they read as links.
        binding.textFour.paintFlags = binding.textFour.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.textThree.paintFlags = binding.textThree.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        AnalyticsTracker.trackScreen("PROJECT_SEND_DOCUMENT_SCREEN")
    }

    private fun shareDocument() {
        Intent().apply {
            action = Intent.ACTION_SEND
            type = "application/pdf"
            // Picks the recipient by type. A request for quote goes to the supplier, a quotation
            // to the project. Any other type goes to projectInfo, whose email may be null inside
            // the array.
            when (documentGenerationViewModel.measurementType) {
                DocumentType.REQUEST_FOR_QUOTE.id -> {
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(documentGenerationViewModel.supplierModel.email))
                }
                DocumentType.QUOTATION.id -> {
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(documentGenerationViewModel.project.email))
                }
                else -> {
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(documentGenerationViewModel.projectInfo?.email))
                }
            }
            // The subject falls back to an empty string when projectInfo is null, but the body is
            // passed even when null.
            putExtra(
                Intent.EXTRA_SUBJECT,
                documentGenerationViewModel.projectInfo?.emailSubject ?: ""
            )
            putExtra(
                Intent.EXTRA_TEXT,
                documentGenerationViewModel.projectInfo?.emailBody
            )
            putExtra(
                Intent.EXTRA_STREAM,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) fileProviderUri else uri
            )
            // Assigning flags replaces any earlier flags, and addFlags then adds NEW_TASK; the
            // read grant lets the chosen app open the content URI.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also {
            startActivity(
                Intent.createChooser(
                    it,
                    resources.getString(R.string.quote_share_title)
                )
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        binding.includedBinding.toolbar.setNavigationOnClickListener {
            onBackClick()
        }

        binding.actionButton.setOnClickListener {
            onGenerateClick(binding, it)
        }

        binding.inputOne.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The link shows only for non-empty text in a focused field, so filling an
                // unfocused field from the view model hides it; saving is set to true here and
                // never reset in this class.
                if ((s.toString()
                        .isNotEmpty()) && binding.inputOne.hasFocus()
                ) {
                    // Marks that the header input was edited while focused; nothing in this class
                    // reads the value.
                    documentGenerationViewModel.saving = true
                    binding.textFour.visibility = View.VISIBLE
                } else {
                    binding.textFour.visibility = View.GONE
                }
            }
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        binding.inputTwo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if ((s.toString()
                        .isNotEmpty()) && binding.inputTwo.hasFocus()
                ) {
                    // Same rule as the header field, but it shows the footer's save link,
                    // textThree.
                    documentGenerationViewModel.saving = true
                    binding.textThree.visibility = View.VISIBLE
                } else {
                    binding.textThree.visibility = View.GONE
                }
            }
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        binding.textFour.setOnClickListener {
            onHeaderSaveClick(binding, it)
        }

        binding.textThree.setOnClickListener {
            onFooterSaveClick(binding, it)
        }

        // Asks the scroll view not to intercept the gesture, so the text field can scroll itself.
        binding.inputTwo.setOnTouchListener { v, event ->
            onFooterTouch(v, event)
        }

        binding.inputOne.setOnTouchListener { v, event ->
            onHeaderTouch(v, event)
        }
    }

    private fun onFooterTouch(view: View, event: MotionEvent): Boolean {
        // Returning false leaves the event to the EditText for focus and cursor handling.
        binding.scrollView.requestDisallowInterceptTouchEvent(true)
        return false
    }

    private fun onHeaderTouch(view: View, event: MotionEvent): Boolean {
        binding.scrollView.requestDisallowInterceptTouchEvent(true)
        return false
    }

    fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        // Blocks every touch on the window until hideLoading clears the flag.
        window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)
    }

    fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        window.clearFlags(FLAG_NOT_TOUCHABLE)
    }

    /** Static entries for the send screen's observers, clicks and touches. */
    companion object {
        /** The document data loaded (true): fills the title fields. */
        @JvmStatic fun onProgressChanged(activity: SendDocumentActivity, loaded: Boolean) {
            // Runs through the same observer, so only a true value fills the fields and lifts the
            // loading state.
            activity.generatingObserver.onChanged(loaded)
        }

        /** The PDF is ready: shares it. */
        @JvmStatic fun onDocumentGenerated(activity: SendDocumentActivity, file: File) {
            // Finishes the activity after sharing, like a pdfResult emission.
            activity.onFileReady(file)
        }

        /** The generate button. */
        @JvmStatic fun onFirstOptionClick(binding: ScrollFormBinding, activity: SendDocumentActivity, view: View) {
            activity.onGenerateClick(binding, view)
        }

        /** The header text's save link. */
        @JvmStatic fun onSecondOptionClick(binding: ScrollFormBinding, activity: SendDocumentActivity, view: View) {
            activity.onHeaderSaveClick(binding, view)
        }

        /** The footer text's save link. */
        @JvmStatic fun onThirdOptionClick(binding: ScrollFormBinding, activity: SendDocumentActivity, view: View) {
            activity.onFooterSaveClick(binding, view)
        }

        /** A touch in the footer field. */
        @JvmStatic fun onFirstFieldTouch(activity: SendDocumentActivity, view: View, event: MotionEvent): Boolean =
            activity.onFooterTouch(view, event)

        /** A touch in the header field. */
        @JvmStatic fun onSecondFieldTouch(activity: SendDocumentActivity, view: View, event: MotionEvent): Boolean =
            activity.onHeaderTouch(view, event)
    }
}

/*
 * Lets the user edit the email subject, body, header, footer and recipient address stored for one
 * document type, which comes from the DOCUMENT_TYPE intent extra. For quotations it also offers a
 * logo image and a switch for printing the installation price. Edits go from the text fields
 * straight into the object returned by the view model's getDocument(). Stored texts and the scaled
 * image come back through two LiveData observers that fill the fields and the preview. Leaving by
 * back or by the toolbar copies every field once more, checks the email for the measurement sheet
 * types, saves in a main-thread coroutine and finishes.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.viewmodel.DocumentViewModel
import app.binding.FormLayoutBinding
import app.model2.EmailDocumentText
import app.model.DocumentType
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DocumentLayoutActivity : BaseActivity() {

    private lateinit var binding: FormLayoutBinding
    private lateinit var documentViewModel: DocumentViewModel
    /**
     * Registered in setupTextListeners and set to null in onDestroy; launchImagePicker checks it,
     * so a click after destruction launches nothing.
     */
    private var imagePickerLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Filling the fields with setText fires their text watchers, which write the same values back
     * into the view model's document; the email watcher also flags a stored address that fails
     * validation.
     */
    private val primaryObserver = Observer<EmailDocumentText> { doc ->
        populateDocumentFields(doc)
    }

    /**
     * Shows each bitmap posted to imageLiveData in the logo preview.
     */
    private val secondaryObserver = Observer<Bitmap> { bmp ->
        showPreviewBitmap(bmp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Order matters: documentViewModel must be set before setupTextListeners attaches watchers
        // that call getDocument().
        setupViewModel()
        setupTextListeners()
    }

    private fun setupViewModel() {
        // Scoped to this activity through ViewModelProvider, so the same view model and its
        // document survive configuration changes.
        documentViewModel = ViewModelProvider(this).get(DocumentViewModel::class.java)
        val intent = intent
        // A missing extra falls back to the measurement sheet type. For example, an intent without
        // DOCUMENT_TYPE shows the email field and requires a valid or empty address on back.
        documentViewModel.setDocumentType(
            intent.getIntExtra("DOCUMENT_TYPE", DocumentType.MEASUREMENT_SHEET.id)
        )
        setSupportActionBar(binding.toolbar.toolbar)
        binding.toolbar.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        // setupTextListeners replaces this listener with onNavigationBackClick, which also calls
        // onBackPressed.
        binding.toolbar.toolbar.setNavigationOnClickListener { v -> onToolbarBackClick(this, v) }
        val docType: Int = documentViewModel.getDocumentType()
        // Only the quotation branch shows the logo and switch containers. The quotation and
        // request-for-quote branches hide the email field and the measurement-sheet branch shows
        // it; any other id, such as the compact sheet, keeps the layout's defaults.
        if (docType == DocumentType.QUOTATION.id) {
            AnalyticsTracker.trackScreen("QUOTATION_SETTING_SCREEN")
            binding.toolbar.toolbar.title =
                getString(R.string.app_quotation)
            binding.formFirstContainer.visibility = View.VISIBLE
            binding.formSecondContainer.visibility = View.VISIBLE
            // Starts from the stored preference; onInstallationPriceCheckedChanged writes each
            // later toggle back under the same key.
            binding.formSwitch.isChecked =
                Preferences.getBoolean("pref_key_print_installation_price", false)
            // The stored logo is loaded only when checkStoragePermissions returns true, sized to
            // the image view's current width and height.
            if (PermissionHelper.checkStoragePermissions(this)) {
                documentViewModel.loadScaledImage(binding.formImage.width, binding.formImage.height)
            }
            binding.formFifthInputLayout.visibility = View.GONE
        } else if (docType == DocumentType.REQUEST_FOR_QUOTE.id) {
            AnalyticsTracker.trackScreen("RFQ_SETTING_SCREEN")
            binding.toolbar.toolbar.title =
                getString(R.string.app_send_request_to_quote)
            binding.formFifthInputLayout.visibility = View.GONE
        } else if (docType == DocumentType.MEASUREMENT_SHEET.id) {
            AnalyticsTracker.trackScreen("MEASUREMENT_SHEET_SETTING_SCREEN")
            binding.toolbar.toolbar.title =
                getString(R.string.app_glass_measurement_sheet)
            binding.formFifthInputLayout.visibility = View.VISIBLE
        }
        // With the activity as lifecycle owner, updates arrive only while it is at least started;
        // onDestroy also removes both observers.
        documentViewModel.documentLiveData.observe(this, primaryObserver)
        documentViewModel.imageLiveData.observe(this, secondaryObserver)
        binding.formImage.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.image_background_tint))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTextListeners() {
        binding.toolbar.toolbar.setNavigationOnClickListener { v -> onNavigationBackClick(this, v) }
        // Each watcher copies its field into the matching document property after every change, so
        // the document already holds the latest text when it is saved.
        binding.formFirstInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                documentViewModel.getDocument().emailSubject = s.toString()
            }
        })
        binding.formSecondInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                documentViewModel.getDocument().emailBody = s.toString()
            }
        })
        binding.formThirdInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                documentViewModel.getDocument().documentHeader = s.toString()
            }
        })
        binding.formFourthInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                documentViewModel.getDocument().documentFooter = s.toString()
            }
        })
        // The email field gets only live validation here; its text reaches the document in
        // onBackPressed, not on each keystroke.
        binding.formFifthInput.addTextChangedListener(EmailTextWatcher(binding, this))
        // Tapping the first container opens the gallery picker, and the result returns through
        // onImagePicked.
        binding.formFirstContainer.setOnClickListener { v -> onPickImageClick(this, v) }
        binding.formSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onInstallationPriceCheckedChanged(buttonView, isChecked)
        }
        // Each touch listener returns false, so the field still handles the event itself after the
        // scroll view has been told not to intercept it.
        binding.formSecondInput.setOnTouchListener { v, event -> onBodyTouchEvent(binding, v, event) }
        binding.formThirdInput.setOnTouchListener { v, event -> onHeaderTouchEvent(binding, v, event) }
        binding.formFourthInput.setOnTouchListener { v, event -> onFooterTouchEvent(binding, v, event) }
        // Registered on the onCreate path, because the Activity Result API requires registration
        // before the activity is started.
        imagePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onImagePicked(this, result) }
    }

    override fun onBackPressed() {
        // Copies all four text fields into the document before any save, independent of the
        // watchers.
        documentViewModel.getDocument()
            .emailSubject = binding.formFirstInput.text.toString()
        documentViewModel.getDocument()
            .emailBody = binding.formSecondInput.text.toString()
        documentViewModel.getDocument()
            .documentHeader = binding.formThirdInput.text.toString()
        documentViewModel.getDocument()
            .documentFooter = binding.formFourthInput.text.toString()
        val docType: Int = documentViewModel.getDocumentType()
        if (docType == DocumentType.MEASUREMENT_SHEET.id) {
            AnalyticsTracker.logEvent("SETTINGS_SAVE_MS_PAGE")
        } else if (docType == DocumentType.REQUEST_FOR_QUOTE.id) {
            AnalyticsTracker.logEvent("SETTINGS_SAVE_RFQ_PAGE")
        } else if (docType == DocumentType.QUOTATION.id) {
            AnalyticsTracker.logEvent("SETTINGS_SAVE_QUOTE_PAGE")
        }
        // Any type other than the two sheet kinds is saved without looking at the email field. For
        // sheets, a non-empty email must pass isValidEmail: "abc" sets the field error and returns
        // without saving or finishing, while an empty field is stored as an empty email.
        if (documentViewModel.getDocumentType() != DocumentType.MEASUREMENT_SHEET.id &&
            documentViewModel.getDocumentType() != DocumentType.COMPACT_MEASUREMENT_SHEET.id
        ) {
            // This scope is not tied to the activity's lifecycle, so saveDocument still runs after
            // finish() below has been requested.
            CoroutineScope(Dispatchers.Main).launch {
                documentViewModel.saveDocument()
            }
            finish()
            return
        } else if (binding.formFifthInput.getText().toString().length > 0) {
            if (AppUtilities.isValidEmail(binding.formFifthInput.getText().toString())) {
                documentViewModel.getDocument()
                    .email = binding.formFifthInput.getText().toString()
            } else {
                binding.formFifthInputLayout.error =
                    resources.getString(R.string.email_box_error)
                return
            }
        } else {
            documentViewModel.getDocument()
                .email = binding.formFifthInput.getText().toString()
        }
        CoroutineScope(Dispatchers.Main).launch {
            documentViewModel.saveDocument()
        }
        // Clears any earlier email error before the activity closes.
        binding.formFifthInputLayout.error = null
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_document_layout, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the observers registered in setupViewModel and drops the launcher reference.
        documentViewModel.documentLiveData.removeObserver(primaryObserver)
        documentViewModel.imageLiveData.removeObserver(secondaryObserver)
        imagePickerLauncher = null
    }

    /**
     * The email is set first, then subject, body, header and footer; each setText triggers that
     * field's watcher.
     */
    private fun populateDocumentFields(doc: EmailDocumentText) {
        binding.formFifthInput.setText(doc.email)
        binding.formFirstInput.setText(doc.emailSubject)
        binding.formSecondInput.setText(doc.emailBody)
        binding.formThirdInput.setText(doc.documentHeader)
        binding.formFourthInput.setText(doc.documentFooter)
    }

    /**
     * A null bitmap leaves the previous preview in place.
     */
    private fun showPreviewBitmap(bmp: Bitmap?) {
        if (bmp != null) {
            binding.formImage.setImageBitmap(bmp)
        }
    }

    private fun launchImagePicker() {
        // The progress bar is shown before launching, and onImagePicked hides it whether or not an
        // image was chosen.
        binding.progressBar.visibility = View.VISIBLE
        if (imagePickerLauncher != null) {
            // ACTION_PICK over the external images collection lets the user choose a gallery
            // image; its content URI comes back in the result intent's data.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            imagePickerLauncher?.launch(intent)
        }
    }

    private fun loadImageFromUri(imageUri: Uri?) {
        // A null URI is ignored. An IOException from importImage is printed and otherwise ignored.
        if (imageUri != null) {
            try {
                documentViewModel.importImage(
                    imageUri,
                    binding.formImage.width,
                    binding.formImage.height
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Static handlers for the listeners set up in the activity; each takes the activity or binding
     * as a parameter instead of capturing it.
     */
    companion object {
        /** The stored document texts arrived: fills the fields (the document observer). */
        @JvmStatic fun onDocumentInfoUpdated(activity: DocumentLayoutActivity, doc: EmailDocumentText) {
            activity.populateDocumentFields(doc)
        }

        /** The scaled logo arrived: shows it (the image observer). */
        @JvmStatic fun onBitmapReady(activity: DocumentLayoutActivity, bmp: Bitmap?) {
            activity.showPreviewBitmap(bmp)
        }

        /** The body field keeps its scrolling, as the header and footer fields do. */
        @JvmStatic fun onBodyTouchIntercept(binding: FormLayoutBinding, v: View, event: MotionEvent): Boolean =
            onHeaderTouchEvent(binding, v, event)

        /**
         * Toolbar navigation goes through onBackPressed, so it takes the same copy, validate and
         * save path as the system back button.
         */
        @JvmStatic fun onToolbarBackClick(activity: DocumentLayoutActivity, v: View) {
            activity.onBackPressed()
        }

        @JvmStatic fun onPickImageClick(activity: DocumentLayoutActivity, v: View) {
            activity.launchImagePicker()
        }

        /**
         * Only the new checked state is stored; buttonView is not read.
         */
        @JvmStatic fun onInstallationPriceCheckedChanged(
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            Preferences.putBoolean(
                "pref_key_print_installation_price",
                isChecked
            )
        }

        // Keeps the outer scroll container from taking over scrolling inside the multi-line fields.
        private fun onHeaderTouchEvent(
            binding: FormLayoutBinding,
            v: View,
            event: MotionEvent
        ): Boolean {
            binding.formScroll.requestDisallowInterceptTouchEvent(true)
            return false
        }

        @JvmStatic fun onNavigationBackClick(activity: DocumentLayoutActivity, v: View) {
            activity.onBackPressed()
        }

        /**
         * Hides the progress bar first. It then passes the picked image's URI on only when the
         * picker returned RESULT_OK with a non-null intent, so a cancel only hides the bar.
         */
        @JvmStatic fun onImagePicked(activity: DocumentLayoutActivity, result: ActivityResult) {
            activity.binding.progressBar.visibility = View.GONE
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    activity.loadImageFromUri(data.data)
                }
            }
        }

        /**
         * Same behaviour as onHeaderTouchEvent, applied to the footer field.
         */
        @JvmStatic fun onFooterTouchEvent(
            binding: FormLayoutBinding,
            v: View,
            event: MotionEvent
        ): Boolean {
            binding.formScroll.requestDisallowInterceptTouchEvent(true)
            return false
        }

        /**
         * Same behaviour as onHeaderTouchEvent, applied to the body field.
         */
        @JvmStatic fun onBodyTouchEvent(
            binding: FormLayoutBinding,
            v: View,
            event: MotionEvent
        ): Boolean {
            binding.formScroll.requestDisallowInterceptTouchEvent(true)
            return false
        }
    }
}

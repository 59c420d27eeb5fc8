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

/**
 * Edits the email and document text for one document type, taken from the DOCUMENT_TYPE extra.
 * Edits are saved when the user leaves through back or the toolbar arrow.
 */
class DocumentLayoutActivity : BaseActivity() {

    private lateinit var binding: FormLayoutBinding
    private lateinit var documentViewModel: DocumentViewModel
    private var imagePickerLauncher: ActivityResultLauncher<Intent>? = null

    private val primaryObserver = Observer<EmailDocumentText> { doc ->
        populateDocumentFields(doc)
    }

    private val secondaryObserver = Observer<Bitmap> { bmp ->
        showPreviewBitmap(bmp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormLayoutBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        setupViewModel()
        setupTextListeners()
    }

    private fun setupViewModel() {
        documentViewModel = ViewModelProvider(this).get(DocumentViewModel::class.java)
        val intent = intent
        // Without the extra, the screen opens as a measurement sheet.
        documentViewModel.setDocumentType(
            intent.getIntExtra("DOCUMENT_TYPE", DocumentType.MEASUREMENT_SHEET.id)
        )
        setSupportActionBar(binding.includedStatus.toolbar)
        binding.includedStatus.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        binding.includedStatus.toolbar.setNavigationOnClickListener { v -> onToolbarBackClick(this, v) }
        val docType: Int = documentViewModel.getDocumentType()
        // Only a quotation shows the image and installation-price sections. The stored image is
        // loaded only when storage permission is already granted.
        if (docType == DocumentType.QUOTATION.id) {
            AnalyticsTracker.trackScreen("QUOTATION_SETTING_SCREEN")
            binding.includedStatus.toolbar.title =
                getString(R.string.app_quotation)
            binding.firstSection.visibility = View.VISIBLE
            binding.secondSection.visibility = View.VISIBLE
            // This reflects the same preference that the switch writes on every change.
            binding.toggleSwitch.isChecked =
                Preferences.getBoolean("pref_key_print_installation_price", false)
            if (PermissionHelper.checkStoragePermissions(this)) {
                documentViewModel.loadScaledImage(binding.icon.width, binding.icon.height)
            }
            binding.layoutNotes.visibility = View.GONE
        } else if (docType == DocumentType.REQUEST_FOR_QUOTE.id) {
            AnalyticsTracker.trackScreen("RFQ_SETTING_SCREEN")
            binding.includedStatus.toolbar.title =
                getString(R.string.app_send_request_to_quote)
            binding.layoutNotes.visibility = View.GONE
        } else if (docType == DocumentType.MEASUREMENT_SHEET.id) {
            AnalyticsTracker.trackScreen("MEASUREMENT_SHEET_SETTING_SCREEN")
            binding.includedStatus.toolbar.title =
                getString(R.string.app_glass_measurement_sheet)
            binding.layoutNotes.visibility = View.VISIBLE
        }
        documentViewModel.documentLiveData.observe(this, primaryObserver)
        documentViewModel.imageLiveData.observe(this, secondaryObserver)
        binding.icon.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.image_background_tint))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTextListeners() {
        // This replaces the navigation listener set in setupViewModel. Both listeners end up in
        // onBackPressed.
        binding.includedStatus.toolbar.setNavigationOnClickListener { v -> onNavigationBackClick(this, v) }
        binding.tetEmailSubject.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                documentViewModel.getDocument().setEmailSubject(s.toString())
            }
        })
        binding.tetEmailBody.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                documentViewModel.getDocument().setEmailBody(s.toString())
            }
        })
        binding.tetDocHeader.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                documentViewModel.getDocument().setDocumentHeader(s.toString())
            }
        })
        binding.tetDocFooter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                documentViewModel.getDocument().setDocumentFooter(s.toString())
            }
        })
        binding.tetMSEmail.addTextChangedListener(EmailTextWatcher(binding, this))
        binding.firstSection.setOnClickListener { v -> onPickImageClick(this, v) }
        binding.toggleSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onInstallationPriceCheckedChanged(buttonView, isChecked)
        }
        binding.tetEmailBody.setOnTouchListener { v, event -> onBodyTouchEvent(binding, v, event) }
        binding.tetDocHeader.setOnTouchListener { v, event -> onHeaderTouchEvent(binding, v, event) }
        binding.tetDocFooter.setOnTouchListener { v, event -> onFooterTouchEvent(binding, v, event) }
        // The Activity Result API requires registration before the activity is started, so this
        // has to stay on the onCreate path.
        imagePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onImagePicked(this, result) }
    }

    override fun onBackPressed() {
        // The latest field text is copied into the document before saving, rather than relying
        // only on the watchers.
        documentViewModel.getDocument()
            .setEmailSubject(binding.tetEmailSubject.text.toString())
        documentViewModel.getDocument()
            .setEmailBody(binding.tetEmailBody.text.toString())
        documentViewModel.getDocument()
            .setDocumentHeader(binding.tetDocHeader.text.toString())
        documentViewModel.getDocument()
            .setDocumentFooter(binding.tetDocFooter.text.toString())
        val docType: Int = documentViewModel.getDocumentType()
        if (docType == DocumentType.MEASUREMENT_SHEET.id) {
            AnalyticsTracker.logEvent("SETTINGS_SAVE_MS_PAGE")
        } else if (docType == DocumentType.REQUEST_FOR_QUOTE.id) {
            AnalyticsTracker.logEvent("SETTINGS_SAVE_RFQ_PAGE")
        } else if (docType == DocumentType.QUOTATION.id) {
            AnalyticsTracker.logEvent("SETTINGS_SAVE_QUOTE_PAGE")
        }
        // Only measurement sheet types check the email. Every other type saves and closes without
        // looking at it.
        if (documentViewModel.getDocumentType() != DocumentType.MEASUREMENT_SHEET.id &&
            documentViewModel.getDocumentType() != DocumentType.COMPACT_MEASUREMENT_SHEET.id
        ) {
            // This scope is not tied to the activity, so finish() does not cancel the save.
            CoroutineScope(Dispatchers.Main).launch {
                documentViewModel.saveDocument()
            }
            finish()
            return
        } else if (binding.tetMSEmail.getText().toString().length > 0) {
            if (AppUtilities.isValidEmail(binding.tetMSEmail.getText().toString())) {
                documentViewModel.getDocument()
                    .setEmail(binding.tetMSEmail.getText().toString())
            } else {
                binding.layoutNotes.error =
                    resources.getString(R.string.email_box_error)
                return
            }
        } else {
            // An empty email is stored as an empty string.
            documentViewModel.getDocument()
                .setEmail(binding.tetMSEmail.getText().toString())
        }
        CoroutineScope(Dispatchers.Main).launch {
            documentViewModel.saveDocument()
        }
        // The error is cleared before closing, since the email passed the checks above.
        binding.layoutNotes.error = null
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_document_layout, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        documentViewModel.documentLiveData.removeObserver(primaryObserver)
        documentViewModel.imageLiveData.removeObserver(secondaryObserver)
        imagePickerLauncher = null
    }

    /**
     * Each setText here fires the text watchers, which write the same values back into the
     * document and validate the loaded email.
     */
    private fun populateDocumentFields(doc: EmailDocumentText) {
        binding.tetMSEmail.setText(doc.email)
        binding.tetEmailSubject.setText(doc.emailSubject)
        binding.tetEmailBody.setText(doc.emailBody)
        binding.tetDocHeader.setText(doc.documentHeader)
        binding.tetDocFooter.setText(doc.documentFooter)
    }

    /**
     * A null bitmap leaves the current image in place.
     */
    private fun showPreviewBitmap(bmp: Bitmap?) {
        if (bmp != null) {
            binding.icon.setImageBitmap(bmp)
        }
    }

    private fun launchImagePicker() {
        // The progress bar is hidden in onImagePicked, whatever the result turns out to be.
        binding.progressBar.visibility = View.VISIBLE
        if (imagePickerLauncher != null) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            imagePickerLauncher?.launch(intent)
        }
    }

    /**
     * A null uri is ignored. An IOException from the import is only logged.
     */
    private fun loadImageFromUri(imageUri: Uri?) {
        if (imageUri != null) {
            try {
                documentViewModel.importImage(
                    imageUri,
                    binding.icon.width,
                    binding.icon.height
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private fun onToolbarBackClick(activity: DocumentLayoutActivity, v: View) {
            activity.onBackPressed()
        }

        private fun onPickImageClick(activity: DocumentLayoutActivity, v: View) {
            activity.launchImagePicker()
        }

        private fun onInstallationPriceCheckedChanged(
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // The preference is written at once and is not part of the document saved on back.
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
            binding.scrollContainer.requestDisallowInterceptTouchEvent(true)
            // Returning false lets the field still handle the touch itself.
            return false
        }

        private fun onNavigationBackClick(activity: DocumentLayoutActivity, v: View) {
            activity.onBackPressed()
        }

        private fun onImagePicked(activity: DocumentLayoutActivity, result: ActivityResult) {
            activity.binding.progressBar.visibility = View.GONE
            // A cancelled pick, or a result without data, changes nothing beyond hiding the
            // progress bar.
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    activity.loadImageFromUri(data.data)
                }
            }
        }

        private fun onFooterTouchEvent(
            binding: FormLayoutBinding,
            v: View,
            event: MotionEvent
        ): Boolean {
            // Same as the header: keeps the scroll container from intercepting, and leaves the
            // touch to the field.
            binding.scrollContainer.requestDisallowInterceptTouchEvent(true)
            return false
        }

        private fun onBodyTouchEvent(
            binding: FormLayoutBinding,
            v: View,
            event: MotionEvent
        ): Boolean {
            // Same as the header: keeps the scroll container from intercepting, and leaves the
            // touch to the field.
            binding.scrollContainer.requestDisallowInterceptTouchEvent(true)
            return false
        }
    }
}

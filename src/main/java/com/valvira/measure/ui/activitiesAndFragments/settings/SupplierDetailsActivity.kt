/*
 * Edits a supplier's contact address and manages a frame catalogue spreadsheet on one form screen.
 * onCreate inflates the binding, then setupScreen gets SupplierViewModel, registers this activity
 * as its callback and, for verified users, starts the first catalogue load; bindListeners then
 * adds text watchers that copy the fields into supplierViewModel.supplier. Results come back
 * through onAPIStart, onAPISuccess and onAPIFailure, which switch a touch-blocking progress state
 * and branch on whether the payload is a message, a file or a list. Picked spreadsheets are copied
 * into a local folder and uploaded, and back saves the supplier only while the email field shows
 * no error.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.interfaces.ApiCallback
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ImportViewModel
import com.valvira.measure.viewmodel.SupplierViewModel
import app.model.AppLink
import app.model.SettingKey
import app.binding.FormScreenBinding
import app.model2.ContactAddress
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own click listener, as the item listener for the list dialogs it opens, and as the
 * API callback that supplierViewModel.view points at.
 */
class SupplierDetailsActivity : BaseActivity(), View.OnClickListener, TextListAdapter.TextItemListener, ApiCallback {

    /**
     * Assigned first in onCreate; every other method reads it, so none of them may run before
     * onCreate.
     */
    private lateinit var binding: FormScreenBinding
    /**
     * Activity-scoped, assigned in setupScreen; it holds the supplier being edited, the catalogue
     * items and names, and the loading flag that onAPISuccess branches on.
     */
    private lateinit var supplierViewModel: SupplierViewModel
    /**
     * Registered at the end of bindListeners and set to null in onDestroy, so the ?. launches in
     * onClick do nothing after that.
     */
    private var filePickerLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Local copy of the last picked spreadsheet; each new pick deletes it and replaces it, and
     * onBackPressed deletes it.
     */
    private var catalogFile: File? = null
    private var previousCatalogFile: File? = null
    /**
     * Set only by the first save, when catalogFile is still null; onBackPressed tries to remove
     * it.
     */
    private var catalogDirectory: File? = null
    /**
     * The File payload from onAPISuccess, which copyToDownloads reads.
     */
    private var downloadedFile: File? = null
    private var formValid = false
    /**
     * Always this; passed wherever a context, owner or listener is needed.
     */
    private var activityRef: SupplierDetailsActivity = this
    /**
     * Registered in setupScreen and removed in onDestroy; because populateFields uses setText, the
     * watchers from bindListeners copy the stored values back into supplierViewModel.supplier.
     */
    private val supplierObserver = Observer<ContactAddress> { contactAddress ->
        populateFields(this, contactAddress)
    }
    /**
     * The JvmStatic forwarders give outside callers the private handlers below, which take the
     * activity or binding as a parameter instead of using this.
     */
    companion object {
        /** The toolbar's close arrow, for SupplierDetailsClickListener. */
        @JvmStatic
        fun forwardBackButton(activity: SupplierDetailsActivity, view: View?) = onCloseClicked(activity, view)

        /** The options toolbar's back arrow, for SupplierDetailsClickListener. */
        @JvmStatic
        fun forwardBackButtonClick(activity: SupplierDetailsActivity, view: View?) = onBackButtonClicked(activity, view)

        /** Focus on the country field, for SupplierDetailsFocusListener. */
        @JvmStatic
        fun forwardCountryFocus(binding: FormScreenBinding, view: View?, hasFocus: Boolean) =
            onCountryFocusChanged(binding, view, hasFocus)

        /** Focus on the catalogue field, for SupplierDetailsFocusListener. */
        @JvmStatic
        fun forwardCatalogFocus(binding: FormScreenBinding, view: View?, hasFocus: Boolean) =
            onCatalogFocusChanged(binding, view, hasFocus)

        /** The picked catalogue file, for SupplierDetailsResultCallback. */
        @JvmStatic
        fun forwardFilePicked(activity: SupplierDetailsActivity, result: ActivityResult) = onFilePicked(activity, result)

        /** The stored supplier address, for SupplierDetailsResultCallback. */
        @JvmStatic
        fun forwardPopulateFields(activity: SupplierDetailsActivity, contactAddress: ContactAddress) =
            populateFields(activity, contactAddress)

        /**
         * Ends the screen without validateForm or saving; bindListeners makes this the toolbar's
         * navigation action.
         */
        private fun onCloseClicked(activity: SupplierDetailsActivity, view: View?) {
            activity.finish()
        }

        /**
         * Turns gaining focus into a click, so onClick opens the catalogue dialog; losing focus
         * does nothing.
         */
        private fun onCatalogFocusChanged(
            binding: FormScreenBinding,
            view: View?,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                binding.codeInput.performClick()
            }
        }

        /**
         * Goes through onBackPressed, so validation and the save apply, unlike onCloseClicked.
         */
        private fun onBackButtonClicked(activity: SupplierDetailsActivity, view: View?) {
            activity.onBackPressed()
        }

        /**
         * Same focus-to-click step as the catalogue field, opening the country list through
         * onClick.
         */
        private fun onCountryFocusChanged(
            binding: FormScreenBinding,
            view: View?,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                binding.countryInput.performClick()
            }
        }

        /**
         * Takes the picker result, keeps only a spreadsheet by file-name suffix, and streams it
         * into the app's MyCatalog folder through saveStreamToFile; a null result or URI does
         * nothing.
         */
        private fun onFilePicked(activity: SupplierDetailsActivity, result: ActivityResult) {
            val data = result.data
            val fileUri = data?.data
            if (fileUri != null) {
                val filePath: String = fileUri.toString()
                // Any URI whose string contains "encoded=" is dropped without a message.
                if (filePath.contains("encoded=")) return
                // A provider keyed to the activity hands back the same ImportViewModel for its
                // lifetime; here it only resolves the display name.
                val importViewModel = ViewModelProvider(activity.activityRef).get(ImportViewModel::class.java)
                val fileName = importViewModel?.getFileName(activity.activityRef, fileUri)
                fileName?.let {
                    // The suffix check is case-sensitive, so "Prices.XLSX" takes the invalid-type
                    // branch.
                    if (it.endsWith(".xls") || it.endsWith(".xlsx")) {
                        // use closes the stream once saveStreamToFile returns or throws; a null
                        // stream from the resolver skips the save.
                        activity.activityRef.contentResolver.openInputStream(fileUri)?.use { stream ->
                            activity.saveStreamToFile(stream, it, FileHelper
                                .getAppDirectory(activity.activityRef)
                                    + "/MyCatalog/"
                            )
                        }
                    } else {
                        val activityRoot = activity.binding.primaryButton
                        AppUtilities.showSnackbarMessage(activityRoot, activity.getString(R.string.invalid_file_type))
                    }

                }
            }
        }

        /**
         * Copies a stored ContactAddress into the inputs; address2 goes to notesInput, state to
         * passwordInput and otherPhoneNo to confirmInput, matching the watchers in bindListeners.
         */
        private fun populateFields(activity: SupplierDetailsActivity, contactAddress: ContactAddress) {
            val binding: FormScreenBinding = activity.binding
            binding.nameInput.setText(contactAddress.name)
            binding.addressInput.setText(contactAddress.address1)
            binding.notesInput.setText(contactAddress.address2)
            binding.cityInput.setText(contactAddress.city)
            binding.passwordInput.setText(contactAddress.state)
            binding.zipInput.setText(contactAddress.zip)
            binding.countryInput.setText(contactAddress.country)
            binding.phoneInput.setText(contactAddress.phoneNo)
            binding.confirmInput.setText(contactAddress.otherPhoneNo)
            binding.emailInput.setText(contactAddress.email)
        }
    }

    /**
     * Places the picked spreadsheet at dirPath/fileName, deleting the previous local copy first,
     * then hands it to writeCatalogFile, which writes and uploads it.
     */
    private fun saveStreamToFile(ios: InputStream, fileName: String, dirPath: String): Unit {
        val targetFile = File(dirPath + "/" + fileName)
        // A name that resolves outside dirPath ends the save before any file is touched.
        if (!isInsideDirectory(targetFile, File(dirPath))) return
        // The folder is created only on the first save; mkdirs also builds missing parents.
        if (catalogFile === null) {
            catalogDirectory = File(dirPath)
            if (catalogDirectory != null && !catalogDirectory!!.exists()) catalogDirectory!!.mkdirs()
        }
        previousCatalogFile = catalogFile
        catalogFile?.delete()
        catalogFile = targetFile
        catalogFile?.let {  writeCatalogFile(it, ios,fileName) }
    }

    /**
     * Compares canonical paths, which resolve "." and "..", against the folder path plus a
     * separator; for folder /a/MyCatalog, "x.xls" gives /a/MyCatalog/x.xls and passes, while
     * "../x.xls" gives /a/x.xls and fails.
     */
    private fun isInsideDirectory(file: File, directory: File): Boolean {
        val basePath = directory.canonicalPath
        // The trailing separator stops a sibling such as /a/MyCatalog2/x.xls matching the prefix
        // /a/MyCatalog.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    /**
     * Writes the stream into catalogFile, starts the upload, and on the first catalogue shows it
     * as available and reloads the list.
     */
    private fun writeCatalogFile(catalogFile: File,ios: InputStream, fileName: String) {
        if (catalogFile.exists()) catalogFile.delete()
        catalogFile.createNewFile()
        FileOutputStream(catalogFile).apply {
            // readBytes loads the whole spreadsheet into memory before writing.
            write(ios.readBytes())
            flush()
            close()
        }
        supplierViewModel.uploadFile(catalogFile)
        // Index 1 holds add_catalog only when the last populateCatalogList found no items; the
        // reload then runs with loading false, so onAPISuccess selects catalogItems[0].
        if (supplierViewModel.catalogNames.getOrNull(1) == getString(R.string.add_catalog)) {
            binding.avatarImage.setImageDrawable(
                ContextCompat.getDrawable(
                    activityRef,
                    R.drawable.ic_catalog_available
                )
            )
            binding.titleText.visibility = View.GONE
            binding.sectionThree.visibility = View.VISIBLE
            supplierViewModel.loading = false
            supplierViewModel.loadCatalogPage()
        }
        binding.titleText.visibility = View.GONE
    }

    /**
     * Branches on the identity of the tapped view; views not listed here are ignored.
     */
    override fun onClick(view: View?) {
        if (view === null) return
        if (view === binding.countryInput) {
            val title = resources.getString(R.string.country)
            // The LOCATION ordinal tells onItemClick to put the chosen name into countryInput.
            dialogHelper.showCustomListDialog(
                activityRef,
                title,
                getCountryNames(),
                SettingKey.LOCATION.ordinal,
                this
            )
        } else if (view === binding.codeInput) {
            val title = resources.getString(R.string.frame_e_catalog)
            // Null names are filtered out, so dialog positions match catalogNames only while the
            // list has no nulls.
            dialogHelper.showCustomListDialog(
                activityRef,
                title,
                supplierViewModel.catalogNames.filterNotNull(),
                SettingKey.CATALOG.ordinal,
                this
            )
        } else if (view === binding.sectionOne) {
            // The picker opens from sectionOne only while sectionThree is hidden; secondaryButton
            // below opens it either way.
            if (binding.sectionThree.visibility != View.GONE) return
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            val mimetypes = arrayOf(
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-excel"
            )
            intent.apply {
                // The wildcard type with EXTRA_MIME_TYPES asks pickers to offer only xlsx and xls;
                // onFilePicked checks the extension again.
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            filePickerLauncher?.launch(
                Intent.createChooser(
                    intent,
                    getString(R.string.choose_file)
                )
            )

        } else if (view === binding.primaryButton) {
            // Shows progress and calls cancel; the progress bar and touch block stay until
            // hideProgress runs, which in this class happens in onAPISuccess or onAPIFailure.
            showProgress()
            supplierViewModel.cancel()
            return
        } else if (view === binding.secondaryButton) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            val mimetypes = arrayOf(
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-excel"
            )
            intent.apply {
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            filePickerLauncher?.launch(
                Intent.createChooser(
                    intent,
                    getString(R.string.choose_file)
                )
            )

        } else if (view === binding.subtitleText) {
            AnalyticsTracker.logEvent("SETTINGS_HELP")
            val webViewIntent = Intent(activityRef, WebViewActivity::class.java)
            // The help address is the base help URL followed by the catalogue help URL.
            val helpUrl: String = AppUtilities
                .getUrl(AppLink.HELP_LINK_BASE) + AppUtilities
                .getUrl(AppLink.HELP_FRAME_ECATALOG_URL)
            startActivity(webViewIntent.putExtra("WEBVIEW_LINK", helpUrl))
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches until hideProgress clears it, so the two
     * calls must stay paired.
     */
    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Rebuilds catalogNames from catalogItems with the no-catalogue entry at 0; items A and B give
     * [no_catalog, A, B], and no items give [no_catalog, add_catalog].
     */
    private fun populateCatalogList() {
        supplierViewModel.catalogNames = ArrayList()
        val noneItem = getString(R.string.no_catalog)
        supplierViewModel.catalogNames.add(0, noneItem)
        if (supplierViewModel.catalogItems.isNotEmpty()) {
            val size: Int = supplierViewModel.catalogItems.size
            for (i in 0 until size) {
                supplierViewModel.catalogNames.add(
                    supplierViewModel.catalogItems[i].catalogNameData.toString()
                )
            }
        } else {
            val addCatalogItem = getString(R.string.add_catalog)
            supplierViewModel.catalogNames.add(1, addCatalogItem)
        }
    }

    /**
     * Runs after setupScreen, so listeners set here replace any set there on the same view.
     */
    private fun bindListeners() {
        // Replaces the back handler from setupScreen, so the toolbar arrow calls finish directly.
        binding.includedSection.toolbar
            .setNavigationOnClickListener { view -> onCloseClicked(this, view) }
        binding.countryInput.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus -> onCountryFocusChanged(binding, view, hasFocus) }
        binding.subtitleText.setOnClickListener(activityRef)
        binding.countryInput.setOnClickListener(activityRef)
        // Without a key listener the country can't be typed, only chosen from the list dialog.
        binding.countryInput.keyListener = null
        // Each watcher copies the final text into its supplier field, also when populateFields
        // calls setText.
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.name = editable.toString()
            }
        })
        binding.addressInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.address1 = editable.toString()
            }
        })
        binding.notesInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.address2 = editable.toString()
            }
        })
        binding.cityInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.city = editable.toString()
            }
        })
        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.state = editable.toString()
            }
        })
        binding.zipInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.zip = editable.toString()
            }
        })
        binding.countryInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.country = editable.toString()
            }
        })
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.phoneNo = editable.toString()
            }
        })
        binding.confirmInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                supplierViewModel.supplier.otherPhoneNo = editable.toString()
            }
        })
        // Validates email and shows its error on cityLayout, which is the layout validateForm
        // checks.
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // "a@b" that fails isValidEmail sets the error and keeps the old email; empty text
                // clears the error and leaves supplier.email unchanged.
                if (editable.toString().isNotEmpty()) {
                    if (!AppUtilities.isValidEmail(editable.toString())) {
                        binding.cityLayout.error = resources.getString(R.string.invalid_email)
                        return
                    }
                    supplierViewModel.supplier.email = editable.toString()
                }
                binding.cityLayout.error = null
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        binding.codeInput.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus -> onCatalogFocusChanged(binding, view, hasFocus) }
        binding.codeInput.setOnClickListener(activityRef)
        binding.primaryButton.setOnClickListener(activityRef)
        binding.secondaryButton.setOnClickListener(activityRef)
        binding.sectionOne.setOnClickListener(activityRef)
        // Registration happens during onCreate, before the activity starts, which the result API
        // requires.
        filePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onFilePicked(this, result)
            }
    }

    /**
     * Shows a warning dialog with one OK button; nothing happens if the window is not active or
     * the message is null.
     */
    fun showErrorDialog(errorMessage: String?) {
        if (window.isActive) {
            if (errorMessage != null) {
                val errorMessageTitle: String = resources.getString(R.string.warning)
                val closeButton: String =
                    resources.getString(R.string.ok)
                dialogHelper.showAlertWithDefaults(
                    activityRef, errorMessageTitle, errorMessage,
                    closeButton,
                    null,
                    null,
                    true,
                    object : DialogHelper.AlertCallback {
                        override fun onAlertButtonClicked(buttonClicked: DialogHelper.DialogButton) {}
                    })
            }
        }
    }

    /**
     * The binding must exist before setupScreen and bindListeners, and bindListeners must run
     * second so its toolbar listener wins.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormScreenBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setupScreen()
        bindListeners()
    }



    /**
     * Handles a choice from either list dialog, told apart by the SettingKey ordinal passed to
     * showCustomListDialog, then closes the dialog.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        if (listType == SettingKey.LOCATION.ordinal) {
            binding.countryInput.setText(title)
        } else if (listType == SettingKey.CATALOG.ordinal) {
            binding.codeInput.setText(title)
            binding.sectionTwo.visibility = View.VISIBLE
            // Position 0 is the no-catalogue entry: it stores an empty id and the no-catalogue
            // name and hides both catalogue sections.
            if (position == 0) {
                PreferenceHelper.putString("pref_key_frame_catalog_id", "")
                PreferenceHelper.putString(
                    "pref_key_frame_catalog_name",
                    getString(R.string.no_catalog)
                )
                binding.sectionTwo.visibility = View.GONE
                binding.sectionThree.visibility = View.GONE
            } else {
                // Position n (after "no catalog") is catalogItems[n - 1], as populateCatalogList
                // lists them.
                if (supplierViewModel.catalogItems.isNotEmpty()) {
                    PreferenceHelper.putString(
                        "pref_key_frame_catalog_id",
                        supplierViewModel.catalogItems[position - 1].catalogHeaderID.toString()
                    )
                    PreferenceHelper.putString(
                        "pref_key_frame_catalog_name",
                        supplierViewModel.catalogItems[position - 1].catalogNameData.toString()
                    )
                    binding.avatarImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            activityRef,
                            R.drawable.ic_catalog_available
                        )
                    )
                    binding.titleText.visibility = View.GONE
                    binding.sectionThree.visibility = View.VISIBLE
                } else {
                    // With no items the list is [no_catalog, add_catalog], so position 1 is the
                    // add entry and shows the missing icon and "not uploaded" text.
                    binding.avatarImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            activityRef,
                            R.drawable.ic_catalog_missing
                        )
                    )
                    binding.titleText.visibility = View.VISIBLE
                    binding.titleText.text = getString(R.string.catalog_not_uploaded)
                    binding.sectionThree.visibility = View.GONE
                }
            }
        }
        dialogHelper.dismissIfShowing()
    }

    override fun onAPIStart() {
        showProgress()
    }

    /**
     * Removing the observer and dropping the launcher ends the ties held by these fields.
     */
    override fun onDestroy() {
        super.onDestroy()
        supplierViewModel.supplierLiveData.removeObserver(supplierObserver)
        filePickerLauncher = null
    }

    /**
     * Maps a failure code to a message; 401 shows unauthorized, 500 server_error, while 1, 400 and
     * any unlisted code such as 403 show generic_error.
     */
    override fun onAPIFailure(code: Int): Unit {
        hideProgress()
        showErrorDialog(
            getString(
                when (code) {
                    1 -> R.string.generic_error
                    4 -> R.string.error_code_4
                    8 -> R.string.error_code_8
                    400 -> R.string.generic_error
                    401 -> R.string.unauthorized
                    500 -> R.string.server_error
                    1001 -> R.string.error_code_1001
                    else -> R.string.generic_error
                }
            )
        )
    }

    /**
     * Branches on the payload type: a String is an upload message, a File is a downloaded
     * catalogue, and an ArrayList is a catalogue list.
     */
    override fun onAPISuccess(code: Int, data: Any?) {
        hideProgress()
        if (data is String) {
            // After the message, the list is reloaded with loading false, which selects
            // catalogItems[0].
            AppUtilities.showSnackbarMessage(binding.sectionOne, data)
            supplierViewModel.loading = false
            supplierViewModel.loadCatalogPage()
        } else if (data is File) {
            // Kept so copyToDownloads can copy it.
            downloadedFile = data
            binding.avatarImage.setImageDrawable(
                ContextCompat.getDrawable(
                    activityRef,
                    R.drawable.ic_catalog_available
                )
            )
            binding.titleText.visibility = View.GONE
            binding.sectionThree.visibility = View.VISIBLE
            // A failed copy is reported as code 1, the generic error, and the success snackbar is
            // skipped.
            if (!copyToDownloads()) return onAPIFailure(1)
            AppUtilities.showSnackbarMessage(binding.sectionOne, getString(R.string.file_downloaded))
        } else if (data is ArrayList<*>) {
            // loading is true only for the first load started in setupScreen. It is false for
            // reloads after an upload, which rebuild the list and choose its first catalog.
            if (supplierViewModel.loading) {
                // setupScreen made the field unfocusable, so the catalogue dialog can only open by
                // focus once this first list has arrived.
                binding.codeInput.isFocusable = true
                populateCatalogList()
                // The list is rebuilt from supplierViewModel.catalogItems; data is used only to
                // decide whether to show the available icon.
                if (data.size > 0) {
                    binding.avatarImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            activityRef,
                            R.drawable.ic_catalog_available
                        )
                    )
                    binding.titleText.visibility = View.GONE
                    binding.sectionThree.visibility = View.VISIBLE
                }
            } else {

                // Makes the first catalogue the stored choice and shows its name; with no items
                // nothing changes.
                if (supplierViewModel.catalogItems.size > 0) {
                    populateCatalogList()
                    PreferenceHelper.putString(
                        "pref_key_frame_catalog_id",
                        supplierViewModel.catalogItems[0].catalogHeaderID.toString()
                    )
                    PreferenceHelper.putString(
                        "pref_key_frame_catalog_name",
                        supplierViewModel.catalogItems[0].catalogNameData.toString()
                    )
                    binding.codeInput.setText(supplierViewModel.catalogItems[0].catalogNameData.toString())
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_supplier_details, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Sets up the toolbar and the view model, starts the first load for verified users, and shows
     * either the stored catalogue or the no-catalogue text.
     */
    private fun setupScreen() {
        setSupportActionBar(binding.includedSection.toolbar)
        binding.includedSection.toolbar.apply {
            setTitle(getString(R.string.supplier_details))
            setNavigationIcon(R.drawable.ic_back)
            // bindListeners later replaces this listener on the same toolbar.
            setNavigationOnClickListener { view -> onBackButtonClicked(this@SupplierDetailsActivity, view) }
        }
        supplierViewModel = ViewModelProvider(activityRef).get(SupplierViewModel::class.java)
        // Clears any leftover touch block before loading starts.
        hideProgress()
        binding.codeInput.isFocusable = false
        supplierViewModel.view = this
        // loading true marks this as the first load, which onAPISuccess treats differently from
        // reloads.
        if (AppUtilities.isUserVerified()) {
            supplierViewModel.loading = true
            supplierViewModel.loadCatalogPage()
        }
        supplierViewModel.supplierLiveData.observe(activityRef, supplierObserver)
        dialogHelper = DialogHelper(activityRef)
        AnalyticsTracker.trackScreen("SUPPLIER_DETAILS_SCREEN")
        if (AppUtilities.isUserVerified()) {
            binding.zipLayout.visibility = View.VISIBLE
            // A non-empty stored id shows its name with sectionTwo visible and returns before the
            // GONE step below.
            if (AppUtilities.getFrameCatalogId() != "") {
                binding.codeInput.setText(AppUtilities.getFrameCatalogName())
                binding.sectionTwo.visibility = View.VISIBLE
                return
            }
            binding.codeInput.setText(getString(R.string.no_catalog))
        }
        else {
            binding.zipLayout.visibility = View.GONE
        }
        binding.sectionTwo.visibility = View.GONE
    }

    /**
     * Stays on the screen while the email error is present; otherwise saves the supplier, ends the
     * activity and removes the local spreadsheet copy.
     */
    override fun onBackPressed() {
        if (validateForm()) {
            // This scope is not tied to the activity, so the save keeps running after finish.
            CoroutineScope(Dispatchers.Main).launch {
                supplierViewModel.saveSupplier(supplierViewModel.supplier)
            }
            finish()
            catalogFile?.let {
                if (it.exists()) it.delete()
            }
            // File.delete removes a directory only when it is empty.
            catalogDirectory?.let {
                if(it.isDirectory && it.exists()) it.delete()
            }
        }
    }

    /**
     * Valid means cityLayout has no error; clearing its focus first lets pending edits be handled
     * before the error is read.
     */
    private fun validateForm(): Boolean {
        formValid = true
        if (binding.cityLayout.hasFocus()) binding.cityLayout.clearFocus()
        if (binding.cityLayout.error != null) {
            formValid = false
            binding.cityLayout.requestFocus()
        }
        return formValid
    }

    /**
     * Copies downloadedFile into Download on external storage under the same name, replacing any
     * existing file; a null downloadedFile returns true, and any exception returns false.
     */
    private fun copyToDownloads(): Boolean {
        try {
            downloadedFile?.let { downloadedFile ->
                val downloadPath = Environment.getExternalStorageDirectory().absolutePath + "/Download/" + downloadedFile.name
                val file = File(downloadPath)

                if (file.exists()) file.delete()
                file.createNewFile()
                file.writeBytes(downloadedFile.readBytes())
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Builds a list of country names in the default locale from the ISO codes, skipping empty and
     * duplicate names and sorting without regard to case.
     */
    private fun getCountryNames(): ArrayList<String> {
        val countryList: ArrayList<String> = ArrayList()
        val countryNames: ArrayList<String> = ArrayList()
        for (country in Locale.getISOCountries()) {
            val locale: Locale = Locale("", country)
            val countryName = locale.displayCountry
            if (countryName.isNotEmpty() && !countryNames.contains(countryName)) {
                countryNames.add(locale.displayCountry)
            }
        }
        countryNames.sortWith(java.lang.String.CASE_INSENSITIVE_ORDER)
        countryList.addAll(countryNames)
        return countryList
    }
}

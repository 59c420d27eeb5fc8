/*
 * Imports a project from a CSV file: either the file the activity was launched with, or one the
 * user picks, once premium access and user verification both hold. The first type-list emission
 * from ImportViewModel hides the progress bar. It then either goes straight to pickFileOrImport or
 * opens PurchaseActivity, whose result re-checks the same condition. importFile checks the name,
 * reads the text on the IO dispatcher into the view model, validates rows and calls runImport with
 * a listener that sends the status back to showImportResult. The fields fileUri, launchUri,
 * isCsvValid and importStarted carry state between these asynchronous steps, and showImportResult
 * turns each ProjectResult ordinal into a dialog.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import com.valvira.measure.viewmodel.ImportViewModel
import app.binding.LoadingBinding
import app.model.ProjectResult
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImportProject : BaseActivity() {
    /**
     * Set by importFile as soon as a URI is present; onProjectsUpdated checks it, so a later
     * emission of the type list does not restart the purchase or pick flow.
     */
    private var importStarted: Boolean = false
    private var fileUri: Uri? = null
    private var fileStream: FileInputStream? = null
    private lateinit var importProjectViewModel: ImportViewModel
    /**
     * Created once and reused, so the overwrite path in showDuplicateDialog builds
     * ImportStatusListener only when no listener exists yet.
     */
    private var viewModelCallback: ImportViewModel.ImportListener? = null
    private lateinit var binding: LoadingBinding
    /**
     * Non-null when the activity was opened with a file URI; finishImport then also starts
     * ProjectListActivity.
     */
    private var launchUri: Uri? = null
    private var purchaseLauncher: ActivityResultLauncher<Intent>? = null
    private var filePickerLauncher: ActivityResultLauncher<Intent>? = null
    private val csvExtension = ".csv"
    /**
     * Tells the two Fail dialogs apart: it is false only when the chosen file name lacks ".csv".
     */
    private var isCsvValid = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        dialogHelper = DialogHelper(this)
        importProjectViewModel = ViewModelProvider(this)[ImportViewModel::class.java]
        importProjectViewModel.designStyle = DesignStyleCache(this)
        // The observer is attached only on a fresh start; after recreation the "activityStarted"
        // flag saved in onSaveInstanceState is true, so the flow is not started twice.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("activityStarted")) {
            importProjectViewModel.loadTypeList().observe(this, projectObserver)
        }
        // Both launchers are registered during onCreate, as the Activity Result API requires
        // registration before the activity is started.
        purchaseLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onPurchaseResult(it)
            }
        filePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onFilePicked(it)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches projectObserver if observers remain, and drops the launchers so their callbacks
        // are no longer held.
        if (importProjectViewModel.loadTypeList().hasObservers()) {
            importProjectViewModel.loadTypeList().removeObserver(projectObserver)
        }
        purchaseLauncher = null
        filePickerLauncher = null
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_import_project, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_cancel -> {
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Read back in onCreate to skip observing the type list after recreation.
        savedInstanceState.putBoolean("activityStarted", true);
    }

    /**
     * Each emission is cast to List<*>; a value of another type would throw ClassCastException
     * here.
     */
    private val projectObserver = Observer<Any> {
        onProjectsUpdated(it as List<*>)
    }

    private fun onProjectsUpdated(projects: List<*>) {
        binding.progressBar.visibility = View.GONE
        if (!importStarted) {
            // Both premium availability (queried with false) and the stored verified flag must be
            // true; otherwise the purchase screen opens and its result arrives in
            // onPurchaseResult.
            if (AppUtilities.instance.isPremianAvailable(false) && PreferenceHelper.instance.getBoolean("pref_key_user_verified", false)) {
                pickFileOrImport()
            } else {
                purchaseLauncher?.launch(
                    Intent(this, PurchaseActivity::class.java).putExtra(
                        "INTENT_FOR",
                        "PURCHASE_FROM_IMPORT_PROJ"
                    )
                )
            }
        }
    }

    private fun onPurchaseResult(result: ActivityResult) {
        // The result code is not inspected; the same two checks decide whether to continue or
        // close the activity.
        if (AppUtilities.instance.isPremianAvailable(false) && PreferenceHelper.instance.getBoolean("pref_key_user_verified", false)) {
            pickFileOrImport()
        } else {
            finish()
        }
    }

    private fun pickFileOrImport() {
        binding.progressBar.visibility = View.GONE
        // A file handed in with the launching intent skips the picker entirely.
        launchUri = intent?.data
        if (launchUri == null) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // The CSV MIME filter and CATEGORY_OPENABLE ask for a URI that openInputStream can
            // read.
            intent.type = "text/comma-separated-values"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            try {
                filePickerLauncher?.launch(
                    Intent.createChooser(
                        intent, getString(R.string.select_file)
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                // With no app to handle the chooser, a snackbar is shown and the activity stays
                // open on an empty screen.
                AppUtilities.instance.showSnackbarMessage(
                    binding.rootLayout,
                    resources.getString(R.string.please_install_file_manager)
                )
            }
        } else {
            fileUri = launchUri
            // importFile switches to IO itself; a Success flag only means the import was started,
            // and its dialog comes later through the listener, so only other flags are shown here.
            CoroutineScope(Dispatchers.Main).launch {
                val flag = importFile()
                if (flag != ProjectResult.Success.ordinal) showImportResult(flag, isCsvValid)
            }
        }
    }

    private fun onFilePicked(result: ActivityResult) {
        // Cancelling the picker, or a result without data, closes the activity.
        if (result.resultCode == RESULT_OK) {
            result.data?.let { intent ->
                fileUri = intent.data
                CoroutineScope(Dispatchers.Main).launch {
                    val flag = importFile()
                    if (flag != ProjectResult.Success.ordinal) showImportResult(flag, isCsvValid)
                }
            } ?: run {
                finish()
            }
        } else {
            finish()
        }
    }

    private suspend fun importFile(): Int {
        var flag = ProjectResult.Success.ordinal
        // Reset on every call so a previous wrong-extension result does not affect this file.
        isCsvValid = true
        // With no URI the method returns Success without importing, so the caller shows nothing.
        fileUri?.let {
            importStarted = true
            val fileName = withContext(Dispatchers.IO) { getFileName(it) }
            // The name must contain ".csv" after lowercasing: "PLAN.CSV" and "plan.csv.txt" both
            // pass, "plan.txt" gives Fail with isCsvValid false.
            if (fileName.lowercase(Locale.getDefault()).contains(csvExtension)) {
                flag = withContext(Dispatchers.IO) { readCsvToViewModel(it) }
                // validateRows runs only after a successful read, and its ordinal replaces the
                // flag; runImport starts only if that is still Success.
                if (flag == ProjectResult.Success.ordinal) flag =
                    importProjectViewModel.validateRows()
                if (flag == ProjectResult.Success.ordinal) {
                    val callback = viewModelCallback ?: ImportResultCallback(this)
                    viewModelCallback = callback
                    importProjectViewModel.runImport(callback)
                }
            } else {
                flag = ProjectResult.Fail.ordinal
                isCsvValid = false
            }
        }
        return flag
    }

    /**
     * Forwards each import status to showImportResult with the activity's current isCsvValid; it
     * is the listener created on the overwrite path, and it keeps a reference to the activity.
     */
    class ImportStatusListener(private val project: ImportProject) :
        ImportViewModel.ImportListener {
        override fun onResult(status: Int) {
            Log.d("WMM", "status = $status")
            project.showImportResult(status, project.isCsvValid)
        }
    }

    /**
     * Forwards each import status to showImportResult with the activity's current isCsvValid; it
     * is the listener created by the first import in importFile.
     */
    class ImportResultCallback(private val project: ImportProject) :
        ImportViewModel.ImportListener {
        override fun onResult(status: Int) {
            Log.d("WMM", "status = $status")
            project.showImportResult(status, project.isCsvValid)
        }
    }

    /**
     * Picks the title, message, icon and finish behaviour for each status. Success and
     * ErrorsInItems finish with temp-file deletion. ProjectAlreadyExist either asks to overwrite
     * or reports an error. Fail is split by isCsvValid, and any other status returns without a
     * dialog, leaving the activity open.
     */
    private fun showImportResult(status: Int, isCsvValid: Boolean) {
        val title: String
        var message = ""
        var finishImport = false
        var isError = false
        if (status == ProjectResult.Success.ordinal) {
            isError = false
            finishImport = true
            title = resources.getString(R.string.Import_Project)
            message = String.format(
                resources.getString(R.string.project_number_value),
                importProjectViewModel.projectDetails.sheetName
            ) +
                    " " + resources.getString(R.string.msg_locations_entry_excluded_suggest)
        } else if (status == ProjectResult.ErrorsInItems.ordinal) {
            isError = false
            finishImport = true
            title = resources.getString(R.string.Import_Project)
            // ErrorsInItems appends the view model's error messages joined with ", " to the
            // project line.
            message = String.format(
                resources.getString(R.string.project_number_value),
                importProjectViewModel.projectDetails.sheetName
            ) + " " + String.format(
                resources.getString(R.string.error_msg_for_items_import),
                TextUtils.join(
                    ", ",
                    importProjectViewModel.errorMessages
                )
            )
        } else if (status == ProjectResult.ProjectAlreadyExist.ordinal) {
            val newName = importProjectViewModel.projectDetails.sheetName
            // Compares the sheet name with the second row's second cell, so at least two parsed
            // rows with two cells are needed here. If they differ, the user is offered an
            // overwrite; if they match, an "already open" error is shown instead.
            if (newName != importProjectViewModel.rows[1][1]) {
                CoroutineScope(Dispatchers.Main).launch {
                    showDuplicateDialog()
                }
                return
            }
            isError = true
            finishImport = false
            title = resources.getString(R.string.Import_Project)
            message = String.format(
                resources.getString(R.string.project_already_open),
                importProjectViewModel.rows[1][1]
            )
        } else if (status == ProjectResult.Fail.ordinal && isCsvValid) {
            isError = true
            finishImport = false
            title = resources.getString(R.string.import_aborted)
            message = resources.getString(R.string.invalid_file)
        } else if (status == ProjectResult.Fail.ordinal && !isCsvValid) {
            isError = true
            finishImport = false
            title = resources.getString(R.string.incorrect_file_type)
            message = resources.getString(R.string.select_CSV_file)
        } else {
            return
        }
        showMessage(title, message, isError, finishImport, status)
    }

    /**
     * The positive button deletes the existing record by projectDetails.recordId and reruns the
     * import with the same parsed rows; the negative button closes the activity.
     */
    private suspend fun showDuplicateDialog() {
        val title = resources.getString(R.string.Import_Project)
        val message: String = String.format(
            resources.getString(R.string.Msg_Header_DuplicateProjNo1),
            importProjectViewModel.rows[1][1]
        )
        dialogHelper.showAlertDialog(
            this,
            title,
            message,
            resources.getString(R.string.msg_delete_overwrite_project),
            resources.getString(R.string.cancel),
            callback = object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(buttonClicked: DialogHelper.DialogButton) {
                    if (buttonClicked === DialogHelper.DialogButton.POSITIVE) {
                        CoroutineScope(Dispatchers.Main).launch {
                            // The existing record is deleted before runImport is called again, and
                            // the new status comes back through the listener.
                            importProjectViewModel.deleteProject(importProjectViewModel.projectDetails.recordId)
                            val callback = viewModelCallback ?: ImportStatusListener(
                                    this@ImportProject
                                )
                            viewModelCallback = callback
                            importProjectViewModel.runImport(callback)
                        }
                    } else if (buttonClicked === DialogHelper.DialogButton.NEGATIVE) {
                        finish()
                    }
                }
            }
        )
    }

    fun showMessage(
        title: String,
        message: String,
        isError: Boolean,
        finishImport: Boolean,
        status: Int
    ) {
        // Only ErrorsInItems gets a cancel button; cancelling dismisses and finishes without
        // finishImport, so the file is kept and the project list is not opened.
        if (status == ProjectResult.ErrorsInItems.ordinal) {
            dialogHelper.showAlertDialog(
                this, title, message,
                resources.getString(R.string.ok),
                resources.getString(R.string.cancel), showIcon = isError,
                callback = object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(buttonClicked: DialogHelper.DialogButton) {
                        if (buttonClicked === DialogHelper.DialogButton.POSITIVE) {
                            finishImport(finishImport)
                        } else {
                            dialogHelper.dismissIfShowing()
                            finish()
                        }
                    }
                }
            )
        } else {
            dialogHelper.showAlertDialog(
                this, title, message,
                resources.getString(R.string.ok),
                showIcon = isError,
                callback = object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(buttonClicked: DialogHelper.DialogButton) {
                        if (buttonClicked === DialogHelper.DialogButton.POSITIVE) {
                            // finishImport is true for Success and ErrorsInItems, which deletes
                            // the file; for error dialogs it is false and the activity just
                            // closes.
                            finishImport(finishImport)
                        } else {
                            dialogHelper.dismissIfShowing()
                            finish()
                        }
                    }
                }
            )
        }
    }

    fun finishImport(finishImport: Boolean) {
        if (finishImport) {
            deleteTempFile()
        }
        // Only an externally launched import opens ProjectListActivity before finishing.
        if (launchUri != null) {
            startActivity(Intent(this, ProjectListActivity::class.java))
        }
        finish()
    }

    private fun deleteTempFile() {
        // For "file" and "content" schemes a File is built from the URI path and deleted if it
        // exists; other schemes delete nothing.
        fileUri?.let { uri ->
            when (uri.scheme) {
                "file" -> {
                    val file = File(uri.path!!)
                    if (file.exists()) {
                        file.delete()
                    }
                }

                "content" -> {
                    val file = File(uri.path!!)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
    }

    private fun readCsvToViewModel(fileUri: Uri): Int {
        try {
            val builder = StringBuffer()
            // The stream is kept in fileStream and closed in the inner finally, whether or not
            // reading succeeds.
            fileStream =
                contentResolver.openInputStream(fileUri) as FileInputStream
            try {
                val buffer = BufferedReader(InputStreamReader(fileStream!!))
                if (fileStream != null) {
                    // readLine returns null at EOF
                    while (true) {
                        val line = buffer.readLine() ?: break
                        val appended = line.replace("\ufeff", "").replace("\"", "")
                        builder.append(appended).append("\n")
                    }
                }
            } finally {
                // errors while closing are ignored
                try {
                    fileStream?.close()
                } catch (e: Throwable) {
                }
            }
            val arrRows =
                builder.toString().split("\n".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            importProjectViewModel.parseRows(arrRows)
        } catch (e: FileNotFoundException) {
            return ProjectResult.Fail.ordinal
        } catch (e: IOException) {
            e.printStackTrace()
            return ProjectResult.Fail.ordinal
        }
        // Success is returned once parseRows has run; row problems surface later from
        // validateRows.
        return ProjectResult.Success.ordinal
    }

    /**
     * With no cursor, the last path segment is the name. Otherwise the first row's DISPLAY_NAME is
     * used, falling back to the file name from the "_data" column when that is null.
     */
    private fun getFileName(contentURI: Uri): String {
        var result: String?
        val cursor: Cursor? = contentResolver.query(contentURI, null, null, null, null)
        if (cursor == null) {
            val file = File(contentURI.path!!)
            result = file.name
        } else {
            cursor.moveToFirst()
            val columnIndex: Int = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
            result = cursor.getString(columnIndex)
            if (result == null) {
                val columnIndexData = cursor.getColumnIndexOrThrow("_data")
                result = File(cursor.getString(columnIndexData)).name
            }
            cursor.close()
        }
        // A null name at this point throws NullPointerException instead of returning.
        return result!!
    }

    /**
     * These static entry points call the same private handlers that the launchers and observer
     * use, so a caller outside the class gets identical behaviour.
     */
    companion object {
        /** The purchase screen's result, for ImportProjectCallback. */
        @JvmStatic
        fun onFirstLauncherResult(activity: ImportProject, result: ActivityResult) = activity.onPurchaseResult(result)

        /** The picked file, for ImportProjectCallback. */
        @JvmStatic
        fun onSecondLauncherResult(activity: ImportProject, result: ActivityResult) = activity.onFilePicked(result)

        /** The loaded type list, for ImportProjectCallback. */
        @JvmStatic
        fun onProjectsChanged(activity: ImportProject, projects: List<*>) = activity.onProjectsUpdated(projects)
    }
}

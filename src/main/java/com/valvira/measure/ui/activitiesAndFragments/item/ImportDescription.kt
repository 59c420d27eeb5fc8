/*
 * Lets the user pick a plain-text file, or takes a Uri handed in with the launching intent, and
 * returns its whole content as the item description. onCreate registers the picker callback and,
 * unless saved state says the picker already ran, calls launchFilePicker; both routes store the
 * Uri in importUri and call importSelectedFile. That method checks the resolved file name ends in
 * .txt: on a match readDescriptionFile loads the text, posts it to DescriptionTabViewModel and
 * finishes with an ITEM_DESCRIPTION extra, otherwise showImportResult opens an incorrect-file-type
 * dialog.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.binding.LoadingBinding
import app.model.ProjectResult
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.DescriptionTabViewModel
import com.valvira.measure.viewmodel.ImportViewModel
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Imports an item description from a text file in the storage.
 */
class ImportDescription : BaseActivity() {
    /**
     * False only after importSelectedFile rejects a name; showImportResult reads it to decide
     * whether the wrong-type dialog appears.
     */
    private var validFile: Boolean = true
    /**
     * Compared against the lowercased display name, so "Notes.TXT" also passes.
     */
    private val extension: String = ".txt"
    private lateinit var descriptionTabViewModel: DescriptionTabViewModel
    private lateinit var binding: LoadingBinding
    private var inputStream: FileInputStream? = null
    /**
     * Nullable so onDestroy can drop it; launchFilePicker uses a safe call, so nothing launches
     * once it is cleared.
     */
    private var filePickerLauncher: ActivityResultLauncher<Intent>? = null

    var importCallback:ImportViewModel.ImportListener? = null
    // Selected file Uri from storage
    private var importUri: Uri? = null
    private var descriptionText: String = ""


    //--------------------------------------------------------------------------------------------//

    // ----------------------------------- Overridden methods -----------------------------------//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoadingBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        // Must exist before any dialog is shown, since showMessageDialog and its callbacks go
        // through it.
        dialogHelper = DialogHelper(this)

        descriptionTabViewModel = ViewModelProvider(this)[DescriptionTabViewModel::class.java]

        // AndroidX requires the launcher to be registered before the activity reaches STARTED,
        // which is why it happens in onCreate rather than when the picker opens.
        filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Check for the freshly picked file
            if (result.resultCode == RESULT_OK && result.data?.data != null) {
                result.data?.let { d ->
                    importUri = d.data
                    importSelectedFile()
                }
            } else {
                finish()
            }
        }

        // After a configuration change the saved flag is true, so the picker that is already open
        // is not launched a second time.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("activityStarted")) {
            launchFilePicker()
        }
    }

    private fun launchFilePicker() {

        val mimeTypes: Array<String> = arrayOf("text/plain")

        // An intent that already carries a Uri, for example when another app opens a file with
        // this screen, skips the picker and imports at once.
        var intent: Intent? = this.intent
        intent?.data?.let {
            importUri = it
            importSelectedFile()
            return
        } ?: run {
            intent =
                Intent("android.intent.action.GET_CONTENT").also { fileIntent ->
                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    // The type limits the chooser to text/plain, and EXTRA_MIME_TYPES repeats it
                    // for pickers that read the array instead.
                    fileIntent.type = mimeTypes[0]
                    fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                }
        }

        try {
            filePickerLauncher?.launch(
                Intent.createChooser(
                    intent,
                    getString(R.string.choose_file)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            // With no app able to handle GET_CONTENT the chooser cannot start, so the user is told
            // and the screen closes.
            Toast.makeText(
                this,
                getString(R.string.no_file_picker),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_import -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_import, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        filePickerLauncher = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("activityStarted", true)
    }
    //--------------------------------------------------------------------------------------------//

    // ------------------------------------- Class methods  -------------------------------------//

    fun finishImport(result: Int, isFileDelete: Boolean) {
        // Only file-scheme selections are removed by deleteTempFile; content Uris stay untouched.
        if (isFileDelete) deleteTempFile()
        setResult(RESULT_OK )
        finish()
    }

    /**
     * Shows a message dialog; the positive button finishes the import,
     * the other one closes the screen.
     */
    fun showMessageDialog(
        title: String,
        message: String,
        showIcon: Boolean,
        result: Int,
        fileDelete: Boolean
    ) {
        dialogHelper.showAlertDialog(
            this,
            title,
            message,
            resources.getString(R.string.dialog_ok),
            resources.getString(R.string.right_button),
            callback = object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                        finishImport(result, fileDelete)
                    } else {
                        // Any button other than POSITIVE dismisses and finishes without deleting
                        // the file.
                        dialogHelper.dismissIfShowing()
                        this@ImportDescription.finish()
                    }
                }
            }
        )
    }

    /**
     * If duplicate project is found then removing it from database.
     */
    private fun showDuplicateProjectDialog() {
        val importViewModel = ViewModelProvider(this).get(ImportViewModel::class.java)

        if (importViewModel != null) {
            val message = resources.getString(R.string.duplicate_project_dialog_msg)
            val title = resources.getString(R.string.Import_Project)

            dialogHelper.showAlertDialog(
                this,
                title,
                String.format(message, importViewModel.rows[1][1]),
                resources.getString(R.string.left_button),
                resources.getString(R.string.right_button),
                null,
                false,
                object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        // delete existing project
                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                            CoroutineScope(Dispatchers.Main).launch {
                                val id = importViewModel.projectDetails.recordId
                                // delete duplicate project
                                importViewModel.deleteProject(id)

                                // import description file
                                if(importCallback == null){
                                    importCallback = object : ImportViewModel.ImportListener {
                                        override fun onResult(result: Int) {
                                            showImportResult(ProjectResult.Success.ordinal, validFile)
                                        }
                                    }
                                }

                                importCallback?.let { importViewModel.runImport(it) }
                            }
                        } else if (stateClicked == DialogHelper.DialogButton.NEGATIVE) {
                            finish()
                        }
                    }
                }
            )
        }
    }

    /**
     * Deletes the selected file if it exists on the file system.
     */
    private fun deleteTempFile() {
        importUri?.let {
            var file: File
            when (it.scheme) {
                ContentResolver.SCHEME_FILE -> {
                    // Only a file-scheme Uri maps to a local path that File can delete; a missing
                    // file ends the call quietly.
                    file = File(importUri!!.path);
                    if (!file.exists()) return
                }
                // Content and other schemes have no path File can use here, so the method returns
                // without deleting.
                ContentResolver.SCHEME_CONTENT -> return
                else -> return
            }

            file.delete()
        }
    }

    /**
     * Returns Fail's ordinal only when opening throws FileNotFoundException; every other path,
     * including other IOExceptions, returns Success's ordinal, and each path ends by finishing the
     * activity.
     */
    private fun readDescriptionFile(uri : Uri): Int {
        var flag: Int = ProjectResult.Success.ordinal

        try {
            val builder = StringBuilder()
            try {
                // A null stream skips the block and leaves the builder empty, so an empty
                // description is still posted and returned.
                contentResolver.openInputStream(uri)?.use {
                    val input = BufferedInputStream(it)
                    val bytes = ByteArrayOutputStream()

                    // The file is copied in 1024-byte chunks: a 2500-byte file reads as 1024, 1024
                    // and 452 bytes, then read returns -1 and the loop stops.
                    val buffer = ByteArray(1024)
                    var count = 0
                    while (input.read(buffer).also { read -> count = read } != -1) {
                        bytes.write(buffer, 0, count)
                    }
                    // String(ByteArray) decodes with the platform default charset, which is UTF-8
                    // on Android.
                    builder.append(String(bytes.toByteArray()))
                    input.close()
                }
            }
            finally {
                try {
                    inputStream?.close()
                }
                catch (e : kotlin.Throwable) {}
            }

            descriptionText  = builder.toString()

            // The text goes to DescriptionTabViewModel in addition to the result extra set below.
            descriptionTabViewModel.postResult(descriptionText)

            CoroutineScope(Dispatchers.IO).launch {
                val extractedDescription = builder.toString()


                // The caller reads the description back from the ITEM_DESCRIPTION extra of the
                // RESULT_OK result.
                val resultIntent = Intent().apply {
                    putExtra("ITEM_DESCRIPTION", extractedDescription)
                }
                setResult(RESULT_OK, resultIntent)
                finish()

            }
        } catch (ex: FileNotFoundException) {
            // This clause must stay before the IOException one, because FileNotFoundException is a
            // subclass and would otherwise be caught there.
            flag = ProjectResult.Fail.ordinal
            Toast.makeText(this, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_SHORT).show()
            finish()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
            finish()
        }

        return flag
    }

    private fun resolveFileName(contentUri :Uri ): String {
        var displayName: String? = null
        val returnCursor: Cursor? = this@ImportDescription.contentResolver.query(contentUri, null, null, null, null)

        displayName = returnCursor?.let {
            it.moveToFirst()
            val name = it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                ?: File(it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).name
            it.close()
            name
        } ?: run {
            File(contentUri.path!!).getName()
        }

        return displayName
    }

    //--------------------------------------------------------------------------------------------//

    /**
     * Showing user message for import result.
     */
    private fun showImportResult(status: Int, isCSVFile : Boolean) {
        // Success opens a dialog whose OK finishes with file deletion enabled; Fail shows the
        // wrong-type dialog only when the second argument is false, and any other status shows
        // nothing.
        when (status) {
            ProjectResult.Success.ordinal -> {
                val title = resources.getString(R.string.Import_file)
                val message = resources.getString(R.string.file_import_successful)

                showMessageDialog(
                    title,
                    message,
                    false,
                    ProjectResult.OpenProject.ordinal,
                    true
                )
            }
            ProjectResult.Fail.ordinal -> {
                if (!isCSVFile) {
                    val title = resources.getString(R.string.incorrect_file_type)
                    val message = resources.getString(R.string.select_txt_file)

                    showMessageDialog(
                        title,
                        message,
                        true,
                        ProjectResult.ShowProjectList.ordinal,
                        false
                    )
                }
            }
        }
    }

    /**
     * checking correct file format then starting import
     */
    private fun importSelectedFile(): Int {
        // Starts as Success, so a null importUri returns Success without reading or showing
        // anything.
        var result: Int = ProjectResult.Success.ordinal
        // Reset on each call so a rejection from an earlier pick does not carry over to this one.
        validFile = true
        importUri?.let {
            // Lowercasing makes the check case-insensitive: "Report.TXT" becomes "report.txt" and
            // passes, while "report.csv" fails.
            val fileName: String = resolveFileName(it).lowercase()

            if (fileName.endsWith(extension)) {
                result = readDescriptionFile(it)
            } else {
                validFile = false
                result = ProjectResult.Fail.ordinal
                // validFile is already false here, so showImportResult shows the
                // incorrect-file-type dialog, whose OK keeps the file.
                showImportResult(result, validFile)
            }
        }

        return result
    }
}

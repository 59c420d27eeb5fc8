/*
 * Shows the documents stored in a project's folder and lets the user add new ones. The fragment
 * uses two view models scoped to the activity. When the project view model's messages live data
 * emits a record, the file list view model is pointed at that record's sheetName directory and
 * reloads, and its fileListLiveData then fills the recycler or shows the empty text. The floating
 * button opens a system document picker, or PurchaseActivity when access is denied. A picked
 * document is copied into the project directory after a path check and, for an existing name, an
 * overwrite prompt; tapping a row opens the file through a FileProvider URI.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import androidx.lifecycle.viewmodel.CreationExtras
import android.app.AlertDialog
import android.content.DialogInterface
import kotlin.jvm.internal.Ref
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ExtendedFabListBinding
import app.measure.model.MeasurementRecord
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseFragment
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import com.valvira.measure.ui.adapter.DocumentHistoryAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.viewmodel.FileListViewModel
import com.valvira.measure.viewmodel.ImportViewModel
import com.valvira.measure.viewmodel.ProjectEditViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class ProjectDocumentHistoryFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroy. Every view access goes through a safe call, so
     * calls made after clearing do nothing.
     */
    private var viewBinding: ExtendedFabListBinding? = null
    private lateinit var docHistoryAdapter: DocumentHistoryAdapter
    private lateinit var historyTabViewModel: FileListViewModel
    private lateinit var projectDetailViewModel: ProjectEditViewModel
    /**
     * Registered in setupListeners each time a view is created and cleared in onDestroyView. While
     * it is null, launchFilePicker does nothing.
     */
    private var attachFilesLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * Each record emitted by the project view model re-targets and reloads the file list.
     */
    private val projectObserver = Observer<MeasurementRecord> { record ->
        handleProjectChange(record)
    }

    private val historyObserver = Observer<List<File>> { list ->
        updateHistoryList(list)
    }

    // region Public Methods

    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

    // endregion

    // region Overridden Functions

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ExtendedFabListBinding.inflate(
        layoutInflater, container, false
    ).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupFragment fetches the view models and builds the adapter that the click and result
        // handlers later read.
        setupFragment()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        with(projectDetailViewModel) {
            messages.removeObserver(projectObserver)
        }
        with(historyTabViewModel) {
            fileListLiveData.removeObserver(historyObserver)
        }
        attachFilesLauncher = null
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding = null
    }

    // endregion

    // region Private Methods

    private fun setupFragment() {
        requireActivity().let {
            // Activity-scoped providers return the same instances to every fragment of the same
            // activity, so the directory and file list set here are shared with them.
            historyTabViewModel = ViewModelProvider(it).get(FileListViewModel::class.java)
            projectDetailViewModel = ViewModelProvider(it).get(ProjectEditViewModel::class.java)
        }
        with(projectDetailViewModel) {
            messages.observe(viewLifecycleOwner, projectObserver)
        }
        with(historyTabViewModel) {
            fileListLiveData.observe(viewLifecycleOwner, historyObserver)
        }
        AnalyticsTracker.trackScreen("PROJECT_DOCUMENT_HISTORY_SCREEN")
        setupRecyclerView()
        // The attach button is hidden while the record id is -1
        val recordId = projectDetailViewModel.projectForm.recordId
        // The record id is read only once, when the view is set up, so a later change does not
        // update the button's visibility.
        if (recordId == -1L) {
            viewBinding?.fab?.visibility = View.GONE
        } else {
            viewBinding?.fab?.visibility = View.VISIBLE
        }
    }


    private fun handleProjectChange(record: MeasurementRecord) {
        // The directory must be set before loadFiles, whose result comes back through
        // fileListLiveData to updateHistoryList.
        historyTabViewModel.directory = record.sheetName
        historyTabViewModel.loadFiles()
    }

    private fun setupRecyclerView() {
        viewBinding?.list?.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter starts empty; updateHistoryList fills it once the first file list
            // arrives.
            docHistoryAdapter = DocumentHistoryAdapter(requireContext(), ArrayList(), documentHistoryListener)
            adapter = docHistoryAdapter
        }
    }

    private fun setupListeners() {
        viewBinding?.fab?.setOnClickListener { handleAttachClick(it) }

        // Initialize launcher
        attachFilesLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleImportResult(result)
        }
    }

    fun handleAttachClick(view: View) {
        // With access the picker opens. Otherwise PurchaseActivity starts with INTENT_FOR set to
        // PURCHASE_FROM_ATTACH_FILES, and nothing is attached.
        if (AppUtilities.hasAccess(false)) {
            launchFilePicker()
        } else {
            startActivity(
                Intent(requireContext(), PurchaseActivity::class.java)
                    .putExtra("INTENT_FOR", "PURCHASE_FROM_ATTACH_FILES")
            )
        }
    }

    private fun launchFilePicker() {
        val importIntent =
            Intent("android.intent.action.OPEN_DOCUMENT").apply {
                type = "*/*"
            }
        attachFilesLauncher?.launch(
            Intent.createChooser(
                importIntent,
                requireContext().getString(R.string.select_files)))
    }

    private fun handleImportResult(result: ActivityResult) {
        // Only the single URI in the result's data is handled, so a cancelled pick with no data
        // does nothing. A URI whose text contains encoded= is also skipped.
        result.data?.data?.let { uri ->
            if (!uri.toString().contains("encoded=")) {
                // If the resolver returns no stream, nothing is imported. After this point the
                // stream is closed by saveFile's use block, or closed directly on the rejected and
                // cancelled paths.
                requireActivity().contentResolver.openInputStream(uri)?.let { ios ->
                    val folderPath = FileHelper.getProjectDirectory(requireContext(),
                        projectDetailViewModel.projectForm.sheetName)
                    var importProjectViewModel: ImportViewModel? = ViewModelProvider(requireActivity())
                        .get(ImportViewModel::class.java)
                    importProjectViewModel?.let { viewModel ->
                        val fileName = viewModel.getFileName(requireContext(), uri)
                        // For example, folderPath /files/Site A with fileName ../x.pdf gives
                        // /files/Site A/../x.pdf. That path canonicalizes to /files/x.pdf and is
                        // rejected by isInsideFolder.
                        val pathWithFileName = "$folderPath/$fileName"
                        File(pathWithFileName).let { file ->
                            if (!isInsideFolder(File("$folderPath"), file)) {
                                ios.close()
                                importProjectViewModel = null
                                return@let
                            }
                            // The dialog cannot be cancelled by tapping outside it, so one of its
                            // two buttons always decides whether the stream is written or closed.
                            if (file.exists()) {
                                AlertDialog.Builder(requireContext()).apply {
                                    setMessage(resources.getString(R.string.overwrite_document, fileName))
                                    setTitle(resources.getString(R.string.document_already_exist))
                                    setCancelable(false)
                                    setPositiveButton(getString(R.string.btn_overwrite)) { dialog, _ ->
                                        saveFile(file, ios, true)
                                        dialog.cancel()
                                        importProjectViewModel = null
                                    }
                                    setNegativeButton(getString(R.string.btn_cancel)) { dialog, _ ->
                                        ios.close()
                                        dialog.cancel()
                                        importProjectViewModel = null
                                    }
                                    create().show()
                                }
                            } else {
                                saveFile(file, ios, false)
                                importProjectViewModel = null
                            }
                        }
                    }
                }
            }
        }
    }

    private fun isInsideFolder(folder: File, file: File): Boolean {
        val basePath = folder.canonicalPath
        val filePath = file.canonicalPath
        // A separator is appended so that folder /p/Site does not accept /p/SiteB/x.pdf. Canonical
        // paths resolve .. segments first. A file equal to the folder itself fails the check.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath.startsWith(prefix)
    }

    private fun saveFile(file: File, ios: InputStream, fileExists: Boolean) {
        // createNewFile returns false for an existing file. On overwrite, FileOutputStream then
        // truncates and rewrites it. readBytes holds the whole document in memory before writing.
        file.createNewFile()
        ios.use { input ->
            FileOutputStream(file).use { out ->
                out.write(input.readBytes())
                out.flush()
            }
        }
        // The reload refreshes the list through historyObserver. The snackbar says updated when
        // the overwrite path was taken and added otherwise.
        historyTabViewModel.loadFiles()
        viewBinding?.run {
            val message = if (fileExists) R.string.document_has_been_updated
            else R.string.document_has_been_added
            AppUtilities.showSnackbarMessage(root, requireActivity().getString(message))
        }
    }

    private fun updateHistoryList(list: List<File>) {
        viewBinding?.run {
            // A non-empty list replaces the adapter contents. On an empty list, the adapter keeps
            // its old items, but the list is hidden behind the empty text.
            if (list.size > 0) {
                emptyText.visibility = View.GONE
                this.list.visibility = View.VISIBLE
                docHistoryAdapter.updateDocuments(list.toMutableList())
            } else {
                this.list.visibility = View.GONE
                emptyText.visibility = View.VISIBLE
            }
        }
    }

    // endregion

    // region Inner Classes

    private val documentHistoryListener = object: DocumentHistoryAdapter.DocumentHistoryListener {
        override fun onDocumentSelected(file: File) {
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws. The context is forced non-null here, so a call while detached throws.
            val uri = FileProvider.getUriForFile(
                context!!, "com.valvira.measure", file
            )
            val intentType = Uri.fromFile(file)
            val intent = Intent(Intent.ACTION_VIEW)
            // From M onward the intent carries the content URI without a type. Earlier releases
            // get the file URI together with the MIME type that the resolver reports for the
            // content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.data = uri
            } else {
                val mimeType = context?.contentResolver?.getType(uri)
                intent.setDataAndType(intentType, mimeType)
            }
            // The read grant lets the chosen app open the content URI. NEW_TASK is added after the
            // flags are set, so both flags apply.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(Intent.createChooser(intent, resources.getString(R.string.select_app)))
        }

        override fun onDocumentsChanged() {
            // Reloads whatever directory was last set, and the change shows up through
            // historyObserver.
            historyTabViewModel.loadFiles()
        }

    }

    // endregion

    companion object {
        /**
         * The overwrite dialog's cancel button: closes the dialog and drops the import view model
         * held in [importViewModel].
         */
        @JvmStatic
        fun onNegativeClick(importViewModel: Ref.ObjectRef<*>, dialog: DialogInterface?, which: Int) {
            dialog?.cancel()
            @Suppress("UNCHECKED_CAST")
            (importViewModel as Ref.ObjectRef<Any?>).element = null
        }

        /** The picked files to attach, for ProjectHandlerCallback. */
        @JvmStatic
        fun onLauncherResult(fragment: ProjectDocumentHistoryFragment, result: ActivityResult) = fragment.handleImportResult(result)

        /** The loaded project, for ProjectHandlerCallback. */
        @JvmStatic
        fun setBadgeObserver(fragment: ProjectDocumentHistoryFragment, record: MeasurementRecord) = fragment.handleProjectChange(record)

        /** The project's documents, for ProjectHandlerCallback. */
        @JvmStatic
        fun onProjectsChanged(fragment: ProjectDocumentHistoryFragment, list: List<File>) = fragment.updateHistoryList(list)
    }

}

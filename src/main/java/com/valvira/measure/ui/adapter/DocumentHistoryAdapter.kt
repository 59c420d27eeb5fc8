/*
 * Lists document files in a RecyclerView, showing each file's name, a PDF or generic icon, and its
 * last-modified time, and wires up row, delete and share taps. The adapter reads from the
 * documents list, which updateDocuments replaces as a whole. A confirmed delete removes the file's
 * entry from that same list and tells the DocumentHistoryListener through onDocumentsChanged.
 * Sharing builds a send intent around a content URI from FileProvider and opens a chooser. The
 * companion functions run the same listener, share and delete paths as the click lambdas set in
 * bindDocument.
 */
package com.valvira.measure.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectDetailActivity
import com.valvira.measure.utilities.DialogHelper
import app.binding.ImageCardBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class DocumentHistoryAdapter(val context: Context,
                             pdfFilesList: MutableList<File>, iDocumentHistoryListener: DocumentHistoryListener) : RecyclerView.Adapter<DocumentHistoryAdapter.DocumentViewHolder>() {

	/**
	 * Holds the very list object passed in, so removeAt in the delete path acts on the caller's
	 * list until updateDocuments swaps it.
	 */
	var documents: MutableList<File> = pdfFilesList
	var listener: DocumentHistoryListener

	init {
        this.listener = iDocumentHistoryListener
	}

    inner class DocumentViewHolder(var binding: ImageCardBinding) :
		RecyclerView.ViewHolder(
			binding.root
		) {
		/**
		 * Each holder builds its own DialogHelper from the adapter's context, and showDeleteDialog
		 * uses it.
		 */
		var dialogHelper = DialogHelper(context)
	}

    /**
     * Replaces the list and redraws every row, with no diffing, so all visible rows rebind.
     */
    fun updateDocuments(list: MutableList<File>) {
		documents = list
		notifyDataSetChanged()
	}

	private fun bindDocument(holder: DocumentViewHolder, holderPosition: Int) {

		// Binds only when the holder's adapter position is valid and inside the list, so a
		// position of -1 or one past the end leaves the row untouched. The index comes from the
		// holder, not from holderPosition.
		if (holder.bindingAdapterPosition >= 0 && documents.size >= holder.bindingAdapterPosition + 1) {
			val binding = holder.binding
			val document = documents[holder.bindingAdapterPosition]
			binding.subtitleText.text = document.name

			// Only a lower-case .pdf suffix picks the PDF icon; for example, report.PDF gets the
			// generic document icon.
			val image = if (document.name.endsWith(".pdf")) {
				R.drawable.ic_pdf_document
			} else {
				R.drawable.ic_document
			}
            binding.centerImage.setImageResource(image)

			// lastModified is in epoch milliseconds, and a file that no longer exists yields 0,
			// which formats as the epoch start in local time.
			binding.titleText.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(document.lastModified())
            // Each lambda captures this row's File, and a rebind replaces all three with lambdas
            // for the new file.
            binding.root.setOnClickListener { listener.onDocumentSelected(document) }
			binding.leftImage.setOnClickListener { showDeleteDialog(document, holder) }
			binding.rightImage.setOnClickListener { shareDocument(document) }
		}
	}

	private fun showDeleteDialog(doc: File, holder: DocumentViewHolder) {
		// The dialog appears only when the adapter's context is a ProjectDetailActivity; with any
		// other context the delete tap does nothing.
		if (context is ProjectDetailActivity) {
			holder.dialogHelper.showAlertDialog(
                context as Activity, context.getString(R.string.warning), context.getString(R.string.delete_document_confirmation),
                context.getString(R.string.delete_document_positive),
                context.getString(R.string.delete_document_negative),
				alertCallback = object : DialogHelper.AlertCallback {
					override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
						// Because of the &&, delete() runs only after a positive tap, and the
						// entry is removed only if the file was actually deleted from disk.
						if (stateClicked == DialogHelper.DialogButton.POSITIVE && doc.delete()) {
							// Removes by the holder's current position, redraws all rows, then
							// lets the listener react to the shorter list.
							documents.removeAt(holder.bindingAdapterPosition)
							notifyDataSetChanged()
                            listener.onDocumentsChanged()
						}
					}
				}
			)
		}
	}

	private fun shareDocument(doc: File) {
		// The authority must match a FileProvider declared for the app, and the file has to lie
		// under one of its configured paths, or getUriForFile throws IllegalArgumentException.
		val fileUri: Uri = FileProvider.getUriForFile(
			context,
			"com.valvira.measure", doc.absoluteFile
		)
		val sharedIntent = Intent(Intent.ACTION_SEND)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			sharedIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
		} else {
			sharedIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(doc.absoluteFile))
		}
		sharedIntent.type = "*/*"
		// Assigning flags drops any earlier flags and grants the receiving app read access to the
		// URI; NEW_TASK is added on the next line.
		sharedIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
		// NEW_TASK is set on both intents because context may not be an Activity, and starting an
		// activity from a non-Activity context requires it.
		sharedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		context.startActivity(
			Intent.createChooser(
				sharedIntent, context.resources.getString(
                    R.string.share_document_title
				)
			).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		)
	}

	/**
	 * Inflated without attaching to parent, because RecyclerView attaches rows itself.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
		val binding = ImageCardBinding.inflate(LayoutInflater.from(context), parent, false)
		return DocumentViewHolder(
			binding
		)
	}

	override fun getItemCount(): Int {
		return documents.size
	}

	override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
		bindDocument(holder, position)
	}

	/**
	 * Callbacks to the screen that owns the list: one for a row tap and one after a successful
	 * delete.
	 */
	interface DocumentHistoryListener {
        fun onDocumentSelected(documentFile: File)
		fun onDocumentsChanged()
	}

    /**
     * Static entry points that take the adapter explicitly and run the same code as the click
     * lambdas in bindDocument.
     */
    companion object {
        /** A tap on a document's row, for FileClickListener. */
        @JvmStatic
        fun forwardDocumentSelected(adapter: DocumentHistoryAdapter, document: File, view: View) =
            adapter.listener.onDocumentSelected(document)

        /** A tap on a document's share icon, for FileClickListener. */
        @JvmStatic
        fun shareDocumentStatic(adapter: DocumentHistoryAdapter, document: File, view: View) = adapter.shareDocument(document)

        /** A tap on a document's delete icon, for MultiArgClickListener. */
        @JvmStatic
        fun showDeleteDialogStatic(adapter: DocumentHistoryAdapter, holder: DocumentViewHolder, document: File, view: View) =
            adapter.showDeleteDialog(document, holder)
    }
}

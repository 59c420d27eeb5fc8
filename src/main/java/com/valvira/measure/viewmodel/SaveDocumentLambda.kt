/*
 * Waits for both the document and state deferreds, then passes their results to
 * applyProjectDocument; a failure in either stops the call.
 */
package com.valvira.measure.viewmodel

import app.measure.model.SheetRecord
import kotlinx.coroutines.Deferred

private class SaveDocumentLambda(private val viewModel: PdfExportViewModel , private val document: Deferred<SheetRecord>, private val state: Deferred<String>) {
    suspend operator fun invoke() {
        viewModel.applyProjectDocument(document.await(), state.await())
    }

}

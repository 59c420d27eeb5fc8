/*
 * Fetches the SheetRecord matching the view model's current updatedAt and measurementType from its
 * document repository.
 */
package com.valvira.measure.viewmodel

import app.measure.model.SheetRecord

private class LoadMeasurementLambda(private val viewModel: PdfExportViewModel) {
    suspend operator fun invoke(): SheetRecord {
        return viewModel.documentRepository.getDocumentByType(viewModel.updatedAt, viewModel.measurementType)
    }
}

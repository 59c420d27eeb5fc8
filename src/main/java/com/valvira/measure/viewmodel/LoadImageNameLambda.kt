/*
 * Returns the stored item name under the settings key for the view model's measurementType, or an
 * empty string if there is none.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import app.model.DocumentType

private class LoadImageNameLambda(private val viewModel: PdfExportViewModel) {
    suspend operator fun invoke(): String {
        return viewModel.settingsRepository.getItemNameByKey(DocumentType.getSettingsKeyById(viewModel.getApplication<Application>(), viewModel.measurementType)) ?: ""
    }

}

/*
 * Keeps the design tab's selection state in a ViewModel, with the view side stored as an enum
 * ordinal, and passes item saves to ItemSolutionRepository.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.measure.ItemAttributeModel
import app.measure.model.MeasureSettings
import app.measure.model.MeasurementItem
import app.model.ViewSide
import com.valvira.measure.data.repositories.ItemSolutionRepository

class DesignTabViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "DesignTabVM"
    }

    private val repository = ItemSolutionRepository(application)

    var position = 0
    var progress = 0
    var mode = ViewSide.INSIDE.ordinal
    var solutionSelection = MeasureSettings()
    var resultStore = ItemAttributeModel()
    var label = ""

    suspend fun saveItem(itemSolutionModel: MeasurementItem) {
        repository.updateItemSolution(itemSolutionModel)
    }

    suspend fun applySolution(itemSolutionModel: MeasurementItem) {
        // Copies the selected settings' measurementId into sheetId before inserting, so
        // solutionSelection must be set first; saveItem updates an existing row instead of
        // inserting.
        itemSolutionModel.sheetId = solutionSelection.measurementId
        repository.insertItemSolution(itemSolutionModel)
    }
}

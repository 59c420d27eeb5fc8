package com.valvira.measure.ui.activitiesAndFragments.item

class DimensionSaveTask(private val fragment: ItemFragment) {
    suspend fun save() {
        val start = fragment.dimensionTabViewModel.startInset
        val end = fragment.dimensionTabViewModel.endInset
        // The canvas size follows the dimension tab's current start and end insets.
        fragment.graphicsViewModel.updateCanvasSize(start, end)
    }
}

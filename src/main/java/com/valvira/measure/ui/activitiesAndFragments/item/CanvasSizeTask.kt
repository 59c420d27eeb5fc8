/*
 * Passes the fragment's current start and end insets from its dimension view model to
 * updateCanvasSize.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

class CanvasSizeTask(private val fragment: ItemFragment) {
    suspend fun update() {
        val start = fragment.dimensionTabViewModel.startInset
        val end = fragment.dimensionTabViewModel.endInset
        fragment.graphicsViewModel.updateCanvasSize(start, end)
    }
}

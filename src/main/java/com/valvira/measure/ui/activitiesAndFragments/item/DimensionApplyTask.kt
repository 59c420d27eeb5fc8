/*
 * Applies the dimension tab's start and end insets to the canvas through the GraphicsViewModel
 * given at construction, rather than through the fragment's own.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import com.valvira.measure.viewmodel.GraphicsViewModel

class DimensionApplyTask(
    private val graphicsViewModel: GraphicsViewModel,
    private val fragment: ItemFragment
) {
    suspend fun apply() {
        val start = fragment.dimensionTabViewModel.startInset
        val end = fragment.dimensionTabViewModel.endInset
        graphicsViewModel.updateCanvasSize(start, end)
    }
}

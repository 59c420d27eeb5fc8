/*
 * Loads stored images into the given GraphicsViewModel, choosing them by the item's placement, the
 * dimension tab's label and the item's sizeId.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import com.valvira.measure.viewmodel.GraphicsViewModel

class GraphicsApplyTask(
    private val graphicsViewModel: GraphicsViewModel,
    private val fragment: ItemFragment
) {
    suspend fun apply() {
        // requireContext throws if the fragment is detached, so apply must run only while it is
        // attached.
        val context = fragment.requireContext()
        val placement = fragment.itemActivityViewModel.placement
        val tabLabel = fragment.dimensionTabViewModel.label
        val itemId = fragment.itemActivityViewModel.item.sizeId.toString()
        graphicsViewModel.loadImagesFromStorage(context, placement, tabLabel, itemId)
    }
}

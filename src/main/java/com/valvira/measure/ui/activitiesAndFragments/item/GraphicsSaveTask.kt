package com.valvira.measure.ui.activitiesAndFragments.item

class GraphicsSaveTask(private val fragment: ItemFragment) {
    suspend fun save() {
        // requireContext throws if the fragment is not attached, so run this only while attached.
        val context = fragment.requireContext()
        val measurementPlacement = fragment.itemActivityViewModel.placement
        val tabLabel = fragment.dimensionTabViewModel.label
        // The item number (the item's folder) is passed on as a string.
        val itemId = fragment.itemActivityViewModel.item.sizeId.toString()
        fragment.graphicsViewModel.loadImagesFromStorage(context, measurementPlacement, tabLabel, itemId)
    }
}

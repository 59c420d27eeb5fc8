package com.valvira.measure.ui.activitiesAndFragments.item

/**
 * This function is a coroutine that loads the item's images through the graphics view model.
 *
 * @param fragment The ItemFragment instance.
 */
suspend fun ImageLoadCoroutine(fragment: ItemFragment) {
    val graphicsViewModel = fragment.graphicsViewModel
    // The item number names the item's folder, as when its photos are saved.
    graphicsViewModel.loadImagesFromStorage(
        context = fragment.requireContext(),
        viewSide = fragment.itemActivityViewModel.placement,
        projectName = fragment.dimensionTabViewModel.label,
        itemName = fragment.itemActivityViewModel.item.sizeId.toString()
    )
}

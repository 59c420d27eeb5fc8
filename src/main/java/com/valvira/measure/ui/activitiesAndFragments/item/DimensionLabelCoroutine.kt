package com.valvira.measure.ui.activitiesAndFragments.item

/**
 * This function is a coroutine that loads the item's images through the graphics view model.
 *
 * @param fragment The ItemFragment instance.
 */
suspend fun DimensionLabelCoroutine(fragment: ItemFragment) {
    val graphicsViewModel = fragment.graphicsViewModel
    // A null item quantity is sent as the string "0"; otherwise its decimal text is passed.
    graphicsViewModel.loadImagesFromStorage(
        context = fragment.requireContext(),
        viewSide = fragment.itemActivityViewModel.placement,
        projectName = fragment.dimensionTabViewModel.label,
        itemName = fragment.itemActivityViewModel.item.quantity?.toString() ?: "0"
    )
}

package com.valvira.measure.ui.activitiesAndFragments.item

/**
 * This function is a coroutine that updates the canvas size of the graphics view model.
 *
 * @param fragment The ItemFragment instance.
 */
suspend fun GraphicsUpdateCoroutine(fragment: ItemFragment) {
    val graphicsViewModel = fragment.graphicsViewModel
    val startLeft = fragment.dimensionTabViewModel.startInset
    val endRight = fragment.dimensionTabViewModel.endInset

    // The start inset becomes the canvas width and the end inset its height.
    graphicsViewModel.updateCanvasSize(
        originalCanvasWidth = startLeft,
        originalCanvasHeight = endRight
    )
}

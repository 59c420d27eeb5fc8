/*
 * Resizes the canvas and loads images at the same time, then signals a photo change and starts
 * loading the bitmap.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Function to use kotlin coroutines to perform the functions asynchronously
 *
 */
suspend fun RefreshItemCoroutine(fragment: ItemFragment, scope: CoroutineScope) {
    val canvasResize = scope.async { GraphicsUpdateCoroutine(fragment) }
    val imageLoad = scope.async { ImageLoadCoroutine(fragment) }

    canvasResize.await()
    imageLoad.await()

    // Runs only after both jobs finish, so the new images are in place.
    fragment.onPhotoChanged(Unit, Unit)

    ItemFragment.loadBitmapAsync(fragment)
}

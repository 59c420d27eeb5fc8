/*
 * Contract for a drawing canvas: loading a background image, resizing, moving shapes, touch
 * handling, selection, locking and exporting the canvas as a bitmap.
 */
package com.valvira.measure.interfaces

import android.graphics.Bitmap
import android.net.Uri
import java.io.FileNotFoundException

/**
 * Interface for drawing view operations
 */
interface DrawingView {
    /**
     * May throw FileNotFoundException when the image cannot be opened.
     */
    @Throws(FileNotFoundException::class)
    fun loadImage(
        imageUri: Uri,
        imagePath: String,
        originalCanvasWidth: Int,
        originalCanvasHeight: Int
    )
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun updateCanvasSize(originalCanvasWidth: Int, originalCanvasHeight: Int)
    fun onMove(moveX: Float, moveY: Float)
    /**
     * Works like onMove but also takes the viewedFrom value.
     */
    fun onMoveFrom(moveX: Float, moveY: Float, viewedFrom: Int)
    fun setHaf(haf: Float, bottomClearance: Float, checked: Boolean)
    fun onTouchDown(x: Float, y: Float, region: Int)
    fun onTouchUp()
    fun clearCanvas()
    fun clearSelection()
    fun getCanvasBitmap(): Bitmap?
    fun setShapeLocked(shapeLocked: Boolean)
    fun setShapeLockedState(shapeLocked: Boolean)
    fun invalidateCanvas()
}

/*
 * Contract for the item editor screen: adding and selecting item solutions, applying design style
 * and lite settings, and redrawing or exporting the canvas.
 */
package com.valvira.measure.interfaces

import android.graphics.Bitmap
import app.measure.model.MeasurementItem

interface ItemEditorView {
    fun getLifecycleOwner(): androidx.lifecycle.MutableLiveData<*>
    fun addItemSolution(itemSolutionModel: MeasurementItem, mItemId: Long)
    /**
     * callListener decides whether selecting the solution also notifies the listener.
     */
    fun selectItemSolution(itemSolutionModel: MeasurementItem, mItemId: Long, callListener: Boolean)
    fun applyDesignStyle(designStyleNo: Int, lite: Int)
    fun applyLite(lite: Int, liteApplicable: Boolean, liteValuemm: Float)
    fun getCanvasBitmap(): Bitmap?
    fun refreshView()
    fun clearSelection()
    /**
     * Suspends, so callers need a coroutine.
     */
    suspend fun updateCanvasSize(originalCanvasWidth: Int, originalCanvasHeight: Int)
}

/*
 * Keeps the state of a drawing canvas where a rectangular shape sits over an inside or an outside
 * image of an item, and turns touches, entered sizes and lite or design choices into changes of
 * that shape and of a measurement solution. A touch is first classified into a REGION_* code by
 * getHitRegion or hitTest. onTouchDown or onMove then edit a copy of `shape`, which is dropped if
 * clampShape reports it too close to an edge, or else stored in the viewed side's ToolSettings and
 * published through shapeLiveData and a preview from onMoveFrom. viewedSide decides which bitmap
 * and ToolSettings pair most methods read and write. Sizes come from fitWidth and fitHeight, then
 * from the quoted size, then from scaledHeight and scaledWidth. Design and lite choices go through
 * applyDesign, which copies style codes and offsets into solutionModel and notifies the listener.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.measure.Graphics
import app.measure.ItemAttributeModel
import app.measure.Point
import app.measure.HaFFLValues
import app.measure.model.MeasurementItem
import app.model.ExportType
import app.model.LiteType
import app.model.MeasurementType
import app.model.ProductType
import app.model.ViewSide
import app.model2.ImageFile
import app.model2.ToolSettings
import app.window.model.WindowItem
import com.valvira.measure.interfaces.DrawingView
import com.valvira.measure.interfaces.ItemEditorView
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.GraphicsDataHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class GraphicsViewModel(application: Application) : AndroidViewModel(application), DrawingView, ItemEditorView {
    /**
     * Canvas size in pixels; clampShape, fitShapeToRatio and onTouchDown use it as the outer bound
     * for the shape, less a 105-pixel margin.
     */
    var canvasWidth: Int = 0
    var canvasHeight: Int = 0
    /**
     * Entered width and height. A value of 0 means unknown, and callers then try the quoted size
     * and the scaled values instead.
     */
    var fitWidth: Float = 0f
    var fitHeight: Float = 0f
    /**
     * scaledHeight comes from computeScaledHeight and is used as the width when fitWidth is 0.
     * scaledWidth comes from computeScaledWidth and is used as the height when fitHeight is 0.
     * setShapeLockedState can overwrite both.
     */
    var scaledHeight: Float = 0f
    var scaledWidth: Float = 0f
    /**
     * One image per side, filled by updateCanvasSize. A side whose bitmap is null is skipped by
     * refreshView, fitShapesToSize and the fixed-size updates.
     */
    var insideBitmap: Bitmap? = null
    var outsideBitmap: Bitmap? = null
    var blankBitmap: Bitmap? = null
    /**
     * Set by applyDimensionType and read by onTouchUp and clearSelection.
     */
    var snapEnabled: Boolean = false
    var aspectLocked: Boolean = false
    var fixedSize: Boolean = false
    var gestureScale: Float = 0f
    /**
     * Per-side tool state. It stays null until clearSelection or ensureGraphics creates it, and
     * clearGraphics sets it back to null.
     */
    private var insideGraphics: ToolSettings? = null
    private var outsideGraphics: ToolSettings? = null
    /**
     * Holds the haf value last passed to setHaf, or the value saved when invalidateCanvas removes
     * it from the inside graphics, so that it can be applied again later.
     */
    private var lastHaf: Float = 0f
    var previewEnabled: Boolean = false
    var cropping: Boolean = false
    /**
     * Called from applyDesign on the thread that runs applyDesign: an IO worker for
     * applyDesignStyle and applyLite, and main for selectItemSolution.
     */
    var listener: ChangeListener? = null
    var offsetX: Float = 0f
    var offsetY: Float = 0f
    /**
     * Current rectangle in canvas pixels. onMove and onTouchDown replace it with a new object
     * instead of editing it in place.
     */
    var shape: Graphics = Graphics()
    var shapeLiveData: MutableLiveData<Graphics> = MutableLiveData()
    var viewMode: Int = ProductType.WINDOW.id
    var shapeHolder: ItemAttributeModel = ItemAttributeModel()
    /**
     * Read once at construction, with a default of true. It decides whether computeScaledWidth and
     * computeScaledHeight also fix the other dimension on the graphics.
     */
    private val proRataToAnotherDim =
        PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", true)
    /**
     * applyDesign reuses these fields. itemName holds the top style code, description the bottom
     * style code and category the main style code. cost holds the top offset, scale the left
     * offset, and weight the height that is left over.
     */
    var solutionModel: MeasurementItem = MeasurementItem()
    /**
     * Passed only to resolveDesign in addItemSolution.
     */
    var secondarySolution: MeasurementItem = MeasurementItem()
    private val designStyle = DesignStyleCache(application)
    /**
     * Set once in init from the minHeight of a looked-up style, or 0 if none is found. It is
     * passed to the design builders.
     */
    private var defaultTextSize: Int
    var imageList: ArrayList<ImageFile> = ArrayList()
    /**
     * A ViewSide id. INSIDE selects the inside pair and any other value selects the outside pair,
     * except in notifyShapeChanged and setShapeLockedState, which also test OUTSIDE explicitly.
     */
    var viewedSide = ViewSide.INSIDE.id
    /**
     * Together these locate the item directory in updateCanvasSize, and both are passed to
     * loadItemBitmap for previews.
     */
    var sizeKey = ""
    var styleKey = ""
    /**
     * The last design passed to applyDesign. applyDesignStyle compares against it, and applyLite
     * builds on it.
     */
    private var design = WindowItem()
    val paint: Paint = Paint()
    /**
     * notifyShapeChanged posts to graphicsLiveData and updateCanvasSize posts to bitmapLiveData.
     * onMoveFrom fills previewLiveData with setValue, so it must run on the main thread.
     */
    val graphicsLiveData: MutableLiveData<ToolSettings?> = MutableLiveData()
    val bitmapLiveData: MutableLiveData<Bitmap?> = MutableLiveData()
    val previewLiveData: MutableLiveData<Bitmap?> = MutableLiveData()
    /**
     * applyDesign posts every new design here, and getLifecycleOwner exposes it.
     */
    private var designLiveData: MutableLiveData<WindowItem> = MutableLiveData()

    /**
     * Returns the inside image for INSIDE and the outside image for any other side id.
     */
    override fun getCanvasBitmap(): Bitmap? {
        return if (this.viewedSide == ViewSide.INSIDE.id) {
            insideBitmap
        } else {
            outsideBitmap
        }
    }

    override fun getLifecycleOwner(): MutableLiveData<WindowItem> {
        return designLiveData
    }

    /**
     * Returns the list last built by loadImagesFromStorage. That method replaces the list object,
     * so a reference taken earlier is not updated.
     */
    fun getImages(): ArrayList<ImageFile> {
        return imageList
    }

    init {
        this.defaultTextSize = designStyle.findByProductCode("")?.minHeight
                ?: 0
        // ToolSettings.enabledFlag is shared through the class, not per instance. Several methods
        // set it to true before building shapes, and applyLastHaf reads it.
        ToolSettings.enabledFlag = true
    }

    /**
     * REGION_* codes are handed from getHitRegion or hitTest to onTouchDown. MIN_SIZE is the
     * smallest edge length, in pixels, that a resize may leave, and HANDLE_RADIUS is the
     * half-width of a corner handle.
     */
    companion object {
        const val REGION_RIGHT: Int = 1903
        const val REGION_TOP: Int = 1904
        const val REGION_BOTTOM: Int = 1905
        const val REGION_TOP_LEFT: Int = 1906
        const val REGION_TOP_RIGHT: Int = 1907
        const val REGION_TOP_MID: Int = 1908
        const val REGION_LEFT_MID: Int = 1909
        const val REGION_ROTATE: Int = 1912
        const val REGION_NONE: Int = 1996
        const val MIN_SIZE: Int = 150
        const val HANDLE_RADIUS: Int = 50
        const val REGION_MOVE: Int = 1900
        const val REGION_LEFT: Int = 1902
        const val TAG: String = "GraphicsViewModel"

        private const val SECTOR_START = 1
        private const val SECTOR_MIDDLE = 2
        private const val SECTOR_END = 3
        private const val FIRST_SECTOR = 1
        private const val LAST_SECTOR = 3
        /**
         * These live in the companion, so all instances and calls share them. Only hitTest writes
         * them, resetting both at its start and reading them at its end.
         */
        private var horizontalSector: Int = 0
        private var verticalSector: Int = 0
        /**
         * Each axis is cut into bands measured from leftTop as a fraction of the shape's size:
         * start from -20% to +20%, middle from 20% to 80% (edges included), and end from 80% to
         * 120%. A point outside all three bands keeps sector 0.
         */
        private const val LOW_FRACTION = 0.2f
        private const val HIGH_FRACTION = 0.8f
        private const val OVERSHOOT_FRACTION = 1.2f

        /**
         * Classifies a point against the shape. Example: leftTop (100,100) and rightBottom
         * (300,200) give a width of 200 and a height of 100. For the point (310,150), x falls in
         * the end band 260..340 and y in the middle band 120..180. No corner square or the inset
         * interior matches, because the comparisons are strict, so the result is REGION_TOP_LEFT.
         */
        fun hitTest(x: Float, y: Float, mGraphics: Graphics): Int {
            horizontalSector = 0
            verticalSector = 0
            val width = (mGraphics.rightBottom.x - mGraphics.leftTop.x)
            val height = (mGraphics.rightBottom.y - mGraphics.leftTop.y)
            val h1 = mGraphics.leftTop.x
            val h2 = mGraphics.leftTop.y
            if (x > h1 - width * LOW_FRACTION && x < h1 + width * LOW_FRACTION) {
                horizontalSector = SECTOR_START
            } else if (x >= h1 + width * LOW_FRACTION && x <= h1 + width * HIGH_FRACTION) {
                horizontalSector = SECTOR_MIDDLE
            } else if (x > h1 + width * HIGH_FRACTION && x < h1 + width * OVERSHOOT_FRACTION) {
                horizontalSector = SECTOR_END
            }
            if (y > h2 - height * LOW_FRACTION && y < h2 + height * LOW_FRACTION) {
                verticalSector = SECTOR_START
            } else if (y >= h2 + height * LOW_FRACTION && y <= h2 + height * HIGH_FRACTION) {
                verticalSector = SECTOR_MIDDLE
            } else if (y > h2 + height * HIGH_FRACTION && y < h2 + height * OVERSHOOT_FRACTION) {
                verticalSector = SECTOR_END
            }
            // Conditions are tried in order, so a point in an overlap gets the earlier code. First
            // come the four corner squares, HANDLE_RADIUS on each side of a corner: leftTop gives
            // REGION_LEFT, (right, top) gives REGION_RIGHT, (left, bottom) gives REGION_TOP and
            // rightBottom gives REGION_BOTTOM. Next is the interior inset by HANDLE_RADIUS, then
            // the band pairs.
            return when {
                x < mGraphics.leftTop.x + HANDLE_RADIUS && x > mGraphics.leftTop.x - HANDLE_RADIUS
                        && y < mGraphics.leftTop.y + HANDLE_RADIUS
                        && y > mGraphics.leftTop.y - HANDLE_RADIUS -> {
                    REGION_LEFT
                }

                x < mGraphics.rightBottom.x + HANDLE_RADIUS
                        && x > mGraphics.rightBottom.x - HANDLE_RADIUS
                        && y < mGraphics.leftTop.y + HANDLE_RADIUS && y > mGraphics.leftTop.y - HANDLE_RADIUS -> {
                    REGION_RIGHT
                }

                x < mGraphics.leftTop.x + HANDLE_RADIUS
                        && x > mGraphics.leftTop.x - HANDLE_RADIUS
                        && y < mGraphics.rightBottom.y + HANDLE_RADIUS
                        && y > mGraphics.rightBottom.y - HANDLE_RADIUS -> {
                    REGION_TOP
                }

                x < mGraphics.rightBottom.x + HANDLE_RADIUS
                        && x > mGraphics.rightBottom.x - HANDLE_RADIUS
                        && y < mGraphics.rightBottom.y + HANDLE_RADIUS
                        && y > mGraphics.rightBottom.y - HANDLE_RADIUS -> {
                    REGION_BOTTOM
                }

                x < mGraphics.rightBottom.x - HANDLE_RADIUS
                        && x > mGraphics.leftTop.x + HANDLE_RADIUS
                        && y < mGraphics.rightBottom.y - HANDLE_RADIUS
                        && y > mGraphics.leftTop.y + HANDLE_RADIUS -> {
                    REGION_MOVE
                }

                // Band pairs: start/middle gives LEFT_MID, middle/start gives TOP_MID, middle/end
                // gives TOP_RIGHT and end/middle gives TOP_LEFT. Any other pair, or sector 0,
                // falls through to the remaining checks.
                horizontalSector == SECTOR_START && verticalSector == SECTOR_MIDDLE -> {
                    REGION_LEFT_MID
                }

                horizontalSector == SECTOR_MIDDLE && verticalSector == SECTOR_START -> {
                    REGION_TOP_MID
                }

                horizontalSector == SECTOR_MIDDLE && verticalSector == SECTOR_END -> {
                    REGION_TOP_RIGHT
                }

                horizontalSector == SECTOR_END && verticalSector == SECTOR_MIDDLE -> {
                    REGION_TOP_LEFT
                }

                x > mGraphics.leftTop.x - HANDLE_RADIUS
                        && x < mGraphics.leftTop.x + HANDLE_RADIUS
                        && y > mGraphics.rightBottom.y && y < HANDLE_RADIUS -> {
                    REGION_ROTATE
                }

                else -> {
                    REGION_NONE
                }
            }
        }
    }

    /**
     * Clamp shape to safe boundaries within the canvas.
     *
     * @return true if the shape was clamped to canvas boundaries
     */

    private fun clampShape(graphics: Graphics): Boolean {
        // Fixes only the first violation found, in the order left, right, top, bottom, by moving
        // that coordinate 10 pixels inside the 105-pixel margin. The shape is changed in place.
        // Example: with canvasWidth 1080 and rightBottom.x 1000, the limit is 975, so
        // rightBottom.x becomes 965 and the method returns true. onMove and onTouchDown treat true
        // as a rejection and discard their copy.
        val edge = 105
        if (graphics.leftTop.x < edge) {
            graphics.leftTop.x = edge + 10.toFloat()
            return true
        } else if (graphics.rightBottom.x > canvasWidth - edge) {
            graphics.rightBottom.x = canvasWidth - edge - 10.toFloat()
            return true
        } else if (graphics.leftTop.y < edge) {
            graphics.leftTop.y = edge + 10.toFloat()
            return true
        } else if (graphics.rightBottom.y > canvasHeight - edge) {
            graphics.rightBottom.y = canvasHeight - edge - 10.toFloat()
            return true
        }
        return false
    }

    /**
     * Callback that applyDesign invokes after a design is applied, unless callListener is false.
     */
    interface ChangeListener {
        fun onChanged()
    }

    /**
     * Fit a shape to the ratio of the given width and height, keeping it inside the canvas
     * and at least the minimum size.
     *
     * @param existingItemShape  the existing item shape
     * @param widthVal          target width
     * @param heightVal         target height
     * @return fittedShape
     */
    private fun fitShapeToRatio(existingItemShape: Graphics, widthVal: Float, heightVal: Float): Graphics {
        // Keeps leftTop fixed and moves rightBottom so that the shape takes the ratio of widthVal
        // to heightVal. The object passed in is changed and returned. Example: a shape 200 wide
        // with leftTop.y 100, widthVal 1200 and heightVal 600 gives a ratio of 0.5. rightBottom.y
        // becomes 100 + 0.5 × 202 = 201, and the minimum-size rule then raises it to 250.
        val fittedShape: Graphics
        // Two pixels are added to the measured size before the ratio is applied.
        val mShapeWidth = (existingItemShape.rightBottom.x - existingItemShape.leftTop.x) + 2f
        val mShapeHeight = (existingItemShape.rightBottom.y - existingItemShape.leftTop.y) + 2f
        val minEndBoundary = 105
        // Equal values take this branch with a ratio of 1, so the height is set from the width.
        if (widthVal >= heightVal) {
            // width is the same or larger than height
            val ratio = heightVal / widthVal
            existingItemShape.rightBottom.y = existingItemShape.leftTop.y + ratio * mShapeWidth
            // Because of the else-if, only one of the two outer-bound corrections happens per
            // call.
            if (existingItemShape.rightBottom.x > (canvasWidth - minEndBoundary)) {
                existingItemShape.rightBottom.x = (canvasWidth - minEndBoundary) - 10f
            } else if (existingItemShape.rightBottom.y > (canvasHeight - minEndBoundary)) {
                existingItemShape.rightBottom.y = (canvasHeight - minEndBoundary) - 10f
            }
            // The minimum size is applied after the bound correction, so it wins and can push the
            // corner back toward the edge.
            if (existingItemShape.rightBottom.x < existingItemShape.leftTop.x + MIN_SIZE) {
                existingItemShape.rightBottom.x = existingItemShape.leftTop.x + MIN_SIZE
            }
            if (existingItemShape.rightBottom.y < (existingItemShape.leftTop.y + MIN_SIZE)) {
                existingItemShape.rightBottom.y = existingItemShape.leftTop.y + MIN_SIZE
            }
            fittedShape = existingItemShape
        } else {
            // height is larger than width
            val ratio = widthVal / heightVal
            existingItemShape.rightBottom.x = existingItemShape.leftTop.x + ratio * mShapeHeight
            if (existingItemShape.rightBottom.x > (canvasWidth - minEndBoundary)) {
                existingItemShape.rightBottom.x = (canvasWidth - minEndBoundary) - 10f
            } else if (existingItemShape.rightBottom.y > (canvasHeight - minEndBoundary)) {
                existingItemShape.rightBottom.y = canvasHeight - minEndBoundary - 10f
            }
            if (existingItemShape.rightBottom.x < existingItemShape.leftTop.x + MIN_SIZE) {
                existingItemShape.rightBottom.x = existingItemShape.leftTop.x + MIN_SIZE
            }
            if (existingItemShape.rightBottom.y < (existingItemShape.leftTop.y + MIN_SIZE)) {
                existingItemShape.rightBottom.y = existingItemShape.leftTop.y + MIN_SIZE
            }
            fittedShape = existingItemShape
        }
        return fittedShape
    }

    /**
     * Publishes a design, copies its styles and offsets into the solution model and
     * recomputes the remaining height of the main lite.
     */

    private fun applyDesign(design: WindowItem, callListener: Boolean = true) {
        // postValue lets this run off the main thread, which happens when it is called from
        // applyDesignStyle and applyLite inside IO coroutines.
        this.designLiveData.postValue(design)
        this.design = design
        solutionModel.itemName = design.topDesignStyle?.productCode
        solutionModel.description = this.design.bottomDesignStyle?.productCode
        solutionModel.category = this.design.mainDesignStyle?.productCode
        solutionModel.cost = this.design.topOffset
        solutionModel.scale = this.design.leftOffset
        // The height is fitHeight if it is non-zero, else the quoted height if positive, else
        // scaledWidth. Example: with fitHeight 0, no quoted height and scaledWidth 1400, a left
        // offset of 300 and a top offset of 200 give a weight of 1400 − 300 − 200 = 900.
        var height =
            if (fitHeight == 0f) if (shapeHolder.quotedSize?.height ?: 0f > 0) shapeHolder.quotedSize?.height!! else fitHeight else fitHeight
        if (height == 0f && scaledWidth > 0) height = scaledWidth
        solutionModel.weight = height - this.design.leftOffset - this.design.topOffset

        if (callListener) listener?.onChanged()
    }

    /**
     * Sets the shape of the side that is not being viewed: outside while INSIDE is viewed, inside
     * otherwise. If that side has an image, the shape is fitted to the image. If not, graphics
     * JSON is built and its first element is parsed with Gson. If that side's ToolSettings is
     * null, the result is computed but not stored.
     */
    private fun renderPreview(width: Float, height: Float) {
        ToolSettings.enabledFlag = true
        val bmp: Bitmap?
        val g: ToolSettings?

        if (viewedSide == ViewSide.INSIDE.id) {
            bmp = outsideBitmap
            g = outsideGraphics
        } else {
            bmp = insideBitmap
            g = insideGraphics
        }

        if (bmp != null) {
            g?.shape = GraphicsDataHelper.fitShape(width, height, bmp, viewMode, AppUtilities.maxCharacters, true, false)
        } else {
            val availableWidth = AppUtilities.minValue(canvasWidth, canvasHeight)
            val file = GraphicsDataHelper.buildGraphicsJson(
                availableWidth, viewMode, width, height, true,
                shapeHolder.hafl?.value ?: 0f,
                ExportType.DIMENSION_PAGE.ordinal
            )
            g?.shape = com.google.gson.Gson().fromJson(file[0], Graphics::class.java)
        }
    }

    /**
     * Affects only the inside graphics and does nothing while they are null. A positive lastHaf is
     * applied while enabledFlag is set, and otherwise the solid flag is cleared.
     */
    fun applyLastHaf() {
        val refGraphics = insideGraphics
        if (refGraphics != null) {
            if (ToolSettings.enabledFlag && lastHaf > 0) {
                GraphicsDataHelper.setHaflValue(refGraphics, lastHaf)
            } else {
                GraphicsDataHelper.clearSolidFlag(refGraphics)
            }
        }
    }

    /**
     * Stores the result of heightForWidth in scaledWidth, which later serves as the height when
     * fitHeight is 0. With the preference on and fitWidth positive, each side that has both an
     * image and graphics gets that value as its fixedHeight.
     */
    fun computeScaledWidth(width: Float): Float {
        scaledWidth = GraphicsDataHelper.heightForWidth(width, shape)
        val scaled = scaledWidth
        if (insideBitmap != null && insideGraphics != null && fitWidth > 0 && proRataToAnotherDim) {
            insideGraphics?.fixedHeight = scaled
        }
        if (outsideBitmap != null && outsideGraphics != null && fitWidth > 0 && proRataToAnotherDim) {
            outsideGraphics?.fixedHeight = scaledWidth
        }
        return scaledWidth
    }

    /**
     * Recomputes the frame of both sides from their shape, size and the fit sizes, whichever side
     * is viewed. A side with null graphics is skipped.
     */
    override fun clearCanvas() {
        if (insideGraphics != null) {
            insideGraphics?.frame = GraphicsDataHelper.scaleShapeToFrame(
                insideGraphics?.shape, insideGraphics?.width!!, insideGraphics?.height!!, fitWidth, fitHeight
            )
        }
        if (outsideGraphics != null) {
            outsideGraphics?.frame = GraphicsDataHelper.scaleShapeToFrame(
                outsideGraphics?.shape, outsideGraphics?.width!!, outsideGraphics?.height!!, fitWidth, fitHeight
            )
        }
    }

    /**
     * lastHaf is always updated. The shape holder, the inside graphics and the notification change
     * only while the inside is viewed. The top clearance is copied from the inside measurement's
     * bottomAlt.
     */
    override fun setHaf(haf: Float, bottomClearance: Float, checked: Boolean) {
        lastHaf = haf
        if (viewedSide == ViewSide.INSIDE.id) {
            shapeHolder.hafl = HaFFLValues(haf, checked)
            shapeHolder.measuredHAFFLValues?.clearance?.bottom = bottomClearance
            shapeHolder.measuredHAFFLValues?.clearance?.top = shapeHolder.measuredValuesInside?.clearance?.bottomAlt
            if (insideGraphics != null) {
                insideGraphics?.let {
                    it.haflValue = haf
                    GraphicsDataHelper.setHaflFlag(it, lastHaf)
                }
            }
            notifyShapeChanged()
        }
    }

    /**
     * Reads blank.jpg from the app directory on the calling thread. blankBitmap becomes null if
     * the directory or the file is missing, or if decoding fails. `use` closes the stream even
     * when decoding throws.
     */
    fun loadBlankImage(context: Context) {
        val blankImage: Bitmap?
        val rootDir = FileHelper.getAppDirectory(context)

        if (rootDir != null) {
            val itemPath = File(rootDir, "blank.jpg")
            val imageStream: FileInputStream?
            if (itemPath.exists()) {
                imageStream = FileInputStream(itemPath)
                blankImage = imageStream.use { BitmapFactory.decodeStream(it) }
            } else {
                blankImage = null
            }
        } else {
            blankImage = null
        }
        blankBitmap = blankImage
    }

    /**
     * postValue makes this callable from the IO coroutine in clearSelection. On the inside, the
     * haf value is copied into the graphics only when it is marked to be considered. A side id
     * that is neither INSIDE nor OUTSIDE posts nothing.
     */
    fun notifyShapeChanged() {
        if (viewedSide == ViewSide.INSIDE.id) {
            if (shapeHolder.hafl != null && shapeHolder.hafl!!.isConsider && insideGraphics != null) {
                insideGraphics?.haflValue = shapeHolder.hafl?.value ?: 0f
            }

            graphicsLiveData.postValue(insideGraphics)
        } else if (viewedSide == ViewSide.OUTSIDE.id) {
            graphicsLiveData.postValue(outsideGraphics)
        }
    }

    /**
     * Stores each side's shape in the shape holder relative to that side's image size, but only
     * when that side has both an image and graphics. clearSelection later detects relative shapes
     * by a rightBottom.y strictly between 0 and 1.
     */
    override fun refreshView() {
        if (insideBitmap != null && insideGraphics != null) {
            shapeHolder.graphicsInside = GraphicsDataHelper.normalizeShape(
                insideGraphics?.shape, insideBitmap?.width!!, insideBitmap?.height!!
            )
        }

        if (outsideBitmap != null && outsideGraphics != null) {
            shapeHolder.graphicsOutside = GraphicsDataHelper.normalizeShape(
                outsideGraphics?.shape, outsideBitmap?.width!!, outsideBitmap?.height!!
            )
        }
    }

    /**
     * Move the shape by the given offset
     *
     * @param moveX x offset to move by
     * @param moveY y offset to move by
     */
    override fun onMove(moveX: Float, moveY: Float) {
        // The deltas are subtracted, so a positive moveX moves the shape left. Example: leftTop.x
        // 200 with moveX 20 becomes 180. If clampShape would have to correct the moved copy, the
        // whole move is dropped and nothing is published.
        val mShape = Graphics(
            Point(shape.leftTop.x - moveX, shape.leftTop.y - moveY),
            Point(shape.rightBottom.x - moveX, shape.rightBottom.y - moveY)
        )
        if (!clampShape(mShape)) {
            shape = mShape
            shapeLiveData.setValue(mShape)
            if (viewedSide == ViewSide.INSIDE.id) {
                insideGraphics?.shape = shape

            } else outsideGraphics?.shape = shape
            // The preview is anchored at the new top-left corner.
            onMoveFrom(shape.leftTop.x, shape.leftTop.y, viewedSide)
        }
    }

    /**
     * The flag is set only on the viewed side, but clearCanvas then recomputes the frames of both
     * sides.
     */
    override fun setShapeLocked(shapeLocked: Boolean) {
        val refGraphics = if (viewedSide == ViewSide.INSIDE.id) {
            insideGraphics
        } else outsideGraphics

        if (refGraphics != null)
            GraphicsDataHelper.setShapeLockedFlag(shapeLocked, refGraphics)
        clearCanvas()
    }

    /**
     * Fit shape to a specific ratio
     */
    fun fitShapesToSize(widthVal: Float, heightVal: Float) {
        ToolSettings.enabledFlag = true
        if (insideBitmap != null && insideGraphics?.shape != null) {
            insideGraphics?.shape?.let { fitShapeToRatio(it, widthVal, heightVal) }?.let { insideGraphics?.shape = it }
        }
        if (outsideBitmap != null && outsideGraphics?.shape != null) {
            outsideGraphics?.shape?.let { fitShapeToRatio(it, widthVal, heightVal) }
                ?.let { outsideGraphics?.shape = it }
        }
    }

    /**
     * Adjust a shape based on the found region
     *
     * @param mx     x axis
     * @param my     y axis
     * @param region handle region being dragged
     */
    override fun onTouchDown(mx: Float, my: Float, region: Int) {
        // Corner regions move one corner to the touch x and shift one other coordinate by diff /
        // ratio, which keeps the width-to-height ratio. Example: shape (100,100)-(500,300) has a
        // ratio of 2. REGION_LEFT at mx 140 gives a diff of 40, so leftTop becomes (140,120) and
        // the size 360×180, still a ratio of 2. A touch outside a region's bound check leaves the
        // copy unchanged.
        val mShapeRatio = (shape.rightBottom.x - shape.leftTop.x) / (shape.rightBottom.y - shape.leftTop.y)
        val mShape = Graphics(
            Point(shape.leftTop.x, shape.leftTop.y),
            Point(shape.rightBottom.x, shape.rightBottom.y)
        )
        val t: Float
        val diff: Float
        val margin = 105
        // Edge handles resize only while the width or the height is still unknown
        val freeResize = (fitWidth == 0f && (shapeHolder.quotedSize?.width ?: 0f) == 0f)
                || (fitHeight == 0f && (shapeHolder.quotedSize?.height ?: 0f) == 0f)
        when (region) {
            REGION_LEFT -> {
                if (mx <= mShape.rightBottom.x - MIN_SIZE && mx >= margin
                    && my <= mShape.rightBottom.y - MIN_SIZE && my >= margin
                ) {
                    diff = mx - mShape.leftTop.x
                    mShape.leftTop.x = mx
                    t = mShape.leftTop.y + diff / mShapeRatio
                    mShape.leftTop.y = t
                }
            }

            // diff is how far the right edge moved inward. The top moves down by diff / ratio, so
            // shrinking the width also shrinks the height.
            REGION_RIGHT -> {
                if (mx <= canvasWidth - margin && mx >= mShape.leftTop.x + MIN_SIZE
                    && my >= margin && my <= mShape.rightBottom.y - margin
                ) {
                    diff = mShape.rightBottom.x - mx
                    mShape.rightBottom.x = mx
                    t = mShape.leftTop.y + diff / mShapeRatio
                    mShape.leftTop.y = t
                }
            }

            // Moving the left edge outward gives a positive diff, which extends the bottom by diff
            // / ratio.
            REGION_TOP -> {
                if (mx <= mShape.rightBottom.x - MIN_SIZE && mx >= margin
                    && my >= mShape.leftTop.y + margin && my <= canvasHeight - margin
                ) {
                    diff = mShape.leftTop.x - mx
                    mShape.leftTop.x = mx
                    t = mShape.rightBottom.y + diff / mShapeRatio
                    mShape.rightBottom.y = t
                }
            }

            REGION_BOTTOM -> {
                if (mx < canvasWidth - margin && mx > mShape.leftTop.x + MIN_SIZE
                    && my < canvasHeight - margin && my > mShape.leftTop.y + MIN_SIZE
                ) {
                    diff = mx - mShape.rightBottom.x
                    mShape.rightBottom.x = mx
                    t = mShape.rightBottom.y + diff / mShapeRatio
                    mShape.rightBottom.y = t
                }
            }

            // Moves only the right edge to the touch x.
            REGION_TOP_LEFT -> {
                if (mx < canvasWidth - margin &&
                    mx > mShape.leftTop.x + MIN_SIZE && freeResize
                ) {
                    val offsetX = mx - mShape.rightBottom.x
                    mShape.rightBottom.x = mShape.rightBottom.x + offsetX
                }
            }

            // Moves only the bottom edge to the touch y.
            REGION_TOP_RIGHT -> {
                if (my < canvasHeight - margin && my > mShape.leftTop.y + MIN_SIZE && freeResize) {
                    val offsetY = my - mShape.rightBottom.y
                    mShape.rightBottom.y = mShape.rightBottom.y + offsetY
                }
            }

            REGION_LEFT_MID -> {
                if (mx <= mShape.rightBottom.x - MIN_SIZE && mx >= margin && freeResize) {
                    val offsetX = mx - mShape.leftTop.x
                    mShape.leftTop.x = mShape.leftTop.x + offsetX
                }
            }

            REGION_TOP_MID -> {
                if (my <= mShape.rightBottom.y - MIN_SIZE && my >= margin && freeResize) {
                    val offsetY = my - mShape.leftTop.y
                    mShape.leftTop.y = mShape.leftTop.y + offsetY
                }
            }
        }

        // Every region other than REGION_NONE reaches this point. For REGION_MOVE, REGION_ROTATE
        // or a failed bound check, the copy equals the old shape and is republished unchanged.
        if (region != REGION_NONE && !clampShape(mShape)) {
            shape = mShape
            // The five conditions exclude each other, so at most one preview is rendered, and none
            // when fitWidth and fitHeight are both set. Example: fitWidth 0, fitHeight 0,
            // scaledHeight 900 and scaledWidth 600 render the other side at 900 by 600.
            if (scaledHeight > 0 && fitWidth == 0f && scaledWidth == 0f && fitHeight > 0)
                renderPreview(scaledHeight, fitHeight)
            if (scaledHeight == 0f && fitWidth > 0 && scaledWidth > 0 && fitHeight == 0f)
                renderPreview(fitWidth, scaledWidth)
            if (scaledHeight > 0 && scaledWidth == 0f && fitWidth == 0f && fitHeight == 0f)
                renderPreview(scaledHeight, fitHeight)
            if (scaledHeight == 0f && scaledWidth > 0f && fitWidth == 0f && fitHeight == 0f)
                renderPreview(fitWidth, scaledWidth)
            if (scaledHeight > 0 && scaledWidth > 0 && fitWidth == 0f && fitHeight == 0f)
                renderPreview(scaledHeight, scaledWidth)

            val tempShape = Graphics(
                Point(shape.leftTop.x, shape.leftTop.y),
                Point(shape.rightBottom.x, shape.rightBottom.y)
            )
            // The preview is anchored at the dragged corner: leftTop, (right, top), (left, bottom)
            // or rightBottom. Edge regions render no preview.
            when (region) {
                REGION_LEFT -> {
                    onMoveFrom(tempShape.leftTop.x, tempShape.leftTop.y, viewedSide)
                }

                REGION_RIGHT -> {
                    onMoveFrom(tempShape.rightBottom.x, tempShape.leftTop.y, viewedSide)
                }

                REGION_TOP -> {
                    onMoveFrom(tempShape.leftTop.x, tempShape.rightBottom.y, viewedSide)
                }

                REGION_BOTTOM -> {
                    onMoveFrom(tempShape.rightBottom.x, tempShape.rightBottom.y, viewedSide)
                }
            }

            if (viewedSide == ViewSide.INSIDE.id) {
                insideGraphics?.shape = shape
            } else outsideGraphics?.shape = shape
            shapeLiveData.setValue(shape)
        }
    }

    /**
     * The snap flag is set only when snapping is on, the graphics have a width or height, and no
     * remaining height has been computed. In every other case it is cleared. Nothing happens while
     * the viewed side has no graphics.
     */
    override fun onTouchUp() {
        val refGraphics = if (viewedSide == ViewSide.INSIDE.id) {
            insideGraphics
        } else {
            outsideGraphics
        } ?: return
        if (snapEnabled && (refGraphics.width > 0f || refGraphics.height > 0f) && solutionModel.weight == 0f) {
            GraphicsDataHelper.setSnapFlag(refGraphics)
            return
        }
        GraphicsDataHelper.clearSnapFlag(refGraphics)
    }

    /**
     * The scaled values are overwritten from the viewed side's measurement before the graphics
     * null check, so they change even when no flags are set. They are reset to 0 unless the aspect
     * flag is set and the value is positive.
     */
    override fun setShapeLockedState(shapeLocked: Boolean) {
        val refShapeHolder = when (viewedSide) {
            ViewSide.INSIDE.id -> {
                shapeHolder.measuredValuesInside
            }

            ViewSide.OUTSIDE.id -> {
                shapeHolder.measuredValuesOutside
            }

            else -> null
        }
        refShapeHolder?.let {
            scaledHeight = if (it.isAspectWidth && it.width > 0) it.width else 0f
            scaledWidth = if (it.isAspectHeight && it.height > 0) it.height else 0f
        }
        // The shape counts as known when a remaining height exists and both the width and the
        // height are available from any source: the fit size, the quoted size or the scaled value.
        val shapeIsKnown =
            (solutionModel.weight > 0) && (fitWidth > 0 || shapeHolder.quotedSize?.width ?: 0f > 0 || scaledHeight > 0)
                    && (fitHeight > 0 || shapeHolder.quotedSize?.height ?: 0f > 0 || scaledWidth > 0)
        val refGraphics = if (viewedSide == ViewSide.INSIDE.id) {
            insideGraphics
        } else {
            outsideGraphics
        } ?: return
        val refBitmap = if (viewedSide == ViewSide.INSIDE.id) {
            insideBitmap
        } else {
            outsideBitmap
        }
        GraphicsDataHelper.setDesignTabFlags(shapeLocked, refGraphics, shapeIsKnown, refBitmap)
    }

    /**
     * Build the preview bitmap for the given point of the shape
     *
     * @param moveX      x axis
     * @param moveY      y axis
     * @param viewedFrom side the shape is viewed from
     */
    override fun onMoveFrom(moveX: Float, moveY: Float, viewedFrom: Int) {
        // The copy keeps loadItemBitmap from altering `shape`. setValue requires the main thread.
        val mShape = Graphics(
            Point(shape.leftTop.x, shape.leftTop.y),
            Point(shape.rightBottom.x, shape.rightBottom.y)
        )
        previewLiveData.setValue(
            GraphicsDataHelper.loadItemBitmap(
                getApplication(),
                moveX,
                moveY,
                canvasWidth,
                canvasHeight,
                styleKey,
                sizeKey,
                previewEnabled,
                mShape,
                viewMode,
                gestureScale,
                viewedFrom
            )
        )
    }

    /**
     * Rebuild the graphics of the viewed side from the stored shape
     */
    override fun clearSelection() {
        // The coroutine uses its own scope on IO, not tied to the view model's lifetime. Missing
        // graphics for the viewed side are created first.
        ToolSettings.enabledFlag = true
        CoroutineScope(Dispatchers.IO).launch {
            if (viewedSide == ViewSide.INSIDE.id) {
                if (insideGraphics == null) {
                    insideGraphics = ToolSettings()
                }
                val refGraphics = shapeHolder.graphicsInside
                // A stored shape in the 0..1 range is scaled to the canvas, kept inside it and normalized again
                if (refGraphics != null && refGraphics.rightBottom.y > 0 && refGraphics.rightBottom.y < 1) {
                    // A relative shape is scaled to the canvas, given only the first of the four
                    // margin corrections, and divided back. Example: if leftTop.x is 50 after
                    // scaling on a 1000-pixel canvas, it becomes 115 and is stored as 0.115.
                    GraphicsDataHelper.scaleShapeToCanvas(refGraphics, canvasWidth, canvasHeight)
                    if (refGraphics.leftTop.x < 105) {
                        refGraphics.leftTop.x = 115f
                    } else if (refGraphics.rightBottom.x > canvasWidth - 105) {
                        refGraphics.rightBottom.x = (canvasWidth - 105) - 10f
                    } else if (refGraphics.leftTop.y < 105) {
                        refGraphics.leftTop.y = 115f
                    } else if (refGraphics.rightBottom.y > canvasHeight - 105) {
                        refGraphics.rightBottom.y = (canvasHeight - 105) - 10f
                    }
                    refGraphics.leftTop.x = refGraphics.leftTop.x / canvasWidth
                    refGraphics.leftTop.y = refGraphics.leftTop.y / canvasHeight
                    refGraphics.rightBottom.x = refGraphics.rightBottom.x / canvasWidth
                    refGraphics.rightBottom.y = refGraphics.rightBottom.y / canvasHeight
                }

                // Rebuilds the inside graphics from the canvas size, the known sizes and the shape
                // holder, including any stored shape adjusted above.
                GraphicsDataHelper.applyInsideGraphics(
                    ToolSettings.maxSize,
                    viewMode,
                    canvasWidth,
                    canvasHeight,
                    fitWidth,
                    fitHeight,
                    scaledHeight,
                    scaledWidth,
                    shapeHolder,
                    insideGraphics!!,
                    snapEnabled,
                    insideBitmap,
                    ToolSettings.toolbarHeight,
                    ToolSettings.cornerRadius,
                    aspectLocked,
                    AppUtilities.maxCharacters,
                    proRataToAnotherDim,
                    false,
                    ExportType.DIMENSION_PAGE.ordinal
                )
            } else {
                // The same steps as the inside branch, using the outside image, the stored outside
                // shape and the outside graphics.
                if (outsideGraphics == null) {
                    outsideGraphics = ToolSettings()
                }
                val refGraphics = shapeHolder.graphicsOutside
                if (refGraphics != null && refGraphics.rightBottom.y > 0 && refGraphics.rightBottom.y < 1) {
                    GraphicsDataHelper.scaleShapeToCanvas(refGraphics, canvasWidth, canvasHeight)
                    if (refGraphics.leftTop.x < 105) {
                        refGraphics.leftTop.x = 115f
                    } else if (refGraphics.rightBottom.x > canvasWidth - 105) {
                        refGraphics.rightBottom.x = (canvasWidth - 105) - 10f
                    } else if (refGraphics.leftTop.y < 105) {
                        refGraphics.leftTop.y = 115f
                    } else if (refGraphics.rightBottom.y > canvasHeight - 105) {
                        refGraphics.rightBottom.y = (canvasHeight - 105) - 10f
                    }
                    refGraphics.leftTop.x = refGraphics.leftTop.x / canvasWidth
                    refGraphics.leftTop.y = refGraphics.leftTop.y / canvasHeight
                    refGraphics.rightBottom.x = refGraphics.rightBottom.x / canvasWidth
                    refGraphics.rightBottom.y = refGraphics.rightBottom.y / canvasHeight
                }
                GraphicsDataHelper.applyOutsideGraphics(
                    ToolSettings.maxSize,
                    viewMode,
                    canvasWidth,
                    canvasHeight,
                    fitWidth,
                    fitHeight,
                    scaledHeight,
                    scaledWidth,
                    shapeHolder,
                    outsideGraphics!!,
                    snapEnabled,
                    outsideBitmap,
                    ToolSettings.toolbarHeight,
                    ToolSettings.cornerRadius,
                    aspectLocked,
                    AppUtilities.maxCharacters,
                    proRataToAnotherDim,
                    false,
                    ExportType.DIMENSION_PAGE.ordinal
                )
            }
            // The notification runs on the IO worker, which is possible because notifyShapeChanged
            // posts instead of setting.
            notifyShapeChanged()
        }
    }

    /**
     * Check the solution against the current size; lites that no longer fit are removed
     * and an out-of-range main style is cleared.
     *
     * @return true if the solution was changed
     */
    val isSolutionValid: Boolean
        get() {
            var width = fitWidth
            var height = fitHeight

            if (solutionModel.category != null && (width > 0f || scaledHeight > 0) && (height > 0f || scaledWidth > 0)) {
                if (width == 0f && scaledHeight > 0) width = scaledHeight
                if (height == 0f && scaledWidth > 0) height = scaledWidth

                val strJson = WindowItem(
                    viewMode,
                    width,
                    height,
                    designStyle.findByProductCode(solutionModel.category),
                    designStyle.findByProductCode(solutionModel.itemName),
                    designStyle.findByProductCode(solutionModel.description),
                    viewedSide
                )
                // The haf value counts only when it is marked to be considered.
                val hafl = shapeHolder.hafl
                val hafValue = if (hafl != null && hafl.isConsider) hafl.value else 0f
                val liteTopExists = GraphicsDataHelper.updateLiteSelection(
                    strJson,
                    LiteType.TOPLITE.id,
                    viewMode,
                    solutionModel.scale,
                    solutionModel.cost,
                    hafValue
                )

                val liteBottomExists = GraphicsDataHelper.updateLiteSelection(
                    strJson,
                    LiteType.BOTTOMLITE.id,
                    viewMode,
                    solutionModel.scale,
                    solutionModel.cost,
                    hafValue
                )
                val mainStyle = designStyle.findByProductCode(solutionModel.category)

                var itemDeleted = false
                // Which lites are checked depends on which offsets are set. Both set: if either
                // lite is missing, both codes and both offsets are cleared. Only scale set: the
                // top lite is checked and itemName and scale are cleared. Only cost set: the
                // bottom lite is checked and description and cost are cleared.
                if ((solutionModel.scale > 0f && solutionModel.cost > 0f)) {
                    if (!liteTopExists || !liteBottomExists) {
                        solutionModel.itemName = null
                        solutionModel.description = null
                        solutionModel.scale = 0f
                        solutionModel.cost = 0f
                        itemDeleted = true
                    }
                } else if ((solutionModel.scale > 0f && solutionModel.cost == 0f)) {
                    if (!liteTopExists) {
                        solutionModel.itemName = null
                        solutionModel.scale = 0f
                        itemDeleted = true
                    }
                } else if ((solutionModel.cost > 0f && solutionModel.scale == 0f)) {
                    if (!liteBottomExists) {
                        solutionModel.description = null
                        solutionModel.cost = 0f
                        itemDeleted = true
                    }
                }

                // Example: a height of 2000 with scale 300 and cost 200 leaves 1500. With a main
                // style allowing heights 400..2400 and widths 500..1200, a width of 900 passes,
                // and the result depends only on whether a lite was removed.
                val remaining = height - solutionModel.scale - solutionModel.cost
                solutionModel.weight = remaining
                // If no main style is found, every bound is 0. The width is positive at this
                // point, so the check fails and the main style is cleared.
                if (remaining <= (mainStyle?.maxHeight ?: 0)
                    && remaining >= (mainStyle?.minHeight ?: 0)
                    && (strJson.mainDesignStyle?.maxWidth ?: 0) >= width
                    && (strJson.mainDesignStyle?.minWidth ?: 0) <= width
                ) {
                    return itemDeleted
                }

                solutionModel.category = null
                return true
            }

            return false
        }

    /**
     * Affects only the inside graphics, but notifies for any side. When bit 0 of the flags is set,
     * a positive haf is saved in lastHaf, then zeroed and unmarked, and the solid flag is cleared.
     * When the bit is clear, the haf is restored from the shape holder, and the value returned by
     * setHaflValue becomes both lastHaf and the considered haf.
     */
    override fun invalidateCanvas() {
        if (viewedSide == ViewSide.INSIDE.id) {
            insideGraphics?.let { refGraphics ->
                if ((refGraphics.flags.toInt() and 1) == 1) {
                    if (refGraphics.haflValue > 0f) {
                        lastHaf = refGraphics.haflValue
                        refGraphics.haflValue = 0f
                    }
                    shapeHolder.hafl?.value = 0f
                    refGraphics.haflValue = 0f
                    shapeHolder.hafl = HaFFLValues(0f, false)
                    GraphicsDataHelper.clearSolidFlag(refGraphics)
                } else {
                    refGraphics.haflValue = shapeHolder.hafl?.value ?: 0f
                    lastHaf = GraphicsDataHelper.setHaflValue(refGraphics, lastHaf)
                    shapeHolder.hafl = HaFFLValues(lastHaf, true)
                    shapeHolder.hafl?.value = lastHaf
                }
            }
        }
        notifyShapeChanged()
    }

    /**
     * Load the saved jpg images of an item, oldest first
     *
     * @param context
     * @param viewSide
     */
    suspend fun loadImagesFromStorage(context: Context, viewSide: Int, projectName: String, itemName: String) {
        withContext(Dispatchers.IO) {
            val file: File
            var imgStream: FileInputStream
            var imgBitmap: Bitmap?
            imageList = ArrayList()
            val filePath = FileHelper.getOtherSideImagePath(context, viewSide, projectName, itemName)
            file = File(filePath)
            if (file.exists()) {
                val imgArray = file.listFiles()
                if (imgArray != null) {
                    for (fileImg in imgArray.sortedBy { it.lastModified() }) {
                        if (fileImg != null && fileImg.absolutePath.endsWith(".jpg")) {
                            imgStream = FileInputStream(fileImg.absolutePath)
                            imgBitmap = imgStream.use { BitmapFactory.decodeStream(it) }
                            imgBitmap?.let { imageList.add(ImageFile(it, fileImg.absolutePath)) }
                        }
                    }
                }
            }
        }
    }

    @Throws(FileNotFoundException::class)
    override fun loadImage(imageUri: Uri, imagePath: String, width: Int, height: Int) {
        FileHelper.saveImageFromUri(getApplication(), imagePath, imageUri, object : FileHelper.ImageSavedListener {
            override fun onImageSaved(bitmapFile: File?) {
                if (viewedSide == ViewSide.INSIDE.id) {
                    shapeHolder.graphicsInside = null
                } else {
                    shapeHolder.graphicsOutside = null
                }

                CoroutineScope(Dispatchers.Main).launch {
                    updateCanvasSize(width, height)
                }
            }
        }, width, height)
    }

    /**
     * Applies the design class to the top, main or bottom lite when it differs from the current one
     *
     * @param classValue design class to apply
     * @param liteType lite the class applies to
     */
    override fun applyDesignStyle(classValue: Int, liteType: Int) {
        // The main lite and the door main lite compare against heightClass, the top lite against
        // widthClass and the bottom lite against depthClass. An equal class does nothing.
        // Analytics events are logged only for the top, main and bottom lites, not for the door
        // main lite.
        val f = (liteType == LiteType.TOPLITE.id
                && (design.widthClass == null || design.widthClass != classValue))
                || ((liteType == LiteType.MAINLITE.id || liteType == LiteType.MAINLITEDOOR.id) && (design.heightClass == null || design.heightClass != classValue))
                || (liteType == LiteType.BOTTOMLITE.id && (design.depthClass == null || design.depthClass != classValue))

        if (f) {
            CoroutineScope(Dispatchers.IO).launch {
                val newDesign = GraphicsDataHelper.applyDesignStyle(design, classValue, liteType, designStyle)
                // Log the event
                if (liteType == LiteType.TOPLITE.id) {
                    newDesign.topDesignStyle?.let { AnalyticsTracker.logEvent("ITEM_TOP_LITE_" + it.productCode) }
                } else if (liteType == LiteType.MAINLITE.id) {
                    newDesign.mainDesignStyle?.let { AnalyticsTracker.logEvent("ITEM_MAIN_LITE_" + it.productCode) }
                } else if (liteType == LiteType.BOTTOMLITE.id) {
                    newDesign.bottomDesignStyle?.let { AnalyticsTracker.logEvent("ITEM_BOTTOM_LITE_" + it.productCode) }
                }
                applyDesign(newDesign)
            }
        }
    }

    /**
     * Apply lite selection to the current design
     *
     * @param liteType lite type to apply
     */
    override fun applyLite(liteType: Int, top: Boolean, offset: Float) {
        // Always launches, even when nothing changes, and the listener is notified from the IO
        // worker.
        CoroutineScope(Dispatchers.IO).launch {
            applyDesign(
                GraphicsDataHelper.applyLiteSelection(
                    design, liteType, top,
                    offset, viewMode, fitWidth, designStyle, defaultTextSize, shapeHolder
                )
            )
        }
    }

    /**
     * Snapping defaults to the opposite of fixedSize, including for a null type, and is forced off
     * for frame and popular sizes.
     */
    fun applyDimensionType(dimensionType: Int?) {
        snapEnabled = !fixedSize
        if (dimensionType == MeasurementType.FrameSize.id) {
            snapEnabled = false
        }
        if (dimensionType == MeasurementType.PopularSize.id) {
            snapEnabled = false
        }
    }

    /**
     * Compute the scaled height from the given height and the current shape
     */
    fun computeScaledHeight(height: Float): Float {
        scaledHeight = GraphicsDataHelper.widthForHeight(height, shape)
        val scaled = scaledHeight
        if (insideBitmap != null && insideGraphics != null && fitHeight > 0 && proRataToAnotherDim) {
            insideGraphics?.fixedWidth = scaled
        }
        if (outsideBitmap != null && outsideGraphics != null && fitHeight > 0 && proRataToAnotherDim) {
            outsideGraphics?.fixedWidth = scaledHeight
        }
        return scaledHeight
    }

    /**
     * Reload the inside and outside images for the canvas size and publish the one of the viewed side
     *
     * @param originalCanvasWidth  canvas width
     * @param originalCanvasHeight canvas height
     */
    override suspend fun updateCanvasSize(originalCanvasWidth: Int, originalCanvasHeight: Int) {
        // Both images are reloaded from the directory given by styleKey and sizeKey, on the
        // caller's dispatcher. loadImage calls this from main. canvasWidth and canvasHeight are
        // not changed here.
        insideBitmap = GraphicsDataHelper.loadInsideImage(
            originalCanvasWidth, originalCanvasHeight, styleKey,
            FileHelper.getItemDirectory(getApplication(), styleKey, sizeKey)
        )
        outsideBitmap = GraphicsDataHelper.loadOutsideImage(
            originalCanvasWidth, originalCanvasHeight, styleKey,
            FileHelper.getItemDirectory(getApplication(), styleKey, sizeKey)
        )
        bitmapLiveData.postValue(if (viewedSide == ViewSide.INSIDE.id) insideBitmap else outsideBitmap)
    }

    /**
     * Get the handle region under a touch point
     */
    fun getHitRegion(downX: Float, downY: Float): Int {
        // Only four codes can result: MOVE, ROTATE, TOP_MID or NONE. Any point inside the
        // rectangle returns MOVE first. The rotation band uses the inside graphics whatever side
        // is viewed. Example with adj1 at 100 pixels: for the shape (100,100)-(500,300), the point
        // (300,60) is outside the rectangle but within 100 of the top-edge centre (300,100), so it
        // gives TOP_MID.
        val adj1 = GraphicsDataHelper.dpToPx(40f, getApplication())
        val adj2 = GraphicsDataHelper.dpToPx(80f, getApplication())
        GraphicsDataHelper.dpToPx(10f, getApplication())
        val h1 = shape.leftTop.x
        val h2 = shape.leftTop.y
        val h3 = shape.rightBottom.x
        val h4 = shape.rightBottom.y
        val pointPair = insideGraphics?.pointPair
        // The lower limit of the rotation band is 50 below the start of the point pair if one
        // exists, else the graphics' lowerBound, else 0.
        val hRotate: Float =
            if (pointPair != null) pointPair.start.y + 50f else insideGraphics?.lowerBound ?: 0f

        val rectFull = RectF(h1, h2, h3, h4)
        if (rectFull.contains(downX, downY)) {
            return REGION_MOVE
        }

        if (downX > (h1 - adj1.toFloat()) && downX < (h1 + adj1.toFloat()) && downY > h4
            && downY < hRotate
        ) {
            return REGION_ROTATE
        }

        if (downX >= ((h1 + h3) / 2) - adj1 && // Top edge resize
            downX <= ((h1 + h3) / 2) + adj1 && downY >= h2 - adj1 && downY <= h2 + adj1
        ) {
            return REGION_TOP_MID
        }

        // The left-edge band spans adj1 on each side of the left edge and adj2 above and below its
        // centre.
        if (downX > (h1 - adj1.toFloat()) && downX < (h1 + adj1.toFloat()) // Left edge resize
            && downY > ((h2 + h4) / 2) - adj2 && downY < ((h2 + h4) / 2) + adj2
        ) {
            return REGION_LEFT_MID
        }
        return REGION_NONE
    }

    /**
     * Returns 9999 when the style or its maximum is missing.
     */
    fun getStyleMaxValue(style: String): Float {
        return designStyle.findByProductCode(style)?.maxHeight?.toFloat() ?: 9999.toFloat()
    }

    fun getStyleMinValue(style: String): Float {
        return designStyle.findByProductCode(style)?.minHeight?.toFloat() ?: 0.0.toFloat()
    }

    /**
     * Select a solution item model and build the design for it
     *
     * @param itemSolutionModel model to apply
     * @param mItemId           item id
     * @param notify            if need to notify
     */
    override fun selectItemSolution(itemSolutionModel: MeasurementItem, mItemId: Long, notify: Boolean) {
        // isSolutionValid runs first and may clear parts of solutionModel. The width and height
        // fall back from fit size to quoted size to scaled value. Example: a height of 2000 with
        // scale 300 and cost 200 gives the passed model a weight of 1500. The design is built on
        // IO and applied on main, and the listener is notified when the check changed something or
        // when notify is true.
        val dataValid = isSolutionValid
        val width1 =
            if (fitWidth == 0f) if (shapeHolder.quotedSize?.width ?: 0f > 0) shapeHolder.quotedSize?.width ?: 0f else fitWidth else fitWidth
        val width = if (width1 == 0f && scaledHeight > 0) scaledHeight else width1
        val height1 =
            if (fitHeight == 0f) if (shapeHolder.quotedSize?.height ?: 0f > 0) shapeHolder.quotedSize?.height ?: 0f else fitHeight else fitHeight
        val height = if (height1 == 0f && scaledWidth > 0) scaledWidth else height1
        itemSolutionModel.weight = height - itemSolutionModel.scale - itemSolutionModel.cost

        CoroutineScope(Dispatchers.IO).launch {
            val design = GraphicsDataHelper.createDesign(
                designStyle, shapeHolder, itemSolutionModel, viewMode,
                width, height, viewedSide, defaultTextSize
            )

            CoroutineScope(Dispatchers.Main).launch {
                design.leftOffset = itemSolutionModel.scale
                design.bottomOffset = itemSolutionModel.weight
                design.topOffset = itemSolutionModel.cost
                if (dataValid) {
                    applyDesign(design, dataValid)
                } else {
                    applyDesign(design, notify)
                }
            }
        }
    }

    /**
     * Build a design from the solution item model and apply it
     *
     * @param itemSolutionModel model to apply
     * @param mItemId           item id
     */
    override fun addItemSolution(itemSolutionModel: MeasurementItem, mItemId: Long) {
        // The haf value is passed whether or not it is marked to be considered. Everything runs on
        // the calling thread.
        val floatingValue = shapeHolder.hafl?.value ?: 0f
        val widthValue =
            if (fitWidth == 0f) if (shapeHolder.quotedSize?.width ?: 0f > 0) shapeHolder.quotedSize?.width ?: 0f else fitWidth else fitWidth
        val width = if (widthValue == 0f && scaledHeight > 0) scaledHeight else widthValue
        val heightValue =
            if (fitHeight == 0f) if (shapeHolder.quotedSize?.height ?: 0f > 0) shapeHolder.quotedSize?.height ?: 0f else fitHeight else fitHeight
        val height = if (heightValue == 0f && scaledWidth > 0) scaledWidth else heightValue

        applyDesign(
            GraphicsDataHelper.resolveDesign(designStyle, secondarySolution, itemSolutionModel,
                mItemId, viewMode, width, height, viewedSide, floatingValue, defaultTextSize)
        )
    }

    /**
     * To clear the existing graphics when loading another item files
     */
    fun clearGraphics() {
        // After this, clearSelection recreates the graphics and builds them from the sizes alone,
        // since no stored shape remains.
        insideGraphics = null
        outsideGraphics = null
        shapeHolder.graphicsInside = null
        shapeHolder.graphicsOutside = null
    }

    /**
     * Only missing graphics are created, so existing state is kept.
     */
    fun ensureGraphics() {
        if (insideGraphics == null) {
            insideGraphics = ToolSettings()
            insideGraphics?.setInitialized(true)
        }
        if (outsideGraphics == null) {
            outsideGraphics = ToolSettings()
            outsideGraphics?.setInitialized(true)
        }
    }
}

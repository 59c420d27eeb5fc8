/*
 * Keeps the sketch pad's drawing-board state and the inside and outside background bitmaps for one
 * item sheet. Every brush, size or path change mutates the single DrawingBoard and reposts it
 * through boardLiveData so the view redraws. openItemView picks the displayed side and fixes
 * imagePath; deleteImage, importImage and saveBitmap all act on that path, which stays empty until
 * openItemView runs. renderBitmaps loads both sides using the width and height stored by setSize,
 * which are 0 until setSize is called.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.measure.model.MeasureSettings
import app.model.FrameMaterial
import app.model.StoredFileType
import app.model.ViewSide
import app.drawing.DrawingBoard
import com.valvira.measure.R
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.GraphicsDataHelper
import com.valvira.measure.utilities.PreferenceHelper
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sketchpad View Model
 */
class SketchBoardViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG: String = "SketchBoardViewModel"
    }

    /**
     * Posted with postValue, so callers need not be on the main thread. The same instance is
     * reposted after each in-place change so observers see it again.
     */
    var boardLiveData: MutableLiveData<DrawingBoard> = MutableLiveData()
    var bitmapLiveData: MutableLiveData<Bitmap?> = MutableLiveData()

    var sketchInfo: MeasureSettings = MeasureSettings()
    var imagePath = ""
    /**
     * Set to true only by markModified; nothing here resets it.
     */
    private var modified = false

    /**
     * Stored so resetBoard can size a new board and renderBitmaps can size the loaded bitmaps.
     */
    private var width = 0
    private var height = 0

    private var drawingBoard = DrawingBoard()
    private var insideBitmap: Bitmap? = null
    private var outsideBitmap: Bitmap? = null

    /**
     * Selects which bitmap getDisplayedBitmap and renderBitmaps expose and which one deleteImage
     * clears.
     */
    var viewMode = ViewSide.INSIDE.id
    var materialPaths = ArrayList<String>()

    init {
        // Posts the empty board at once so observers get a board before any size is known.
        postBoard()
    }

    private fun postBoard() {
        boardLiveData.postValue(this.drawingBoard)
    }

    /**
     * Set width and height
     *
     * @param width
     * @param height
     */
    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        this.drawingBoard.setWidth(width)
        this.drawingBoard.setHeight(height)

        this.postBoard()
    }

    /**
     * Load frame materials
     *
     * @param context
     */
    fun loadMaterialPaths(context: Context) {
        // The default is the full label list; the cast assumes getLabels returns an ArrayList. A
        // saved preference set replaces it with the label for type 0 followed by each stored id.
        // Example: a stored set of "2" and "5" gives labels for 0, 2 and 5. Each entry must parse
        // as an Int, or toInt throws.
        this.materialPaths = FrameMaterial.getLabels(context) as ArrayList<String>
        val materialTypes = PreferenceHelper.getStringSet(
            "pref_key_materials_List", null
        )?.toList()

        if (materialTypes != null) {
            this.materialPaths = ArrayList()
            this.materialPaths.add(FrameMaterial.getLabelForTypeId(context, 0))
            for (i in materialTypes.indices) {
                this.materialPaths.add(
                    FrameMaterial.getLabelForTypeId(
                        context,
                        materialTypes[i].toInt()
                    )
                )
            }
        }
    }

    /**
     * Is the drawingBoard modified
     */
    val isModified: Boolean
        get() = modified

    fun markModified() {
        this.modified = true
    }

    //region Brush Methods
    /**
     * Apply brush size
     *
     * @param size
     */
    fun setBrushSize(size: Float) {
        this.drawingBoard.setBrushSize(size)
        this.postBoard()
    }

    /**
     * Set eraser size
     *
     * @param size
     */
    fun setEraserSize(size: Float) {
        // The eraser is 1.5 times the requested size, so a size of 10 gives 15.
        val eraserSize = 1.5f * size
        this.drawingBoard.setEraserSize(eraserSize)
        this.drawingBoard.setDefaultBrush(false)
        this.postBoard()
    }

    /**
     * Reset brush to default
     */
    fun resetBrush() {
        this.drawingBoard.setDefaultBrush(true)
        // Restores the default colour from resources alongside the default-brush flag.
        this.drawingBoard.setBrushColor(
            this.getApplication<Application>().resources.getColor(R.color.defaultBrush)
        )
        this.postBoard()
    }

    /**
     * Apply brush color
     *
     * @param color
     */
    fun setBrushColor(color: Int?) {
        this.drawingBoard.setBrushColor(color)
        this.drawingBoard.setDefaultBrush(false)
        this.postBoard()
    }
    //endregion

    // region Drawing Board Methods
    /**
     * Undo drawingBoard last-used action
     *
     * @return boolean
     */
    fun undo(): Boolean {
        // Moves the last drawn path onto the undone list. The return value is true only if paths
        // remain afterwards, not whether an undo happened: with one path, undo removes it and
        // returns false.
        var success: Boolean = false
        this.drawingBoard.setDefaultBrush(false)
        if (this.drawingBoard.getPaths().size > 0) {
            this.drawingBoard.getUndonePaths().add(
                this.drawingBoard.getPaths().removeAt(
                    this.drawingBoard.getPaths().size - 1
                )
            )
            this.postBoard()
        }
        if (this.drawingBoard.getPaths().size != 0) {
            success = true
        }
        return success
    }

    /**
     * Redo drawingBoard last undone action
     *
     * @return boolean
     */
    fun redo(): Boolean {
        // Mirrors undo. Returns true only if undone paths remain after the redo, so redoing the
        // last undone path returns false.
        var success: Boolean = false
        this.drawingBoard.setDefaultBrush(false)
        if (this.drawingBoard.getUndonePaths().size > 0) {
            this.drawingBoard.getPaths().add(
                this.drawingBoard.getUndonePaths().removeAt(
                    this.drawingBoard.getUndonePaths().size - 1
                )
            )
            this.postBoard()
        }
        if (this.drawingBoard.getUndonePaths().size != 0) {
            success = true
        }
        return success
    }


    /**
     * Clear all drawings from the screen
     */
    fun resetBoard() {
        // A new board discards all paths and the undo history; the stored width and height are
        // reapplied so the fresh board keeps the view's size.
        this.drawingBoard = DrawingBoard()
        this.drawingBoard.setWidth(this.width)
        this.drawingBoard.setHeight(this.height)
        this.postBoard()
    }

    /**
     * Clear last action drawings from the screen
     */
    fun clearLastAction() {
        this.drawingBoard.setDefaultBrush(false)
        // Acts only when there are undone paths; otherwise the board is left as it is and not
        // reposted.
        if (this.drawingBoard.getUndonePaths().size > 0) {
            this.drawingBoard.clearLastAction()
            this.postBoard()
        }
    }
    //endregion

    /**
     * Set view mode to show either inside
     * or outside of a window design
     *
     */
    fun openItemView(side: Int, projectNumber: String) {
        this.viewMode = side

        // Any side other than the inside id is treated as outside. apply logs the analytics event
        // and still yields the enum value.
        val storedFileType = if (side == ViewSide.INSIDE.id) {
            StoredFileType.IMG_INSIDE.apply {
                AnalyticsTracker.logEvent("ITEM_INSIDE_VIEW")
            }
        } else {
            StoredFileType.IMG_OUTSIDE.apply {
                AnalyticsTracker.logEvent("ITEM_OUTSIDE_VIEW")
            }
        }

        // The file name is keyed by the sheet count, so each sheet has its own inside and outside
        // image.
        val sideFilePath = FileHelper.buildFilePath(
            this.getApplication(),
            storedFileType,
            projectNumber,
            sketchInfo.sheetCount.toString()
        )

        this.imagePath = sideFilePath
    }

    /**
     * Get the bitmap for the viewmode
     */
    fun getDisplayedBitmap(): Bitmap? {
        return if (this.viewMode == ViewSide.INSIDE.id) this.insideBitmap else this.outsideBitmap
    }

    /**
     * Load the graphics
     *
     * @param projectNumber
     */
    suspend fun renderBitmaps(projectNumber: String) {
        // Load the bitmap to the drawingBoard
        this.drawingBoard.setDefaultBrush(false)
        // Marks the background as changed before loading, so the board is redrawn with the new
        // bitmaps.
        this.drawingBoard.setBackgroundChanged(true)

        // Both sides are loaded on every call, whatever the current viewMode, so switching sides
        // later needs no reload.
        this.insideBitmap = GraphicsDataHelper.loadInsideBitmap(
            this.width, this.height,
            projectNumber,
            FileHelper.getItemDirectory(
                this.getApplication(), projectNumber,
                sketchInfo.sheetCount.toString()
            ),
        )

        this.outsideBitmap = GraphicsDataHelper.loadOutsideBitmap(
            this.width, this.height,
            projectNumber,
            FileHelper.getItemDirectory(
                this.getApplication(), projectNumber,
                sketchInfo.sheetCount.toString()
            )
        )

        val bitmapData = if (this.viewMode == ViewSide.INSIDE.id) {
            this.insideBitmap
        } else {
            this.outsideBitmap
        }

        // postValue, so this suspend function may run on any dispatcher.
        this.bitmapLiveData.postValue(bitmapData)
        this.postBoard()
    }

    /**
     * Delete the image
     */
    fun deleteImage() {
        val file = File(this.imagePath)
        // When no file exists the bitmaps are kept and no null is posted, but the board is still
        // marked changed and reposted below.
        if (file.exists()) {
            file.delete()
            if (this.viewMode == ViewSide.INSIDE.id) {
                this.insideBitmap = null
            } else {
                this.outsideBitmap = null
            }

            this.bitmapLiveData.postValue(null)
        }

        this.drawingBoard.setDefaultBrush(false)
        this.drawingBoard.setBackgroundChanged(true)
        this.postBoard()

    }

    /**
     * Import an image into the image path and reload the graphics
     *
     * @param imageUri
     * @param projectNumber
     */
    @Throws(FileNotFoundException::class)
    fun importImage(imageUri: Uri, projectNumber: String) {
        // Uses the current imagePath as the destination, so openItemView must have run. Once the
        // save finishes, the listener launches renderBitmaps on the main dispatcher in a new scope
        // not tied to this view model; the saved file argument is not used.
        FileHelper.saveImageFromUri(
            this.getApplication(),
            this.imagePath,
            imageUri,
            object : FileHelper.ImageSavedListener {
                override fun onImageSaved(bitmapFile: File?) {
                    CoroutineScope(Dispatchers.Main).launch {
                        renderBitmaps(projectNumber)
                    }
                }
            },
            width, height
        )
    }

    /**
     * Save the bitmap to the image path
     * @param bitmap
     */
    suspend fun saveBitmap(bitmap: Bitmap) {
        // Writes to imagePath, which is empty until openItemView sets it.
        FileHelper.saveBitmapAsPng(bitmap, File(this.imagePath))
    }

}

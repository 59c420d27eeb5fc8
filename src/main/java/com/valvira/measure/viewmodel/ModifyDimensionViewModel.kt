/*
 * Holds the state of a dimension-editing screen for one measurement and turns entered widths,
 * heights and clearances into recalculated frame sizes and side clearances. Most calculations act
 * on the side chosen by position (inside or outside). They read and write that side's
 * MeasuredValues in designSolution and hand the arithmetic to FrameSizeCalcHandler, using
 * dimensionPair, solutionInput and the FrameConfig held in clearance. Results go out through three
 * LiveData fields: solutionLiveData for the side's Clearance, resultLiveData for solutionInput and
 * pairLiveData for dimensionPair, so those writes must run on the main thread. Assigning
 * solutionInput starts loading the stored MeasurementItem, loadAllData fills type-specific
 * attributes before reapplying clearances, and saveDimensions and persistSolutionIfNeeded write
 * results back.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.measure.BrickCount
import app.measure.Clearance
import app.measure.ItemAttributeModel
import app.measure.MeasuredValues
import app.measure.MmaModel
import app.measure.PopularSizes
import app.measure.Size
import app.measure.model.MeasureSettings
import app.measure.model.MeasurementItem
import app.model.AnchorSide
import app.model.ClearanceOption
import app.model.DimensionAxis
import app.model.LiteType
import app.model.MeasureAccuracy
import app.model.MeasureSize
import app.model.MeasureUnit
import app.model.MeasurementType
import app.model.ViewSide
import app.model2.FrameConfig
import app.units.UnitConvert
import app.window.model.WindowItem
import com.google.gson.Gson
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.data.repositories.ItemAttrRepositoryImpl
import com.valvira.measure.data.repositories.ItemRepository
import com.valvira.measure.data.repositories.ItemSolutionRepository
import com.valvira.measure.interfaces.ItemAttributeDao
import com.valvira.measure.interfaces.ItemDao
import com.valvira.measure.interfaces.ProjectItemDao
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.FrameSizeCalcHandler
import com.valvira.measure.utilities.GraphicsDataHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Also serves as the ItemSolutionRepository callback: loadItemSolutionData passes this instance,
 * and the repository answers through onLoaded and onUpdated.
 */
class ModifyDimensionViewModel(application: Application) : AndroidViewModel(application),
    ItemSolutionRepository.ItemSolutionCallback {
    /**
     * Attribute store addressed by measurementId plus a numeric key. loadAllData reads per-type
     * JSON or numbers from it, and saveDimensions writes designSolution back through it.
     */
    private val draftItemAttributeDaoService: ItemAttributeDao
    private val solutionRepository: ItemSolutionRepository
    /**
     * MeasurementItem delivered by the repository callback. isSolutionValid may clear its fields
     * and sets its weight, and persistSolutionIfNeeded inserts it only once that weight is
     * positive.
     */
    private var solution: MeasurementItem = MeasurementItem()
    /**
     * Looks up design styles by product code; only isSolutionValid uses it.
     */
    private val designStyleInMemoryService: DesignStyleCache
    private val itemDaoService: ItemDao
    /**
     * Only read in loadAllData, where the mode text of item 6 is parsed as the FrameConfig.
     */
    private val copyrightDaoService: CopyrightRepository
    /**
     * Configuration passed to every FrameSizeCalcHandler layout and dimension call. It starts as a
     * default FrameConfig(), and loadAllData replaces it from stored JSON only while its pvcWhite
     * is null.
     */
    private var clearance: FrameConfig = FrameConfig()

    /**
     * Refers to the FrameSizeCalcHandler object; all frame and clearance arithmetic in this class
     * goes through it.
     */
    private val frameSizeCalcHandler = FrameSizeCalcHandler

    /**
     * Settings of the measurement being edited. Many methods write depthValue or areaValue into it
     * and then publish it through resultLiveData.
     */
    var solutionInput: MeasureSettings = MeasureSettings()
        set(value) {
            field = value
            // Each assignment starts a repository load for the new measurementId; the item is
            // delivered through the callback methods, not returned here.
            loadItemSolutionData(value.measurementId)
        }
    /**
     * The first value is a MeasurementType id and the second a MeasureSize id. Together they
     * choose the calculation and the options offered. The default is rough opening with one size
     * until init, fixBrickCountSelection or setDimensionPairFromSolution changes it.
     */
    var dimensionPair: Pair<Int, Int> = Pair(
        MeasurementType.RoughOpening.typeId,
        MeasureSize._1_size.typeId
    )
    /**
     * MeasureAccuracy id. ACCURATE removes BrickCount from getDimensionOptions and makes
     * fixBrickCountSelection reset a BrickCount pair.
     */
    var measureAccuracy: Int = MeasureAccuracy.ESTIMATED.typeId

    /**
     * Kotlin runs this block in declaration order: after the fields above it and before every
     * field declared below it, such as the LiveData fields and designSolution. Code here must
     * therefore not read those fields.
     */
    init {
        draftItemAttributeDaoService = ItemAttrRepositoryImpl(application)
        solutionRepository = ItemSolutionRepository(application)
        designStyleInMemoryService = DesignStyleCache(application)
        itemDaoService = ItemRepository(application)
        copyrightDaoService = CopyrightRepository(application)

        // At construction solutionInput is still the default MeasureSettings(), since its setter
        // can only be used afterwards. The branch taken depends on that default dimensionType, and
        // later assignments of solutionInput do not rerun it.
        val dimensionOption = solutionInput.dimensionType
        // Clearance and Overlap default the stored dimension type to rough opening, while
        // NotApplicable defaults it to frame size. Any other option leaves the field default. The
        // stored preference strings must parse as Int, or toInt throws.
        if (dimensionOption == ClearanceOption.Clearance.id || dimensionOption == ClearanceOption.Overlap.id) {
            val preferenceHelper = PreferenceHelper
            dimensionPair = Pair(
                preferenceHelper.getString(
                    "pref_key_dimension_type",
                    MeasurementType.RoughOpening.typeId.toString()
                ).toInt(),
                preferenceHelper.getString(
                    "pref_key_no_measurement",
                    MeasureSize._1_size.typeId.toString()
                ).toInt()
            )
        } else if (dimensionOption == ClearanceOption.NotApplicable.id) {
            val preferenceHelper = PreferenceHelper
            dimensionPair = Pair(
                preferenceHelper.getString(
                    "pref_key_dimension_type",
                    MeasurementType.FrameSize.typeId.toString()
                ).toInt(),
                preferenceHelper.getString(
                    "pref_key_no_measurement",
                    MeasureSize._1_size.typeId.toString()
                ).toInt()
            )
        }
        // A stored true switches accuracy to ACCURATE; false or a missing key keeps ESTIMATED.
        if (PreferenceHelper.getBoolean("pref_key_ma_inputs_accurate", false)) {
            measureAccuracy = MeasureAccuracy.ACCURATE.typeId
        }
    }

    /**
     * Passes this view model as the callback, so the loaded item reaches onUpdated.
     */
    private fun loadItemSolutionData(id: Long) {
        solutionRepository.getItemSolutionsCallback(id, this)
    }

    /**
     * Ignored; only onUpdated changes solution.
     */
    override fun onLoaded(itemSolutionModel: MeasurementItem?) {
    }

    override fun onUpdated(itemSolutionModel: MeasurementItem?) {
        // A null item leaves the current solution in place.
        this.solution = itemSolutionModel ?: return
    }

    /**
     * Set by generateBitmaps once its coroutine has loaded the inside image; null until then.
     */
    var firstBitmap: Bitmap? = null
    /**
     * Set by generateBitmaps with the outside image from the same directory.
     */
    var secondBitmap: Bitmap? = null
    /**
     * Item lists loaded in loadAllData for the PopularSize type, queried by project, unit and
     * title.
     */
    var measureItems: List<PopularSizes> = emptyList()
    var extraItems: List<PopularSizes> = emptyList()
    /**
     * Change flags for updateHeight and updateWidth. Each call sets them afresh, and only that
     * call reads them.
     */
    private var isHeightChanged: Boolean = false
    private var isWidthChanged: Boolean = false
    /**
     * Set when loadAllData runs for SlabSize. The next loadAllData for another type then reapplies
     * clearances once more and clears it.
     */
    private var isSolutionChanged: Boolean = false
    var leftOffset: Float = 0.0f
    var rightOffset: Float = 0.0f
    var topOffset: Float = 0.0f
    var bottomOffset: Float = 0.0f
    /**
     * ViewSide id selecting which side's values most methods read and write. The update methods
     * handle only INSIDE and OUTSIDE, while several others treat any value other than INSIDE as
     * outside.
     */
    var position: Int = ViewSide.INSIDE.id
    /**
     * Diagonals saved by updateInsideDiagonal and checked by isDiagonalValid.
     */
    var insideDiagonal: Float = 0.0f
    var outsideDiagonal: Float = 0.0f
    /**
     * Offsets saved by updateDiagonalOffset and checked by isDiagonalMatch.
     */
    var insideOffset: Float = 0.0f
    var outsideOffset: Float = 0.0f
    var isNoMeasurement: Boolean = false

    /**
     * Accepts a diagonal strictly within 50 units of the offset saved for the current side. With
     * no offset saved (0), or another position, any value passes. Example: insideOffset 1000
     * accepts 1049.9 and rejects 1050 and 950.
     */
    fun isDiagonalMatch(diagonalValue: Float): Boolean {
        if (position == ViewSide.INSIDE.id && insideOffset != 0f) return ((diagonalValue < insideOffset + 50.0f) && (diagonalValue > insideOffset - 50.0f))
        if (position == ViewSide.OUTSIDE.id && outsideOffset != 0f) return ((diagonalValue < outsideOffset + 50.0f) && (diagonalValue > outsideOffset - 50.0f))
        return true
    }

    /**
     * Derives clearances for the current side from a given outer frame size, then publishes them
     * together with that frame size.
     */
    fun applyFrameSize(frameWidth: Float, frameHeight: Float) {
        val design = if (position == ViewSide.INSIDE.id) {
            designSolution.measuredValuesInside
        } else {
            designSolution.measuredValuesOutside
        }

        // A side without measured values has nothing to fit against.
        if (design == null) return

        // With both width and height at zero nothing has been measured, so neither the clearances
        // nor the frame size change.
        if (design.width > 0.0f || design.height > 0.0f) {
            // The existing bottom clearance is read before the update and passed in as an input to
            // the calculation.
            val clearanceValue = design.clearance?.bottom ?: 0.0f
            // Results come back as left, right, top and bottom at indices 0 to 3.
            val clearanceArr = frameSizeCalcHandler.computeFrameClearances(
                design.width,
                design.height, dimensionPair.first, dimensionPair.second,
                frameWidth, frameHeight, solutionInput.dimensionType, clearanceValue
            )

            // Only measured axes are overwritten. With width 800 and height 0, left and right
            // change while top and bottom stay as they were. Nothing is written when the side has
            // no Clearance object.
            if (design.width > 0.0f) {
                design.clearance?.left = clearanceArr[0]
                design.clearance?.right = clearanceArr[1]
            }

            if (design.height > 0.0f) {
                design.clearance?.top = clearanceArr[2]
                design.clearance?.bottom = clearanceArr[3]
            }

            // Publishes the side's Clearance object itself, which may be null.
            solutionLiveData.value = design.clearance

            // The frame size becomes the current size and is also stored as depthValue for width
            // and areaValue for height before solutionInput is republished.
            currentWidth = frameWidth
            currentHeight = frameHeight
            solutionInput.depthValue = frameWidth
            solutionInput.areaValue = frameHeight
            resultLiveData.value = solutionInput
        }
    }

    // Checks the clearances of the other side against the given frame size and applies them when they fit.
    fun applyOppositeFrameSize(frameWidth: Float, frameHeight: Float) {
        val design = if (position == ViewSide.INSIDE.id) {
            designSolution.measuredValuesOutside
        } else {
            designSolution.measuredValuesInside
        }

        if (design == null) return

        // Unlike applyFrameSize, this passes the other side's own stored dimension type and
        // measurement count instead of dimensionPair, so that side's clearances follow its own
        // settings.
        val clearanceValue = design.clearance?.bottom ?: 0.0f
        val clearanceArr = frameSizeCalcHandler.computeFrameClearances(
            design.width,
            design.height, design.dimensionType, design.noMeasurement,
            frameWidth, frameHeight, solutionInput.dimensionType, clearanceValue
        )
        // Comparison precision: two decimals for centimetres, one for any other unit.
        val decimals = if (AppUtilities.getMeasureUnit() == MeasureUnit.CM.id) 2 else 1

        // Valid means every clearance on the measured axes has a magnitude of at most 100, and the
        // rounded measured size plus both clearances equals the rounded frame size. Example: width
        // 800 with clearances 10 and 12 fits a frame width of 822, while a clearance of -120 fails
        // the range test.
        val isValid = if (design.width > 0.0f && design.height > 0.0f) {
            abs(clearanceArr[0]) in 0.0f..100.0f &&
                abs(clearanceArr[1]) in 0.0f..100.0f &&
                UnitConvert.roundToDecimalPlaces(design.width + clearanceArr[0] + clearanceArr[1], decimals, false) ==
                UnitConvert.roundToDecimalPlaces(frameWidth, decimals, false) &&
                abs(clearanceArr[2]) in 0.0f..100.0f &&
                abs(clearanceArr[3]) in 0.0f..100.0f &&
                UnitConvert.roundToDecimalPlaces(design.height + clearanceArr[2] + clearanceArr[3], decimals, false) ==
                UnitConvert.roundToDecimalPlaces(frameHeight, decimals, false)
        } else if (design.width > 0.0f && design.height == 0.0f) {
            abs(clearanceArr[0]) in 0.0f..100.0f &&
                abs(clearanceArr[1]) in 0.0f..100.0f &&
                UnitConvert.roundToDecimalPlaces(design.width + clearanceArr[0] + clearanceArr[1], decimals, false) ==
                UnitConvert.roundToDecimalPlaces(frameWidth, decimals, false)
        } else if (design.width == 0.0f && design.height > 0.0f) {
            abs(clearanceArr[2]) in 0.0f..100.0f &&
                abs(clearanceArr[3]) in 0.0f..100.0f &&
                UnitConvert.roundToDecimalPlaces(design.height + clearanceArr[2] + clearanceArr[3], decimals, false) ==
                UnitConvert.roundToDecimalPlaces(frameHeight, decimals, false)
        } else {
            // Neither axis measured, so nothing is checked or written.
            false
        }

        // Writes straight into the other side's Clearance without publishing to any LiveData; when
        // the check fails everything stays unchanged.
        if (isValid) {
            if (design.width > 0.0f) {
                design.clearance?.left = clearanceArr[0]
                design.clearance?.right = clearanceArr[1]
            }

            if (design.height > 0.0f) {
                design.clearance?.top = clearanceArr[2]
                design.clearance?.bottom = clearanceArr[3]
            }
        }
    }

    /**
     * Builds the dimension-type titles offered on screen. A stored id list in preferences limits
     * the choice; without one every title from MeasurementType.listTitles is used.
     */
    fun getDimensionOptions(context: Context): MutableList<String> {
        val typesMeasureSize = ArrayList<String>()

        var list: MutableList<String> = ArrayList()
        val set: Set<String>? = PreferenceHelper.getStringSet(
            "pref_key_setting_dimension_list",
            null
        )
        val settings = set?.toList()
        // Stored entries must parse as Int. They are added in the order the stored set yields
        // them.
        if (!settings.isNullOrEmpty()) {
            for (item in settings) {
                list.add(MeasurementType.stringById(context, item.toInt()))
            }
        } else {
            list = MeasurementType.listTitles(context) as MutableList<String>
        }

        // ExteriorRoughOpening is never offered. Each remove drops the first matching title and
        // does nothing when the title is absent.
        list.remove(
            MeasurementType.stringById(
                context,
                MeasurementType.ExteriorRoughOpening.typeId
            )
        )
        // BrickCount is removed for WIDTH, BOTH, HEIGHT on the inside, and accurate accuracy. For
        // example, HEIGHT on the outside with estimated accuracy keeps it.
        if (dimensionType == DimensionAxis.WIDTH.ordinal) {
            typesMeasureSize.remove(
                MeasureSize.stringFor(
                    context,
                    MeasureSize._3_sizes_2_diagonals.typeId
                )
            )
            list.remove(
                MeasurementType.stringById(context, MeasurementType.BrickCount.typeId)
            )
        }
        if (dimensionType == DimensionAxis.HEIGHT.ordinal) {
            typesMeasureSize.remove(
                MeasureSize.stringFor(
                    context,
                    MeasureSize._3_sizes_2_diagonals.typeId
                )
            )
            if (position == ViewSide.INSIDE.id) {
                list.remove(
                    MeasurementType.stringById(context, MeasurementType.BrickCount.typeId)
                )
            }
        }
        if (dimensionType == DimensionAxis.BOTH.ordinal) {
            list.remove(
                MeasurementType.stringById(context, MeasurementType.BrickCount.typeId)
            )
        }
        if (measureAccuracy == MeasureAccuracy.ACCURATE.typeId) {
            list.remove(
                MeasurementType.stringById(context, MeasurementType.BrickCount.typeId)
            )
        }
        // A single sheet hides PopularSize; a null sheetCount keeps it.
        if (solutionInput.sheetCount != null && solutionInput.sheetCount == 1) {
            list.remove(
                MeasurementType.stringById(context, MeasurementType.PopularSize.typeId)
            )
        }
        return list
    }

    var settingDimensions: MutableList<String> = ArrayList()

    /**
     * Pushes dimensionPair to observers. Like every LiveData value set in this class, it must be
     * set on the main thread.
     */
    fun publishDimensionPair() {
        pairLiveData.value = dimensionPair
    }

    /**
     * BrickCount is not allowed with accurate measuring, so such a pair is reset to rough opening
     * with one size. The pair is published either way.
     */
    fun fixBrickCountSelection() {
        if (dimensionPair.first == MeasurementType.BrickCount.typeId && measureAccuracy == MeasureAccuracy.ACCURATE.typeId) {
            dimensionPair = Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._1_size.typeId
            )
        }
        publishDimensionPair()
    }

    /**
     * Recalculates the width clearances for the current side. This happens when the entered width
     * differs from the last width stored for that side, or when calculateOnNoChange forces it.
     */
    fun updateWidth(
        width: Float,
        height: Float,
        calculateOnNoChange: Boolean = false
    ) {
        // The inside and outside blocks are separate ifs, so a position that is neither does
        // nothing.
        if (position == ViewSide.INSIDE.id) {
            // The stored width is updated even to 0. Example: with insideWidth 800, a call with
            // width 800 and calculateOnNoChange false skips the calculation.
            if (insideWidth == width) {
                isWidthChanged = false
            } else {
                insideWidth = width
                isWidthChanged = true
            }

            if (calculateOnNoChange) {
                isWidthChanged = true
            }

            // A zero or negative width is remembered but never calculated.
            if (isWidthChanged && width > 0f) {
                // In the layout result, index 0 is the derived width and indices 2 and 3 are the
                // left and right clearances.
                val clearanceArr = frameSizeCalcHandler.computeFrameLayout(
                    width,
                    height,
                    clearance,
                    solutionInput.quantity,
                    dimensionPair.first,
                    solutionInput.dimensionType,
                    AppUtilities.getRoundedMeasurement(getApplication())
                )
                currentWidth = clearanceArr[0]
                // A new Clearance replaces the old one, keeping top and bottom and taking left and
                // right from the result. Nothing is stored when measuredValuesInside is null,
                // though currentWidth is still set.
                designSolution.measuredValuesInside?.clearance = Clearance(clearanceArr[2], designSolution.measuredValuesInside?.clearance?.top, clearanceArr[3], designSolution.measuredValuesInside?.clearance?.bottom)

                solutionLiveData.value = designSolution.measuredValuesInside?.clearance
                designSolution.measuredValuesInside?.width = width
                designSolution.measuredValuesInside?.height = height
                resultLiveData.value = solutionInput
            }
        }

        // Same steps for the outside values, compared against outsideWidth.
        if (position == ViewSide.OUTSIDE.id) {
            if (outsideWidth == width) {
                isWidthChanged = false
            } else {
                outsideWidth = width
                isWidthChanged = true
            }

            if (calculateOnNoChange) {
                isWidthChanged = true
            }

            if (isWidthChanged && width > 0f) {
                val clearanceArr = frameSizeCalcHandler.computeFrameLayout(
                    width,
                    height,
                    clearance,
                    solutionInput.quantity,
                    dimensionPair.first,
                    solutionInput.dimensionType,
                    AppUtilities.getRoundedMeasurement(getApplication())
                )
                currentWidth = clearanceArr[0]
                designSolution.measuredValuesOutside?.clearance = Clearance(clearanceArr[2], designSolution.measuredValuesOutside?.clearance?.top, clearanceArr[3], designSolution.measuredValuesOutside?.clearance?.bottom)

                solutionLiveData.value = designSolution.measuredValuesOutside?.clearance
                designSolution.measuredValuesOutside?.width = width
                designSolution.measuredValuesOutside?.height = height
                resultLiveData.value = solutionInput
            }
        }
    }

    /**
     * Height counterpart of updateWidth. Index 1 of the result becomes currentHeight, and indices
     * 4 and 5 become the top and bottom clearances.
     */
    fun updateHeight(
        width: Float,
        height: Float,
        calculateOnNoChange: Boolean = false
    ) {
        if (position == ViewSide.INSIDE.id) {
            if (insideHeight == height) {
                isHeightChanged = false
            } else {
                insideHeight = height
                isHeightChanged = true
            }

            if (calculateOnNoChange) {
                isHeightChanged = true
            }

            if (isHeightChanged && height > 0f) {
                // The ten zeros stay in place when the option is neither Clearance nor Overlap and
                // the type is not SlabSize. In that case currentHeight, top and bottom all become
                // 0.
                var clearanceArr: FloatArray = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                // Clearance uses the full layout including width; Overlap or a SlabSize type uses
                // computeFrameDimensions from height alone.
                if (solutionInput.dimensionType == ClearanceOption.Clearance.id) {
                    clearanceArr = frameSizeCalcHandler.computeFrameLayout(
                        width,
                        height,
                        clearance,
                        solutionInput.quantity,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                } else if (solutionInput.dimensionType == ClearanceOption.Overlap.id || dimensionPair.first == MeasurementType.SlabSize.typeId) {
                    clearanceArr = frameSizeCalcHandler.computeFrameDimensions(
                        height,
                        clearance,
                        solutionInput.quantity,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                }

                currentHeight = clearanceArr[1]
                // A new Clearance keeps left and right and takes top and bottom from the result.
                designSolution.measuredValuesInside?.clearance = Clearance(designSolution.measuredValuesInside?.clearance?.left, clearanceArr[4], designSolution.measuredValuesInside?.clearance?.right, clearanceArr[5])
                solutionLiveData.value = designSolution.measuredValuesInside?.clearance
                designSolution.measuredValuesInside?.width = width
                designSolution.measuredValuesInside?.height = height
                resultLiveData.value = solutionInput
            }
        }

        if (position == ViewSide.OUTSIDE.id) {
            if (outsideHeight == height) {
                isHeightChanged = false
            } else {
                outsideHeight = height
                isHeightChanged = true
            }

            if (calculateOnNoChange) {
                isHeightChanged = true
            }

            // On the outside, a brick count with a positive brick or mortar height forces
            // recalculation even when the height is unchanged.
            if (!isHeightChanged && designSolution.brickCount != null) {
                val brickCount = designSolution.brickCount
                if (brickCount != null && (brickCount.brickHeight > 0.0f || brickCount.mortarHeight > 0.0f)) {
                    isHeightChanged = true
                }
            }

            if (isHeightChanged && height > 0f) {
                var clearanceArr = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                if (solutionInput.dimensionType == ClearanceOption.Clearance.id) {
                    clearanceArr = frameSizeCalcHandler.computeFrameLayout(
                        width,
                        height,
                        clearance,
                        solutionInput.quantity,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                } else if (solutionInput.dimensionType == ClearanceOption.Overlap.id || dimensionPair.first == MeasurementType.SlabSize.typeId) {
                    clearanceArr = frameSizeCalcHandler.computeFrameDimensions(
                        height,
                        clearance,
                        solutionInput.quantity,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                }

                currentHeight = clearanceArr[1]
                designSolution.measuredValuesOutside?.clearance = Clearance(designSolution.measuredValuesOutside?.clearance?.left, clearanceArr[4], designSolution.measuredValuesOutside?.clearance?.right, clearanceArr[5])
                solutionLiveData.value = designSolution.measuredValuesOutside?.clearance
                designSolution.measuredValuesOutside?.width = width
                designSolution.measuredValuesOutside?.height = height
                resultLiveData.value = solutionInput
            }
        }
    }

    /**
     * Saves the diagonal of a width and height as the offset for isDiagonalMatch. Any position
     * other than INSIDE writes outsideOffset.
     */
    fun updateDiagonalOffset(width: Float, height: Float) {
        if (position == ViewSide.INSIDE.id) {
            insideOffset = UnitConvert.diagonal(width, height)
        } else {
            outsideOffset = UnitConvert.diagonal(width, height)
        }
    }

    /**
     * Saves the diagonal used by isDiagonalValid, but only when both values are positive;
     * otherwise the previous diagonal stays.
     */
    fun updateInsideDiagonal(width: Float, height: Float) {
        if (width > 0f && height > 0f) {
            if (position == ViewSide.INSIDE.id) {
                insideDiagonal = UnitConvert.diagonal(
                    width,
                    height
                )
            } else {
                outsideDiagonal = UnitConvert.diagonal(
                    width,
                    height
                )
            }
        }
    }

    /**
     * Updates the inside clearances after a width, height or single-clearance edit and publishes
     * the result. With AnchorSide.NONE both the width and the height blocks can run.
     */
    fun applyInsideClearance(width: Float, height: Float, changedClearance: Int) {
        // changedClearance is an AnchorSide ordinal. Only LEFT, RIGHT or NONE enter the width block,
        // and only TOP, BOTTOM or NONE enter the height block.
        if (width > 0f && (changedClearance == AnchorSide.LEFT.ordinal || changedClearance == AnchorSide.RIGHT.ordinal || changedClearance == AnchorSide.NONE.ordinal)) {
            // With neither left nor right stored yet, clearances are computed from scratch. Once
            // either exists, normalizeClearances adjusts the existing ones around the edited side.
            if (designSolution.measuredValuesInside?.clearance?.left == null && designSolution.measuredValuesInside?.clearance?.right == null) {
                val clearanceValues = frameSizeCalcHandler.computeFrameLayout(
                    width,
                    height,
                    clearance,
                    solutionInput.quantity,
                    dimensionPair.first,
                    solutionInput.dimensionType,
                    AppUtilities.getRoundedMeasurement(getApplication())
                )
                currentWidth = clearanceValues[0]
                // The derived width is stored as depthValue as well as currentWidth.
                solutionInput.depthValue = clearanceValues[0]
                designSolution.measuredValuesInside?.clearance = Clearance(clearanceValues[2], designSolution.measuredValuesInside?.clearance?.top, clearanceValues[3], designSolution.measuredValuesInside?.clearance?.bottom)
                solutionLiveData.value = designSolution.measuredValuesInside?.clearance
            } else {
                designSolution.measuredValuesInside?.clearance?.let { insideClearance ->
                    val adjusted = frameSizeCalcHandler.normalizeClearances(
                        width,
                        height,
                        insideClearance,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        changedClearance,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                    currentWidth = adjusted[0]
                    solutionInput.depthValue = adjusted[0]
                    // With NONE only the derived width is taken; the stored left and right are
                    // kept.
                    if (changedClearance != AnchorSide.NONE.ordinal) {
                        designSolution.measuredValuesInside?.clearance?.left = adjusted[2]
                        designSolution.measuredValuesInside?.clearance?.right = adjusted[3]
                    }
                    // A zero height drops top and bottom, so no height clearances remain without a
                    // height.
                    if (height == 0f) {
                        designSolution.measuredValuesInside?.clearance?.top = null
                        designSolution.measuredValuesInside?.clearance?.bottom = null
                    }
                    solutionLiveData.value = designSolution.measuredValuesInside?.clearance
                }
            }
            // Width and height are saved for the side and solutionInput is republished, whichever
            // branch ran.
            designSolution.measuredValuesInside?.width = width
            designSolution.measuredValuesInside?.height = height
            resultLiveData.value = solutionInput
        }

        if (height > 0f && (changedClearance == AnchorSide.TOP.ordinal || changedClearance == AnchorSide.BOTTOM.ordinal || changedClearance == AnchorSide.NONE.ordinal)) {
            if (designSolution.measuredValuesInside?.clearance?.top == null && designSolution.measuredValuesInside?.clearance?.bottom == null) {
                // For a fresh height, the Clearance option uses the full layout and every other
                // option uses computeFrameDimensions from height alone.
                val clearanceValues = if (solutionInput.dimensionType == ClearanceOption.Clearance.id) {
                    frameSizeCalcHandler.computeFrameLayout(
                        width,
                        height,
                        clearance,
                        solutionInput.quantity,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                } else {
                    frameSizeCalcHandler.computeFrameDimensions(
                        height,
                        clearance,
                        solutionInput.quantity,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                }
                currentHeight = clearanceValues[1]
                // The derived height is stored as areaValue as well as currentHeight.
                solutionInput.areaValue = clearanceValues[1]
                designSolution.measuredValuesInside?.clearance = Clearance(designSolution.measuredValuesInside?.clearance?.left, clearanceValues[4], designSolution.measuredValuesInside?.clearance?.right, clearanceValues[5])
                // A zero width drops left and right, mirroring the width block.
                if (width == 0f) {
                    designSolution.measuredValuesInside?.clearance?.left = null
                    designSolution.measuredValuesInside?.clearance?.right = null
                }
                solutionLiveData.value = designSolution.measuredValuesInside?.clearance
            } else {
                designSolution.measuredValuesInside?.clearance?.let { insideClearance ->
                    val validated = frameSizeCalcHandler.normalizeClearances(
                        width,
                        height,
                        insideClearance,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        changedClearance,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                    currentHeight = validated[1]
                    solutionInput.areaValue = validated[1]
                    // As in the width block, NONE keeps the stored top and bottom.
                    if (changedClearance != AnchorSide.NONE.ordinal) {
                        designSolution.measuredValuesInside?.clearance?.top = validated[4]
                        designSolution.measuredValuesInside?.clearance?.bottom = validated[5]
                    }
                    solutionLiveData.value = designSolution.measuredValuesInside?.clearance
                }
            }
            solutionLiveData.value = designSolution.measuredValuesInside?.clearance
            designSolution.measuredValuesInside?.width = width
            designSolution.measuredValuesInside?.height = height
            resultLiveData.value = solutionInput
        }
    }

    /**
     * Outside counterpart of applyInsideClearance, with these differences: solutionInput's
     * depthValue and areaValue are not written, and the normalize branches set both currentWidth
     * and currentHeight and write the edited axis even for NONE. A fresh height also always uses
     * computeFrameLayout, whatever the option.
     */
    fun applyOutsideClearance(width: Float, height: Float, changedClearance: Int) {
        if (width > 0f && (changedClearance == AnchorSide.LEFT.ordinal || changedClearance == AnchorSide.RIGHT.ordinal || changedClearance == AnchorSide.NONE.ordinal)) {
            if (designSolution.measuredValuesOutside?.clearance?.left == null && designSolution.measuredValuesOutside?.clearance?.right == null) {
                val clearanceValues = frameSizeCalcHandler.computeFrameLayout(
                    width,
                    height,
                    clearance,
                    solutionInput.quantity,
                    dimensionPair.first,
                    solutionInput.dimensionType,
                    AppUtilities.getRoundedMeasurement(getApplication())
                )
                currentWidth = clearanceValues[0]
                designSolution.measuredValuesOutside?.clearance = Clearance(clearanceValues[2], designSolution.measuredValuesOutside?.clearance?.top, clearanceValues[3], designSolution.measuredValuesOutside?.clearance?.bottom)
                solutionLiveData.value = designSolution.measuredValuesOutside?.clearance
            } else {
                designSolution.measuredValuesOutside?.clearance?.let { outsideClearance ->
                    val validated = frameSizeCalcHandler.normalizeClearances(
                        width,
                        height,
                        outsideClearance,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        changedClearance,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                    // Both derived sizes are taken from the normalized result.
                    currentWidth = validated[0]
                    currentHeight = validated[1]
                    designSolution.measuredValuesOutside?.clearance?.left = validated[2]
                    designSolution.measuredValuesOutside?.clearance?.right = validated[3]
                    if (height == 0f) {
                        designSolution.measuredValuesOutside?.clearance?.top = null
                        designSolution.measuredValuesOutside?.clearance?.bottom = null
                    }
                    solutionLiveData.value = designSolution.measuredValuesOutside?.clearance
                }
            }
            designSolution.measuredValuesOutside?.width = width
            designSolution.measuredValuesOutside?.height = height
            resultLiveData.value = solutionInput
        }

        if (height > 0f && (changedClearance == AnchorSide.TOP.ordinal || changedClearance == AnchorSide.BOTTOM.ordinal || changedClearance == AnchorSide.NONE.ordinal)) {
            if (designSolution.measuredValuesOutside?.clearance?.top == null && designSolution.measuredValuesOutside?.clearance?.bottom == null) {
                val clearanceValues = frameSizeCalcHandler.computeFrameLayout(
                    width,
                    height,
                    clearance,
                    solutionInput.quantity,
                    dimensionPair.first,
                    solutionInput.dimensionType,
                    AppUtilities.getRoundedMeasurement(getApplication())
                )
                currentHeight = clearanceValues[1]
                // Only the Clearance is replaced here; solutionLiveData is set after the if/else.
                designSolution.measuredValuesOutside?.clearance = Clearance(designSolution.measuredValuesOutside?.clearance?.left, clearanceValues[4], designSolution.measuredValuesOutside?.clearance?.right, clearanceValues[5])
            } else {
                designSolution.measuredValuesOutside?.clearance?.let { outsideClearance ->
                    val validated = frameSizeCalcHandler.normalizeClearances(
                        width,
                        height,
                        outsideClearance,
                        dimensionPair.first,
                        solutionInput.dimensionType,
                        changedClearance,
                        AppUtilities.getRoundedMeasurement(getApplication())
                    )
                    currentWidth = validated[0]
                    currentHeight = validated[1]
                    designSolution.measuredValuesOutside?.clearance?.top = validated[4]
                    designSolution.measuredValuesOutside?.clearance?.bottom = validated[5]
                    if (width == 0f) {
                        designSolution.measuredValuesOutside?.clearance?.left = null
                        designSolution.measuredValuesOutside?.clearance?.right = null
                    }
                    solutionLiveData.value = designSolution.measuredValuesOutside?.clearance
                }
            }
            solutionLiveData.value = designSolution.measuredValuesOutside?.clearance
            designSolution.measuredValuesOutside?.width = width
            designSolution.measuredValuesOutside?.height = height
            resultLiveData.value = solutionInput
        }
    }

    /**
     * Same 50-unit window as isDiagonalMatch, but checked against the diagonals from
     * updateInsideDiagonal. Example: outsideDiagonal 1500 accepts 1460 and rejects 1551.
     */
    fun isDiagonalValid(diagonalValue: Float): Boolean {
        if (position == ViewSide.INSIDE.id && (insideDiagonal != 0f)) {
            return diagonalValue < insideDiagonal + 50.0f && diagonalValue > insideDiagonal - 50.0f
        }
        if (position == ViewSide.OUTSIDE.id && (outsideDiagonal != 0f)) {
            return diagonalValue < outsideDiagonal + 50.0f && diagonalValue > outsideDiagonal - 50.0f
        }
        return true
    }

    // Returns true when the lite selection or the category of the solution had to be cleared.
    fun isSolutionValid(): Boolean {
        // Without a category, or with a non-positive current size, nothing is checked and false is
        // returned.
        var isChanged = false
        if (solution.category != null && currentWidth > 0f && currentHeight > 0f) {
            val isDescriptionEmpty: Boolean

            // Styles for the solution's item name, category and description codes; any of them may
            // be null.
            val color = designStyleInMemoryService.findByProductCode(solution.itemName)
            val itemName = designStyleInMemoryService.findByProductCode(solution.category)
            val description = designStyleInMemoryService.findByProductCode(solution.description)
            val windowItem = WindowItem(
                solutionInput.measureUnit,
                currentWidth,
                currentHeight,
                itemName,
                color,
                description,
                position
            )

            // hafl counts only when its model exists and isConsider is set; otherwise 0 is passed.
            val haflModel = designSolution.hafl
            val hafl = if (haflModel != null && haflModel.isConsider) haflModel.value else 0f
            // Checks the top and bottom lites against a window built from the current size; the
            // two results decide below which values survive.
            val canRemoveTopTrack = GraphicsDataHelper.updateLiteSelection(
                windowItem,
                LiteType.TOPLITE.id,
                solutionInput.measureUnit,
                solution.scale,
                solution.cost,
                hafl
            )
            val canRemoveBottomTrack = GraphicsDataHelper.updateLiteSelection(
                windowItem,
                LiteType.BOTTOMLITE.id,
                solutionInput.measureUnit,
                solution.scale,
                solution.cost,
                hafl
            )

            val valueCategory = designStyleInMemoryService.findByProductCode(solution.category)
            // scale is judged by the top check and cost by the bottom check. With both set, both
            // are cleared only when neither check passes. With only one set, that one is cleared
            // when its own check fails.
            if (solution.scale > 0f && solution.cost > 0f) {
                if (canRemoveTopTrack || canRemoveBottomTrack) {
                    isDescriptionEmpty = false
                } else {
                    solution.itemName = null
                    solution.description = null
                    solution.scale = 0f
                    solution.cost = 0f
                    isDescriptionEmpty = true
                }
            } else if (solution.scale > 0f && solution.cost == 0f) {
                if (!canRemoveTopTrack) {
                    solution.itemName = null
                    solution.scale = 0f
                    isDescriptionEmpty = true
                } else {
                    isDescriptionEmpty = false
                }
            } else if (solution.cost > 0f && solution.scale == 0f && !canRemoveBottomTrack) {
                solution.description = null
                solution.cost = 0f
                isDescriptionEmpty = true
            } else {
                isDescriptionEmpty = false
            }

            // weight is the height left after scale and cost, taken after any clearing above.
            // Example: currentHeight 2000, scale 300 and cost 200 give 1500. That weight must lie
            // within the category style's min and max height, and currentWidth within the main
            // style's width range.
            val weight = currentHeight - solution.scale - solution.cost
            solution.weight = weight
            // A missing style gives bounds of 0, which a positive currentWidth can never meet, so
            // the category is then cleared.
            if (weight <= (valueCategory?.maxHeight ?: 0) && weight >= (valueCategory?.minHeight ?: 0) &&
                (windowItem.mainDesignStyle?.maxWidth ?: 0) >= currentWidth &&
                (windowItem.mainDesignStyle?.minWidth ?: 0) <= currentWidth
            ) {
                // In range: the category stays, and the result only reports whether lite values
                // were cleared.
                return isDescriptionEmpty
            }
            // Out of range: the category is dropped and true is returned, whatever happened to the
            // lite values.
            solution.category = null
            isChanged = true
        }
        return isChanged
    }

    /**
     * Loads the attributes the current dimension type needs, each only while still unset. It then
     * reapplies clearances where needed and publishes the state. It runs on the main dispatcher,
     * so its LiveData writes are allowed.
     */
    fun loadAllData() {
        CoroutineScope(Dispatchers.Main).launch {
            // A hafl value of 0 counts as not loaded and is read from attribute key 8. The stored
            // text must parse as a float, and a missing value gives 0.
            if (designSolution.hafl?.value == 0.0f) {
                designSolution.hafl?.let { hafl ->
                    val item = draftItemAttributeDaoService.getAttributeValue(
                        solutionInput.measurementId,
                        8
                    )
                    hafl.value = item?.toFloat() ?: 0.0f
                }
            }

            // The inside branch (any position but OUTSIDE) differs from the outside branch. It
            // also covers PlasterLine, always reloads the PopularSize lists and uses a fixed brick
            // default. The outside branch loads the lists only when empty and takes brick defaults
            // from preferences.
            if (position != ViewSide.OUTSIDE.id) {
                when (dimensionPair.first) {
                    MeasurementType.RoughOpening.typeId, MeasurementType.PlasterLine.typeId -> {
                        // Both MMA models are loaded together from keys 9 and 10 as JSON; a
                        // missing one becomes a model with a zero Size.
                        if (designSolution.mmaInside == null) {
                            val item = draftItemAttributeDaoService.getAttributeValue(
                                solutionInput.measurementId,
                                9
                            )
                            designSolution.mmaInside = item?.let { JsonConverter.fromJson(MmaModel::class.java, it) }
                                ?: MmaModel(Size(0.0f, 0.0f))
                        }
                        if (designSolution.mmaOutside == null) {
                            val item = draftItemAttributeDaoService.getAttributeValue(
                                solutionInput.measurementId,
                                10
                            )
                            designSolution.mmaOutside = item?.let { JsonConverter.fromJson(MmaModel::class.java, it) }
                                ?: MmaModel(Size(0.0f, 0.0f))
                        }
                    }

                    MeasurementType.BrickCount.typeId -> {
                        if (designSolution.brickCount == null) {
                            val item = draftItemAttributeDaoService.getAttributeValue(
                                solutionInput.measurementId,
                                7
                            )
                            // Key 7 holds the brick count JSON; without it the fixed default
                            // BrickCount(0, 75.0f, 10.0f) is used.
                            designSolution.brickCount =
                                item?.let { JsonConverter.fromJson(BrickCount::class.java, it) }
                                    ?: BrickCount(0, 75.0f, 10.0f)
                        }
                    }

                    MeasurementType.PopularSize.typeId -> {
                        // Key 6 holds the popular size JSON; without it a zero Size is used.
                        if (designSolution.popularSize == null) {
                            val item = draftItemAttributeDaoService.getAttributeValue(
                                solutionInput.measurementId,
                                6
                            )
                            designSolution.popularSize = item?.let { JsonConverter.fromJson(Size::class.java, it) }
                                ?: Size(0.0f, 0.0f)
                        }
                        // Items are queried by project, unit and title; a null title is searched
                        // as an empty string.
                        measureItems = itemDaoService.getItemModelsByReferenceAlt(
                            solutionInput.projectId,
                            solutionInput.measureUnit,
                            solutionInput.title ?: ""
                        )
                        extraItems = itemDaoService.getItemModelsByReference(
                            solutionInput.projectId,
                            solutionInput.measureUnit,
                            solutionInput.title ?: ""
                        )
                    }
                }
            } else {
                when (dimensionPair.first) {
                    MeasurementType.RoughOpening.typeId -> {
                        if (designSolution.mmaInside == null) {
                            val item = draftItemAttributeDaoService.getAttributeValue(
                                solutionInput.measurementId,
                                9
                            )
                            designSolution.mmaInside = item?.let { JsonConverter.fromJson(MmaModel::class.java, it) }
                                ?: MmaModel(Size(0.0f, 0.0f))
                        }
                        if (designSolution.mmaOutside == null) {
                            val item = draftItemAttributeDaoService.getAttributeValue(
                                solutionInput.measurementId,
                                10
                            )
                            designSolution.mmaOutside = item?.let { JsonConverter.fromJson(MmaModel::class.java, it) }
                                ?: MmaModel(Size(0.0f, 0.0f))
                        }
                    }

                    MeasurementType.PopularSize.typeId -> {
                        if (designSolution.popularSize == null) {
                            val item = draftItemAttributeDaoService.getAttributeValue(
                                solutionInput.measurementId,
                                6
                            )
                            designSolution.popularSize = item?.let { JsonConverter.fromJson(Size::class.java, it) }
                                ?: Size(0.0f, 0.0f)
                        }
                        if (measureItems.isEmpty()) {
                            measureItems = itemDaoService.getItemModelsByReferenceAlt(
                                solutionInput.projectId,
                                solutionInput.measureUnit,
                                solutionInput.title ?: ""
                            )
                        }
                        if (extraItems.isEmpty()) {
                            extraItems = itemDaoService.getItemModelsByReference(
                                solutionInput.projectId,
                                solutionInput.measureUnit,
                                solutionInput.title ?: ""
                            )
                        }
                    }

                    MeasurementType.BrickCount.typeId -> {
                        if (designSolution.brickCount == null) {
                            val item = draftItemAttributeDaoService.getAttributeValue(
                                solutionInput.measurementId,
                                7
                            )
                            val preferenceHelper = PreferenceHelper
                            // Default brick and mortar heights come from preferences and must
                            // parse as floats; missing keys give 0.
                            designSolution.brickCount =
                                item?.let { JsonConverter.fromJson(BrickCount::class.java, it) }
                                    ?: BrickCount(
                                        0,
                                        preferenceHelper.getString("pref_key_ma_brick_height", "0").toFloat(),
                                        preferenceHelper.getString("pref_key_ma_mortar_height", "0").toFloat()
                                    )
                        }
                    }
                }
            }

            // SlabSize always reapplies clearances for the current side with NONE and sets
            // isSolutionChanged. The next load of another type then reapplies once more and clears
            // the flag.
            if (dimensionPair.first == MeasurementType.SlabSize.typeId) {
                isSolutionChanged = true
                if (position != ViewSide.INSIDE.id) {
                    val width = designSolution.measuredValuesOutside?.width ?: 0.0f
                    val height = designSolution.measuredValuesOutside?.height ?: 0.0f
                    // Uses the stored outside width and height, or 0 when absent;
                    // applyOutsideClearance skips any axis that is 0.
                    applyOutsideClearance(
                        width,
                        height,
                        AnchorSide.NONE.ordinal
                    )
                } else {
                    val width = designSolution.measuredValuesInside?.width ?: 0.0f
                    val height = designSolution.measuredValuesInside?.height ?: 0.0f
                    applyInsideClearance(
                        width,
                        height,
                        AnchorSide.NONE.ordinal
                    )
                }
            } else if (isSolutionChanged) {
                isSolutionChanged = false
                if (position != ViewSide.INSIDE.id) {
                    val width = designSolution.measuredValuesOutside?.width ?: 0.0f
                    val height = designSolution.measuredValuesOutside?.height ?: 0.0f
                    applyOutsideClearance(
                        width,
                        height,
                        AnchorSide.NONE.ordinal
                    )
                } else {
                    val width = designSolution.measuredValuesInside?.width ?: 0.0f
                    val height = designSolution.measuredValuesInside?.height ?: 0.0f
                    applyInsideClearance(
                        width,
                        height,
                        AnchorSide.NONE.ordinal
                    )
                }
            }
            // Publishes solutionInput and dimensionPair after the attributes and clearances are
            // set.
            refreshSolution()
            // The FrameConfig is loaded last, so any clearance reapplied earlier in this same call
            // used the one already held.
            if (clearance.pvcWhite != null) return@launch
            // The mode of item 6 is parsed as FrameConfig JSON; an empty mode keeps the current
            // one.
            copyrightDaoService.getItemById(6).mode.let {
                if (it.isNotEmpty()) {
                    clearance = Gson().fromJson(it, FrameConfig::class.java)
                }
            }
        }
    }

    /**
     * Writes the measurement settings first, then the attributes together with the current side
     * and pair.
     */
    fun saveDimensions() {
        CoroutineScope(Dispatchers.Main).launch {
            itemDaoService.update(solutionInput)
            draftItemAttributeDaoService.updateItemAttribute(
                solutionInput.measurementId,
                designSolution,
                position,
                dimensionPair
            )
        }
    }

    /**
     * Loads the inside and outside images for the given orientation and type from the same item
     * directory, built from label and sheetCount. Nothing is published when they are ready; the
     * results are only readable from the two fields.
     */
    fun generateBitmaps(orientation: Int, type: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            firstBitmap = GraphicsDataHelper.loadInsideImage(
                orientation,
                type,
                label,
                FileHelper.getItemDirectory(
                    getApplication(),
                    label,
                    AppUtilities.toFolderName(solutionInput.sheetCount.toString())
                )
            )
            secondBitmap = GraphicsDataHelper.loadOutsideImage(
                orientation,
                type,
                label,
                FileHelper.getItemDirectory(
                    getApplication(),
                    label,
                    AppUtilities.toFolderName(solutionInput.sheetCount.toString())
                )
            )
        }
    }

    /**
     * Reports a width change as formatted old, new and difference values. This happens only when
     * the screen was opened for width or both, an old width existed and the value changed.
     * Example: 800 to 812 gives a difference of 12, and 800 to 790 a difference of -10. Otherwise
     * it returns false and three empty strings.
     */
    fun compareWidth(
        oldWidth: Float,
        newWidth: Float,
        openedForDimension: Int
    ): Pair<Boolean, Triple<String, String, String>> {
        var result = Pair(false, Triple("", "", ""))
        if ((openedForDimension == DimensionAxis.WIDTH.ordinal || openedForDimension == DimensionAxis.BOTH.ordinal) && oldWidth > 0f && oldWidth != newWidth) {
            val wOld = AppUtilities.formatMeasurementValue(oldWidth, true)
            val wNew = AppUtilities.formatMeasurementValue(newWidth, true)
            val delta = AppUtilities.formatMeasurementValue(newWidth - oldWidth, true)
            result = Pair(true, Triple(wOld, wNew, delta))
        }
        return result
    }

    /**
     * Height counterpart of compareWidth, gated on HEIGHT or BOTH; an old height of 0 is never
     * reported.
     */
    fun compareHeight(
        oldHeight: Float,
        newHeight: Float,
        openedForDimension: Int
    ): Pair<Boolean, Triple<String, String, String>> {
        var result = Pair(false, Triple("", "", ""))
        if ((openedForDimension == DimensionAxis.HEIGHT.ordinal || openedForDimension == DimensionAxis.BOTH.ordinal) && oldHeight > 0f && oldHeight != newHeight) {
            val hOld = AppUtilities.formatMeasurementValue(oldHeight, true)
            val hNew = AppUtilities.formatMeasurementValue(newHeight, true)
            val delta = AppUtilities.formatMeasurementValue(newHeight - oldHeight, true)
            result = Pair(true, Triple(hOld, hNew, delta))
        }
        return result
    }

    fun refreshSolution() {
        // Republishes solutionInput first, then dimensionPair.
        resultLiveData.value = solutionInput
        publishDimensionPair()
    }

    /**
     * Syncs the pair and the current side's MeasuredValues in one direction. Stored values set
     * dimensionPair, and a side without values gets new ones built from the current pair.
     */
    fun setDimensionPairFromSolution() {
        if (position == ViewSide.INSIDE.id) {
            val measuredValues = designSolution.measuredValuesInside
            if (measuredValues != null) {
                dimensionPair = Pair(measuredValues.dimensionType, measuredValues.noMeasurement)
            } else {
                designSolution.measuredValuesInside = MeasuredValues(dimensionPair.first, dimensionPair.second)
            }
        } else {
            val measuredValues = designSolution.measuredValuesOutside
            if (measuredValues != null) {
                dimensionPair = Pair(measuredValues.dimensionType, measuredValues.noMeasurement)
            } else {
                designSolution.measuredValuesOutside = MeasuredValues(dimensionPair.first, dimensionPair.second)
            }
        }
    }

    /**
     * Inserts the solution, tagged with the measurement id, only when not busy and isSolutionValid
     * has left a positive weight; otherwise nothing is saved.
     */
    fun persistSolutionIfNeeded() {
        CoroutineScope(Dispatchers.Main).launch {
            if (!isBusy && solution.weight > 0f) {
                solution.sheetId = solutionInput.measurementId
                solutionRepository.insertItemSolution(
                    solution
                )
            }
        }
    }

    /**
     * Unlike getDimensionOptions, a missing or empty stored list here gives false for every id
     * rather than allowing all.
     */
    fun isDimensionTypeSelectable(dimensionTypeId: Int): Boolean {
        val set: Set<String>? = PreferenceHelper.getStringSet(
            "pref_key_setting_dimension_list",
            null
        )
        val settings = set?.toList()
        return !settings.isNullOrEmpty() && settings.contains(dimensionTypeId.toString())
    }

    /**
     * Same rule, applied to the stored list of measurement counts.
     */
    fun isNoMeasurementId(noMeasurementId: Int): Boolean {
        val set: Set<String>? = PreferenceHelper.getStringSet(
            "pref_key_no_measurement_list",
            null
        )
        val settings = set?.toList()
        return !settings.isNullOrEmpty() && settings.contains(noMeasurementId.toString())
    }

    /**
     * Observed outputs: the pair, the Clearance of the side last recalculated (possibly null), and
     * solutionInput.
     */
    var pairLiveData = MutableLiveData<Pair<Int, Int>>()
    var solutionLiveData = MutableLiveData<Clearance?>()
    var resultLiveData = MutableLiveData<MeasureSettings>()
    /**
     * Per-side measured values and type-specific attributes; loadAllData fills it and
     * saveDimensions writes it back.
     */
    var designSolution: ItemAttributeModel = ItemAttributeModel()
    /**
     * Sizes derived by the last calculation; isSolutionValid requires both to be positive.
     */
    var currentHeight: Float = 0.0f
    var currentWidth: Float = 0.0f
    /**
     * Last entered size per side; updateWidth and updateHeight compare against these to detect a
     * change.
     */
    var insideWidth: Float = 0.0f
    var insideHeight: Float = 0.0f
    var outsideWidth: Float = 0.0f
    var outsideHeight: Float = 0.0f

    /**
     * Passed to both image loaders and used in the item directory path in generateBitmaps.
     */
    var label: String = ""

    var isLockedWidth: Boolean = false
    var isLockedHeight: Boolean = false
    var isFixedWidth: Boolean = false
    var isFixedHeight: Boolean = false
    /**
     * While true, persistSolutionIfNeeded saves nothing.
     */
    var isBusy = false

    var leftClearance: Float = 0.0f
    var rightClearance: Float = 0.0f
    var isManualEntry: Boolean = false
    var isModified: Boolean = false

    /**
     * DimensionAxis ordinal of the axis being edited; getDimensionOptions filters the titles by
     * it.
     */
    var dimensionType = DimensionAxis.WIDTH.ordinal

    /** The dimension type id of the last published pair, set as the screen returns its result. */
    var dimensionValue: Int = 0

    companion object {
        const val TAG = "ModifyDimensionVM"
    }
}

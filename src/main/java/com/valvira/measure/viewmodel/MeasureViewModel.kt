/*
 * Holds the working measurement state of one item screen and turns raw inside and outside readings
 * into frame sizes. recalculate takes the smallest measured width and height from the preferred
 * side, falling back to the other side. It asks FrameSizeCalcHandler for frame dimensions and
 * stores depth and area in materialList and new clearances on each side. updateMeasurements then
 * writes the sizes back, and applyMeasuredSizes reconciles them with the rounded depth and area.
 * calculateClearance runs the same calculator on demand without storing anything, and the frame
 * configuration arrives asynchronously from init, so earlier calculations use a default
 * FrameConfig.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.measure.Clearance
import app.measure.ItemAttributeModel
import app.measure.MeasuredValues
import app.measure.MmaModel
import app.measure.model.MeasureSettings
import app.model.ClearanceOption
import app.model.FrameMaterial
import app.model.MeasureSize
import app.model.MeasureUnit
import app.model.ViewSide
import app.model.ZoomMode
import app.model2.FrameConfig
import app.units.UnitConvert
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.interfaces.ProjectItemDao
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.FrameSizeCalcHandler
import com.valvira.measure.utilities.PreferenceHelper
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * All state is held in mutable public fields that the screen sets and reads directly, so every
 * result depends on what was assigned to productSettings, materialList and placement beforehand.
 */
class MeasureViewModel(application: Application) : AndroidViewModel(application) {
    private val calculator: FrameSizeCalcHandler = FrameSizeCalcHandler
    /**
     * Replaced by the FrameConfig parsed from repository record 6 once the launch in init
     * completes; every calculator call in this class passes the current value.
     */
    private var frameClearance: FrameConfig =
        FrameConfig()

    /**
     * Supplies quantity and dimensionType to every calculator call and receives depthValue and
     * areaValue from recalculate; a null depthValue or areaValue makes applyMeasuredSizes skip
     * that axis entirely.
     */
    var materialList: MeasureSettings =
        MeasureSettings()
    /**
     * Holds the inside and outside readings and their multi-dimension models; recalculate,
     * updateMeasurements and applyMeasuredSizes mutate these objects in place rather than
     * replacing them.
     */
    var productSettings: ItemAttributeModel =
        ItemAttributeModel()

    /**
     * Read once in init from a preference string set and never refreshed; null when nothing is
     * stored, which makes loadMaterials fall back to the full material list.
     */
    private val savedMaterialIds: List<String>?
    private var repository: CopyrightRepository
    /**
     * Stores the ordinal of a ZoomMode constant, not the constant itself.
     */
    var zoomMode: Int = ZoomMode.NoZoom.ordinal
    var zoomEnabled: Boolean = true
    var startInset: Int = 0
    var endInset: Int = 0
    var extraSpacing: Int = 0
    var closingValue: Int = 0

    /** The item screen's working width/height reading and its anchors. */
    var measuredValues: measure.MeasuredDimensions = measure.MeasuredDimensions()

    // When both sides have a clearance, the outside result is the one returned
    fun calculateClearance(
        width: Float,
        height: Float,
        calculateForWidth: Boolean
    ): FloatArray {

        // These ten zeros are returned unchanged when the guarding dimension is not positive or
        // when neither side has a clearance.
        var clearanceValues = FloatArray(10)

        val measuredInside =
            productSettings.measuredValuesInside
        val measuredOutside =
            productSettings.measuredValuesOutside

        // For width both sides go through computeFrameLayout; for height the calculator method
        // depends on dimensionType.
        if (calculateForWidth) {
            // Width is set
            if (width > 0) {

                if (measuredInside?.clearance != null) {
                    clearanceValues = calculator.computeFrameLayout(
                        width,
                        height,
                        frameClearance,
                        materialList.quantity,
                        measuredInside.type,
                        materialList.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication<Application>())
                    )
                }
                // Runs after the inside call, so when both clearances exist its array replaces the
                // inside result.
                if (measuredOutside?.clearance != null) {
                    clearanceValues = calculator.computeFrameLayout(
                        width,
                        height,
                        frameClearance,
                        materialList.quantity,
                        measuredOutside.type,
                        materialList.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication<Application>())
                    )
                }
            }

        } else {
            // Height is set
            if (height > 0) {
                if (measuredInside?.clearance != null) {
                    // With the Clearance option the full layout uses both width and height;
                    // otherwise computeFrameDimensions works from the height alone.
                    if (materialList.dimensionType == ClearanceOption.Clearance.id) {
                        clearanceValues = calculator.computeFrameLayout(
                            width,
                            height,
                            frameClearance,
                            materialList.quantity,
                            measuredInside.type,
                            materialList.dimensionType,
                            AppUtilities.getRoundedMeasurement(getApplication<Application>())
                        )
                    } else {
                        clearanceValues = calculator.computeFrameDimensions(
                            height,
                            frameClearance,
                            materialList.quantity,
                            measuredInside.type,
                            materialList.dimensionType,
                            AppUtilities.getRoundedMeasurement(getApplication<Application>())
                        )
                    }
                }
                if (measuredOutside?.clearance != null) {
                    if (materialList.dimensionType == ClearanceOption.Clearance.id) {
                        clearanceValues = calculator.computeFrameLayout(
                            width,
                            height,
                            frameClearance,
                            materialList.quantity,
                            measuredOutside.type,
                            materialList.dimensionType,
                            AppUtilities.getRoundedMeasurement(getApplication<Application>())
                        )
                    } else {
                        clearanceValues = calculator.computeFrameDimensions(
                            height,
                            frameClearance,
                            materialList.quantity,
                            measuredOutside.type,
                            materialList.dimensionType,
                            AppUtilities.getRoundedMeasurement(getApplication<Application>())
                        )
                    }
                }
            }
        }
        return clearanceValues
    }


    var label: String = ""

    /**
     * Material ids are read synchronously, while the frame configuration is loaded in a coroutine
     * on the main dispatcher, so construction returns before frameClearance is set.
     */
    init {
        repository = CopyrightRepository(application)
        val storedMaterials = PreferenceHelper.getStringSet("pref_key_materials_List", null)
        savedMaterialIds = storedMaterials?.toList()

        CoroutineScope(Dispatchers.Main).launch {
            val frameJson = repository.getItemById(6).mode
            // An empty mode string leaves the default FrameConfig in place.
            if (frameJson.isNotEmpty()) {
                val frame =
                    JsonConverter().fromJson(FrameConfig::class.java, frameJson) as FrameConfig
                frameClearance = frame
            }
        }
    }


    /**
     * Compares each measured size plus its alternate clearances against the depth or area produced
     * by the calculator, both rounded to the unit's precision. When they differ, the depth or area
     * overwrites the width or height in measuredValues and in the mmaModel dimensions that the
     * measurement mode uses, and the consumed alternates are zeroed. Precision is 2 decimal places
     * for centimetres and 1 otherwise.
     */
    private fun applyMeasuredSizes(
        measuredWidthHeight: Pair<Float, Float>,
        measuredValues: MeasuredValues?,
        mmaModel: MmaModel?
    ) {
        // Get unit precision
        val unitPrecision =
            if (AppUtilities.getMeasurementUnit() == MeasureUnit.CM.typeId) 2 else 1
        // Width
        val measuredWidthWithFrame =
            (measuredWidthHeight.first + (measuredValues?.clearance?.leftAlt ?: 0f) + (measuredValues?.clearance?.rightAlt ?: 0f))
        // Example in centimetres: width 100 with leftAlt 1.5 and rightAlt 1.5 gives 103, rounded
        // to 2 places; a depthValue of 102.46 then differs, so the block at 208 replaces the width
        // with 102.46.
        val roundedWidth = UnitConvert.roundToDecimalPlaces(
            measuredWidthWithFrame.toFloat(),
            unitPrecision,
            false
        )
        // Depth
        val depthFloat =
            materialList.depthValue ?: 0f
        val roundedDepth = UnitConvert.roundToDecimalPlaces(
            depthFloat,
            unitPrecision,
            false
        )
        // Height
        val measuredHeightWithFrame =
            (measuredWidthHeight.second + (measuredValues?.clearance?.topAlt ?: 0f) + (measuredValues?.clearance?.bottomAlt ?: 0f))
        val roundedHeight = UnitConvert.roundToDecimalPlaces(
            measuredHeightWithFrame.toFloat(),
            unitPrecision,
            false
        )
        // Area
        val areaFloat =
            materialList.areaValue ?: 0f
        val roundedArea = UnitConvert.roundToDecimalPlaces(
            areaFloat,
            unitPrecision,
            false
        )

        // Width is reconciled only when depthValue exists, the measured width and rounded depth
        // are positive and the two rounded values differ; equal values leave everything untouched.
        if (measuredValues != null && materialList.depthValue != null) {
            // Rounded width differs from the rounded depth value
            if (measuredWidthHeight.first > 0 && roundedDepth > 0 && roundedWidth != roundedDepth) {
                // The mode decides which fields take the depth: only the single reading, or also
                // the matching widths in mmaModel; a null mmaModel updates only measuredValues.
                if (measuredValues.measurement == MeasureSize._1_size.typeId) {
                    measuredValues.width = roundedDepth
                } else if (measuredValues.measurement == MeasureSize._2_sizes.typeId) {
                    measuredValues.width = roundedDepth
                    if (mmaModel != null) {
                        mmaModel.dimension1Ref.width = roundedDepth
                        mmaModel.dimension3.width = roundedDepth
                    }
                } else if (measuredValues.measurement == MeasureSize._3_sizes.typeId) {
                    measuredValues.width = roundedDepth
                    if (mmaModel != null) {
                        mmaModel.dimension1Ref.width = roundedDepth
                        mmaModel.dimension2.width = roundedDepth
                        mmaModel.dimension3.width = roundedDepth
                    }
                } else if (measuredValues.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                    measuredValues.width = roundedDepth
                    if (mmaModel != null) {
                        mmaModel.dimension1Ref.width = roundedDepth
                        mmaModel.dimension2.width = roundedDepth
                        mmaModel.dimension3.width = roundedDepth
                        // This diagonal combines the rounded depth with the unrounded area, and
                        // both diagonals are set to the same value.
                        mmaModel.diagonal1 =
                            UnitConvert.diagonal(roundedDepth, areaFloat ?: 0f);
                        mmaModel.diagonal2 = mmaModel.diagonal1
                        // Find maximum width
                        val maxWidth = max(
                            max(
                                mmaModel.dimension1Ref.width, mmaModel.dimension2.width
                            ),
                            max(
                                mmaModel.dimension3.width, mmaModel.dimension4.width
                            )
                        )
                        // Derive the height of dimension 4 from the diagonal
                        mmaModel.dimension4.height = UnitConvert.heightFromDiagonal(
                            maxWidth,
                            mmaModel.diagonal1
                        )
                    }
                }
                // Only alternates that are already non-null are zeroed, so later sums of width
                // plus alternates add nothing from the left and right.
                if (measuredValues.clearance != null) {
                    if (measuredValues.clearance!!.leftAlt != null) {
                        measuredValues.clearance!!.leftAlt = 0f
                    }
                    if (measuredValues.clearance!!.rightAlt != null) {
                        measuredValues.clearance!!.rightAlt = 0f
                    }
                }
            }
        }
        // Height is reconciled against areaValue in the same way; this block runs after the width
        // block, so in the diagonal mode it overwrites the diagonals set there.
        if (measuredValues != null && materialList.areaValue != null) {
            // Rounded height differs from the rounded area value
            if (measuredWidthHeight.second > 0 && roundedArea > 0 && roundedHeight != roundedArea) {
                if (measuredValues.measurement == MeasureSize._1_size.typeId) {
                    measuredValues.height = roundedArea
                } else if (measuredValues.measurement == MeasureSize._2_sizes.typeId) {
                    measuredValues.height = roundedArea
                    if (mmaModel != null) {
                        mmaModel.dimension1Ref.height = roundedArea
                        mmaModel.dimension3.height = roundedArea
                    }
                } else if (measuredValues.measurement == MeasureSize._3_sizes.typeId) {
                    measuredValues.height = roundedArea
                    if (mmaModel != null) {
                        mmaModel.dimension1Ref.height = roundedArea
                        mmaModel.dimension2.height = roundedArea
                        mmaModel.dimension3.height = roundedArea
                    }
                } else if (measuredValues.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                    measuredValues.height = roundedArea
                    if (mmaModel != null) {
                        mmaModel.dimension1Ref.height = roundedArea
                        mmaModel.dimension2.height = roundedArea
                        mmaModel.dimension3.height = roundedArea
                        // The reverse pairing of the width branch: unrounded depth with rounded
                        // area.
                        mmaModel.diagonal1 = UnitConvert.diagonal(
                            depthFloat ?: 0f,
                            roundedArea
                        )
                        mmaModel.diagonal2 = mmaModel.diagonal1
                        // Find maximum height
                        val maxHeight = max(
                            max(
                                mmaModel.dimension1Ref.height, mmaModel.dimension2.height
                            ),
                            max(
                                mmaModel.dimension3.height, mmaModel.dimension4.height
                            )
                        )
                        // Derive the width of dimension 4 from the diagonal
                        mmaModel.dimension4.width = UnitConvert.widthFromDiagonal(
                            maxHeight,
                            mmaModel.diagonal1
                        )
                    }
                }
                // Zeroes the vertical alternates once the height has been taken from the area.
                if (measuredValues.clearance != null) {
                    if (measuredValues.clearance!!.topAlt != null) {
                        measuredValues.clearance!!.topAlt = 0f
                    }
                    if (measuredValues.clearance!!.bottomAlt != null) {
                        measuredValues.clearance!!.bottomAlt = 0f
                    }
                }
            }
        }
    }

    /**
     * Rebuilds materials from the stored ids when there are any, otherwise from every material
     * name.
     */
    fun loadMaterials(context: Context) {
        materials.clear()

        // Stored ids are strings; toInt throws NumberFormatException on a non-numeric id.
        if (!savedMaterialIds.isNullOrEmpty()) {
            savedMaterialIds.forEach {
                materials.add(FrameMaterial.getMaterialName(context, it.toInt()))
            }
            return
        }

        // Without stored ids the full name list is used minus its first entry; removeAt throws if
        // that list is empty.
        materials = FrameMaterial.getMaterialNames(context) as MutableList<String>
        materials.removeAt(0)
    }


    /**
     * Starts empty and is filled only by loadMaterials.
     */
    var materials = mutableListOf<String>()

    // Side (inside or outside) whose measurements are used first
    var placement: Int = ViewSide.INSIDE.id


    /**
     * Derives frame depth, area and clearances from the smallest readings and then pushes the
     * sizes back through updateMeasurements. If placement matches neither side, sizes stay (0, 0)
     * and nothing is calculated before the update.
     */
    fun recalculate() {
        var sizes = Pair(0f, 0f)
        if (placement == ViewSide.INSIDE.id) {
            sizes = computeMinimumSizes(
                productSettings.measuredValuesInside, productSettings.mmaInside
            )
            // computeMinimumSizes returns (0, 0) for a null side too, so an empty preferred side
            // hands over to the other one.
            if (sizes.first == 0f && sizes.second == 0f) {
                sizes = computeMinimumSizes(
                    productSettings.measuredValuesOutside, productSettings.mmaOutside
                )
            }
        } else if (placement == ViewSide.OUTSIDE.id) {
            sizes = computeMinimumSizes(
                productSettings.measuredValuesOutside, productSettings.mmaOutside
            )

            if (sizes.first == 0f && sizes.second == 0f) {
                sizes = computeMinimumSizes(
                    productSettings.measuredValuesInside, productSettings.mmaInside
                )
            }
        }

        val measuredInside =
            productSettings.measuredValuesInside
        val measuredOutside =
            productSettings.measuredValuesOutside

        var frameDimensions: FloatArray

        // Depth and horizontal clearances are computed only for a positive width.
        if (sizes.first > 0) {

            if (measuredInside?.clearance != null) {
                frameDimensions = calculator.computeFrameLayout(
                    sizes.first,
                    sizes.second,
                    frameClearance,
                    materialList.quantity,
                    measuredInside.type,
                    materialList.dimensionType,
                    AppUtilities.getRoundedMeasurement(getApplication<Application>())
                )
                // When both sides have clearances the outside call runs second, so depthValue ends
                // up holding the outside result.
                materialList.depthValue = frameDimensions[0]

                // Indices 2 and 3 of the result fill the first and third constructor positions,
                // while topAlt and bottomAlt are carried over into the second and fourth.
                measuredInside.clearance = Clearance(
                    frameDimensions[2],
                    measuredInside.clearance?.topAlt,
                    frameDimensions[3],
                    measuredInside.clearance?.bottomAlt
                )
            }
            // Outside
            if (measuredOutside?.clearance != null) {
                frameDimensions = calculator.computeFrameLayout(
                    sizes.first,
                    sizes.second,
                    frameClearance,
                    materialList.quantity,
                    measuredOutside.type,
                    materialList.dimensionType,
                    AppUtilities.getRoundedMeasurement(getApplication<Application>())
                )
                materialList.depthValue = frameDimensions[0]

                measuredOutside.clearance =
                    Clearance(
                        frameDimensions[2],
                        measuredOutside.clearance?.topAlt,
                        frameDimensions[3],
                        measuredOutside.clearance?.bottomAlt
                    )
            }
        }

        // Area and vertical clearances are computed only for a positive height, with the same
        // Clearance-option switch as calculateClearance.
        if (sizes.second > 0) {
            // Inside
            if (measuredInside?.clearance != null) {
                if (materialList.dimensionType == ClearanceOption.Clearance.id) {
                    frameDimensions = calculator.computeFrameLayout(
                        sizes.first,
                        sizes.second,
                        frameClearance,
                        materialList.quantity,
                        measuredInside.type,
                        materialList.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication<Application>())
                    )
                } else {
                    frameDimensions = calculator.computeFrameDimensions(
                        sizes.second,
                        frameClearance,
                        materialList.quantity,
                        measuredInside.type,
                        materialList.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication<Application>())
                    )
                }

                // Index 1 becomes areaValue; as with depth, the outside side wins when both are
                // present.
                materialList.areaValue = frameDimensions[1]
                // Indices 4 and 5 fill the second and fourth positions, and leftAlt and rightAlt
                // are kept in the first and third.
                measuredInside.clearance =
                    Clearance(
                        measuredInside.clearance?.leftAlt,
                        frameDimensions[4],
                        measuredInside.clearance?.rightAlt,
                        frameDimensions[5]
                    )
            }
            // Outside
            if (measuredOutside?.clearance != null) {
                if (materialList.dimensionType == ClearanceOption.Clearance.id) {
                    frameDimensions = calculator.computeFrameLayout(
                        sizes.first,
                        sizes.second,
                        frameClearance,
                        materialList.quantity,
                        measuredOutside.type,
                        materialList.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication<Application>())
                    )
                } else {
                    frameDimensions = calculator.computeFrameDimensions(
                        sizes.second,
                        frameClearance,
                        materialList.quantity,
                        measuredOutside.type,
                        materialList.dimensionType,
                        AppUtilities.getRoundedMeasurement(getApplication<Application>())
                    )
                }

                materialList.areaValue = frameDimensions[1]
                measuredOutside.clearance =
                    Clearance(
                        measuredOutside.clearance?.leftAlt,
                        frameDimensions[4],
                        measuredOutside.clearance?.rightAlt,
                        frameDimensions[5]
                    )
            }
        }
        // Runs even when sizes is (0, 0), which writes zeros into the width and height of each
        // non-null side.
        updateMeasurements(sizes)
    }

    /**
     * Applies one chosen width and height to both sides, then lets applyMeasuredSizes reconcile
     * each side against depth and area.
     */
    private fun updateMeasurements(measuredWidthHeight: Pair<Float, Float>) {
        // Inside
        if (productSettings.measuredValuesInside != null) {
            // Taken before width and height are overwritten: in single-size mode
            // computeMinimumSizes reads exactly those fields, so computing afterwards would return
            // the new values.
            val calculatedPair = computeMinimumSizes(
                productSettings.measuredValuesInside,
                productSettings.mmaInside
            )
            // Both sides receive the same pair, even though it came from only one of them in
            // recalculate.
            productSettings.measuredValuesInside?.width = measuredWidthHeight.first
            productSettings.measuredValuesInside?.height = measuredWidthHeight.second
            applyMeasuredSizes(
                calculatedPair,
                productSettings.measuredValuesInside,
                productSettings.mmaInside
            )
        }
        // Outside
        if (productSettings.measuredValuesOutside != null) {
            val calculatedPair: Pair<Float, Float> = computeMinimumSizes(
                productSettings.measuredValuesOutside, productSettings.mmaOutside
            )
            productSettings.measuredValuesOutside?.width = measuredWidthHeight.first
            productSettings.measuredValuesOutside?.height = measuredWidthHeight.second
            applyMeasuredSizes(
                calculatedPair,
                productSettings.measuredValuesOutside,
                productSettings.mmaOutside
            )
        }
    }

    /**
     * Returns the smallest width and the smallest height across the dimensions that the
     * measurement mode uses. Example with two sizes: widths 120 and 118 and heights 80 and 82 give
     * (118, 80).
     */
    private fun computeMinimumSizes(
        measuredValues: MeasuredValues?,
        mmaModel: MmaModel?
    ): Pair<Float, Float> {
        var width = 0f
        var height = 0f
        if (measuredValues != null) {
            // A single reading is returned as it stands, with no mmaModel needed.
            if (measuredValues.measurement == MeasureSize._1_size.typeId) {
                width = measuredValues.width
                height = measuredValues.height
            } else if (measuredValues.measurement == MeasureSize._2_sizes.typeId) {
                // Multi-dimension modes read only from mmaModel; a null model leaves the result at
                // (0, 0).
                if (mmaModel != null) {
                    // Widths
                    width =
                        min(mmaModel.dimension1Ref.width, mmaModel.dimension3.width)
                    // Height
                    height =
                        min(mmaModel.dimension1Ref.height, mmaModel.dimension3.height)
                }
            } else if (measuredValues.measurement == MeasureSize._3_sizes.typeId) {
                if (mmaModel != null) {
                    // Widths
                    width = min(
                        min(
                            mmaModel.dimension1Ref.width,
                            mmaModel.dimension2.width
                        ), mmaModel.dimension3.width
                    )
                    // Height
                    height = min(
                        min(
                            mmaModel.dimension1Ref.height,
                            mmaModel.dimension2.height
                        ), mmaModel.dimension3.height
                    )
                }
            } else if (measuredValues.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                // The diagonal mode also includes dimension4 in both minimums.
                if (mmaModel != null) {
                    // Widths
                    width = min(
                        min(
                            mmaModel.dimension1Ref.width,
                            mmaModel.dimension2.width
                        ), min(mmaModel.dimension3.width, mmaModel.dimension4.width)
                    )
                    // Height
                    height = min(
                        min(
                            mmaModel.dimension1Ref.height,
                            mmaModel.dimension2.height
                        ), min(mmaModel.dimension3.height, mmaModel.dimension4.height)
                    )
                }
            }
        }
        // An unmatched measurement id also returns (0, 0), which recalculate treats as an empty
        // side.
        return Pair(width, height)
    }

}

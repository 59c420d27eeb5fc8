/*
 * Computes frame sizes and the offsets or clearances between a frame and a measured opening,
 * rounding frame sizes with UnitConvert.floorToMultiple. loadFrameMeasures writes the private
 * fields frameDepth and frameOffsetPercent from a FrameConfig. computeFrameDimensions and
 * computeFrameLayout load those fields and then read them, so each result depends on the most
 * recent load. Because the object is a singleton, overlapping calls from several threads would
 * overwrite each other's fields. computeFrameClearances and normalizeClearances work only from
 * their arguments. The dimension type and installation type ids decide whether sizes grow outward
 * or shrink inward.
 */
package com.valvira.measure.utilities

import app.model2.FrameConfig
import app.model2.FrameSizeValues
import kotlin.math.abs
import app.measure.Clearance
import app.model.AnchorSide
import app.model.ClearanceOption
import app.model.FrameMaterial
import app.model.MeasureUnit
import app.model.MeasurementType
import app.units.UnitConvert

object FrameSizeCalcHandler {
    const val TAG = "FrameSizeCalcHandler"

    // Set by loadFrameMeasures
    private var frameDepth : Float = 0F
    /**
     * Percentage applied on each side of a size: the code adds or subtracts (frameOffsetPercent /
     * 100) × 2 × size, so a value of 1 changes the total by 2%.
     */
    private var frameOffsetPercent : Float = 0F


    /**
     * Computes only the vertical part of a frame. The returned array holds the frame height at
     * index 1 and the two height offsets at indices 4 and 5, while indices 0, 2 and 3 stay 0.
     * Overlap measures feed index 4 and clearance measures feed index 5, and installationType then
     * chooses how they combine. A height of 0 or less returns all zeros.
     */
    fun computeFrameDimensions(height: Float,
        frameSize: FrameConfig,
        materialId: Int?,
        dimensionType: Int,
        installationType: Int,
        roundTo: Float
    ): FloatArray {

        val computePoints = floatArrayOf(0f,
                                            0f,
                                            0f,
                                            0f,
                                            0f,
                                            0f)

        var computedFrameHeight = 0F
        var actualHeight = 0F

        if (height > 0F) {

            // Overlap values are loaded here whatever installationType says. The second load below
            // replaces both fields, so index 4 must be computed first. For SlabSize and
            // PlasterLine, both loads give the same depth with a 0 percent.
            loadFrameMeasures(materialId, frameSize, dimensionType, ClearanceOption.Overlap.id)
            // With depth d, percent p and a = height + 2d, index 4 is d + (floorToMultiple(a +
            // 2a·p/100) − a) / 2. Example: height 1000, d 10 and p 1 give a = 1020 and a rounding
            // argument of 1040.4. If that rounds to R, index 4 is 10 + (R − 1020) / 2.
            computePoints[4] = frameDepth + (UnitConvert.floorToMultiple(
                height + (2F * frameDepth) + (2F * ((2F * frameDepth) + height)) * (frameOffsetPercent / 100F), roundTo)
                - ((2F * frameDepth) + height) ) / 2F

            ///////////////////////////////////// clearance ////////////////////////////////////////

            loadFrameMeasures(materialId, frameSize, dimensionType, ClearanceOption.Clearance.id)

            // Slab and plaster line sizes grow outward by two depths, and every other type shrinks
            // inward. Inward example: height 1000, d 10 and p 0.5 give an actualHeight of 980 and
            // a rounding argument of 980 − 9.8 = 970.2. For a rounded result R, index 5 is (980 −
            // R) / 2 + 10.
            if ( dimensionType == MeasurementType.SlabSize.typeId
                || dimensionType == MeasurementType.PlasterLine.typeId)
            {
                actualHeight = height + (2F * frameDepth)
                computedFrameHeight = UnitConvert.floorToMultiple(
                    actualHeight + (frameOffsetPercent / 100F) * (2F * actualHeight), roundTo)
                computePoints[5] = ( computedFrameHeight - actualHeight ) / 2F + frameDepth
            }
            else {
                actualHeight = height - (2F * frameDepth)
                computedFrameHeight = UnitConvert.floorToMultiple(
                    actualHeight - (frameOffsetPercent / 100F) * (2F * actualHeight), roundTo)
                computePoints[5] = ( actualHeight - computedFrameHeight) / 2F + frameDepth
            }

            // The frame height is rebuilt from the measured height and both offsets, replacing the
            // rounded value. Both offsets are added for slab and plaster line, both are subtracted
            // for Clearance, and they are mixed for Overlap. If installationType matches neither
            // id, the rounded value from the block above is kept.
            if ( dimensionType == MeasurementType.SlabSize.typeId
                || dimensionType == MeasurementType.PlasterLine.typeId) {
                computedFrameHeight = height + computePoints[4] + computePoints[5]
            }
            else {
                if (installationType == ClearanceOption.Clearance.id) {
                    computedFrameHeight = height - computePoints[4] - computePoints[5]
                } else if (installationType == ClearanceOption.Overlap.id) {
                    computedFrameHeight = height + computePoints[4] - computePoints[5]
                }
            }

            // This runs after the frame height was fixed, so the height uses the signed index 5,
            // and only the returned offset goes through absoluteValue.
            if ((installationType == ClearanceOption.Overlap.id) &&
                ( dimensionType != MeasurementType.PlasterLine.typeId ) ) {
                computePoints[5] = AppUtilities.instance.absoluteValue(computePoints[5])
            }
        }

        computePoints[1] = computedFrameHeight

        return computePoints
    }

    /**
     * Computes both axes with a single load that honours installationType. Indices 0 and 1 hold
     * the rounded frame width and height, 2 and 3 the width-side offsets, and 4 and 5 the
     * height-side offsets. A width or height of 0 or less gives that axis a pre-rounding frame
     * size of 0 and skips its offsets.
     */
    fun computeFrameLayout(
        width: Float,
        height: Float,
        frameSize: FrameConfig,
        materialId: Int?,
        dimensionType: Int,
        installationType: Int,
        roundTo: Float
    ): FloatArray {
        val computePoints = floatArrayOf(0f,
            0f,
            0f,
            0f,
            0f,
            0f)

        loadFrameMeasures(materialId, frameSize, dimensionType, installationType)

        var actualHeight : Float
        var actualWidth : Float
        var computedFrameHeight : Float
        var computedFrameWidth : Float

        // Outward growth applies to every installation type except Clearance, and to SlabSize even
        // with Clearance, so PlasterLine with Clearance shrinks. Outward example: width 1200,
        // depth 20 and percent 1 give an actualWidth of 1240 and 1240 + 24.8 = 1264.8 before
        // rounding.
        if (installationType != ClearanceOption.Clearance.id
            || dimensionType == MeasurementType.SlabSize.typeId) {
            actualWidth = width + (2F * frameDepth)
            actualHeight = height + (2F * frameDepth)

            computedFrameWidth =
                if ( width > 0F )
                    actualWidth + (frameOffsetPercent / 100F) * ( 2F * actualWidth )
                else
                    0F

            computedFrameHeight =
                if ( height > 0F )
                    when (dimensionType) {
                        MeasurementType.SlabSize.typeId,
                        MeasurementType.PlasterLine.typeId -> actualHeight + (frameOffsetPercent / 100F) * ( 2F * actualHeight )
                        else -> actualHeight + (frameOffsetPercent / 100F) * ( 2F * actualHeight )
                    }
                else
                    0F
        }
        else {
            // Inward example with the same numbers: actualWidth is 1160, and 1160 − 23.2 = 1136.8
            // before rounding.
            actualWidth = width - (2F * frameDepth)
            actualHeight = height - (2F * frameDepth)

            computedFrameWidth =
                    if ( width > 0F )
                        actualWidth - (frameOffsetPercent / 100F) * ( 2F * actualWidth )
                    else
                        0F

            computedFrameHeight =
                if ( height > 0F )
                    actualHeight - (frameOffsetPercent / 100F) * ( 2F * actualHeight )
                else
                    0F
        }

        // Rounding happens once here, after both branches, so the offsets below come from the
        // rounded sizes.
        computedFrameWidth = UnitConvert.floorToMultiple(computedFrameWidth, roundTo)
        computedFrameHeight = UnitConvert.floorToMultiple(computedFrameHeight, roundTo)

        computePoints[0] = computedFrameWidth
        computePoints[1] = computedFrameHeight

        if ( width > 0F ) {

            // Each offset is half the gap between the rounded frame and actualWidth, plus one
            // depth. The gap is frame minus actual when growing and actual minus frame when
            // shrinking, and both sides start equal.
            if (dimensionType == MeasurementType.SlabSize.typeId
                    || installationType == ClearanceOption.Overlap.id) {
                computePoints[2] = (computedFrameWidth - actualWidth) / 2 + frameDepth
                computePoints[3] = computePoints[2]

            } else {
                computePoints[3] = (actualWidth - computedFrameWidth ) / 2 + frameDepth
                computePoints[2] = computePoints[3]
            }

            // Each offset is formatted as millimetres and parsed back, so its precision follows
            // formatDimensionForUnit. The text must parse as a number or toFloat throws.
            computePoints[2] = UnitConvert.formatDimensionForUnit(computePoints[2], allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
            computePoints[3] = UnitConvert.formatDimensionForUnit(computePoints[3], allowDecimal = true, MeasureUnit.MM.typeId).toFloat()

            // If the formatted gap between width and frame width differs from the formatted sum of
            // the offsets, index 3 is recomputed from index 2 to absorb the difference. Inward
            // example: width 1200, frame 1135 and index 2 of 32.5 give index 3 = 1200 − 1135 −
            // 32.5 = 32.5.
            if (AppUtilities.instance.formatMeasurement(width - computePoints[0]).toFloat()
                != AppUtilities.instance.formatMeasurement(computePoints[2] + computePoints[3]).toFloat()) {
                if (dimensionType == MeasurementType.SlabSize.typeId
                        || installationType == ClearanceOption.Overlap.id) {
                    computePoints[3] = width - computePoints[0] + computePoints[2]
                    computePoints[3] = UnitConvert.formatDimensionForUnit(computePoints[3], allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
                } else {
                    computePoints[3] = width - computePoints[0] - computePoints[2]
                    computePoints[3] = UnitConvert.formatDimensionForUnit(computePoints[3], allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
                }
            }

        }

        if ( height > 0F ) {

            if (installationType == ClearanceOption.Overlap.id) {
                computePoints[4] = (computedFrameHeight - actualHeight) / 2 + frameDepth
                computePoints[5] = computePoints[4]
                // Both height offsets are equal here, so index 1 becomes the measured height
                // again, up to float rounding, replacing the rounded frame height stored above.
                computePoints[1] = height + computePoints[4] - computePoints[5]

            } else {
                // Without Overlap, only SlabSize grows outward on the height axis. Index 5 is
                // computed first and then copied to index 4.
                if (dimensionType == MeasurementType.SlabSize.typeId) {
                    computePoints[5] = (computedFrameHeight - actualHeight) / 2 + frameDepth
                    computePoints[4] = computePoints[5]

                } else {

                    computePoints[5] = (actualHeight - computedFrameHeight ) / 2 + frameDepth

                    computePoints[4] = computePoints[5]
                }
            }

            computePoints[4] = UnitConvert.formatDimensionForUnit(computePoints[4], allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
            computePoints[5] = UnitConvert.formatDimensionForUnit(computePoints[5], allowDecimal = true, MeasureUnit.MM.typeId).toFloat()


            // Same reconciliation as for width: on a mismatch, index 5 is recomputed from index 4
            // and from height minus index 1.
            if (AppUtilities.instance.formatMeasurement(height - computePoints[1]).toFloat()
                != AppUtilities.instance.formatMeasurement(computePoints[4] + computePoints[5]).toFloat()) {
                if (dimensionType == MeasurementType.SlabSize.typeId
                    || installationType == ClearanceOption.Overlap.id) {
                    computePoints[5] = height - computePoints[1] + computePoints[4]
                    computePoints[5] = UnitConvert.formatDimensionForUnit(computePoints[5], allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
                } else {
                    computePoints[5] = height - computePoints[1] - computePoints[4]
                    computePoints[5] = UnitConvert.formatDimensionForUnit(computePoints[5], allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
                }
            }

        }

        // Overlap and SlabSize use kotlin abs for indices 2 to 4. Index 5 uses abs only for
        // PlasterLine or SlabSize and absoluteValue otherwise. PlasterLine reaches this branch
        // only with Overlap, and every other case passes all four offsets through absoluteValue.
        if ( ( installationType == ClearanceOption.Overlap.id )
                || ( dimensionType == MeasurementType.SlabSize.typeId ) ) {
            computePoints[2] = abs(computePoints[2])
            computePoints[3] = abs(computePoints[3])
            computePoints[4] = abs(computePoints[4])
            if ((dimensionType == MeasurementType.PlasterLine.typeId)
                || ( dimensionType == MeasurementType.SlabSize.typeId )
            )
                computePoints[5] = abs(computePoints[5])
            else
                computePoints[5] = AppUtilities.instance.absoluteValue(computePoints[5])
        }
        else
        {
            computePoints[2] = AppUtilities.instance.absoluteValue(computePoints[2])
            computePoints[3] = AppUtilities.instance.absoluteValue(computePoints[3])
            computePoints[4] = AppUtilities.instance.absoluteValue(computePoints[4])
            computePoints[5] = AppUtilities.instance.absoluteValue(computePoints[5])
        }

        return computePoints
    }

    /**
     * Resets both fields to 0 and then fills them from frameSize, and any missing entry returns
     * early with both still 0. The dimension type is checked before the installation type, which
     * is checked before the material. So slab and plaster line ignore installation type and
     * material, and Overlap ignores materialId.
     */
    private fun loadFrameMeasures(materialId: Int?,
                                  frameSize: FrameConfig,
                                  dimensionType: Int,
                                  installationType: Int)
    {
        frameDepth = 0F
        frameOffsetPercent = 0F

        // For SlabSize & Plaster Line dimensions, always consider absolute value
        if ( dimensionType == MeasurementType.SlabSize.typeId ) {

            frameSize.slabSize?.let {

                // Uses the millimetre value unless the app unit is inches, in which case it parses
                // the inch text. The percent stays 0.
                val returnVal =
                    if (AppUtilities.instance.measurementUnit != MeasureUnit.INCHES.typeId)
                        it.mmValue
                    else
                        UnitConvert.parseDimension(it.inchesText, MeasureUnit.INCHES.typeId)

                frameDepth = returnVal
                frameOffsetPercent = 0F
                return

            } ?: return
        }
        else if ( dimensionType == MeasurementType.PlasterLine.typeId ) {

            frameSize.plasterLineSize?.let {

                val returnVal =
                        if (AppUtilities.instance.measurementUnit != MeasureUnit.INCHES.typeId)
                                it.mmValue
                        else
                                UnitConvert.parseDimension(it.inchesText, MeasureUnit.INCHES.typeId)

                frameDepth = returnVal
                frameOffsetPercent = 0F
                return

            } ?: return
        }

        var frameDim : FrameSizeValues

        // Overlap takes its depth from overLap with a 0 percent, so material data is read only for
        // other installation types.
        if ( installationType == ClearanceOption.Overlap.id ) {

            frameSize.overLap?.let {

                val returnVal =
                    if (AppUtilities.instance.measurementUnit != MeasureUnit.INCHES.typeId)
                        it.mmValue
                    else
                        UnitConvert.parseDimension(it.inchesText, MeasureUnit.INCHES.typeId)

                frameDepth = returnVal
                frameOffsetPercent = 0F
                return

            } ?: return

        }

        // A null materialId matches no branch. Like an unknown id or a missing entry, it leaves
        // both fields at 0.
        frameDim =
            when {
                materialId == FrameMaterial.ALUMINUM.typeId -> {
                    frameSize.aluminium ?: return
                }
                materialId == FrameMaterial.FIBERGLASS.typeId -> {
                    frameSize.fiberglass ?: return
                }
                materialId == FrameMaterial.PVCNONWHITE.typeId -> {
                    frameSize.pvcNonWhite ?: return
                }
                materialId == FrameMaterial.PVCWHITE.typeId -> {
                    frameSize.pvcWhite ?: return
                }
                materialId == FrameMaterial.STEEL.typeId -> {
                    frameSize.steel ?: return
                }
                materialId == FrameMaterial.WOOD.typeId -> {
                    frameSize.wood ?: return
                }
                else -> {

                    frameDepth = 0F
                    frameOffsetPercent = 0F

                    return
                }
        }

        // Only material entries supply a non-zero percent. Here the depth is read from absolute
        // with no unit check, unlike the branches above.
        frameDepth = frameDim.absolute
        frameOffsetPercent = frameDim.percentageValue
    }

    /**
     * Derives four clearances from a measured size and a frame size: indices 0 and 1 for width, 2
     * and 3 for height. It reads no loaded frame state. A null or non-positive frame width or
     * height leaves that pair at 0 before the sign step.
     */
    fun computeFrameClearances(width: Float, height: Float, dimensionType: Int,
                               noMeasurement: Int, frameWidth: Float?, frameHeight: Float?,
                               installationType: Int, bottomClearance : Float ) : FloatArray {

        val clearances = floatArrayOf(0F, 0F, 0F, 0F)

        var widthClearance = 0f
        if (frameWidth != null && frameWidth > 0) {
            // Each clearance is half the difference: frame minus opening for SlabSize or Overlap,
            // and opening minus frame otherwise. Width 1200 with a frame of 1150 under Clearance
            // gives 25 on each side.
            widthClearance = if ((dimensionType == MeasurementType.SlabSize.typeId) || (installationType == ClearanceOption.Overlap.id))
                (frameWidth - width) / 2
            else
                (width - frameWidth) / 2

            clearances[0] = widthClearance
            clearances[1] = widthClearance

            // When the formatted total gap and the formatted sum disagree, index 1 is recomputed
            // from index 0, and both are then formatted again.
            if (AppUtilities.instance.formatMeasurement(width - frameWidth).toFloat() != AppUtilities.instance.formatMeasurement(
                    clearances[0] + clearances[1]
                ).toFloat()) {
                if ((dimensionType == MeasurementType.SlabSize.typeId) || (installationType == ClearanceOption.Overlap.id))
                    clearances[1] = width - frameWidth + clearances[0]
                else
                    clearances[1] = width - frameWidth - clearances[0]

            }

            clearances[0] = AppUtilities.instance.formatMeasurement(clearances[0]).toFloat()
            clearances[1] = AppUtilities.instance.formatMeasurement(clearances[1]).toFloat()

        }

        if (frameHeight != null && frameHeight > 0) {

            // Slab and plaster line split the height difference evenly whatever the installation
            // type, and so does Clearance. Overlap keeps bottomClearance at index 3 and gives the
            // rest to index 2, so height 1000, frame 1040 and bottom 15 give index 2 = 25. Any
            // other installation type leaves both at 0.
            if (dimensionType == MeasurementType.SlabSize.typeId ||
                    dimensionType == MeasurementType.PlasterLine.typeId) {
                clearances[2] = (frameHeight - height) / 2
                clearances[3] = (clearances[2])
            } else if (installationType == ClearanceOption.Clearance.id) {
                clearances[2] = (height - frameHeight) / 2
                clearances[3] = (clearances[2])
            } else if (installationType == ClearanceOption.Overlap.id) {
                clearances[3] = (bottomClearance)
                clearances[2] =
                    if (frameHeight > height)
                        (frameHeight - height - bottomClearance)
                    else
                        (height - frameHeight + bottomClearance)
            }

            // Same reconciliation as for width, adjusting index 3.
            if (AppUtilities.instance.formatMeasurement(height - frameHeight).toFloat() != AppUtilities.instance.formatMeasurement(
                    clearances[2] + clearances[3]
                ).toFloat()) {
                if ((dimensionType == MeasurementType.SlabSize.typeId) || (installationType == ClearanceOption.Overlap.id))
                    clearances[3] = height - frameHeight + clearances[2]
                else
                    clearances[3] = height - frameHeight - clearances[2]
            }

            clearances[2] = AppUtilities.instance.formatMeasurement(clearances[2]).toFloat()
            clearances[3] = AppUtilities.instance.formatMeasurement(clearances[3]).toFloat()

        }

        // Mirrors the sign step of computeFrameLayout. An installation type that is neither
        // Overlap nor Clearance, outside SlabSize, skips the sign step.
        if ( ( installationType == ClearanceOption.Overlap.id ) ||
            ( dimensionType == MeasurementType.SlabSize.typeId ) ) {

            clearances[0] = abs(clearances[0])
            clearances[1] = abs(clearances[1])
            clearances[2] = abs(clearances[2])

            if ( ( dimensionType == MeasurementType.PlasterLine.typeId ) ||
                ( dimensionType == MeasurementType.SlabSize.typeId ) ) {
                clearances[3] = abs(clearances[3])
            }
            else
                clearances[3] = AppUtilities.instance.absoluteValue(clearances[3])

        }
        else if ( installationType == ClearanceOption.Clearance.id ) {

            clearances[0] = AppUtilities.instance.absoluteValue(clearances[0])
            clearances[1] = AppUtilities.instance.absoluteValue(clearances[1])
            clearances[2] = AppUtilities.instance.absoluteValue(clearances[2])
            clearances[3] = AppUtilities.instance.absoluteValue(clearances[3])
        }

        return clearances
    }

    /**
     * Rebalances the four clearances when one side changes. Each total is the size plus both
     * clearances, rounded to roundTo. The side named by changedClearance, an AnchorSide ordinal,
     * keeps its value, and the opposite side is recomputed so the pair fills the rounded total.
     * Returns width, height, left, right, top and bottom in that order.
     */
    fun normalizeClearances(
        width: Float,
        height: Float,
        clearance: Clearance,
        dimensionType: Int,
        installationType: Int,
        changedClearance: Int,
        roundTo: Float
    ): Array<Float> {
        var leftClearance = clearance.leftAlt ?: 0F
        var rightClearance = clearance.rightAlt ?: 0F
        var topClearance = clearance.topAlt ?: 0F
        var bottomClearance = clearance.bottomAlt ?: 0F

        var normalizedWidth = 0F
        var normalizedHeight = 0F

        // A width or height of 0 or less gives a total of 0 before rounding.
        if (width > 0F) {
            normalizedWidth = width + leftClearance + rightClearance
        }
        if (height > 0F) {
            normalizedHeight = height + topClearance + bottomClearance
        }

        normalizedWidth = UnitConvert.floorToMultiple(normalizedWidth, roundTo)
        normalizedHeight = UnitConvert.floorToMultiple(normalizedHeight, roundTo)

        // Example: width 1000, left 12 and right 13 give 1025 before rounding. If that rounds to
        // 1020 and LEFT changed, right becomes 1020 − 1000 − 12 = 8. A changedClearance matching
        // no AnchorSide ordinal changes no side.
        when {
            installationType == ClearanceOption.Overlap.id || dimensionType == MeasurementType.SlabSize.typeId -> {
                when (changedClearance) {
                    AnchorSide.LEFT.ordinal -> {
                        rightClearance = normalizedWidth - width - leftClearance
                    }
                    AnchorSide.RIGHT.ordinal -> {
                        leftClearance = normalizedWidth - width - rightClearance
                    }
                    AnchorSide.BOTTOM.ordinal -> {
                        when (dimensionType) {
                            MeasurementType.PlasterLine.typeId, MeasurementType.SlabSize.typeId -> {
                                topClearance = normalizedHeight - height - bottomClearance
                            }
                            else -> {
                                topClearance = normalizedHeight - height - bottomClearance
                            }
                        }
                    }
                    AnchorSide.TOP.ordinal -> {
                        bottomClearance = normalizedHeight - height - topClearance
                    }
                }
            }
            else -> {
                when (changedClearance) {
                    AnchorSide.LEFT.ordinal -> {
                        rightClearance = normalizedWidth - width - leftClearance
                    }
                    AnchorSide.RIGHT.ordinal -> {
                        leftClearance = normalizedWidth - width - rightClearance
                    }
                    AnchorSide.BOTTOM.ordinal -> {
                        topClearance = normalizedHeight - height - bottomClearance
                    }
                    AnchorSide.TOP.ordinal -> {
                        bottomClearance = normalizedHeight - height - topClearance
                    }
                }
            }
        }

        // All four clearances are formatted as millimetres and parsed back, whatever the app's
        // measurement unit.
        leftClearance = UnitConvert.formatDimensionForUnit(leftClearance, allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
        rightClearance = UnitConvert.formatDimensionForUnit(rightClearance, allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
        topClearance = UnitConvert.formatDimensionForUnit(topClearance, allowDecimal = true, MeasureUnit.MM.typeId).toFloat()
        bottomClearance = UnitConvert.formatDimensionForUnit(bottomClearance, allowDecimal = true, MeasureUnit.MM.typeId).toFloat()

        return arrayOf(normalizedWidth, normalizedHeight, leftClearance, rightClearance, topClearance, bottomClearance)
    }

}

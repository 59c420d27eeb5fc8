package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import app.binding.MeasureFormBinding2
import app.model.DimensionAxis
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ViewSide
import app.units.UnitConvert
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

/**
 * Dimension form screen. Which field gets focus first, and which field follows each one, depends
 * on the measurement type, size count, side and axis held in modifyDimensionViewModel.
 */
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener, TextWatcher {

    companion object

    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    /**
     * Starts false and is set true by the first focusNextDimension call, after which that method
     * does nothing. Nothing here resets it.
     */
    private var deviceConnected = false

    private lateinit var binding: MeasureFormBinding2

    // Fills the inside or outside field with the side worked out from the other side and the diagonal.
    private fun updateDimensionFromDiagonal(side1: Float, diagonal: Float) {
        // Any position other than INSIDE writes into dimensionInput6, not just OUTSIDE.
        val sideToUpdate = if (modifyDimensionViewModel.position == ViewSide.INSIDE.id)  binding.dimensionInput5
        else binding.dimensionInput6
        // The computed side is floored to a multiple of the rounding step from
        // AppUtilities.getRoundedMeasurement before it is shown.
        sideToUpdate.setValue(UnitConvert.floorToMultiple(UnitConvert.heightFromDiagonal(side1, diagonal), AppUtilities.getRoundedMeasurement(application)))
    }

    // Returns the field that follows editTextCase in the current measurement layout, or null.
    private fun nextEditText(editTextCase: EditDimension) : EditDimension? {
        // First is a MeasurementType typeId, second a MeasureSize typeId.
        val dimensionPair = modifyDimensionViewModel.dimensionPair
        when (dimensionPair) {
            // A matching branch always returns, even when it returns null, so later blocks run
            // only for pairs not listed here. These checks must stay before the type-only
            // fallback, because the fallback knows none of these fields and would return null for
            // them.
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId),
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId) ->
                return when (editTextCase) {

                    binding.dimensionInput13 ->
                        binding.dimensionInput14

                    // An inside position goes on to the chain starting at 33, any other position
                    // to the chain starting at 34. The two chains never cross.
                    binding.dimensionInput14 -> {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id)
                            binding.dimensionInput33
                        else
                            binding.dimensionInput34
                    }

                    binding.dimensionInput33 ->
                        binding.dimensionInput30
                    binding.dimensionInput30 ->
                        binding.dimensionInput28

                    binding.dimensionInput34 ->
                        binding.dimensionInput31
                    binding.dimensionInput31 ->
                        binding.dimensionInput29

                    // Width-only loops 33 → 30 → 28 → 33. Any other axis goes on to the height
                    // fields 18 → 20 → 23.
                    binding.dimensionInput28 -> {
                        // dimensionType holds a DimensionAxis ordinal, so reordering the enum
                        // entries changes which branch is taken.
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                            binding.dimensionInput33
                        else
                            binding.dimensionInput18
                    }

                    binding.dimensionInput29 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                            binding.dimensionInput34
                        else
                            binding.dimensionInput19
                    }

                    binding.dimensionInput18 ->
                        binding.dimensionInput20
                    binding.dimensionInput20 ->
                        binding.dimensionInput23

                    binding.dimensionInput19 ->
                        binding.dimensionInput21
                    binding.dimensionInput21 ->
                        binding.dimensionInput24

                    // Height-only loops 18 → 20 → 23 → 18. With both axes, 23 wraps back to 33, so
                    // focus cycles 33 → 30 → 28 → 18 → 20 → 23 → 33. Fields 13 and 14 are visited
                    // only once, at the start.
                    binding.dimensionInput23 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                            binding.dimensionInput18
                        else
                            binding.dimensionInput33
                    }

                    binding.dimensionInput24 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                            binding.dimensionInput19
                        else
                            binding.dimensionInput34
                    }
                    else -> null
                }
        }
        when (dimensionPair) {
            // Same routing as the 3-size layout, but without the middle fields 30/31 and 20/21 and
            // without the diagonal fields 13 and 14.
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) ->
                return when (editTextCase) {

                    binding.dimensionInput33 ->
                        binding.dimensionInput28
                    binding.dimensionInput28 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                            binding.dimensionInput33
                        else
                            binding.dimensionInput18
                    }

                    binding.dimensionInput34 ->
                        binding.dimensionInput29
                    binding.dimensionInput29 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                            binding.dimensionInput34
                        else
                            binding.dimensionInput19
                    }

                    binding.dimensionInput18 ->
                        binding.dimensionInput23
                    binding.dimensionInput23 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                            binding.dimensionInput18
                        else
                            binding.dimensionInput33
                    }

                    binding.dimensionInput19 ->
                        binding.dimensionInput24
                    binding.dimensionInput24 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                            binding.dimensionInput19
                        else
                            binding.dimensionInput34
                    }
                    else -> null
                }
        }
        // Fallback by measurement type alone, used for every pair not matched above.
        return when (dimensionPair.first) {
            MeasurementType.FrameSize.typeId ->
                when (editTextCase) {
                    // With a single axis the field returns itself, so focus stays put. With BOTH,
                    // the two fields alternate.
                    binding.dimensionInput15 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput15
                        else
                            binding.dimensionInput16
                    }
                    binding.dimensionInput16 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput16
                        else
                            binding.dimensionInput15
                    }
                    else -> null
                }
            else ->
                when (editTextCase) {
                    binding.dimensionInput27 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput27
                        else
                            binding.dimensionInput17
                    }
                    binding.dimensionInput17 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput17
                        else
                            binding.dimensionInput27
                    }
                    binding.dimensionInput32 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput32
                        else
                            binding.dimensionInput22
                    }
                    binding.dimensionInput22 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput22
                        else
                            binding.dimensionInput32
                    }

                    else -> null
                }
        }
    }

    // Requests focus on the first field of the given measurement layout, once.
    private fun focusNextDimension(dimensionType: Pair<Int, Int>) {
        // Focus is set on the first call only. The flag below makes every later call a no-op.
        if (!deviceConnected) {
            when {
                // WIDTH and BOTH start at dimensionInput15; only HEIGHT starts at 16.
                dimensionType.first == MeasurementType.FrameSize.typeId ||
                        dimensionType.first == MeasurementType.PopularSize.typeId ->
                    when (modifyDimensionViewModel.dimensionType) {
                        DimensionAxis.HEIGHT.ordinal ->
                            binding.dimensionInput16
                        else ->
                            binding.dimensionInput15
                    }.requestFocus()

                // A position other than INSIDE or OUTSIDE focuses nothing, but the flag below is
                // still set.
                dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId) ||
                        dimensionType.first == MeasurementType.SlabSize.typeId ||
                        dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._1_size.typeId) ->
                    when (modifyDimensionViewModel.position) {
                        ViewSide.INSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput17
                                else ->
                                    binding.dimensionInput27
                            }
                        ViewSide.OUTSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput22
                                else ->
                                    binding.dimensionInput32
                            }
                        else -> null
                    }?.requestFocus()

                // The diagonal variants are left out here because they are handled next and start
                // at dimensionInput13 on either side.
                dimensionType in listOf(
                    Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId),
                    Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId),
                    Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId),
                    Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId)
                    )-> {
                    when (modifyDimensionViewModel.position) {
                        ViewSide.INSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput18
                                else ->
                                    binding.dimensionInput33
                            }
                        ViewSide.OUTSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput19
                                else ->
                                    binding.dimensionInput34
                            }
                        else -> null
                    }?.requestFocus()
                }
                dimensionType in listOf(
                    Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId),
                    Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                ) -> {
                    binding.dimensionInput13.requestFocus()
                }

                // Only OUTSIDE with HEIGHT has a first field here. Every other side or axis leaves
                // focus unchanged.
                dimensionType.first == MeasurementType.BrickCount.typeId -> {
                    when (modifyDimensionViewModel.position) {
                        ViewSide.OUTSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput3
                                else -> null
                            }?.requestFocus()
                        else -> null
                    }
                }
            }
            // Set even when no branch matched or nothing got focus, so a later call with a
            // different layout will not focus anything either.
            deviceConnected = true
        }
    }


}

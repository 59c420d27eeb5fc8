package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import app.model.ClearanceOption
import app.model.DimensionAxis
import app.model.MeasureSize
import app.model.MeasurementType
import model.WireSide

class ModifyDimensionsActivity2 : BaseActivity(),
    View.OnClickListener,
    TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {

    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    /**
     * Calculation for prorata rule
     */
    private fun applyProrataRules() {
        // Stays true unless every check below passes. True drops an AspectRatio selection; false
        // may select AspectRatio.
        var isMeasurementTypeContained = true
        // The preference defaults to true, so prorata applies when it was never set.
        if (PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", true)) {
            if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal) {
                // any check that fails leaves isMeasurementTypeContained set
                run checks@{
                    // The bitmap for the current side must exist: INSIDE reads firstBitmap,
                    // OUTSIDE reads secondBitmap.
                    if (modifyDimensionViewModel.position == WireSide.INSIDE.id && modifyDimensionViewModel.firstBitmap == null) {
                        return@checks
                    }
                    if (modifyDimensionViewModel.position == WireSide.OUTSIDE.id && modifyDimensionViewModel.secondBitmap == null) {
                        return@checks
                    }

                    // A null value counts as 0f, so prorata needs at least one nonzero value.
                    if ((modifyDimensionViewModel.solution.firstValue ?: 0f) == 0f && (modifyDimensionViewModel.solution.secondValue ?: 0f) == 0f) {
                        return@checks
                    }

                    // no aspect ratio for width or height
                    if (modifyDimensionViewModel.position == WireSide.INSIDE.id && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectWidth!!.not() && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectHeight!!.not()) {
                        return@checks
                    }

                    // aspect ratio for both width and height
                    if (modifyDimensionViewModel.position == WireSide.INSIDE.id && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectWidth!! && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectHeight!!) {
                        return@checks
                    }

                    if (modifyDimensionViewModel.position == WireSide.OUTSIDE.id && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectWidth!!.not() && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectHeight!!.not()) {
                        return@checks
                    }

                    // aspect ratio for both width and height
                    if (modifyDimensionViewModel.position == WireSide.OUTSIDE.id && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectWidth!! && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectHeight!!) {
                        return@checks
                    }

                    // Passing every check with clearance NotApplicable still leaves the flag true.
                    if (modifyDimensionViewModel.solution.clearanceId != ClearanceOption.NotApplicable.id) {
                        isMeasurementTypeContained = false
                    }
                }
            }
        }

        // Only an AspectRatio selection falls back to RoughOpening with ONE_SIZE; any other
        // selection is kept.
        if (isMeasurementTypeContained) {
            if (modifyDimensionViewModel.dimensionPair.first == MeasurementType.AspectRatio.typeId) {
                modifyDimensionViewModel.setDimensionPair(
                    Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize.ONE_SIZE.typeId
                    )
                )
                modifyDimensionViewModel.publishDimensionPair()
            }
        }

        if (!isMeasurementTypeContained) {
            // AspectRatio is chosen only when the single aspect flag matches the axis being
            // edited, for example isAspectWidth with WIDTH. The side here is read from
            // solution.wireSideId.
            if (modifyDimensionViewModel.solution.wireSideId == WireSide.INSIDE.id && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectWidth!! && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectHeight!!.not() && modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal) {
                modifyDimensionViewModel.setDimensionPair(
                    Pair(
                        MeasurementType.AspectRatio.typeId,
                        MeasureSize.ONE_SIZE.typeId
                    )
                )
            } else if (modifyDimensionViewModel.solution.wireSideId == WireSide.INSIDE.id && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectWidth!!.not() && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectHeight!! && modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                modifyDimensionViewModel.setDimensionPair(
                    Pair(
                        MeasurementType.AspectRatio.typeId,
                        MeasureSize.ONE_SIZE.typeId
                    )
                )
            } else if (modifyDimensionViewModel.solution.wireSideId == WireSide.OUTSIDE.id && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectWidth!! && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectHeight!!.not() && modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal) {
                modifyDimensionViewModel.setDimensionPair(
                    Pair(
                        MeasurementType.AspectRatio.typeId,
                        MeasureSize.ONE_SIZE.typeId
                    )
                )
            } else if (modifyDimensionViewModel.solution.wireSideId == WireSide.OUTSIDE.id && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectWidth!!.not() && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectHeight!! && modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                modifyDimensionViewModel.setDimensionPair(
                    Pair(
                        MeasurementType.AspectRatio.typeId,
                        MeasureSize.ONE_SIZE.typeId
                    )
                )
            } else {
                // With no matching combination, the pair stays as it is and nothing is published.
                return
            }
            modifyDimensionViewModel.publishDimensionPair()
        }

    }

    private fun resetBrickCountIfMissing() {
        if (modifyDimensionViewModel.dimensionPair.first == MeasurementType.BrickCount.typeId) {
            //check if it present in list or not
            val listFromPref = PreferenceHelper.getStringSet(
                "pref_key_setting_dimension_list",
                null
            )?.toList()

            // With no stored list, a BrickCount selection is kept.
            if (listFromPref != null) {
                val list = ArrayList<Int>()
                listFromPref.forEach {
                    // Entries are type ids stored as strings, and a non-numeric entry makes toInt
                    // throw NumberFormatException.
                    list.add(it.toInt())
                }

                // If BrickCount is no longer in the settings list, the selection is replaced by
                // RoughOpening with ONE_SIZE and published.
                if (list.contains(MeasurementType.BrickCount.typeId).not()) {
                    modifyDimensionViewModel.setDimensionPair(
                        Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize.ONE_SIZE.typeId
                        )
                    )
                    modifyDimensionViewModel.publishDimensionPair()
                }
            }
        }
    }

    companion object
}

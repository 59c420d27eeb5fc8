package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import app.binding.MeasureFormBinding2
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import kotlin.math.max
import app.measure.MeasuredValues
import app.measure.MmaModel
import app.model.DimensionAxis
import app.model.MeasureSize
import app.model.MeasureUnit
import app.model.MeasurementType
import app.model.SettingKey
import app.model.ViewSide
import app.units.UnitConvert

class ModifyDimensionsActivity2 :
    BaseActivity(),
    View.OnClickListener,
    TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener,
    TextWatcher {
    /**
     * Holds the activity itself, used as the context and listener in dialog calls.
     */
    private var activity: ModifyDimensionsActivity2 = this@ModifyDimensionsActivity2
    private lateinit var binding: MeasureFormBinding2
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
    /**
     * Any change to the observed data redraws the whole form.
     */
    private val dimensionObserver = Observer<Any?> { refresh() }

    companion object


    private fun updateFrameSize(
        frameWidth2Prev: Float,
        frameWidth2New: Float,
        frameHeight2Prev: Float,
        frameHeight2New: Float
    ) {
        val widthControl =
            modifyDimensionViewModel.compareWidth(
                frameWidth2Prev,
                frameWidth2New,
                modifyDimensionViewModel.dimensionType
            )
        val heightControl =
            modifyDimensionViewModel.compareHeight(
                frameHeight2Prev,
                frameHeight2New,
                modifyDimensionViewModel.dimensionType
            )
        // Neither axis differs enough from the previous frame size to warn about, so the change is
        // confirmed straight away and no dialog is shown.
        if (!widthControl.first && !heightControl.first) {
            confirmDimensionChange()
            return
        }

        val measureSolution = binding.root
        if (areInputsValid(measureSolution)) {
            var dimension7Value = 0F
            var dimension8Value = 0F
            val dimensionTemp: MeasuredValues?
            val dimensionS: MmaModel?
            if (modifyDimensionViewModel.solution.viewSide == ViewSide.INSIDE.id) {
                dimensionTemp = modifyDimensionViewModel.designSolution.dimension3
                dimensionS = modifyDimensionViewModel.designSolution.dimension5
                if (dimensionTemp != null) {
                    binding.dimension7.value = frameWidth2New
                    binding.dimension8.value = frameHeight2New
                    // A value that fails validation becomes 0, and the later "> 0" checks then
                    // leave that axis untouched when the dialog is declined.
                    dimension7Value =
                        if (binding.dimension7.validate(binding.dimension7.value)) binding.dimension7.value else 0F
                    dimension8Value =
                        if (binding.dimension8.validate(binding.dimension8.value)) binding.dimension8.value else 0F
                    modifyDimensionViewModel.adjustFrameSize(dimension7Value, dimension8Value)
                }
            } else {
                dimensionTemp = modifyDimensionViewModel.designSolution.dimension2
                dimensionS = modifyDimensionViewModel.designSolution.dimension4
                if (dimensionTemp != null) {
                    binding.dimension2.value = frameWidth2New
                    binding.dimension3.value = frameHeight2New
                    dimension7Value =
                        if (binding.dimension2.validate(binding.dimension2.value)) binding.dimension2.value else 0F
                    dimension8Value =
                        if (binding.dimension3.validate(binding.dimension3.value)) binding.dimension3.value else 0F
                    modifyDimensionViewModel.adjustFrameSize(dimension7Value, dimension8Value)
                }
            }
            // Both sides of the comparison are rounded to the precision shown to the user (2
            // decimals for CM, else 1), so differences too small to display do not count as a
            // mismatch.
            val mDecimal =
                if (AppUtilities.measurementUnit == MeasureUnit.CM.typeId) 2 else 1
            var areWidthsSame = true
            var areHeightsSame = true
            //compare calculated dimensions to previous ones and give option to put no measurement on them
            if (dimensionTemp != null && dimensionTemp.type != MeasurementType.FrameSize.typeId && dimensionTemp.type != MeasurementType.PopularSize.typeId) {
                val clearanceTemp = dimensionTemp.clearance
                if (clearanceTemp != null) {
                    // A stored width of 0 is treated as not measured and keeps the width flag
                    // true.
                    if (dimensionTemp.width > 0) {
                        // The stored width excludes clearance, so the alternate left and right
                        // clearances are added back before comparing with the frame width. For
                        // example, 100 + 1 + 1 = 102 matches a new frame width of 102.0. Both
                        // alternate values must be non-null once a clearance exists.
                        val updatedWidth = dimensionTemp.width +
                                clearanceTemp.leftAlt!! + clearanceTemp.rightAlt!!
                        val roundedUpdatedWidth = UnitConvert.roundToDecimalPlaces(
                            updatedWidth,
                            mDecimal,
                            false
                        )
                        val roundedFrameWidth2New = UnitConvert.roundToDecimalPlaces(
                            dimension7Value, mDecimal,
                            false
                        )
                        if (roundedUpdatedWidth != roundedFrameWidth2New)
                            areWidthsSame = false

                    }
                    if (dimensionTemp.height > 0) {
                        val updatedHeight = dimensionTemp.height +
                                clearanceTemp.topAlt!! + clearanceTemp.bottomAlt!!
                        val roundedUpdatedHeight = UnitConvert.roundToDecimalPlaces(
                            updatedHeight,
                            mDecimal,
                            false
                        )
                        val roundedFrameHeight2New = UnitConvert.roundToDecimalPlaces(
                            dimension8Value, mDecimal,
                            false
                        )
                        if (roundedUpdatedHeight != roundedFrameHeight2New)
                            areHeightsSame = false
                    }
                }
            }
            dialogHelper.showFrameSizesDialog(activity,
                R.drawable.warning_icon,
                getString(R.string.warning),
                widthControl.second,
                heightControl.second,
                widthControl.first,
                heightControl.first,
                getString(R.string.ok),
                getString(R.string.cancel),
                object : DialogHelper.FrameSizesCallback {
                    // Accepting keeps the measurements as they are and only closes the dialog.
                    override fun onFrameSizesPositive() {
                        dialogHelper.dismissIfShowing()
                    }

                    // Declining marks the item as having no measurement and copies the new frame
                    // size into the measurement and its linked sizes.
                    override fun onFrameSizesNegative() {
                        dialogHelper.dismissIfShowing()
                        modifyDimensionViewModel.isNoMeasurement = true
                        if (dimension7Value > 0 && !areWidthsSame) {
                            if (dimensionTemp != null) {
                                // Each measurement kind updates a different set of linked sizes in
                                // dimensionS; a kind not listed here only gets its clearance
                                // reset.
                                if (dimensionTemp.measurement == MeasureSize._1_size.typeId) {
                                    dimensionTemp.width = dimension7Value
                                } else if (dimensionTemp.measurement == MeasureSize._2_sizes.typeId) {
                                    dimensionTemp.width = dimension7Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.width = dimension7Value
                                        dimensionS.dimension3.width = dimension7Value
                                    }
                                } else if (dimensionTemp.measurement == MeasureSize._3_sizes.typeId) {
                                    dimensionTemp.width = dimension7Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.width = dimension7Value
                                        dimensionS.dimension2.width = dimension7Value
                                        dimensionS.dimension3.width = dimension7Value
                                    }
                                } else if (dimensionTemp.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                                    dimensionTemp.width = dimension7Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.width = dimension7Value
                                        dimensionS.dimension2.width = dimension7Value
                                        dimensionS.dimension3.width = dimension7Value
                                        // Both diagonals are set to the same value, computed from
                                        // the new width and height.
                                        dimensionS.diagonal1 =
                                            UnitConvert.diagonal(
                                                dimension7Value,
                                                dimension8Value
                                            )
                                        dimensionS.diagonal2 = dimensionS.diagonal1
                                        // The height of dimension4 is recomputed from the widest
                                        // of the four widths and the new diagonal.
                                        val maxWidth = max(
                                            max(
                                                dimensionS.dimension1Ref.widthValue,
                                                dimensionS.dimension2.widthValue
                                            ),
                                            max(
                                                dimensionS.dimension3.widthValue,
                                                dimensionS.dimension4.widthValue
                                            )
                                        )
                                        dimensionS.dimension4.height =
                                            UnitConvert.heightFromDiagonal(
                                                maxWidth,
                                                dimensionS.diagonal1
                                            )
                                    }
                                }
                                // Left and right clearance are zeroed so the stored width alone
                                // now equals the frame width.
                                val clearance = dimensionTemp.clearance
                                if (clearance != null) {
                                    clearance.left = 0f
                                    clearance.right = 0f
                                }
                            }
                        }
                        if (dimension8Value > 0 && !areHeightsSame) {
                            if (dimensionTemp != null) {
                                if (dimensionTemp.measurement == MeasureSize._1_size.typeId) {
                                    dimensionTemp.height = dimension8Value
                                } else if (dimensionTemp.measurement == MeasureSize._2_sizes.typeId) {
                                    dimensionTemp.height = dimension8Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.height = dimension8Value
                                        dimensionS.dimension3.height = dimension8Value
                                    }
                                } else if (dimensionTemp.measurement == MeasureSize._3_sizes.typeId) {
                                    dimensionTemp.height = dimension8Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.height = dimension8Value
                                        dimensionS.dimension2.height = dimension8Value
                                        dimensionS.dimension3.height = dimension8Value
                                    }
                                } else if (dimensionTemp.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                                    dimensionTemp.height = dimension8Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.height = dimension8Value
                                        dimensionS.dimension2.height = dimension8Value
                                        dimensionS.dimension3.height = dimension8Value
                                        // This runs after the width block, so for this kind the
                                        // height block sets the diagonals last. It still uses
                                        // dimension7Value, which is 0 if the width was invalid.
                                        dimensionS.diagonal1 =
                                            UnitConvert.diagonal(
                                                dimension7Value,
                                                dimension8Value
                                            )
                                        dimensionS.diagonal2 = dimensionS.diagonal1
                                        val maxHeight = max(
                                            max(
                                                dimensionS.dimension1Ref.heightValue,
                                                dimensionS.dimension2.heightValue
                                            ),
                                            max(
                                                dimensionS.dimension3.heightValue,
                                                dimensionS.dimension4.heightValue
                                            )
                                        )
                                        dimensionS.dimension4.width =
                                            UnitConvert.widthFromDiagonal(
                                                maxHeight,
                                                dimensionS.diagonal1
                                            )
                                    }
                                }
                                // Top and bottom clearance are zeroed so the stored height alone
                                // now equals the frame height.
                                val clearance = dimensionTemp.clearance
                                if (clearance != null) {
                                    clearance.top = 0f
                                    clearance.bottom = 0f
                                }
                            }
                        }
                        // Redraws the form from the values just written into the model.
                        refresh()
                    }
                })
        }
    }

    private fun showMeasurementList() {
        with(binding) {
            // The preference holds measurement type ids as strings. Each one must parse as an Int,
            // or toInt throws.
            val setOfStringNumbers = PreferenceHelper.getStringSet(
                "pref_key_no_measurement_list", null
            )
            val setNoOfMeasurementTypes =
                setOfStringNumbers?.toList()
            val listMeasurements: ArrayList<String> = ArrayList()

            // If no set is stored, the list stays empty and an empty dialog is still shown.
            setNoOfMeasurementTypes?.let {
                for (i in it.indices) {
                    val typeTitle = MeasureSize.getTitle(
                        activity,
                        setNoOfMeasurementTypes[i].toInt()
                    )
                    listMeasurements.add(typeTitle)
                }


                // Diagonals need both a width and a height, so the diagonal option is offered only
                // when both axes are being edited.
                if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal) {
                    listMeasurements.remove(
                        MeasureSize.getTitle(
                            activity,
                            MeasureSize._3_sizes_2_diagonals.typeId
                        )
                    )
                }
            }

            dialogHelper.showCustomListDialog(
                activity,
                resources.getString(R.string.measurements),
                listMeasurements, SettingKey.NO_OF_MEASUREMENT_TYPE.ordinal,
                activity
            )
        }
    }

}

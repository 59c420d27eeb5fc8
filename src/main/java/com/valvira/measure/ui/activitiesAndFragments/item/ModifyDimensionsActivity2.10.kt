package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import app.binding.MeasureFormBinding2
import app.model.ClearanceOption
import app.model.DimensionAxis
import app.model.MeasureSize
import app.model.MeasureUnit
import app.model.MeasurementType
import app.model.ViewSide
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

/**
 * This activity is registered as the listener for clicks, list items, popular sizes, edited
 * values, validity changes and text edits on the measurement form.
 */
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener, TextListAdapter.TextItemListener
    , PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener
    , ValidatedEditText.OnValidityListener, TextWatcher {

    // This property must be set before updateDimensionLayout runs. Reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var modifyDimensionViewModel : ModifyDimensionViewModel

    private var measurementUnit = 0
    private var isInitialized = false
    // Both observers are the same class and differ only in the index passed with this activity.
    private val firstObserver: Observer<Any> = ModifyDimensionsResultObserver(this,0)
    private val secondObserver: Observer<Any> = ModifyDimensionsResultObserver(this,1)
    // Every visibility and focus change below goes through this binding. It must be assigned
    // before the first layout update.
    private lateinit var binding : MeasureFormBinding2

    // This picks the visible rows, the focus order and the keyboard actions from a pair of
    // (measurement type id, size id), plus the view model's axis and side. Rows not named by the
    // matching branch keep whatever state they already had.
    private fun updateDimensionLayout(dimensionId: Pair<Int, Int>) {
        // re-enable the inputs that an aspect ratio measurement may have disabled
        binding.dimensionInput27.isEnabled = true
        // Every `when` branch below may disable inputs, so this reset has to come first. If it ran
        // after the `when`, an aspect ratio layout would lose its read-only fields. Clearance
        // inputs are not part of this reset.
        binding.dimensionInput15.isEnabled = true
        binding.dimensionInput32.isEnabled = true
        binding.dimensionInput15.isEnabled = true
        binding.dimensionInput17.isEnabled = true
        binding.dimensionInput16.isEnabled = true
        binding.dimensionInput22.isEnabled = true
        binding.dimensionInput16.isEnabled = true
        // Only the first matching branch runs. Any SlabSize or AspectRatio type lands in the first
        // branch whatever its size id. RoughOpening and PlasterLine go to the first branch only
        // when the size is a single size.
        when {
            // Pair equality compares both ids, so a RoughOpening or PlasterLine with any other
            // size id skips this branch.
            dimensionId == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)
                    || dimensionId.first == MeasurementType.SlabSize.typeId
                    || dimensionId.first == MeasurementType.AspectRatio.typeId
                    || dimensionId == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._1_size.typeId) -> {
                binding.rowLayout2.visibility = View.VISIBLE
                binding.textView4.visibility = View.GONE
                binding.textView2.visibility = View.GONE

                // dimensionType is compared against enum ordinals. Reordering the DimensionAxis
                // constants would silently change which layout each stored value selects.
                if (modifyDimensionViewModel.dimensionType==DimensionAxis.WIDTH.ordinal) {
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE

                    // Any position other than ViewSide.INSIDE.id takes the outside layout,
                    // including values that match no side.
                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                        binding.rowLayout44.visibility = View.VISIBLE
                        binding.rowLayout17.visibility = View.VISIBLE
                        binding.rowLayout38.visibility = View.VISIBLE
                        binding.rowLayout40.visibility = View.VISIBLE

                        // The focus target depends on whether clearanceInput3 is enabled at this
                        // moment. It is read before the aspect ratio step below disables the
                        // inputs.
                        if (binding.clearanceInput3.isEnabled) {
                            binding.dimensionInput27.nextFocusDownId = binding.clearanceInput3.id
                        } else {
                            binding.dimensionInput27.nextFocusDownId = binding.dimensionInput15.id
                        }

                        binding.clearanceInput3.nextFocusDownId = binding.clearanceInput6.id
                        binding.clearanceInput6.nextFocusDownId = binding.dimensionInput15.id

                        // Aspect ratio keeps the rows visible but makes them read-only. This runs
                        // after the focus links are assigned, so those links still name the now
                        // disabled inputs.
                        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
                            binding.dimensionInput27.isEnabled = false
                            binding.clearanceInput3.isEnabled = false
                            binding.clearanceInput6.isEnabled = false
                            binding.dimensionInput15.isEnabled = false
                        }
                    } else {
                        binding.rowLayout45.visibility = View.VISIBLE
                        binding.rowLayout11.visibility = View.VISIBLE
                        binding.rowLayout39.visibility = View.VISIBLE
                        binding.rowLayout41.visibility = View.VISIBLE

                        if (binding.clearanceInput4.isEnabled) {
                            binding.dimensionInput32.nextFocusDownId = binding.clearanceInput4.id
                        } else {
                            binding.dimensionInput32.nextFocusDownId = binding.dimensionInput15.id
                        }

                        binding.clearanceInput4.nextFocusDownId = binding.clearanceInput7.id
                        binding.clearanceInput7.nextFocusDownId = binding.dimensionInput15.id

                        // This mirrors the inside case for the outside inputs: dimensionInput32
                        // with clearanceInput4 and clearanceInput7 instead of 27, 3 and 6.
                        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
                            binding.dimensionInput32.isEnabled = false
                            binding.clearanceInput4.isEnabled = false
                            binding.clearanceInput7.isEnabled = false
                            binding.dimensionInput15.isEnabled = false
                        }
                    }
                } else if (modifyDimensionViewModel.dimensionType==DimensionAxis.HEIGHT.ordinal) {
                    // Height alone has no width field after it, so both dimension inputs show a
                    // done key instead of next.
                    binding.rowLayout16.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE
                    // The inside height layout uses dimensionInput17 with clearanceInput8 and
                    // clearanceInput1. The outside one uses dimensionInput22 with clearanceInput9
                    // and clearanceInput2.
                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                        binding.rowLayout36.visibility = View.VISIBLE
                        binding.rowLayout42.visibility = View.VISIBLE
                        binding.inputLayout2.visibility = View.VISIBLE
                        binding.clearanceInput8.nextFocusDownId = binding.clearanceInput1.id

                        if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                            // Only a strictly positive value moves focus on to dimensionInput22.
                            // Zero or a negative value leaves the previous target in place.
                            if (binding.dimensionInput17.value > 0) {
                                binding.dimensionInput17.nextFocusDownId = binding.dimensionInput22.id
                            }
                        } else {
                            binding.clearanceInput1.nextFocusDownId = binding.dimensionInput16.id
                        }

                        // This check runs after the solution check above. When clearanceInput8 is
                        // enabled, its target replaces whatever that check set for
                        // dimensionInput17.
                        if (binding.clearanceInput8.isEnabled) {
                            binding.dimensionInput17.nextFocusDownId = binding.clearanceInput8.id
                        } else {
                            // With a non-Clearance solution and clearanceInput8 disabled, nothing
                            // here assigns dimensionInput17 a target. Its earlier target is kept.
                            if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                                binding.dimensionInput17.nextFocusDownId = binding.dimensionInput16.id
                            }
                        }

                        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
                            binding.dimensionInput17.isEnabled = false
                            binding.clearanceInput8.isEnabled = false
                            binding.clearanceInput1.isEnabled = false
                            binding.dimensionInput16.isEnabled = false
                        }
                    } else {
                        binding.rowLayout37.visibility = View.VISIBLE
                        binding.rowLayout43.visibility = View.VISIBLE
                        binding.inputLayout4.visibility = View.VISIBLE

                        binding.clearanceInput9.nextFocusDownId = binding.clearanceInput2.id

                        if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                            if (binding.clearanceInput9.isEnabled) {
                                binding.dimensionInput22.nextFocusDownId = binding.clearanceInput9.id
                            }
                        } else {
                            if (binding.clearanceInput9.isEnabled) {
                                binding.dimensionInput22.nextFocusDownId = binding.clearanceInput9.id
                            } else {
                                binding.dimensionInput22.nextFocusDownId = binding.dimensionInput16.id
                            }
                            binding.clearanceInput2.nextFocusDownId = binding.dimensionInput16.id
                        }

                        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
                            binding.dimensionInput22.isEnabled = false
                            binding.clearanceInput9.isEnabled = false
                            binding.clearanceInput2.isEnabled = false
                            binding.dimensionInput16.isEnabled = false
                        }
                    }
                } else {
                    // Both axes are shown in this case, so dimensionInput15 gets a next key that
                    // leads on to the height fields.
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout16.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE

                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                        binding.rowLayout36.visibility = View.VISIBLE
                        binding.rowLayout44.visibility = View.VISIBLE
                        binding.rowLayout27.visibility = View.VISIBLE
                        binding.rowLayout17.visibility = View.VISIBLE
                        binding.rowLayout42.visibility = View.VISIBLE
                        binding.inputLayout2.visibility = View.VISIBLE
                        binding.rowLayout38.visibility = View.VISIBLE
                        binding.rowLayout40.visibility = View.VISIBLE

                        // Under the Clearance solution, the width entry field hands focus on to
                        // the height field dimensionInput16.
                        if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                            binding.dimensionInput15.nextFocusDownId = binding.dimensionInput16.id
                        }
                        binding.dimensionInput27.nextFocusDownId = binding.dimensionInput17.id
                        if (binding.clearanceInput3.isEnabled) {
                            binding.dimensionInput17.nextFocusDownId = binding.clearanceInput3.id
                            // clearanceInput6 is enabled only when clearanceInput3 is, so the pair
                            // is reached together from dimensionInput17.
                            binding.clearanceInput6.isEnabled = true
                        } else {
                            binding.dimensionInput17.nextFocusDownId = binding.dimensionInput15.id
                        }

                        binding.clearanceInput3.nextFocusDownId = binding.clearanceInput6.id

                        // A positive dimensionInput17 routes focus through the height clearances
                        // before returning to dimensionInput15. With zero, the width clearances
                        // jump straight back to it.
                        if (binding.dimensionInput17.value > 0) {
                            binding.clearanceInput6.nextFocusDownId = binding.clearanceInput8.id
                            binding.clearanceInput8.nextFocusDownId = binding.clearanceInput1.id
                            binding.clearanceInput1.nextFocusDownId = binding.dimensionInput15.id
                        } else {
                            binding.clearanceInput6.nextFocusDownId = binding.dimensionInput15.id
                        }
                    } else {
                        binding.rowLayout37.visibility = View.VISIBLE
                        binding.rowLayout45.visibility = View.VISIBLE
                        binding.rowLayout18.visibility = View.VISIBLE
                        binding.rowLayout11.visibility = View.VISIBLE
                        binding.rowLayout43.visibility = View.VISIBLE
                        binding.inputLayout4.visibility = View.VISIBLE
                        binding.rowLayout39.visibility = View.VISIBLE
                        binding.rowLayout41.visibility = View.VISIBLE

                        binding.dimensionInput32.nextFocusDownId = binding.dimensionInput22.id
                        if (binding.clearanceInput4.isEnabled) {
                            binding.dimensionInput22.nextFocusDownId = binding.clearanceInput4.id
                            binding.clearanceInput7.isEnabled = true
                        } else {
                            binding.dimensionInput22.nextFocusDownId = binding.dimensionInput15.id
                        }

                        binding.clearanceInput4.nextFocusDownId = binding.clearanceInput7.id

                        // This is the outside twin of the positive value check above. It reads
                        // dimensionInput22 and routes through clearanceInput9 and clearanceInput2.
                        if (binding.dimensionInput22.value > 0) {
                            binding.clearanceInput7.nextFocusDownId = binding.clearanceInput9.id
                            binding.clearanceInput9.nextFocusDownId = binding.clearanceInput2.id
                            binding.clearanceInput2.nextFocusDownId = binding.dimensionInput15.id
                        } else {
                            binding.clearanceInput7.nextFocusDownId = binding.dimensionInput15.id
                        }

                        if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                            binding.dimensionInput15.nextFocusDownId = binding.dimensionInput16.id
                        }
                    }
                }
            }
            // Two-size layouts also show textView4 and textView2, which the first branch sets
            // GONE.
            dimensionId == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId)
                    || dimensionId == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) -> {
                binding.textView4.visibility = View.VISIBLE
                binding.textView2.visibility = View.VISIBLE
                binding.rowLayout2.visibility = View.VISIBLE

                // Any axis that is neither WIDTH nor HEIGHT falls to the inner `else` and gets the
                // combined width and height layout.
                if (modifyDimensionViewModel.dimensionType!=DimensionAxis.WIDTH.ordinal) {
                    if (modifyDimensionViewModel.dimensionType==DimensionAxis.HEIGHT.ordinal) {
                        binding.rowLayout16.visibility = View.VISIBLE
                        binding.rowLayout35.visibility = View.VISIBLE
                        binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                        binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE

                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            // rowLayout36 is hidden explicitly while rowLayout8 and rowLayout23
                            // are shown. Nothing else in this call would undo a visible state left
                            // by a one-size layout.
                            binding.rowLayout36.visibility = View.GONE
                            binding.rowLayout8.visibility = View.VISIBLE
                            binding.rowLayout23.visibility = View.VISIBLE
                            binding.rowLayout42.visibility = View.VISIBLE
                            binding.inputLayout2.visibility = View.VISIBLE
                            // The two-size inside height chain runs dimensionInput18,
                            // dimensionInput23, then clearanceInput8 when it is enabled.
                            binding.dimensionInput18.nextFocusDownId =
                                binding.dimensionInput23.id
                            binding.clearanceInput8.nextFocusDownId =
                                binding.clearanceInput1.id

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput8.isEnabled) {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.clearanceInput8.id
                                }
                            } else {
                                if (binding.clearanceInput8.isEnabled) {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.clearanceInput8.id
                                } else {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.dimensionInput16.id
                                }
                                // Under Clearance, the last height clearance leads into
                                // dimensionInput16. Otherwise its target is left unchanged.
                                binding.clearanceInput1.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        } else {
                            binding.rowLayout37.visibility = View.GONE
                            binding.rowLayout9.visibility = View.VISIBLE
                            binding.rowLayout26.visibility = View.VISIBLE
                            binding.rowLayout43.visibility = View.VISIBLE
                            binding.inputLayout4.visibility = View.VISIBLE
                            // This is the outside twin of the inside chain: dimensionInput19 to
                            // dimensionInput24, then clearanceInput9 and clearanceInput2.
                            binding.dimensionInput19.nextFocusDownId =
                                binding.dimensionInput24.id
                            binding.clearanceInput9.nextFocusDownId =
                                binding.clearanceInput2.id

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput9.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput9.id
                                }
                            } else {
                                if (binding.clearanceInput9.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput9.id
                                } else {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.dimensionInput16.id
                                }
                                binding.clearanceInput2.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        }
                    } else {
                        binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                        binding.rowLayout29.visibility = View.VISIBLE
                        binding.rowLayout16.visibility = View.VISIBLE
                        binding.rowLayout34.visibility = View.VISIBLE
                        binding.rowLayout35.visibility = View.VISIBLE

                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            // Both one-size inside rows, rowLayout36 and rowLayout44, are hidden
                            // here because this layout shows its own per-size rows.
                            binding.rowLayout36.visibility = View.GONE
                            binding.rowLayout44.visibility = View.GONE
                            binding.rowLayout27.visibility = View.VISIBLE
                            binding.rowLayout17.visibility = View.VISIBLE
                            binding.rowLayout8.visibility = View.VISIBLE
                            binding.rowLayout10.visibility = View.VISIBLE
                            binding.rowLayout25.visibility = View.VISIBLE
                            binding.rowLayout23.visibility = View.VISIBLE
                            binding.rowLayout42.visibility = View.VISIBLE
                            binding.inputLayout2.visibility = View.VISIBLE
                            binding.rowLayout38.visibility = View.VISIBLE
                            binding.rowLayout40.visibility = View.VISIBLE

                            binding.dimensionInput33.nextFocusDownId =
                                binding.dimensionInput28.id
                            binding.dimensionInput28.nextFocusDownId =
                                binding.dimensionInput18.id
                            // The forward target is set as well as the down target, so next and
                            // tab movement both continue to dimensionInput18.
                            binding.dimensionInput28.nextFocusForwardId =
                                binding.dimensionInput18.id
                            binding.dimensionInput18.nextFocusDownId =
                                binding.dimensionInput23.id

                            if (binding.clearanceInput3.isEnabled) {
                                binding.dimensionInput23.nextFocusDownId =
                                    binding.clearanceInput3.id
                                binding.clearanceInput6.isEnabled = true
                            } else {
                                binding.dimensionInput23.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            binding.clearanceInput3.nextFocusDownId =
                                binding.clearanceInput6.id

                            // The height clearances are joined into the chain only when
                            // dimensionInput17 holds a positive value. This mirrors the one-size
                            // case.
                            if (binding.dimensionInput17.value > 0) {
                                binding.clearanceInput6.nextFocusDownId =
                                    binding.clearanceInput8.id
                                binding.clearanceInput8.nextFocusDownId =
                                    binding.clearanceInput1.id
                                binding.clearanceInput1.nextFocusDownId =
                                    binding.dimensionInput15.id
                            } else {
                                binding.clearanceInput6.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }
                        } else {
                            binding.rowLayout18.visibility = View.VISIBLE
                            binding.rowLayout11.visibility = View.VISIBLE
                            binding.rowLayout37.visibility = View.GONE
                            binding.rowLayout45.visibility = View.GONE
                            binding.rowLayout9.visibility = View.VISIBLE
                            binding.rowLayout13.visibility = View.VISIBLE
                            binding.rowLayout28.visibility = View.VISIBLE
                            binding.rowLayout26.visibility = View.VISIBLE
                            binding.rowLayout43.visibility = View.VISIBLE
                            binding.inputLayout4.visibility = View.VISIBLE
                            binding.rowLayout39.visibility = View.VISIBLE
                            binding.rowLayout41.visibility = View.VISIBLE

                            binding.dimensionInput34.nextFocusDownId =
                                binding.dimensionInput29.id
                            binding.dimensionInput29.nextFocusDownId =
                                binding.dimensionInput19.id
                            binding.dimensionInput29.nextFocusForwardId =
                                binding.dimensionInput19.id
                            binding.dimensionInput19.nextFocusDownId =
                                binding.dimensionInput24.id

                            if (binding.clearanceInput4.isEnabled) {
                                binding.dimensionInput24.nextFocusDownId =
                                    binding.clearanceInput4.id
                                // The forward target is set only when clearanceInput4 is enabled.
                                // With it disabled, only the down target is changed.
                                binding.dimensionInput24.nextFocusForwardId =
                                    binding.clearanceInput4.id
                                binding.clearanceInput7.isEnabled = true
                            } else {
                                binding.dimensionInput24.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            binding.clearanceInput4.nextFocusDownId =
                                binding.clearanceInput7.id

                            if (binding.dimensionInput22.value > 0) {
                                binding.clearanceInput7.nextFocusDownId =
                                    binding.clearanceInput9.id
                                binding.clearanceInput9.nextFocusDownId =
                                    binding.clearanceInput2.id
                                binding.clearanceInput2.nextFocusDownId =
                                    binding.dimensionInput15.id
                            } else {
                                binding.clearanceInput7.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput4.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput4.id
                                    binding.dimensionInput24.nextFocusForwardId =
                                        binding.clearanceInput4.id
                                } else {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.dimensionInput15.id
                                }
                            } else {
                                if (binding.clearanceInput4.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput4.id
                                    binding.dimensionInput24.nextFocusForwardId =
                                        binding.clearanceInput4.id
                                } else {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.dimensionInput15.id
                                }
                                // Under Clearance, dimensionInput15 leads on to the height entry
                                // dimensionInput16.
                                binding.dimensionInput15.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        }
                    }
                } else {
                    // With the width axis only, both entry fields show a done key, because no
                    // height section follows.
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE

                    // Note the inverted test: the outside layout comes first in this branch, with
                    // the inside layout in the `else`.
                    if (modifyDimensionViewModel.position != ViewSide.INSIDE.id) {
                        binding.rowLayout45.visibility = View.GONE
                        binding.rowLayout11.visibility = View.VISIBLE
                        binding.rowLayout13.visibility = View.VISIBLE
                        binding.rowLayout28.visibility = View.VISIBLE
                        binding.rowLayout39.visibility = View.VISIBLE
                        binding.rowLayout41.visibility = View.VISIBLE

                        // The width-only two-size chain is dimensionInput34 to dimensionInput29.
                        // From there focus goes to clearanceInput4 when enabled, otherwise back to
                        // dimensionInput15.
                        binding.dimensionInput34.nextFocusDownId =
                            binding.dimensionInput29.id
                        if (binding.clearanceInput4.isEnabled) {
                            binding.dimensionInput29.nextFocusDownId =
                                binding.clearanceInput4.id
                        } else {
                            binding.dimensionInput29.nextFocusDownId =
                                binding.dimensionInput15.id
                        }
                        binding.clearanceInput4.nextFocusDownId =
                            binding.clearanceInput7.id
                        binding.clearanceInput7.nextFocusDownId =
                            binding.dimensionInput15.id
                    } else {
                        binding.rowLayout44.visibility = View.GONE
                        binding.rowLayout17.visibility = View.VISIBLE
                        binding.rowLayout10.visibility = View.VISIBLE
                        binding.rowLayout25.visibility = View.VISIBLE
                        binding.rowLayout38.visibility = View.VISIBLE
                        binding.rowLayout40.visibility = View.VISIBLE

                        binding.dimensionInput33.nextFocusDownId =
                            binding.dimensionInput28.id
                        if (binding.clearanceInput3.isEnabled) {
                            binding.dimensionInput28.nextFocusDownId =
                                binding.clearanceInput3.id
                        } else {
                            binding.dimensionInput28.nextFocusDownId =
                                binding.dimensionInput15.id
                        }
                        binding.clearanceInput3.nextFocusDownId =
                            binding.clearanceInput6.id
                        binding.clearanceInput6.nextFocusDownId =
                            binding.dimensionInput15.id
                    }
                }
            }
            // Three-size layouts add a middle row per side (rowLayout19, rowLayout20, rowLayout21,
            // rowLayout24) and a middle link in each focus chain.
            dimensionId == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId)
                    || dimensionId == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId) -> {
                binding.textView4.visibility = View.VISIBLE
                binding.textView2.visibility = View.VISIBLE
                binding.rowLayout2.visibility = View.VISIBLE

                if (modifyDimensionViewModel.dimensionType!=DimensionAxis.WIDTH.ordinal) {
                    if (modifyDimensionViewModel.dimensionType==DimensionAxis.HEIGHT.ordinal) {
                        binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                        binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE
                        binding.rowLayout16.visibility = View.VISIBLE
                        binding.rowLayout35.visibility = View.VISIBLE

                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.rowLayout36.visibility = View.GONE
                            binding.rowLayout8.visibility = View.VISIBLE
                            binding.rowLayout19.visibility = View.VISIBLE
                            binding.rowLayout23.visibility = View.VISIBLE
                            binding.rowLayout42.visibility = View.VISIBLE
                            binding.inputLayout2.visibility = View.VISIBLE
                            // The three-size inside height chain is dimensionInput18,
                            // dimensionInput20, dimensionInput23, then clearanceInput8 when
                            // enabled.
                            binding.dimensionInput18.nextFocusDownId =
                                binding.dimensionInput20.id
                            binding.dimensionInput20.nextFocusDownId =
                                binding.dimensionInput23.id
                            binding.clearanceInput8.nextFocusDownId =
                                binding.clearanceInput1.id

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput8.isEnabled) {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.clearanceInput8.id
                                }
                            } else {
                                if (binding.clearanceInput8.isEnabled) {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.clearanceInput8.id
                                } else {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.dimensionInput16.id
                                }
                                binding.clearanceInput1.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        } else {
                            binding.rowLayout37.visibility = View.GONE
                            binding.rowLayout9.visibility = View.VISIBLE
                            binding.rowLayout20.visibility = View.VISIBLE
                            binding.rowLayout26.visibility = View.VISIBLE
                            binding.rowLayout43.visibility = View.VISIBLE
                            binding.inputLayout4.visibility = View.VISIBLE
                            binding.dimensionInput19.nextFocusDownId =
                                binding.dimensionInput21.id
                            binding.dimensionInput21.nextFocusDownId =
                                binding.dimensionInput24.id
                            binding.clearanceInput9.nextFocusDownId =
                                binding.clearanceInput2.id

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput9.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput9.id
                                }
                            } else {
                                if (binding.clearanceInput9.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput9.id
                                } else {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.dimensionInput16.id
                                }
                                binding.clearanceInput2.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        }
                    } else {
                        binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                        binding.rowLayout16.visibility = View.VISIBLE
                        binding.rowLayout29.visibility = View.VISIBLE
                        binding.rowLayout34.visibility = View.VISIBLE
                        binding.rowLayout35.visibility = View.VISIBLE

                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.rowLayout36.visibility = View.GONE
                            binding.rowLayout44.visibility = View.GONE
                            binding.rowLayout8.visibility = View.VISIBLE
                            binding.rowLayout10.visibility = View.VISIBLE
                            binding.rowLayout21.visibility = View.VISIBLE
                            binding.rowLayout19.visibility = View.VISIBLE
                            binding.rowLayout25.visibility = View.VISIBLE
                            binding.rowLayout23.visibility = View.VISIBLE
                            binding.rowLayout27.visibility = View.VISIBLE
                            binding.rowLayout17.visibility = View.VISIBLE
                            binding.rowLayout42.visibility = View.VISIBLE
                            binding.inputLayout2.visibility = View.VISIBLE
                            binding.rowLayout38.visibility = View.VISIBLE
                            binding.rowLayout40.visibility = View.VISIBLE

                            // The width chain gains dimensionInput30 between dimensionInput33 and
                            // dimensionInput28. It then continues into the height fields through
                            // dimensionInput18.
                            binding.dimensionInput33.nextFocusDownId =
                                binding.dimensionInput30.id
                            binding.dimensionInput30.nextFocusDownId =
                                binding.dimensionInput28.id
                            binding.dimensionInput28.nextFocusDownId =
                                binding.dimensionInput18.id
                            binding.dimensionInput28.nextFocusForwardId =
                                binding.dimensionInput18.id
                            binding.dimensionInput18.nextFocusDownId =
                                binding.dimensionInput20.id
                            binding.dimensionInput20.nextFocusDownId =
                                binding.dimensionInput23.id
                            if (binding.clearanceInput3.isEnabled) {
                                binding.dimensionInput23.nextFocusDownId =
                                    binding.clearanceInput3.id
                                binding.clearanceInput6.isEnabled = true
                            } else {
                                binding.dimensionInput23.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            binding.clearanceInput3.nextFocusDownId =
                                binding.clearanceInput6.id

                            if (binding.dimensionInput17.value > 0) {
                                binding.clearanceInput6.nextFocusDownId =
                                    binding.clearanceInput8.id
                                binding.clearanceInput8.nextFocusDownId =
                                    binding.clearanceInput1.id
                                binding.clearanceInput1.nextFocusDownId =
                                    binding.dimensionInput15.id
                            } else {
                                binding.clearanceInput6.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            // This runs after the clearance routing, so under Clearance
                            // dimensionInput15 always leads to dimensionInput16.
                            if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                                binding.dimensionInput15.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        } else {
                            binding.rowLayout37.visibility = View.GONE
                            binding.rowLayout45.visibility = View.GONE
                            binding.rowLayout9.visibility = View.VISIBLE
                            binding.rowLayout13.visibility = View.VISIBLE
                            binding.rowLayout24.visibility = View.VISIBLE
                            binding.rowLayout20.visibility = View.VISIBLE
                            binding.rowLayout28.visibility = View.VISIBLE
                            binding.rowLayout26.visibility = View.VISIBLE
                            binding.rowLayout18.visibility = View.VISIBLE
                            binding.rowLayout11.visibility = View.VISIBLE
                            binding.rowLayout43.visibility = View.VISIBLE
                            binding.inputLayout4.visibility = View.VISIBLE
                            binding.rowLayout39.visibility = View.VISIBLE
                            binding.rowLayout41.visibility = View.VISIBLE
                            // The outside three-size chain runs dimensionInput34, 31, 29, 19, 21,
                            // 24 before the clearance inputs.
                            binding.dimensionInput34.nextFocusDownId =
                                binding.dimensionInput31.id
                            binding.dimensionInput31.nextFocusDownId =
                                binding.dimensionInput29.id
                            binding.dimensionInput29.nextFocusDownId =
                                binding.dimensionInput19.id
                            binding.dimensionInput29.nextFocusForwardId =
                                binding.dimensionInput19.id
                            binding.dimensionInput19.nextFocusDownId =
                                binding.dimensionInput21.id
                            binding.dimensionInput21.nextFocusDownId =
                                binding.dimensionInput24.id
                            binding.dimensionInput24.nextFocusDownId =
                                binding.clearanceInput4.id

                            if (binding.clearanceInput4.isEnabled) {
                                binding.dimensionInput24.nextFocusDownId =
                                    binding.clearanceInput4.id
                                binding.clearanceInput7.isEnabled = true
                            } else {
                                binding.dimensionInput24.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            binding.clearanceInput4.nextFocusDownId =
                                binding.clearanceInput7.id

                            // A positive dimensionInput22 sends focus through clearanceInput9 and
                            // clearanceInput2. Otherwise clearanceInput7 returns straight to
                            // dimensionInput15.
                            if (binding.dimensionInput22.value > 0) {
                                binding.clearanceInput7.nextFocusDownId =
                                    binding.clearanceInput9.id
                                binding.clearanceInput9.nextFocusDownId =
                                    binding.clearanceInput2.id
                                binding.clearanceInput2.nextFocusDownId =
                                    binding.dimensionInput15.id
                            } else {
                                binding.clearanceInput7.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput4.isEnabled) {
                                    binding.dimensionInput22.nextFocusDownId =
                                        binding.clearanceInput4.id
                                } else {
                                    binding.dimensionInput22.nextFocusDownId =
                                        binding.dimensionInput15.id
                                }
                            } else {
                                binding.clearanceInput9.isEnabled
                                binding.dimensionInput22.nextFocusDownId =
                                    binding.clearanceInput4.id
                                binding.dimensionInput15.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        }
                    }
                } else {
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE

                    if (modifyDimensionViewModel.position != ViewSide.INSIDE.id) {
                        binding.rowLayout45.visibility = View.GONE
                        binding.rowLayout13.visibility = View.VISIBLE
                        binding.rowLayout24.visibility = View.VISIBLE
                        binding.rowLayout28.visibility = View.VISIBLE
                        binding.rowLayout11.visibility = View.VISIBLE
                        binding.rowLayout39.visibility = View.VISIBLE
                        binding.rowLayout41.visibility = View.VISIBLE
                        // For width only, the outside chain starts at dimensionInput34 and goes
                        // through dimensionInput31 and dimensionInput29.
                        binding.dimensionInput34.nextFocusDownId =
                            binding.dimensionInput31.id
                        binding.dimensionInput31.nextFocusDownId =
                            binding.dimensionInput29.id
                        binding.dimensionInput29.nextFocusDownId =
                            binding.dimensionInput32.id
                        if (binding.clearanceInput4.isEnabled) {
                            binding.dimensionInput29.nextFocusDownId =
                                binding.clearanceInput4.id
                        } else {
                            binding.dimensionInput29.nextFocusDownId =
                                binding.dimensionInput15.id
                        }
                        binding.clearanceInput4.nextFocusDownId =
                            binding.clearanceInput7.id
                        binding.clearanceInput7.nextFocusDownId =
                            binding.dimensionInput15.id
                    } else {
                        binding.rowLayout44.visibility = View.GONE
                        binding.rowLayout10.visibility = View.VISIBLE
                        binding.rowLayout21.visibility = View.VISIBLE
                        binding.rowLayout25.visibility = View.VISIBLE
                        binding.rowLayout17.visibility = View.VISIBLE
                        binding.rowLayout38.visibility = View.VISIBLE
                        binding.rowLayout40.visibility = View.VISIBLE
                        // For width only, the inside chain starts at dimensionInput33 and goes
                        // through dimensionInput30 and dimensionInput28.
                        binding.dimensionInput33.nextFocusDownId =
                            binding.dimensionInput30.id
                        binding.dimensionInput30.nextFocusDownId =
                            binding.dimensionInput28.id
                        binding.dimensionInput28.nextFocusDownId =
                            binding.dimensionInput27.id
                        if (binding.clearanceInput3.isEnabled) {
                            binding.dimensionInput28.nextFocusDownId =
                                binding.clearanceInput3.id
                        } else {
                            binding.dimensionInput28.nextFocusDownId =
                                binding.dimensionInput15.id
                        }
                        binding.clearanceInput3.nextFocusDownId =
                            binding.clearanceInput6.id
                        binding.clearanceInput6.nextFocusDownId =
                            binding.dimensionInput15.id
                    }
                }
            }
            // This branch never reads dimensionType. The width and height rows are always shown
            // together with rowLayout3 and the extra rows for each side.
            dimensionId == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || dimensionId == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId) -> {
                binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                binding.textView4.visibility = View.VISIBLE
                binding.textView2.visibility = View.VISIBLE
                binding.rowLayout16.visibility = View.VISIBLE
                binding.rowLayout29.visibility = View.VISIBLE
                binding.rowLayout2.visibility = View.VISIBLE
                binding.rowLayout3.visibility = View.VISIBLE
                binding.rowLayout34.visibility = View.VISIBLE
                binding.rowLayout35.visibility = View.VISIBLE

                if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.rowLayout36.visibility = View.GONE
                    binding.rowLayout44.visibility = View.GONE
                    binding.rowLayout27.visibility = View.VISIBLE
                    binding.rowLayout17.visibility = View.VISIBLE
                    binding.rowLayout8.visibility = View.VISIBLE
                    binding.rowLayout10.visibility = View.VISIBLE
                    binding.rowLayout21.visibility = View.VISIBLE
                    binding.rowLayout19.visibility = View.VISIBLE
                    binding.rowLayout25.visibility = View.VISIBLE
                    binding.rowLayout23.visibility = View.VISIBLE
                    binding.rowLayout12.visibility = View.VISIBLE
                    binding.rowLayout14.visibility = View.VISIBLE
                    binding.rowLayout42.visibility = View.VISIBLE
                    binding.inputLayout2.visibility = View.VISIBLE
                    binding.rowLayout38.visibility = View.VISIBLE
                    binding.rowLayout40.visibility = View.VISIBLE

                    // The chain starts at dimensionInput13 and dimensionInput14 and then joins the
                    // three-size width chain at dimensionInput33.
                    binding.dimensionInput13.nextFocusDownId =
                        binding.dimensionInput14.id
                    binding.dimensionInput14.nextFocusDownId =
                        binding.dimensionInput33.id
                    binding.dimensionInput33.nextFocusDownId =
                        binding.dimensionInput30.id
                    binding.dimensionInput30.nextFocusDownId =
                        binding.dimensionInput28.id
                    binding.dimensionInput28.nextFocusDownId =
                        binding.dimensionInput18.id
                    binding.dimensionInput28.nextFocusForwardId =
                        binding.dimensionInput18.id
                    binding.dimensionInput18.nextFocusDownId =
                        binding.dimensionInput20.id
                    binding.dimensionInput20.nextFocusDownId =
                        binding.dimensionInput23.id
                    if (binding.clearanceInput3.isEnabled) {
                        binding.dimensionInput23.nextFocusDownId =
                            binding.clearanceInput3.id
                        binding.dimensionInput23.nextFocusForwardId =
                            binding.clearanceInput3.id
                    } else {
                        binding.dimensionInput23.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    binding.clearanceInput3.nextFocusDownId =
                        binding.clearanceInput6.id
                    // clearanceInput6 leads to clearanceInput8 only while clearanceInput8 is
                    // enabled. The zero check below can still redirect it.
                    if (binding.clearanceInput8.isEnabled) {
                        binding.clearanceInput6.nextFocusDownId =
                            binding.clearanceInput8.id
                    } else {
                        binding.clearanceInput6.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    binding.clearanceInput8.nextFocusDownId =
                        binding.clearanceInput1.id

                    binding.clearanceInput1.nextFocusDownId =
                        binding.dimensionInput15.id

                    // This is an exact float comparison: only a value of exactly 0.0 sends
                    // clearanceInput6 back to dimensionInput15. A negative or tiny value keeps the
                    // longer route.
                    if ((binding.dimensionInput17.value == 0.0f) == true) {
                        binding.clearanceInput6.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    // This runs after all the links above, so under Clearance it decides where
                    // dimensionInput15 leads.
                    if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                        binding.dimensionInput15.nextFocusDownId =
                            binding.dimensionInput16.id
                    }
                } else {
                    // The outside diagonal layout hides all four one-size rows, including the
                    // inside ones, rowLayout36 and rowLayout44.
                    binding.rowLayout37.visibility = View.GONE
                    binding.rowLayout45.visibility = View.GONE
                    binding.rowLayout36.visibility = View.GONE
                    binding.rowLayout44.visibility = View.GONE
                    binding.rowLayout9.visibility = View.VISIBLE
                    binding.rowLayout13.visibility = View.VISIBLE
                    binding.rowLayout24.visibility = View.VISIBLE
                    binding.rowLayout20.visibility = View.VISIBLE
                    binding.rowLayout28.visibility = View.VISIBLE
                    binding.rowLayout26.visibility = View.VISIBLE
                    binding.rowLayout15.visibility = View.VISIBLE
                    binding.rowLayout31.visibility = View.VISIBLE
                    binding.rowLayout18.visibility = View.VISIBLE
                    binding.rowLayout11.visibility = View.VISIBLE
                    binding.rowLayout43.visibility = View.VISIBLE
                    binding.inputLayout4.visibility = View.VISIBLE
                    binding.rowLayout39.visibility = View.VISIBLE
                    binding.rowLayout41.visibility = View.VISIBLE

                    binding.dimensionInput13.nextFocusDownId =
                        binding.dimensionInput14.id
                    binding.dimensionInput14.nextFocusDownId =
                        binding.dimensionInput34.id
                    binding.dimensionInput34.nextFocusDownId =
                        binding.dimensionInput31.id
                    binding.dimensionInput31.nextFocusDownId =
                        binding.dimensionInput29.id

                    binding.dimensionInput29.nextFocusDownId =
                        binding.dimensionInput19.id
                    binding.dimensionInput29.nextFocusForwardId =
                        binding.dimensionInput19.id

                    binding.dimensionInput19.nextFocusDownId =
                        binding.dimensionInput21.id

                    binding.dimensionInput21.nextFocusDownId =
                        binding.dimensionInput24.id

                    if (binding.clearanceInput4.isEnabled) {
                        binding.dimensionInput24.nextFocusDownId =
                            binding.clearanceInput4.id
                        binding.dimensionInput24.nextFocusForwardId =
                            binding.clearanceInput4.id
                    } else {
                        binding.dimensionInput24.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    binding.clearanceInput4.nextFocusDownId =
                        binding.clearanceInput7.id
                    binding.clearanceInput7.nextFocusDownId =
                        binding.clearanceInput9.id

                    // clearanceInput9 is skipped when disabled. The zero check below also sends
                    // focus back to dimensionInput15 when dimensionInput22 is exactly 0.0.
                    if (binding.clearanceInput9.isEnabled) {
                        binding.clearanceInput7.nextFocusDownId =
                            binding.clearanceInput9.id
                    } else {
                        binding.clearanceInput7.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    binding.clearanceInput9.nextFocusDownId =
                        binding.clearanceInput2.id

                    binding.clearanceInput2.nextFocusDownId =
                        binding.dimensionInput15.id

                    if ((binding.dimensionInput22.value == 0.0f) == true) {
                        binding.clearanceInput7.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                        binding.dimensionInput15.nextFocusDownId =
                            binding.dimensionInput16.id
                    }
                }
            }

            // Popular sizes only change visibility. No focus links or done keys are set here
            // except the next key for both axes.
            dimensionId.first == MeasurementType.PopularSize.typeId -> {
                val dimensionType = modifyDimensionViewModel.dimensionType
                if (dimensionType==DimensionAxis.WIDTH.ordinal) {
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.inputLayout7.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                } else if (dimensionType==DimensionAxis.HEIGHT.ordinal) {
                    binding.rowLayout16.visibility = View.VISIBLE
                    binding.inputLayout6.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE
                } else {
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                    binding.inputLayout7.visibility = View.VISIBLE
                    binding.inputLayout6.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout16.visibility = View.VISIBLE
                }
            }
            // Brick count acts only on the height axis. For any other axis, only the shared
            // controls below change.
            dimensionId.first == MeasurementType.BrickCount.typeId -> if (modifyDimensionViewModel.dimensionType==DimensionAxis.HEIGHT.ordinal) {
                binding.rowLayout16.visibility = View.VISIBLE
                binding.rowLayout22.visibility = View.VISIBLE
                binding.rowLayout32.visibility = View.VISIBLE
                binding.rowLayout33.visibility = View.VISIBLE
                binding.rowLayout2.visibility = View.VISIBLE
                binding.rowLayout35.visibility = View.VISIBLE

                binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE

                // The side picks which clearance layout is shown, inside (inputLayout2) or outside
                // (inputLayout4). The focus chain below is the same for both sides.
                if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.rowLayout42.visibility = View.VISIBLE
                    binding.inputLayout2.visibility = View.VISIBLE
                } else {
                    binding.rowLayout43.visibility = View.VISIBLE
                    binding.inputLayout4.visibility = View.VISIBLE
                }

                // This chain ends at dimensionInput16 whatever the side: dimensionInput3,
                // dimensionInput9, clearanceInput5, then dimensionInput16.
                binding.dimensionInput3.nextFocusDownId =
                    binding.dimensionInput9.id
                binding.dimensionInput9.nextFocusDownId =
                    binding.clearanceInput5.id
                binding.clearanceInput5.nextFocusDownId =
                    binding.dimensionInput16.id
            }
            // Frame size uses only rowLayout34 and rowLayout35, with no clearance rows.
            dimensionId.first == MeasurementType.FrameSize.typeId -> {
                val dimensionType = modifyDimensionViewModel.dimensionType
                if (dimensionType==DimensionAxis.BOTH.ordinal) {
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE
                    // With both axes, the two fields point at each other, so moving down from
                    // height wraps back to width.
                    binding.dimensionInput15.nextFocusDownId =
                        binding.dimensionInput16.id
                    binding.dimensionInput16.nextFocusDownId =
                        binding.dimensionInput15.id
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE
                } else if (dimensionType==DimensionAxis.WIDTH.ordinal) {
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                } else {
                    // HEIGHT and any axis value other than BOTH or WIDTH take this height-only
                    // layout.
                    binding.rowLayout35.visibility = View.VISIBLE
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE
                }
            }
            else -> {}
        }

        // controls shared by every selected measurement type
        if (dimensionId.first != 0) {
            // Only this `if` touches the shared controls, and it is skipped when the type id is 0.
            // `!!` throws a NullPointerException if the binding holds no relativeLayout.
            binding.relativeLayout!!.visibility = View.VISIBLE
            // The unit is stored as a string and defaults to the MM type id. `toInt()` throws
            // NumberFormatException on a non-numeric stored value. `!!` throws if the helper
            // returns null.
            if (PreferenceHelper.instance.getString(
                    "pref_key_measurement_unit",
                    MeasureUnit.MM.typeId.toString()
                )!!.toInt() == MeasureUnit.INCHES.typeId
            ) {
                // This only ever sets textView3 visible and never hides it. After switching away
                // from inches, it stays as a previous call left it.
                binding.textView3.visibility = View.VISIBLE
            }
            binding.actionButton.visibility = View.VISIBLE
            // This runs last, after every visibility and focus link above is set, so it sees the
            // final layout.
            focusNextDimension(dimensionId)
        }
    }

    // TAG4 is a compile-time constant that belongs to the class, not to any instance.
    companion object {
        const val TAG4 = "ModifyDimensions"
    }
}

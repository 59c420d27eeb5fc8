package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.activitiesAndFragments.settings.FrameSizeActivity
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import app.binding.MeasureViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import measure.Anchor
import measure.Dimension
import app.measure.Size
import app.model.ClearanceOption
import app.model.FrameMaterial
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.SettingKey
import app.model.ViewSide

/**
 * Handles selections from the item's setting lists, measurement dialogs and view callbacks. The
 * list selection below maps a shown label back to a stored id, so that label must match the one
 * built from the same Context.
 */
class ItemFragment : ItemBaseFragment(), View.OnClickListener,
    ItemView.OnItemViewTouchListener, TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener, DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener, GraphicsViewModel.ChangeListener,
    BitmapListAdapter.AccessoryWidthDialogListener {

    // Material id selected before the last material change
    private var currentMode = 0

    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel

    private lateinit var dialogHelper: DialogHelper

    private lateinit var mContext: Context
    private var currentPosition = 0

    private var hasIdChanged = false

    /**
     * Nullable launcher. When it is null, confirming the review dialog launches nothing, and no
     * refresh follows on that path.
     */
    private var frameSizeLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Nullable binding. Every view access goes through ?., so text updates are skipped when there
     * is no binding.
     */
    private var binding: MeasureViewBinding? = null

    /**
     * listType is compared with SettingKey ordinals, so callers must pass the ordinal. Any other
     * value is ignored. title is the label shown in the list, not an id.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        // Closes any open dialog first, so a new review or warning dialog never stacks on top of
        // an old one.
        dialogHelper.dismissIfShowing()
        when (listType) {
            SettingKey.MATERIAL.ordinal -> {
                // Saves the previous material id before it is overwritten. A null id is stored as
                // 0.
                currentMode = dimensionTabViewModel.materialList.quantity ?: 0
                dimensionTabViewModel.materialList.quantity =
                    FrameMaterial.findTypeIdByLabel(mContext, title)

                // Copies the typed notes into the item before any refresh rebuilds the views.
                itemActivityViewModel.item.notes = binding?.autoCompleteText?.text.toString()
                // The review dialog shows only until this preference is true. Once it is true, a
                // material change refreshes at once. Until then, confirming opens the frame size
                // screen and dismissing refreshes in place.
                val alreadyCheckedClearance = PreferenceHelper.getBoolean("pref_key_already_check_clearance", false)
                if (alreadyCheckedClearance) {
                    refreshDimensionViews(
                        changeFinishSizes = true,
                        changeMaterialId = true
                    )
                } else {
                    dialogHelper.showReviewDialog(requireActivity(), object :
                        DialogHelper.ReviewCallback {
                        override fun onReviewConfirmed() {
                            frameSizeLauncher?.launch(Intent(mContext, FrameSizeActivity::class.java))
                        }

                        override fun onReviewDismissed() {
                            refreshDimensionViews(
                                changeFinishSizes = true,
                                changeMaterialId = true
                            )
                        }
                    })
                }
                // Logged right after the selection, whatever the review dialog later returns. It
                // uses the new material id, not currentMode.
                dimensionTabViewModel.materialList.quantity?.let {
                    AnalyticsTracker.logEvent("ITEM_MATERIAL_${FrameMaterial.getLabelForTypeId(requireContext(), it)}")
                }
            }
            // One title lookup feeds three places: the material list side, the placement and the
            // graphics side. Change them together or the views will disagree.
            SettingKey.VIEWED_FROM.ordinal -> {
                binding?.textInputQuaternary?.text = title
                dimensionTabViewModel.materialList.viewedSide = ViewSide.findIdByTitle(mContext, title)
                // Update placement
                dimensionTabViewModel.placement = ViewSide.findIdByTitle(mContext, title)
                graphicsViewModel.viewedSide = ViewSide.findIdByTitle(mContext, title)

                refreshViewedSide()
            }
            SettingKey.INSTALLATION_TYPE.ordinal -> {
                // A locked item ignores installation type changes without any message.
                if (!itemActivityViewModel.isLocked) {
                    val oldType = dimensionTabViewModel.materialList.dimensionType
                    val newType = ClearanceOption.findIdByTitle(mContext, title)
                    // If id different from old id
                    if (oldType != newType) {
                        // With no depth and no area (null counts as zero) there is nothing to
                        // lose. The type is applied without a warning, and return skips the
                        // dialog.
                        if ((itemActivityViewModel.item.depthValue ?: 0f) == 0f && (itemActivityViewModel.item.areaValue ?: 0f) == 0f) {
                            binding?.textInputPrimary?.text = title
                            dimensionTabViewModel.materialList.dimensionType = ClearanceOption.findIdByTitle(mContext, title)

                            // Measure event
                            AnalyticsTracker.logEvent("ITEM_INSTALLATION_TYPE_${ClearanceOption.getTitleById(requireContext(), dimensionTabViewModel.materialList.dimensionType)}")
                            return
                        }
                        // The warning names rough opening by default. Clearance or Overlap to
                        // NotApplicable names clearance instead. NotApplicable to Clearance or
                        // Overlap names frame only. Any other change, such as Overlap to
                        // Clearance, keeps the rough opening text.
                        var extra = String.format(
                            resources.getString(R.string.text_dialog_warning_are_you_sure_you_want_to_continue),
                            resources.getString(R.string.text_DIMENSION_TYPE__rough_opening)
                        )
                        if (oldType == ClearanceOption.Clearance.id || oldType == ClearanceOption.Overlap.id) {
                            if (newType == ClearanceOption.NotApplicable.id) {
                                extra = String.format(
                                    resources.getString(R.string.text_dialog_warning_are_you_sure_you_want_to_continue),
                                    resources.getString(R.string.text_clearance)
                                )
                            }
                        } else if (oldType == ClearanceOption.NotApplicable.id) {
                            if (newType == ClearanceOption.Clearance.id || newType == ClearanceOption.Overlap.id) {
                                extra = String.format(
                                    resources.getString(R.string.text_dialog_warning_are_you_sure_you_want_to_continue),
                                    resources.getString(R.string.text_frame_only)
                                )
                            }
                        }

                        // Both depth and area positive takes this dialog. Any other mix reaches
                        // the else dialog, for example one positive and one zero, or a negative
                        // value. The two differ only in their reset guard and in which reload they
                        // launch.
                        if ((itemActivityViewModel.item.depthValue ?: 0f) > 0f && (itemActivityViewModel.item.areaValue ?: 0f) > 0f) {
                            // The callback resolves the new id with this captured context, not by
                            // reading mContext again when the button is pressed.
                            val dialogContext = mContext
                            DialogHelper(
                                dialogContext
                            ).showAlertDialog(requireActivity(),
                                resources.getString(R.string.warning),
                                extra,
                                resources.getString(R.string.text_yes),
                                resources.getString(R.string.text_no),
                                callback = object :
                                    DialogHelper.AlertCallback {
                                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                                        // Only POSITIVE applies the change. Any other button
                                        // leaves the type, the measurements and the views as they
                                        // were.
                                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                            binding?.textInputPrimary?.text = title
                                            dimensionTabViewModel.materialList.dimensionType =
                                                ClearanceOption.findIdByTitle(dialogContext, title)

                                            // Measure event
                                            AnalyticsTracker.logEvent("ITEM_INSTALLATION_TYPE_${ClearanceOption.getTitleById(requireContext(), dimensionTabViewModel.materialList.dimensionType)}")

                                            // Reset measured values if overlap or clearance is changed to not applicable
                                            if (oldType == ClearanceOption.Clearance.id || oldType == ClearanceOption.Overlap.id) {
                                                // Clearance or Overlap to NotApplicable returns
                                                // width and height to an empty frame-size reading.
                                                // Values, raw values and points are zeroed, the
                                                // reading is marked unmeasured and unconfirmed, and
                                                // the count is set to one.
                                                if (newType == ClearanceOption.NotApplicable.id) {
                                                    val measuredValues = dimensionTabViewModel.measuredValues
                                                    measuredValues.width?.let { width ->
                                                        width.value = 0f
                                                        width.rawValue = 0f
                                                        width.points?.let { points ->
                                                            points.top = 0f
                                                            points.middle = 0f
                                                            points.bottom = 0f
                                                            points.result = 0f
                                                        }
                                                        width.isMeasured = false
                                                        width.isConfirmed = false
                                                        width.dimensionType = MeasurementType.FrameSize.id
                                                        width.measurementCount = MeasureSize._1_size.id
                                                    }
                                                    measuredValues.height?.let { height ->
                                                        height.value = 0f
                                                        height.rawValue = 0f
                                                        height.points?.let { points ->
                                                            points.top = 0f
                                                            points.middle = 0f
                                                            points.bottom = 0f
                                                            points.result = 0f
                                                        }
                                                        height.isMeasured = false
                                                        height.isConfirmed = false
                                                        height.dimensionType = MeasurementType.FrameSize.id
                                                        height.measurementCount = MeasureSize._1_size.id
                                                    }
                                                    // Anchors are cleared on both view models' measured
                                                    // values, not just the one whose width and height
                                                    // were reset.
                                                    itemActivityViewModel.measuredValues.startAnchor = Anchor(Size(0f, 0f))
                                                    itemActivityViewModel.measuredValues.endAnchor = Anchor(Size(0f, 0f))
                                                    measuredValues.startAnchor = Anchor(Size(0f, 0f))
                                                    measuredValues.endAnchor = Anchor(Size(0f, 0f))
                                                    // Dispatchers.Main dispatches rather than running
                                                    // inline. The reload therefore starts after this
                                                    // callback returns, so refreshDimensionViews below
                                                    // runs first.
                                                    CoroutineScope(Dispatchers.Main).launch {
                                                        reloadCoroutine(
                                                            this@ItemFragment
                                                        )
                                                    }
                                                }
                                            }
                                            if (oldType == ClearanceOption.NotApplicable.id) {
                                                if (newType == ClearanceOption.Clearance.id || newType == ClearanceOption.Overlap.id) {
                                                    // NotApplicable to Clearance or Overlap discards the
                                                    // material sizes, thickness, depth, area and price.
                                                    // It then rebuilds width and height from the stored
                                                    // defaults.
                                                    val materialList = dimensionTabViewModel.materialList
                                                    materialList.depthValue = 0f
                                                    materialList.areaValue = 0f
                                                    materialList.width = 0f
                                                    materialList.finishWidth = 0f
                                                    materialList.height = 0f
                                                    materialList.finishHeight = 0f
                                                    materialList.thickness = 0f
                                                    itemActivityViewModel.price = 0f
                                                    val measuredValues = dimensionTabViewModel.measuredValues
                                                    // Both defaults are stored as strings. A non-numeric
                                                    // stored value makes toInt() throw here.
                                                    val dimensionType = PreferenceHelper.getString(
                                                        "pref_key_dimension_type",
                                                        MeasurementType.RoughOpening.id.toString()
                                                    ).toInt()
                                                    val measurementCount = PreferenceHelper.getString(
                                                        "pref_key_no_measurement",
                                                        MeasureSize._1_size.id.toString()
                                                    ).toInt()
                                                    // Rough opening keeps the preferred count. Brick
                                                    // count and aspect ratio always use a count of one.
                                                    // Any other stored type falls back to rough opening
                                                    // with one, so a stored plaster line default gives
                                                    // Dimension(RoughOpening, one).
                                                    if (dimensionType == MeasurementType.RoughOpening.id) {
                                                        measuredValues.width = Dimension(dimensionType, measurementCount)
                                                        measuredValues.height = Dimension(dimensionType, measurementCount)
                                                    } else if (dimensionType == MeasurementType.BrickCount.id || dimensionType == MeasurementType.AspectRatio.id) {
                                                        measuredValues.width = Dimension(dimensionType, MeasureSize._1_size.id)
                                                        measuredValues.height = Dimension(dimensionType, MeasureSize._1_size.id)
                                                    } else {
                                                        measuredValues.width = Dimension(MeasurementType.RoughOpening.id, MeasureSize._1_size.id)
                                                        measuredValues.height = Dimension(MeasurementType.RoughOpening.id, MeasureSize._1_size.id)
                                                    }
                                                    itemActivityViewModel.measuredValues.startAnchor = Anchor(Size(0f, 0f))
                                                    itemActivityViewModel.measuredValues.endAnchor = Anchor(Size(0f, 0f))
                                                    measuredValues.startAnchor = Anchor(Size(0f, 0f))
                                                    measuredValues.endAnchor = Anchor(Size(0f, 0f))
                                                    // Frame depth is cleared only when a frame object
                                                    // exists.
                                                    measuredValues.frame?.depth = 0f
                                                    CoroutineScope(Dispatchers.Main).launch {
                                                        loadItemActivity(
                                                            this@ItemFragment
                                                        )
                                                    }
                                                    // Runs at once, before the launched loadItemActivity
                                                    // starts.
                                                    refreshItem()
                                                }
                                            }
                                            // Overlap to Clearance turns a plaster line width into
                                            // rough opening. Height is not checked.
                                            if (oldType == ClearanceOption.Overlap.id && newType == ClearanceOption.Clearance.id) {
                                                val width = dimensionTabViewModel.measuredValues.width
                                                if (width != null && width.dimensionType == MeasurementType.PlasterLine.id) {
                                                    width.dimensionType = MeasurementType.RoughOpening.id
                                                }
                                            }

                                            // Clearance and Overlap refresh with true,
                                            // NotApplicable with false. This runs on every
                                            // confirmed change, including the early reset paths
                                            // above.
                                            if (newType == ClearanceOption.Clearance.id || newType == ClearanceOption.Overlap.id) {
                                                refreshDimensionViews(
                                                    true
                                                )
                                            } else {
                                                refreshDimensionViews(
                                                    false
                                                )
                                            }
                                        }
                                    }
                                })
                        } else {
                            // Reached when depth and area are not both positive, so at least one
                            // of them is nonzero.
                            DialogHelper(
                                mContext
                            ).showAlertDialog(requireActivity(),
                                resources.getString(R.string.warning),
                                extra,
                                resources.getString(R.string.text_yes),
                                resources.getString(R.string.text_no),
                                callback = object :
                                    DialogHelper.AlertCallback {
                                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                            binding?.textInputPrimary?.text = title
                                            dimensionTabViewModel.materialList.dimensionType =
                                                ClearanceOption.findIdByTitle(mContext, title)

                                            // Measure event
                                            AnalyticsTracker.logEvent("ITEM_INSTALLATION_TYPE_${ClearanceOption.getTitleById(requireContext(), dimensionTabViewModel.materialList.dimensionType)}")

                                            // Resets only when at least one value is positive.
                                            // With only negative values the type changes and no
                                            // measurements are cleared.
                                            if ((itemActivityViewModel.item.depthValue ?: 0f) > 0f || (itemActivityViewModel.item.areaValue ?: 0f) > 0f) {
                                                // Reset measured values if overlap or clearance is changed to not applicable
                                                if (oldType == ClearanceOption.Clearance.id || oldType == ClearanceOption.Overlap.id) {
                                                    if (newType == ClearanceOption.NotApplicable.id) {
                                                        val measuredValues = dimensionTabViewModel.measuredValues
                                                        measuredValues.width?.let { width ->
                                                            width.value = 0f
                                                            width.rawValue = 0f
                                                            width.points?.let { points ->
                                                                points.top = 0f
                                                                points.middle = 0f
                                                                points.bottom = 0f
                                                                points.result = 0f
                                                            }
                                                            width.isMeasured = false
                                                            width.isConfirmed = false
                                                            width.dimensionType = MeasurementType.FrameSize.id
                                                            width.measurementCount = MeasureSize._1_size.id
                                                        }
                                                        measuredValues.height?.let { height ->
                                                            height.value = 0f
                                                            height.rawValue = 0f
                                                            height.points?.let { points ->
                                                                points.top = 0f
                                                                points.middle = 0f
                                                                points.bottom = 0f
                                                                points.result = 0f
                                                            }
                                                            height.isMeasured = false
                                                            height.isConfirmed = false
                                                            height.dimensionType = MeasurementType.FrameSize.id
                                                            height.measurementCount = MeasureSize._1_size.id
                                                        }
                                                        itemActivityViewModel.measuredValues.startAnchor = Anchor(Size(0f, 0f))
                                                        itemActivityViewModel.measuredValues.endAnchor = Anchor(Size(0f, 0f))
                                                        measuredValues.startAnchor = Anchor(Size(0f, 0f))
                                                        measuredValues.endAnchor = Anchor(Size(0f, 0f))
                                                        // Same reset as the other dialog, but this path
                                                        // reloads through refreshActivity. It is still
                                                        // dispatched after refreshDimensionViews below.
                                                        CoroutineScope(Dispatchers.Main).launch {
                                                            refreshActivity(
                                                                this@ItemFragment
                                                            )
                                                        }
                                                    }
                                                }
                                                if (oldType == ClearanceOption.NotApplicable.id) {
                                                    if (newType == ClearanceOption.Clearance.id || newType == ClearanceOption.Overlap.id) {
                                                        val materialList = dimensionTabViewModel.materialList
                                                        materialList.depthValue = 0f
                                                        materialList.areaValue = 0f
                                                        materialList.width = 0f
                                                        materialList.finishWidth = 0f
                                                        materialList.height = 0f
                                                        materialList.finishHeight = 0f
                                                        materialList.thickness = 0f
                                                        itemActivityViewModel.price = 0f
                                                        val measuredValues = dimensionTabViewModel.measuredValues
                                                        val dimensionType = PreferenceHelper.getString(
                                                            "pref_key_dimension_type",
                                                            MeasurementType.RoughOpening.id.toString()
                                                        ).toInt()
                                                        val measurementCount = PreferenceHelper.getString(
                                                            "pref_key_no_measurement",
                                                            MeasureSize._1_size.id.toString()
                                                        ).toInt()
                                                        if (dimensionType == MeasurementType.RoughOpening.id) {
                                                            measuredValues.width = Dimension(dimensionType, measurementCount)
                                                            measuredValues.height = Dimension(dimensionType, measurementCount)
                                                        } else if (dimensionType == MeasurementType.BrickCount.id || dimensionType == MeasurementType.AspectRatio.id) {
                                                            measuredValues.width = Dimension(dimensionType, MeasureSize._1_size.id)
                                                            measuredValues.height = Dimension(dimensionType, MeasureSize._1_size.id)
                                                        } else {
                                                            measuredValues.width = Dimension(MeasurementType.RoughOpening.id, MeasureSize._1_size.id)
                                                            measuredValues.height = Dimension(MeasurementType.RoughOpening.id, MeasureSize._1_size.id)
                                                        }
                                                        itemActivityViewModel.measuredValues.startAnchor = Anchor(Size(0f, 0f))
                                                        itemActivityViewModel.measuredValues.endAnchor = Anchor(Size(0f, 0f))
                                                        measuredValues.startAnchor = Anchor(Size(0f, 0f))
                                                        measuredValues.endAnchor = Anchor(Size(0f, 0f))
                                                        measuredValues.frame?.depth = 0f
                                                        CoroutineScope(Dispatchers.Main).launch {
                                                            // This path reloads through reloadActivity.
                                                            // refreshItem below runs before it starts.
                                                            reloadActivity(
                                                                this@ItemFragment
                                                            )
                                                        }
                                                        refreshItem()
                                                    }
                                                }
                                                // Same plaster line to rough opening switch as the
                                                // other dialog, applied to width only.
                                                if (oldType == ClearanceOption.Overlap.id && newType == ClearanceOption.Clearance.id) {
                                                    val width = dimensionTabViewModel.measuredValues.width
                                                    if (width != null && width.dimensionType == MeasurementType.PlasterLine.id) {
                                                        width.dimensionType = MeasurementType.RoughOpening.id
                                                    }
                                                }
                                            }

                                            if (newType == ClearanceOption.Clearance.id || newType == ClearanceOption.Overlap.id) {
                                                refreshDimensionViews(
                                                    true
                                                )
                                            } else {
                                                refreshDimensionViews(
                                                    false
                                                )
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    companion object
}

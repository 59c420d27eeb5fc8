package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import app.binding.MeasureViewBinding
import app.measure.ItemAttributeModel
import app.measure.model.MeasureSettings
import app.model.ClearanceOption
import app.model.DimensionAxis
import app.model.FrameMaterial
import app.model.MeasurementType
import app.model.ViewSide
import app.model2.ToolSettings
import app.units.UnitConvert
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.PriceTaxViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Item measurement fragment: companion helpers copy settings and tool changes into the views and
 * view models, and dimension edits pass through confirmDimensionType.
 */
class ItemFragment :
    ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    private var binding: MeasureViewBinding? = null
    

    companion object {
        // Passes a changed item attribute model on to the dimension and graphics view models.
        private fun onItemAttributeChanged(
            fragment: ItemFragment,
            attributeModel: ItemAttributeModel
        ) {
            fragment.dimensionTabViewModel.updateAttributeModel(attributeModel)
            fragment.graphicsViewModel.updateAttributeModel(attributeModel)
        }

        private fun onItemChanged(
            fragment: ItemFragment,
            toolSettings: ToolSettings?
        ) {

            // Nothing is updated when toolSettings is null.
            toolSettings?.also { _ ->
                val recentDimensionType = Integer.parseInt(
                    PreferenceHelper.getString(
                        "pref_key_dimension_type",
                        MeasurementType.RoughOpening.typeId.toString()
                    )
                )
                // With FrameSize as the remembered dimension type, the canvas is cleared if either
                // the inside or the outside measured type is missing.
                if ((recentDimensionType == MeasurementType.FrameSize.typeId) && (fragment.itemActivityViewModel.itemAttributeModel.measuredValuesInside?.type == null
                            || fragment.itemActivityViewModel.itemAttributeModel.measuredValuesOutside?.type == null)
                )
                    fragment.graphicsViewModel.clearCanvas()

                fragment.binding?.also { binding1 ->
                    if (binding1.itemView.shapeLocked) {
                        // A locked shape counts as an applied design; its locked state follows
                        // whether the item was submitted.
                        binding1.itemView.isDesignApplied = true
                        fragment.graphicsViewModel.shapeLockedState =
                            fragment.itemActivityViewModel.isSubmitted
                    }
                    fragment.updateItemData(toolSettings)
                    // Copied after updateItemData so the graphics model gets the view's lock
                    // state.
                    fragment.graphicsViewModel.shapeLocked = binding1.itemView.shapeLocked
                }
            }
        }

        /**
         * Fills the form fields and view models from settings. It does nothing when the binding is
         * null.
         */
        private fun populateItemFields(
            fragment: ItemFragment,
            settings: MeasureSettings
        ) {
            fragment.binding?.also { binding1 ->
                fragment.setupFragment()
                binding1.autoCompleteText.setText(settings.notes)
                binding1.textInputTertiary.setText(settings.title)
                // A null area or depth is shown as 0.
                binding1.dimensionPrimary.setValue(settings.areaValue ?: 0f)
                binding1.dimensionSecondary.setValue(settings.depthValue ?: 0f)
                binding1.textInputSecondary.setText(
                    FrameMaterial.getLabelForTypeId(
                        fragment.mContext,
                        settings.quantity ?: Integer.parseInt(
                            PreferenceHelper.getString(
                                "pref_key_materials",
                                FrameMaterial.PVCWHITE.typeId.toString()
                            )
                        )
                    )
                )
                // With no quantity in settings, the default material preference is stored in both
                // materialList and item, matching the label shown above.
                if (settings.quantity == null) {
                    fragment.dimensionTabViewModel.materialList.quantity =
                        Integer.parseInt(
                            PreferenceHelper.getString(
                                "pref_key_materials",
                                FrameMaterial.PVCWHITE.typeId.toString()
                            )
                        )
                    fragment.itemActivityViewModel.item.quantity =
                        Integer.parseInt(
                            PreferenceHelper.getString(
                                "pref_key_materials",
                                FrameMaterial.PVCWHITE.typeId.toString()
                            )
                        )
                }
                binding1.textInputQuaternary.setText(
                    ViewSide.getTitleById(
                        fragment.mContext,
                        settings.status
                    )
                )
                binding1.textInputPrimary.setText(
                    ClearanceOption.getTitleById(
                        fragment.mContext,
                        settings.dimensionType
                    )
                )
                // The price is recalculated only when an existing size was changed
                val updateItemView =
                    (fragment.graphicsViewModel.fitWidth > 0f && fragment.graphicsViewModel.fitHeight > 0f
                            && (fragment.graphicsViewModel.fitWidth != settings.depthValue || fragment.graphicsViewModel.fitHeight != settings.areaValue) &&
                            !fragment.itemActivityViewModel.isUnsupported)
                // Keep these writes after updateItemView is computed. That flag compares the old
                // fit sizes with the new settings, so moving these lines earlier would make it
                // always false.
                fragment.graphicsViewModel.fitWidth = settings.depthValue ?: 0f
                fragment.graphicsViewModel.fitHeight = settings.areaValue ?: 0f
                fragment.dimensionTabViewModel.materialList.depthValue =
                    fragment.graphicsViewModel.fitWidth
                fragment.dimensionTabViewModel.materialList.areaValue =
                    fragment.graphicsViewModel.fitHeight

                fragment.itemActivityViewModel.item.depthValue =
                    fragment.graphicsViewModel.fitWidth
                fragment.itemActivityViewModel.item.areaValue =
                    fragment.graphicsViewModel.fitHeight

                val model = UnitConvert.areaAndPerimeter(
                    fragment.dimensionTabViewModel.materialList.depthValue ?: 0f,
                    fragment.dimensionTabViewModel.materialList.areaValue ?: 0f
                )
                // Index 0 is stored as perimeter and index 1 as volume.
                fragment.dimensionTabViewModel.materialList.perimeterValue = model[0]
                fragment.dimensionTabViewModel.materialList.volumeValue = model[1]
                if (updateItemView) {
                    // Price comes from the perimeter and volume just computed. Nothing here writes
                    // maxValue for a new item with no earlier size, or for an unsupported one.
                    settings.maxValue =
                        fragment.priceTaxViewModel.computePrice(
                            fragment.dimensionTabViewModel.materialList.perimeterValue
                                ?: 0f,
                            fragment.dimensionTabViewModel.materialList.volumeValue ?: 0f
                        ).toFloat()
                    fragment.dimensionTabViewModel.materialList.maxValue = settings.maxValue
                }
                // From here materialList and item are both assigned the settings object. Values
                // written only to the previous materialList are not carried over unless settings
                // already holds them. The price survives because it was also written to
                // settings.maxValue.
                fragment.dimensionTabViewModel.materialList = settings
                fragment.itemActivityViewModel.item =
                    fragment.dimensionTabViewModel.materialList
                binding1.textInputQuaternary.setText(
                    ViewSide.getTitleById(
                        fragment.mContext,
                        settings.status
                    )
                )

                // Placement is copied after the model swap so it lands on the new materialList and
                // reaches the graphics view too.
                fragment.dimensionTabViewModel.materialList.placement =
                    fragment.itemActivityViewModel.placement
                fragment.dimensionTabViewModel.placement =
                    fragment.itemActivityViewModel.placement
                fragment.graphicsViewModel.viewedSide =
                    fragment.itemActivityViewModel.placement

                with(fragment.itemActivityViewModel) {
                    itemSolution.category?.also {
                        // Applied only when a category is set. For example, areaValue 100, scale
                        // 10 and cost 5 give weight 85. A null areaValue counts as 0.
                        itemSolution.weight =
                            (item.areaValue ?: 0f) - itemSolution.scale - itemSolution.cost
                    }
                }
                fragment.itemController.setItemNumber(
                    AppUtilities.validateItemNumber(settings.sheetCount.toString())
                )
                if (updateItemView)
                    // Runs on the main dispatcher and only after a price recalculation.
                    CoroutineScope(Dispatchers.Main).launch { com.valvira.measure.ui.activitiesAndFragments.item.ResetLoadingCoroutine() }
            }
        }

    }

    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var priceTaxViewModel: PriceTaxViewModel
    private lateinit var dialogHelper: DialogHelper
    private lateinit var mContext: Context
    private var currentMode: Int = 0
    private var pendingTabIndex: Int = 0
    private var pendingUpdate: Boolean = false
    private val itemViewModel: Observer<Unit>
    private val bitmapObserver: Observer<Unit>

    /**
     * Does nothing unless zoom is enabled. For DimensionAxis.BOTH, a confirmation is asked first
     * when the side's width and height measured types differ; only the positive button opens the
     * editor.
     */
    private fun confirmDimensionType(dimensionType: Int) {

        with(dimensionTabViewModel) {
            if (isZoomEnabled) {
                if (dimensionType == DimensionAxis.BOTH.ordinal) {
                    val needsAxisDialog = when (placement) {
                        // Only the INSIDE id selects the inside values; any other placement uses
                        // the outside values.
                        ViewSide.INSIDE.id -> productSettings.measuredValuesInside
                        else -> productSettings.measuredValuesOutside
                    }?.let { values ->
                        if (values.measuredTypeWidth != values.measuredTypeHeight) {
                            dialogHelper.showAlertDialog(
                                requireActivity(),
                                resources.getString(R.string.warning),
                                resources.getString(R.string.measurmenttype_confirmation),
                                resources.getString(R.string.dialog_positive),
                                resources.getString(R.string.dialog_negative),
                                clickListener = object : DialogHelper.OnDialogClickListener {
                                    override fun onDialogClicked(stateClicked: DialogHelper.ClickState) {
                                        if (stateClicked == DialogHelper.ClickState.POSITIVE) {
                                            openModifyDimensions(dimensionType)
                                        }
                                    }
                                }
                            )
                        } else {
                            openModifyDimensions(dimensionType)
                        }
                        true
                    } ?: false

                    if (needsAxisDialog) return
                }
                openModifyDimensions(dimensionType)
            }
        }
    }

}

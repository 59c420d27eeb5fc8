package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.binding.MeasureViewBinding
import app.measure.Clearance
import app.measure.HaFFLValues
import app.measure.MeasuredValues
import app.measure.model.MeasurementItem
import app.model.FrameMaterial
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ProductType
import app.model.ViewSide
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemFragment : ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    companion object

    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel

    private var binding: MeasureViewBinding? = null

    private lateinit var imagePickerLauncher: ActivityResultLauncher<*>

    private lateinit var dialogHelper: DialogHelper
    private lateinit var mContext: Context

    /**
     * Copies an updated item solution into the graphics view model and, when
     * the item has no category yet but a positive weight, selects it with the
     * pending category.
     *
     * @param item The updated measurement item.
     */
    private fun onDimensionsUpdated(item: MeasurementItem) {

        graphicsViewModel.solutionModel = item
        itemActivityViewModel.itemSolution.weight = itemActivityViewModel.mainLiteHeight

        graphicsViewModel.solutionModel.weight = itemActivityViewModel.itemSolution.weight

        if (itemActivityViewModel.itemSolution.category == null) {

            // A weight of 0 or below skips selection and leaves the category unset.
            if (itemActivityViewModel.itemSolution.weight > 0.0f) {

                graphicsViewModel.solutionModel.category =
                    itemActivityViewModel.pendingSolution.category

                graphicsViewModel.selectItemSolution(
                    solution = graphicsViewModel.solutionModel,
                    width = dimensionTabViewModel.materialList.sheetCount?.toLong() ?: 0,
                    isFast = true
                )
            }
        }
    }

    /** Updates the Bluetooth icon, label and label colour for the selection state
     */
    private fun updateBluetoothIcon(bluetoothSelected: Boolean) {
        binding?.apply {
            if (bluetoothSelected) {
                imageThree.setImageDrawable(
                    w.c_2.l(requireContext(), R.drawable.bluetoothSelected)
                )
                textOne.text = getString(R.string.bluetoothSelected)
                textOne.setTextColor(
                    w0.l_2
                        .getColor(textOne.context, R.color.bluetoothSelected)
                )
            } else {
                imageThree.setImageDrawable(
                    w.c_2.l(requireContext(), R.drawable.bluetoothUnselected)
                )
                textOne.text = getString(R.string.bluetoothUnselected)
                textOne.setTextColor(
                    w0.l_2
                        .getColor(textOne.context, R.color.bluetoothUnselected)
                )
            }
        }
    }

    /** Reloads the photo; the image arguments are not used
     */
    private fun onPhotoChanged(mainImage: Unit, otherImage: Unit?) = reloadPhoto()

    /** Displays a preview image only if the item view is not locked
     */
    private fun showPreviewImage(mainImage: Bitmap?) {

        binding?.apply {
            if (!itemView.shapeLocked) {
                // Only INVISIBLE is switched to VISIBLE; a GONE view stays GONE.
                if (imageFourteen.visibility == View.INVISIBLE) {
                    imageFourteen.visibility = View.VISIBLE
                }
                imageFourteen.setImageBitmap(mainImage)
                imageFourteen.invalidate()
            }
        }
    }

    /** Posts a visibility update that runs after the next layout pass */
    private fun postLayoutUpdate() {
        binding?.apply {
            // Posting defers the check until after layout; before the first layout both widths are
            // 0.
            linearNine.post { updateVisibilityByWidth(this) }
        }
    }

    /** Clears the host view model's checked flag and initializes it again
     */
    private fun launchImagePicker() {

        // The checked flag is cleared before showItemDialog marks the service ready and
        // reinitializes the view model.
        getHostViewModel().bluetoothStateChecked = false
        showItemDialog()
    }

    /** Shows imageTen only while scrollSecondary is narrower than linearNine
     */
    private fun updateVisibilityByWidth(binding: MeasureViewBinding) {

        binding.apply {

            val secondaryWidth = scrollSecondary.width
            val skimWidth = linearNine.width
            // With scrollSecondary at 300 and linearNine at 400, imageTen is shown. Equal widths
            // hide it.
            imageTen.visibility = if (secondaryWidth < skimWidth) View.VISIBLE else View.GONE
        }
    }

    /**
     * Marks the host view model as ready and initializes it with this fragment as listener
     */
    private fun showItemDialog() {

        getHostViewModel().apply {

            // serviceReady is set before initialize runs with this fragment as listener.
            serviceReady = true

            initialize(
                activity = requireActivity(),
                firstScan = true,
                isForeground = true,
                listener = this@ItemFragment,
                loadBlindProfiles = true,
                loadShbProfiles = true
            )
        }
    }

    /** Refreshes the material label and finish sizes, then posts the item updates
     */
    private fun refreshDimensionViews(
        changeFinishSizes: Boolean,
        changeMaterialId: Boolean = false
    ) {
        // Material label, falling back to the stored material preference
        if (changeMaterialId) {
            binding?.apply {
                textInputSecondary
                    ?.text = FrameMaterial.getLabelForTypeId(
                    context = mContext,
                    typeId = dimensionTabViewModel.materialList.quantity
                        ?: PreferenceHelper.getString(
                            "pref_key_materials",
                            FrameMaterial.PVCWHITE.typeId.toString()
                        ).toInt()
                )
            }
        }

        // Finish sizes
        if (changeFinishSizes) {
            // Recalculation only happens on finish-size changes, but attributes and item are
            // posted either way.
            dimensionTabViewModel.recalculate()
        }

        itemActivityViewModel.postAttributes()
        itemActivityViewModel.postItem()
    }

    /**  Resets the Bluetooth connection state
     */
    private fun resetBluetoothState() {
        val viewModel = getHostViewModel()
        // The icon is set to unselected right after disconnect is called, without waiting for any
        // result.
        viewModel.disconnect(requireActivity())
        updateBluetoothIcon(false)
    }

    /** Only show the HAFFL clearance dialog when Window is selected and product placement is set to Inside
     */
    private fun applyClearanceDialog() {

        if ((dimensionTabViewModel.materialList.measureUnit != ProductType.WINDOW.id)) return
        if ((dimensionTabViewModel.placement != ViewSide.INSIDE.id)) return

        val hafFLValues = itemActivityViewModel.itemAttributeModel.hafl
        // With a stored HAFFL inset above 0, the top clearance comes from the HAFFL measurement.
        // Otherwise it falls back to the inside measurement's bottom clearance. Any missing value
        // becomes 0.
        val top = if ((hafFLValues?.valueAlt ?: 0f) > 0f) {
            itemActivityViewModel.itemAttributeModel.measuredHAFFLValues?.clearance?.topAlt ?: 0f
        } else {
            itemActivityViewModel.itemAttributeModel.measuredValuesInside?.clearance?.bottomAlt ?: 0f
        }
        val bottom = itemActivityViewModel.itemAttributeModel.measuredHAFFLValues?.clearance?.bottomAlt ?: 0f

        showClearanceDialog(
            haf = hafFLValues,
            haFFLTopClearance = top,
            haFFLBottomClearance = bottom,
            listener = object : DialogHelper.DimensionChangeCallback {
                override fun onDimensionChanged(
                    haf: Float,
                    value: Float,
                    checked: Boolean,
                ) {

                    // The inset is part of the event name, so 2.5 logs "ITEM_HAFFL_2.5".
                    val eventName = "ITEM_HAFFL_$haf"
                    AnalyticsTracker.logEvent(eventName)

                    graphicsViewModel.setHaf(
                        insetDistance = haf,
                        thresholdHeight = value,
                        hasValues = checked
                    )

                    // The HAFFL measurement is rebuilt on every change. It takes its type and
                    // measurement from the inside values, defaulting to rough opening and size 1.
                    itemActivityViewModel.itemAttributeModel.hafl = HaFFLValues(
                        valueAlt = haf,
                        hasValue = checked
                    )

                    itemActivityViewModel.itemAttributeModel.measuredHAFFLValues = MeasuredValues(
                        dimensionType = itemActivityViewModel.itemAttributeModel.measuredValuesInside?.dimensionType
                            ?: MeasurementType.RoughOpening.typeId,
                        measurement = itemActivityViewModel.itemAttributeModel.measuredValuesInside?.measurement
                            ?: MeasureSize._1_size.typeId,
                    )

                    itemActivityViewModel.itemAttributeModel.measuredHAFFLValues?.apply {
                        // Only the second and fourth positions carry data: the inside bottom
                        // clearance and the entered value. The others are fixed at 0.
                        clearance = Clearance(
                            0f,
                            itemActivityViewModel.itemAttributeModel.measuredValuesInside?.clearance?.bottomAlt,
                            0f,
                            value
                        )
                    }

                    // Both values cleared: drop the HAFFL measurement
                    if (haf == 0f && value == 0f) {
                        // This runs after the values above were built and replaces them: hafl
                        // keeps valueAlt = value, which is 0 here, and the HAFFL measurement is
                        // removed.
                        itemActivityViewModel.itemAttributeModel.hafl =
                            HaFFLValues(valueAlt = value, hasValue = false)
                        itemActivityViewModel.itemAttributeModel.measuredHAFFLValues =
                            null
                    }

                    // productSettings takes the updated attributes before the refresh, so the
                    // recalculation sees the new HAFFL values.
                    dimensionTabViewModel
                        .productSettings = itemActivityViewModel.itemAttributeModel
                    // The refresh is queued on the main thread rather than run inline, so it runs
                    // only after this callback returns and the dismiss below has happened.
                    CoroutineScope(Dispatchers.Main).launch {
                        refreshDimensionViews(true)
                    }

                    dialog.dismiss()
                }
            }
        )
    }
}

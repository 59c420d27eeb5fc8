package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import app.binding.MeasureViewBinding
import itemAttributes.MeasuredValues
import itemAttributes.MMAModel
import entity.Item
import app.model.LiteType
import model.WireSide
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.PriceTaxViewModel
import json.JsonConverter

class ItemFragment : ItemBaseFragment(), View.OnClickListener,
    ItemView.OnItemViewTouchListener, TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener, DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener, GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var priceTaxViewModel: PriceTaxViewModel

    private var pendingUpdate = false
    private var currentMode = 0
    private lateinit var itemResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var pickerResultLauncher: ActivityResultLauncher<Intent>
    private var binding: MeasureViewBinding? = null


    // Result handlers of the screens started from the item screen: they apply returned
    // measurements, item values and images to the view models.
    companion object {
        private fun onItemResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            // Runs even when the result carries no data, for example when the started screen was
            // closed without returning anything.
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                // This assigns rather than ORs, so a pending flag left over from an earlier result
                // is discarded.
                self.pendingUpdate = intent.getBooleanExtra("FLAG_REDRAW_ITEM_SHAPE", false)

                (intent.getSerializableExtra("MEASURED_VALUES") as MeasuredValues?)?.let { values ->
                    if (!self.pendingUpdate) {
                        // Only checked while no redraw is pending yet. Once true, it stays true
                        // for the rest of this result. Comparing JSON forms means a value-equal
                        // object sent back does not count as a change.
                        self.pendingUpdate =
                            JsonConverter().toJson(self.itemActivityViewModel.itemAttributeModel.measuredValues) != JsonConverter().toJson(values)
                    }
                    self.itemActivityViewModel.itemAttributeModel.measuredValues = values
                }

                (intent.getSerializableExtra("MEASURED_VALUES_OUTSIDE") as MeasuredValues?)?.let { values ->
                    if (!self.pendingUpdate) {
                        self.pendingUpdate =
                            JsonConverter().toJson(self.itemActivityViewModel.itemAttributeModel.measuredValuesOutside) != JsonConverter().toJson(
                                values
                            )
                    }
                    self.itemActivityViewModel.itemAttributeModel.measuredValuesOutside = values
                }

                (intent.getSerializableExtra("MMA_INSIDE") as MMAModel?)?.let { values ->
                    if (!self.pendingUpdate) {
                        self.pendingUpdate = JsonConverter().toJson(self.itemActivityViewModel.itemAttributeModel.mmaInside) != JsonConverter().toJson(
                            values
                        )
                    }
                    self.itemActivityViewModel.itemAttributeModel.mmaInside = values
                }

                (intent.getSerializableExtra("MMA_OUTSIDE") as MMAModel?)?.let { values ->
                    if (!self.pendingUpdate) {
                        self.pendingUpdate = JsonConverter().toJson(self.itemActivityViewModel.itemAttributeModel.mmaOutside) != JsonConverter().toJson(
                            values
                        )
                    }
                    self.itemActivityViewModel.itemAttributeModel.mmaOutside = values
                }

                (intent.getSerializableExtra("ITEM") as Item?)?.let { measureSettings ->
                    // Recompute the price when the size changed, unless the price is locked
                    val solutionExists = (measureSettings.depthValue ?: 0.0f) > 0 && (measureSettings.areaValue
                        ?: 0.0f) > 0 && (self.itemActivityViewModel.item.depthValue == 0f || self.itemActivityViewModel.item.areaValue == 0f || (!(self.itemActivityViewModel.item.depthValue == measureSettings.depthValue && self.itemActivityViewModel.item.areaValue == measureSettings.areaValue) && !self.itemActivityViewModel.isPriceLocked()))

                    // solutionExists must be computed before these writes, because it compares the
                    // old item sizes with the returned ones.
                    self.itemActivityViewModel.item.depthValue = measureSettings.depthValue
                    self.itemActivityViewModel.item.areaValue = measureSettings.areaValue
                    self.graphicsViewModel.fitWidth = measureSettings.depthValue ?: 0f
                    // A null size becomes 0 here, which keeps the block below from running.
                    self.graphicsViewModel.fitHeight = measureSettings.areaValue ?: 0f

                    self.itemActivityViewModel.item.perimeterValue = measureSettings.perimeterValue
                    self.itemActivityViewModel.item.volumeValue = measureSettings.volumeValue

                    // Example: returned depth 10 and area 5 with stored depth 10 and area 5 gives
                    // no new price. A stored depth of 0 gives a new price even when the price is
                    // locked. A returned size of 0 or null never gives one.
                    if (solutionExists) {
                        val price = self.priceTaxViewModel.computePrice(
                            measureSettings.perimeterValue ?: 0f,
                            measureSettings.volumeValue ?: 0f
                        )
                        self.itemActivityViewModel.item.maxValue = price.toFloat()
                    }
                    // This runs only when an ITEM extra came back, after the price step.
                    self.handleActivityResult(43)
                }

                // This needs both fit sizes above 0 and a nonzero total price. A negative total
                // passes here but not the load check further down.
                if (self.graphicsViewModel.fitWidth > 0f && self.graphicsViewModel.fitHeight > 0f && self.itemActivityViewModel.itemSolution.totalPrice != 0f) {
                    self.graphicsViewModel.apply {
                        fitHeight = self.itemActivityViewModel.item.areaValue ?: 0f
                        fitWidth = self.itemActivityViewModel.item.depthValue ?: 0f
                        // The item solution is replaced with the graphics model's solution before
                        // it is selected. A null material index selects 0.
                        self.itemActivityViewModel.itemSolution = solutionModel
                        selectItemSolution(
                            solutionModel,
                            self.dimensionTabViewModel.materialList.selectedIndex?.toLong() ?: 0,
                            true
                        )
                    }
                }

                if (self.pendingUpdate) {
                    // Attributes are posted before the item, and then the view is redrawn.
                    self.itemActivityViewModel.postAttributes()
                    self.itemActivityViewModel.postItem()
                    self.binding?.itemView?.invalidate()
                }

                if (self.itemActivityViewModel.itemSolution.totalPrice > 0) {
                    self.itemActivityViewModel.loadItemSolutionById(self.dimensionTabViewModel.materialList.selectedId)
                }
            }
        }

        private fun onCameraResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                // Only the image for the current placement is cleared. Any placement other than
                // INSIDE is treated as outside.
                if (self.dimensionTabViewModel.placement == WireSide.INSIDE.id) {
                    self.graphicsViewModel.shapeHolder.setInsideImage(null)
                } else {
                    self.graphicsViewModel.shapeHolder.setOutsideImage(null)
                }

                // The URI may be null. It is passed on unchanged to both the save and the result
                // handling.
                val imageUri = intent.getParcelableExtra<Uri?>("Uri")

                self.saveCapturedImage(imageUri)
                if (!self.dimensionTabViewModel.isZoomEnabled) {
                    // When zoom is disabled, this simulates a tap so that linearFifteen's click
                    // handling runs as if the user tapped it.
                    self.binding?.linearFifteen?.performClick()
                }

                self.handleActivityResult(42, imageUri)
            }
        }

        private fun onPickerResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                if (self.dimensionTabViewModel.placement == WireSide.INSIDE.id) {
                    self.graphicsViewModel.shapeHolder.setInsideImage(null)
                } else {
                    self.graphicsViewModel.shapeHolder.setOutsideImage(null)
                }

                // The picker returns the image as the intent's data URI, not as a "Uri" extra like
                // the camera does.
                self.saveCapturedImage(intent.data)
                if (!self.dimensionTabViewModel.isZoomEnabled) {
                    self.binding?.linearFifteen?.performClick()
                }

                self.handleActivityResult(42, intent.data)
            }
        }

        /**
         * The four lite handlers differ only in the LiteType id passed on.
         */
        private fun onTopLiteResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                self.applyDesignResult(LiteType.TOPLITE.id, intent)
            }
        }

        private fun onBottomLiteResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                self.applyDesignResult(LiteType.BOTTOMLITE.id, intent)
            }
        }

        private fun onMainLiteResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                self.applyDesignResult(LiteType.MAINLITE.id, intent)
            }
        }

        private fun onMainLiteDoorResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                self.applyDesignResult(LiteType.MAINLITEDOOR.id, intent)
            }
        }
    }


}

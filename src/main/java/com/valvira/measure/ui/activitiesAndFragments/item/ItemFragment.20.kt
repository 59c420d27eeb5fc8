package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.lifecycle.d0_2
import app.binding.MeasureViewBinding
import app.measure.model.MeasurementItem
import app.model.LiteType
import app.window.model.WindowItem
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import compat.ColorResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemFragment : ItemBaseFragment(), View.OnClickListener, ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangedListener, DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener, GraphicsViewModel.ChangeListener, BitmapListAdapter.BitmapClickListener {

    companion object

    private var design: WindowItem
    private var hasPendingChange: Boolean = false
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel
    private lateinit var mContext: Context
    private var currentMode: Int = 0
    private lateinit var permissionLauncher: ActivityResultLauncher<*>
    private lateinit var cropLauncher: ActivityResultLauncher<*>
    private lateinit var designLauncher: ActivityResultLauncher<*>
    private lateinit var cameraLauncher3: ActivityResultLauncher<*>
    private var binding: MeasureViewBinding? = null
    private var pendingTabIndex: Int = 0
    private val itemViewModelLazy: d0_2
    private val graphicsViewModelLazy: d0_2

    private fun resetDesign() {
        graphicsViewModel.clearGraphics()
        binding?.itemView?.itemGraphics = null
        binding?.itemView?.designGraphics = null
        binding?.itemView?.setDesignApplied(false)

        // The save is launched on the main dispatcher and not awaited, so the reset below
        // continues without waiting for it.
        CoroutineScope(Dispatchers.Main).launch {
            itemActivityViewModel.saveSolution(graphicsViewModel.solutionModel)
        }
        // Replaced with an empty MeasurementItem rather than null, so later reads of solutionModel
        // never meet null.
        graphicsViewModel.solutionModel = MeasurementItem()

        // Main, top and bottom sections are each cleared the same way: design and graphics set to
        // null and height set to 0.
        design.setMainDesign(null)
        design.setMainGraphics(null)
        design.setMainHeight(0F)
        design.setTopDesign(null)
        design.setTopGraphics(null)
        design.setTopHeight(0F)
        design.setBottomDesign(null)
        design.setBottomGraphics(null)
        design.setBottomHeight(0F)
        // Redraw only after all three sections are cleared.
        graphicsViewModel.invalidateGraphics()

        itemActivityViewModel.resetDesignState()
        itemActivityViewModel.resetLiteState()
    }

    private fun applyDesignResult(liteId: Int, data: Intent) {
        // Falls back to style 0 when the result carries no DESIGN_STYLE_NO extra.
        val designStyle = data.getIntExtra("DESIGN_STYLE_NO", 0)
        graphicsViewModel.applyDesignStyle(designStyle, liteId)
    }

override fun B1() {
    super.B1()
    binding?.apply {
        if (cardPrimary.isVisible) {
            cardPrimary.isVisible = false
        }
        imageFourteen.isVisible = false
        this.itemView.setShapeLocked(true)
        imageFive.setImageResource(R.drawable.shapeLocked)
        textFour.setTextColor(
            ColorResolver.getColor(mContext, R.color.shapeLockedText)
        )
        graphicsViewModel.setShapeLocked(itemView.getShapeLocked())
        // Read-only items skip graphics and solution saving, but the item name below is still
        // saved.
        if (!itemActivityViewModel.isReadOnly()) {
            graphicsViewModel.saveGraphicsState()
            if (hasPendingChange) {
                graphicsViewModel.applyPendingChanges()
            }
            // The solution is only written back once a category is set.
            if (graphicsViewModel.solutionModel.category != null) {
                itemActivityViewModel.updateSolution(graphicsViewModel.solutionModel)
                CoroutineScope(Dispatchers.Main).launch {
                    itemActivityViewModel.saveSolutionChanges()
                }
            }
        }
        itemActivityViewModel.currentItem().setItemName(autoCompleteText.text.toString())
        CoroutineScope(Dispatchers.Main).launch {
            // Runs in the same coroutine before syncItem, so the sync follows the save.
            itemActivityViewModel.saveItem()
            itemActivityViewModel.syncItem()
        }
    }
}

    override fun onValueChanged(view: View, value: Float, isValid: Boolean) {
    }

    override fun onLiteDimensionConfirmed(liteDimension: Float, isLite: Int) {
        val topLite = LiteType.TOPLITEDIMEN.id
        if (isLite == topLite) {
            // Only an actual change of the dimension reapplies the lite and rechecks layout.
            if (itemActivityViewModel.itemSolution.scale != liteDimension) {
                itemActivityViewModel.itemSolution.scale = liteDimension
                graphicsViewModel.applyLite(
                    LiteType.TOPLITE.id, true, itemActivityViewModel.itemSolution.scale
                )
                if (!design.isTopDesignApplied() && design.isTopLiteEnabled()) {
                    itemActivityViewModel.itemSolution.category?.let {
                        // The style minimum never goes below 500.
                        val minHeigth = graphicsViewModel.getStyleMinValue(it).coerceAtLeast(500F)
                        // For example, a fitHeight of 2400 and a lite of 600 leave 2400 - 600 -
                        // 500 = 1300; with a style minimum of 300 raised to 500, the row stays
                        // visible.
                        val allowedHeight =  graphicsViewModel.fitHeight - liteDimension - 500f
                        binding?.linearTwo?.isVisible = allowedHeight >= minHeigth
                    }
                }
            }
        } else if (isLite == LiteType.BOTTOMLITEDIMEN.id) {
            // The bottom lite dimension is kept in itemSolution.cost, and the top one in
            // itemSolution.scale.
            if (itemActivityViewModel.itemSolution.cost != liteDimension) {
                itemActivityViewModel.itemSolution.cost = liteDimension
                graphicsViewModel.applyLite(
                    LiteType.BOTTOMLITE.id, true, itemActivityViewModel.itemSolution.cost
                )
                if (!design.isBottomDesignApplied() && design.isBottomLiteEnabled()) {
                    itemActivityViewModel.itemSolution.category?.let {
                        val minHeigth = graphicsViewModel.getStyleMinValue(it).coerceAtLeast(500F)
                        val allowedHeight =  graphicsViewModel.fitHeight - liteDimension - 500f
                        binding?.linearSeventeen?.isVisible = allowedHeight >= minHeigth
                    }
                }
            }
        }
        graphicsViewModel.isSolutionValid()
        // Redraw whichever branch ran, including when nothing changed.
        binding?.itemView?.invalidate()
    }

}

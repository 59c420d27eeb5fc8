package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import controller.ItemController
import app.binding.DimensionClearanceBinding
import app.binding.MeasureViewBinding
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.measure.Graphics

class ItemFragment : ItemBaseFragment(), View.OnClickListener,
    ItemView.OnItemViewTouchListener, TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback, BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener, BitmapListAdapter.BitmapClickListener {
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var mContext: Context
    private var currentMode = 0
    private var cameraLauncher: ActivityResultLauncher<Intent?>? = null
    private var cameraLauncher2: ActivityResultLauncher<Intent?>? = null
    private var permissionLauncher: ActivityResultLauncher<Intent?>? = null
    private var cameraLauncher3: ActivityResultLauncher<Intent?>? = null
    private var binding: MeasureViewBinding? = null
    private var pendingTabIndex = 0
    private lateinit var itemController2: ItemController
    private lateinit var bitmapObserver: Observer<Bitmap>
        private lateinit var loadingObserver: Observer<Boolean>
    

    /**
     * Runs on NEXT, DONE or GO only when the clearance is valid. It returns false so the
     * keyboard's default action still happens. A FloatRef is used so the caller's captured top
     * clearance sees the reloaded value.
     */
    private fun onClearanceEditorAction(
        binding: DimensionClearanceBinding,
        initialValue: Float,
        topClearance: Ref.FloatRef,
        fragment: ItemFragment,
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        val value = binding.clearanceInput.value
        if ((actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO) && binding.clearanceInput.isValid(value)
        ) {
            // This compares the clearance against initialValue. A changed value reloads the item's
            // top clearance, which is 0 when there is no item or clearance.
            if (value != initialValue) {
                val top = fragment.itemActivityViewModel.currentItem.value?.clearance?.top ?: 0.0f
                topClearance.element = top
                binding.topClearanceInput.value = abs(top)
            }
            // Example: dimension 100, clearance -5, top 2 gives a result of 100 - 5 + 2 = 97. The
            // signs of clearance and top are ignored.
            binding.resultInput.setSelectAllOnFocus(true)
            // result = dimension - clearance + top clearance
            binding.resultInput.value =
                binding.dimensionInput.value - abs(value) + abs(binding.topClearanceInput.value)
        }
        return false
    }

    private fun applyGraphics(
        fragment: ItemFragment,
        graphics: Graphics
    ) {
        fragment.binding?.itemView?.updateGraphics(graphics)
    }

    private fun onDimensionEditorAction(
        binding: DimensionClearanceBinding,
        initialValue: Float,
        topClearance: Ref.FloatRef,
        fragment: ItemFragment,
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        binding.clearanceInput.error = null
        binding.resultInput.error = null
        val value = binding.dimensionInput.value
        // This runs only on NEXT, unlike the clearance handler, which also accepts DONE and GO.
        if (actionId == EditorInfo.IME_ACTION_NEXT && binding.dimensionInput.isValid(value)) {
            if (value != initialValue) {
                val top = fragment.itemActivityViewModel.currentItem.value?.clearance?.top ?: 0.0f
                topClearance.element = top
                binding.topClearanceInput.value = abs(top)
            }
            // The clearance input is enabled only once a valid dimension exists.
            binding.clearanceInput.isEnabled = true
            binding.resultInput.value =
                value - abs(binding.clearanceInput.value) + abs(binding.topClearanceInput.value)
        }
        return false
    }

    private fun lockShapeAndStart(
        binding: MeasureViewBinding,
        fragment: ItemFragment
    ) {
        // The shape is locked even when the height is not positive and nothing is loaded.
        binding.itemView.setShapeLocked(true)
        fragment.graphicsViewModel
            .setCanvasWidth(fragment.dimensionTabViewModel.startInset)
        fragment.graphicsViewModel
            .setCanvasHeight(fragment.dimensionTabViewModel.endInset)
        // The blank image and refresh start only for a positive canvas height. The width taken
        // from startInset is not checked.
        if (fragment.graphicsViewModel.canvasHeight > 0) {
            fragment.graphicsViewModel.loadBlankImage(fragment.requireContext())
            CoroutineScope(Dispatchers.Main).launch {
                RefreshItemCoroutine(
                    fragment
                )
            }
        }
    }

    private fun onDimensionClick(binding: DimensionClearanceBinding, view: View?) {
        binding.clearanceInput.error = null
        binding.resultInput.error = null
        if (binding.dimensionInput.isValid(binding.dimensionInput.value)) {
            binding.clearanceInput.isEnabled = true
            // The result must be computed before the clearance is rewritten from it. Since result
            // = dim - |c| + |t|, clearance becomes dim - result + |t| = |c|. So this pair makes
            // the clearance its absolute value. Example: dimension 100, clearance -5, top 2 gives
            // result 97, then clearance 5.
            binding.resultInput.value = binding.dimensionInput.value -
                    abs(binding.clearanceInput.value) + abs(binding.topClearanceInput.value)
            // clearance = dimension - result + top clearance
            binding.clearanceInput.value = binding.dimensionInput.value -
                    binding.resultInput.value + abs(binding.topClearanceInput.value)
        }
    }


    private suspend fun saveImage(
        imagePath: String,
        imageUri: Uri
    ) {
        withContext(Dispatchers.IO) {
            // This suspends the caller until the copy has finished on the IO dispatcher.
            CopyUriCoroutine(imagePath, this@ItemFragment, imageUri)
        }
    }

    /**
     * hasFocus is not read, so this recalculates both on gaining and on losing focus.
     */
    private fun onDimensionFocusChange(binding: DimensionClearanceBinding, view: View?, hasFocus: Boolean) {
        binding.clearanceInput.error = null
        binding.resultInput.error = null
        if (binding.dimensionInput.isValid(binding.dimensionInput.value)) {
            binding.clearanceInput.isEnabled = true
            binding.resultInput.value = binding.dimensionInput.value -
                    abs(binding.clearanceInput.value) + abs(binding.topClearanceInput.value)
            // Same normalisation as the click handler, which turns the clearance into |clearance|.
            binding.clearanceInput.value = binding.dimensionInput.value -
                    binding.resultInput.value + abs(binding.topClearanceInput.value)
        }
    }

    private fun recalculateResult(binding: DimensionClearanceBinding, view: View?) {
        binding.clearanceInput.error = null
        binding.resultInput.error = null
        if (binding.clearanceInput.isValid(binding.clearanceInput.value)) {
            // Both inputs must be valid, and the clearance input's enabled state is left as it is.
            if (binding.dimensionInput.isValid(binding.dimensionInput.value)) {
                binding.resultInput.value = binding.dimensionInput.value -
                        abs(binding.clearanceInput.value) + abs(binding.topClearanceInput.value)
            }
        }
    }

    private fun resetColors() {
        // The view may already be gone; without a binding nothing is picked or tinted.
        val binding = this.binding ?: return
        pickImageFromGallery()
        binding.imageTwelve.setColorFilter(
            ContextCompat.getColor(mContext, R.color.tabSelected),
            PorterDuff.Mode.SRC_IN
        )
        binding.textFive.setTextColor(ContextCompat.getColor(mContext, R.color.tabSelected))
        binding.cardPrimary.visibility = View.GONE
    }

    private fun recalculateWithClearance(binding: DimensionClearanceBinding, view: View?) {
        binding.clearanceInput.error = null
        binding.resultInput.error = null
        // An extra guard from the other handlers: a dimension of zero or less never yields a
        // result here.
        if (binding.clearanceInput.isValid(binding.clearanceInput.value) && binding.dimensionInput.value > 0.0f) {
            if (binding.dimensionInput.isValid(binding.dimensionInput.value)) {
                binding.clearanceInput.isEnabled = true
                binding.resultInput.value = binding.dimensionInput.value -
                        abs(binding.clearanceInput.value) + abs(binding.topClearanceInput.value)
            }
        }
    }

    private fun handleLoadingState(b1: Boolean) {
        val binding = this.binding ?: return
        // The shape lock and the design-applied flag are set on both paths.
        binding.cardPrimary.visibility = View.GONE
        binding.itemView.setShapeLocked(true)
        binding.itemView.setDesignApplied(true)
        // When b1 is false, the editing layout returns and return@l1 skips straight to the final
        // redraw. When b1 is true, the preview layout is shown.
        run l1@{
            if (!b1) {
                itemController2.setButtonsEnabled(true)
                binding.linearPrimary.visibility = View.GONE
                binding.scrollSecondary.visibility = View.VISIBLE
                itemController2.setPreviewEnabled(true)
                val layoutParams = binding.dividerView
                    .layoutParams as ConstraintLayout.LayoutParams
                // The divider is anchored under whichever panel is visible.
                layoutParams.topToBottom = binding.scrollSecondary.id
                binding.itemView.setDesignLocked(false)
                graphicsViewModel.setShapeLockedState(b1)
                return@l1
            }
            graphicsViewModel.applyLastHaf()
            itemController2.setButtonsEnabled(false)
            graphicsViewModel.setShapeLockedState(b1)
            binding.imageFourteen.visibility = View.GONE
            binding.textThree.visibility = View.GONE
            binding.imageFive.setImageResource(R.drawable.ic_tab_selected)
            binding.textFour.setTextColor(ContextCompat.getColor(mContext, R.color.tabSelected))
            binding.linearPrimary.visibility = View.VISIBLE
            binding.scrollSecondary.visibility = View.GONE
            itemController2.setPreviewEnabled(false)
            val layoutParams = binding.dividerView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = binding.linearPrimary.id
            // A width must come from fitWidth or the shape's widthValue, and a height from
            // fitHeight or heightValue. If either is missing, control falls out of l2 to the
            // snackbar branch below.
            run l2@{
                // A width and a height are needed, either fitted or taken from the shape
                if (!(graphicsViewModel.fitWidth > 0.0f)) {
                    val o = graphicsViewModel.shapeHolder.value
                    if (!((o?.widthValue ?: 0.0f) > 0.0f)) {
                        return@l2
                    }
                }
                if (!(graphicsViewModel.fitHeight > 0.0f)) {
                    val o = graphicsViewModel.shapeHolder.value
                    if (!((o?.heightValue ?: 0.0f) > 0.0f)) {
                        return@l2
                    }
                }
                // Without a stored solution, the pending one is copied into solutionModel and
                // added. A null materialList value is sent as 0.
                if (itemActivityViewModel.itemSolution.value == null) {
                    val d = graphicsViewModel.solutionModel
                    d.setCategory(itemActivityViewModel.pendingSolution.value)
                    graphicsViewModel
                        .setSecondarySolution(itemActivityViewModel.pendingSolution)
                    val integer = dimensionTabViewModel.materialList
                        .value
                    graphicsViewModel.addItemSolution(
                        graphicsViewModel.solutionModel,
                        integer?.toLong() ?: 0L
                    )
                } else {
                    binding.itemView.setDesignLocked(true)
                }
                // Both sizes are present, so the snackbar and the clearing of graphics are
                // skipped.
                return@l1
            }
            // Reached only when a width or height is missing. The preview is hidden and both
            // graphics are cleared so no stale drawing remains.
            binding.linearPrimary.visibility = View.GONE
            binding.itemView.setItemGraphics(null)
            binding.itemView.setDesignGraphics(null)
            val layout = binding.parentLayout
            val s2 = getString(R.string.enter_item_values)
            AppUtilities.showSnackbarMessage(layout, s2)
        }
        // Every path ends here, so the view is redrawn and listeners hear of the shape change.
        binding.itemView.invalidate()
        graphicsViewModel.notifyShapeChanged()
    }

    /**
     * Here the dimension, not the clearance, is compared with initialValue to decide whether to
     * reload the top clearance. Focus direction is ignored.
     */
    private fun onClearanceFocusChange(
        binding: DimensionClearanceBinding,
        initialValue: Float,
        topClearance: Ref.FloatRef,
        fragment: ItemFragment,
        view: View?,
        hasFocus: Boolean
    ) {
        binding.clearanceInput.error = null
        binding.resultInput.error = null
        val value = binding.dimensionInput.value
        if (binding.clearanceInput.isValid(binding.clearanceInput.value)) {
            if (value > 0.0f && binding.dimensionInput.isValid(value)) {
                if (value != initialValue) {
                    val top = fragment.itemActivityViewModel.currentItem.value?.clearance?.top ?: 0.0f
                    topClearance.element = top
                    binding.topClearanceInput.value = abs(top)
                }
                binding.clearanceInput.isEnabled = true
                binding.resultInput.value =
                    value - abs(binding.clearanceInput.value) + abs(binding.topClearanceInput.value)
            }
        }
    }

    companion object {
        const val ITEM_REQUEST_CODE = 41
    }
}

package com.valvira.measure.ui.activitiesAndFragments.item

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import colors.ColorFilterHelper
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
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.DimensionClearanceBinding
import app.binding.MeasureViewBinding
import app.window.model.WindowItem
import app.model.ExportType
import app.measure.Graphics
import app.measure.HaFFLValues
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import app.model2.ToolSettings
import app.units.UnitConvert

class ItemFragment : ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback, BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    /**
     * Every use goes through a safe call, so work attempted without a view does nothing.
     */
    private var binding: MeasureViewBinding? = null
    private lateinit var mContext: Context
    private lateinit var dialog: Dialog
    private var dialogBinding: DimensionClearanceBinding? = null

    private val hostViewModel: BluetoothViewModel by activityViewModels()

    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel

    private var currentPosition = 0
    private var selectedFilePosition = 0
    private var design: WindowItem? = null

    private var itemController2 = ToolSettings()

    /**
     * Passes this fragment explicitly; a null design is ignored by applyDesign.
     */
    private val designObserver = Observer<WindowItem?> { applyDesign(this, it) }

    companion object

    private lateinit var cameraLauncher2: ActivityResultLauncher<Intent>

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>

    private lateinit var cameraLauncher3: ActivityResultLauncher<Intent>

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    private fun updateItemData(it: ToolSettings) {
        itemController2 = it
        binding?.run {
            graphicsViewModel.setShape(it.shape)
            var flag = false

            if (itemActivityViewModel.isSubmitted.not()) {

                // A saved shape changes the review icon and text color only when the view's shape
                // is locked. Without a saved shape, the row is hidden.
                it.savedShape?.let {
                    if (itemView.shapeLocked) {
                        val ctx = mContext
                        imageFive.setImageResource(R.drawable.ic_menu_outline_review_fill)
                        textFour.setTextColor(ContextCompat.getColor(ctx, R.color.locked_text))
                    }
                } ?: run {
                    linearThirteen.visibility = View.GONE
                }
                // Graphics data is pushed to the view whenever the item is not submitted, whether
                // or not the solution is valid.
                flag = true
            }

            val solutionModel = graphicsViewModel.solutionModel
            val solutionIndex = solutionModel.dimension

            // A solution counts only when its dimension is non-zero and both a width and a height
            // are positive, each taken from the fit value or from the shape holder. A null holder
            // value counts as not positive.
            val isValidSolution =
                solutionIndex != 0f &&
                        (graphicsViewModel.fitWidth > 0f || graphicsViewModel.shapeHolder.value?.width
                            ?.let { it > 0 } == true) &&
                        (graphicsViewModel.fitHeight > 0f || graphicsViewModel.shapeHolder.value?.height
                            ?.let { it > 0 } == true)

            if (isValidSolution) {
                // Falls back to solution index 0 when nothing is selected.
                val solutionIndexNew =
                    dimensionTabViewModel.selectedIndex.value?.toLong() ?: 0L
                graphicsViewModel.selectItemSolution(
                    graphicsViewModel.solutionModel,
                    solutionIndexNew,
                    deleteThisSolution = false
                )
            } else if (itemActivityViewModel.isSubmitted.not()) {
                flag = true
            }

            if (flag) {
                // Bitmap availability here follows bitmapLiveData, whereas applyDesign uses
                // canvasBitmap.
                itemController2.setBitmapAvailable(graphicsViewModel.bitmapLiveData.value != null)
                itemView.applyItemGraphicsData(itemController2)
            }
            
        }
    }

    private fun syncItemState() {
        // Marks the design as applied only for a positive dimension and never clears it here.
        if (itemActivityViewModel.itemSolution.dimension > 0f) {
            binding?.itemView?.setDesignApplied(true)
        }
        // A submitted item locks the shape.
        graphicsViewModel.setShapeLockedState(itemActivityViewModel.isSubmitted)
        itemController.refresh()
    }

    private fun applyDesign(fragment: ItemFragment, design: WindowItem?) {
        // Does nothing if the view binding is gone or the design is null.
        fragment.binding?.let { binding ->
            design?.let {
                fragment.design = it

                val graphics1: Graphics =
                    fragment.graphicsViewModel.getShape()

                // Builds a separate Graphics that holds only the alternate corner sizes from the
                // view model shape; its other fields keep their Graphics() defaults.
                val graphics = Graphics().apply {
                    leftTopAlt.height = graphics1.leftTopAlt.heightValue
                    leftTopAlt.width = graphics1.leftTopAlt.widthValue
                    rightBottomAlt.height = graphics1.rightBottomAlt.heightValue
                    rightBottomAlt.width = graphics1.rightBottomAlt.widthValue
                }

                binding.itemView.itemGraphicsData?.setBitmapAvailable(
                    fragment.graphicsViewModel.canvasBitmap != null
                )

                binding.itemView.apply {
                    showDesign(
                        it,
                        graphics,
                        fragment.graphicsViewModel.canvasBitmap,
                        fragment.itemController2.haFFLValue,
                        true,
                        ExportType.DIMENSION_PAGE.ordinal
                    )
                }
                // The design flag and the graphics must be on itemController2 before it is passed
                // to applyItemGraphicsData below.
                fragment.itemController2.let {
                    // Widens the flags byte to Int to OR in bit 0x20, then narrows it back; the
                    // other bits are kept and repeating the call changes nothing.
                    it.flags = (it.flags.toInt() or 0x20).toByte()

                    it.applyGraphics(graphics)
                }
                binding.itemView.let {
                    // Editing of the design is locked once the item is submitted.
                    it.setDesignLocked(fragment.itemActivityViewModel.isSubmitted)
                    it.applyItemGraphicsData(fragment.itemController2)
                }
                fragment.updateDesignState(it)

            }

        }
    }


    private fun showClearanceDialog(
        haf: HaFFLValues?,
        haFFLTopClearance: Float,
        haFFLBottomClearance: Float,
        listener: DialogHelper.DimensionChangeCallback
    ) {
        // With HaFFL disabled this method does nothing.
        if (dimensionTabViewModel.isHaFFLEnabled()) {
            // The preference defaults to true when unset. If neither check passes, no dialog
            // appears and the callback is never invoked.
            if (PreferenceHelper.getBoolean(
                    "pref_key_hafl_always_show",
                    true
                ) || itemController2.haFFLValue > 0f
            ) {
                // Replaced on every call; confirmDimension and dismissDialog act on the most
                // recent dialog.
                dialog = Dialog(mContext, R.style.ClearanceDialog)
                // Let the dialog take focus and bring up the keyboard
                dialog.window?.apply {
                    clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    )
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                }
                dialogBinding = DimensionClearanceBinding.inflate(layoutInflater)
                dialogBinding?.let { clearanceBinding ->
                    dialog.setContentView(clearanceBinding.root)

                    clearanceBinding.subtitleText.text = getString(
                        R.string.clearance_unit_format,
                        UnitConvert.getUnitLabel(context?.applicationContext!!)
                    )

                    clearanceBinding.bottomClearanceEdit.background?.colorFilter =
                        ColorFilterHelper.create(
                            ContextCompat.getColor(
                                mContext,
                                R.color.clearance_accent
                            )
                        )
                    dialogBinding?.widthDimensionEdit?.background?.colorFilter =
                        ColorFilterHelper.create(
                            ContextCompat.getColor(
                                mContext,
                                R.color.clearance_accent
                            )
                        )
                    dialogBinding?.bottomClearanceEdit?.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.clearance_accent
                        )
                    )
                    dialogBinding?.widthDimensionEdit?.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.clearance_accent
                        )
                    )
                }


                dialogBinding?.let {

                    it.widthDimensionEdit.configure(
                        isMandatory = false,
                        replaceNullOrEmptyWithNumber = true,
                        listener = this
                    )

                    it.heightDimensionEdit.configure(
                        isMandatory = false,
                        replaceNullOrEmptyWithNumber = true,
                        listener = this
                    )

                    // A zero bottom clearance fails validation, while a zero top clearance passes.
                    // An empty field in any of the four is replaced with a number.
                    it.bottomClearanceEdit.configure(
                        allowZero = false,
                        isMandatory = false,
                        replaceNullOrEmptyWithNumber = true,
                        listener = this
                    )

                    it.topClearanceEdit.configure(
                        allowZero = true,
                        isMandatory = false,
                        replaceNullOrEmptyWithNumber = true,
                        listener = this
                    )

                    // The top clearance is limited to the range 0 to 100, formatted without the
                    // unit conversion flag.
                    it.topClearanceEdit.setLimits(
                        min = AppUtilities.formatMeasurementValue(
                            0f,
                            false
                        ),
                        max = AppUtilities.formatMeasurementValue(
                            100f,
                            false
                        )
                    )
                    // Wrapped in a FloatRef so the editor-action and focus listeners all share one
                    // mutable value.
                    var topClearance = Ref.FloatRef()
                    topClearance.element = haFFLTopClearance
                    // The bottom clearance field is filled with the magnitude of
                    // haFFLTopClearance, and the top clearance field with haFFLBottomClearance.
                    it.bottomClearanceEdit.value = abs(haFFLTopClearance)
                    it.topClearanceEdit.value = haFFLBottomClearance

                    it.widthDimensionEdit.value = haf?.valueAlt ?: 0f

                    it.enableSwitch.isChecked = haf?.isConsiderAlt ?: (true)

                    // Computed once when the dialog opens and captured by the listeners, so later
                    // edits do not change it. Example: valueAlt 30 + bottom 2 + top 1 gives 33.
                    val bottomClearance =
                        (haf?.valueAlt ?: 0f) + haFFLBottomClearance + topClearance.element


                        // The height is prefilled only when a positive alternate value exists.
                        // Otherwise it keeps the empty-field replacement.
                        if ((haf?.valueAlt ?: 0f) > 0f) {
                            it.heightDimensionEdit.value = bottomClearance
                        }

                        // Top clearance can be edited only once a positive height exists, and the
                        // focus order skips it while it is disabled.
                        if (it.heightDimensionEdit.value > 0f) {
                            it.heightDimensionEdit.nextFocusDownId = it.widthDimensionEdit.id
                            it.topClearanceEdit.isEnabled = true
                        } else {
                            it.heightDimensionEdit.nextFocusDownId = it.topClearanceEdit.id
                            it.topClearanceEdit.isEnabled = false
                        }



                    it.heightDimensionEdit.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                // Blank text leaves the enabled state and focus order as they
                                // were, so clearing the field does not disable top clearance.
                                if (!it.heightDimensionEdit.text.isNullOrBlank()) {
                                    if (it.heightDimensionEdit.value > 0f) {
                                        it.heightDimensionEdit.nextFocusDownId =
                                            it.widthDimensionEdit.id
                                        it.topClearanceEdit.isEnabled = true
                                    } else {
                                        it.heightDimensionEdit.nextFocusDownId =
                                            it.topClearanceEdit.id
                                        it.topClearanceEdit.isEnabled = false
                                    }
                                }
                            }


                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {

                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {

                            }

                        })

                    it.primaryButton.setOnClickListener { v ->
                        confirmDimension(
                            this,
                            it,
                            listener,
                            v
                        )
                    }
                    it.secondaryButton.setOnClickListener { v ->
                        dismissDialog(
                            this,
                            v
                        )
                    }

                    it.clearButton.setOnClickListener { v ->
                        clearEditFields(
                            it,
                            v
                        )
                    }

                    it.topClearanceEdit.setOnEditorActionListener { v, actionId, _ ->
                        onTopEditorAction(
                            it,
                            haFFLBottomClearance,
                            topClearance,
                            this,
                            v,
                            actionId
                        )
                    }
                    it.heightDimensionEdit.setOnEditorActionListener { v, actionId, event ->
                        onBottomEditorAction(
                            it,
                            bottomClearance,
                            topClearance,
                            this,
                            v,
                            actionId,
                            event
                        )
                    }
                    it.widthDimensionEdit.setOnClickListener { v ->
                        onValueSelected(
                            it,
                            1,
                            v
                        )
                    }
                    it.widthDimensionEdit.onFocusChangeListener =
                        View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                            onDimensionChanged(
                                it,
                                hasFocus,
                                1,
                                v
                            )
                        }
                    it.topClearanceEdit.setOnClickListener { v: View ->
                        onValueSelected(
                            it,
                            2,
                            v
                        )
                    }
                    it.heightDimensionEdit.setOnClickListener { v: View ->
                        onValueSelected(
                            it,
                            3,
                            v
                        )
                    }
                    it.heightDimensionEdit.onFocusChangeListener =
                        View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                            onBottomFocusChanged(
                                it,
                                bottomClearance,
                                topClearance,
                                this,
                                v,
                                hasFocus
                            )
                        }
                    // Clearing and then requesting focus makes the height field go through a fresh
                    // focus change, so the select-all and its focus listener apply on open.
                    it.heightDimensionEdit.setSelectAllOnFocus(true)
                    it.heightDimensionEdit.clearFocus()
                    it.heightDimensionEdit.requestFocus()


                    (mContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager)
                        .hideSoftInputFromWindow(
                            it.heightDimensionEdit.windowToken, 0
                        )

                }



                dialog.show()
            }
        }
    }

    /**
     * Only the height and width fields are cleared; both clearances keep their values.
     */
    private fun clearEditFields(clearanceBinding: DimensionClearanceBinding, view1: View) {
        clearanceBinding.heightDimensionEdit.text?.clear()
        clearanceBinding.widthDimensionEdit.text?.clear()
    }

    private fun confirmDimension(
        fragment: ItemFragment,
        clearanceBinding: DimensionClearanceBinding,
        listener: DialogHelper.DimensionChangeCallback,
        view1: View
    ) {
        // Clears focus first so the focus-change handlers run before the field values are read.
        fragment.dialog.currentFocus?.clearFocus()
        val height = clearanceBinding.heightDimensionEdit.value
        val topClearance = clearanceBinding.topClearanceEdit.value

        // Example: bottom 2, height 30, top -1 gives a width of 2 + (30 - 1) = 31. The width field
        // is overwritten before it is validated.
        val isValid = if (clearanceBinding.heightDimensionEdit.validate(height) &&
            clearanceBinding.topClearanceEdit.validate(topClearance)
        ) {
            // Bottom clearance plus the height less the top clearance
            clearanceBinding.widthDimensionEdit.value =
                abs(clearanceBinding.bottomClearanceEdit.value) + (height - abs(topClearance))
            clearanceBinding.widthDimensionEdit.validate(clearanceBinding.widthDimensionEdit.value)
        } else if (height == 0f) {
            true
        } else {
            // Re-validating only when the switch is on shows the field errors. The result stays
            // invalid either way.
            if (clearanceBinding.enableSwitch.isChecked) {
                clearanceBinding.heightDimensionEdit.validate(height)
                clearanceBinding.topClearanceEdit.validate(topClearance)
            }
            false
        }
        if (isValid) {
            // The top clearance is always reported as a magnitude. The dialog stays open after a
            // successful confirm.
            listener.onDimensionChanged(
                clearanceBinding.widthDimensionEdit.value,
                abs(topClearance),
                clearanceBinding.enableSwitch.isChecked
            )
        }
    }

    private fun dismissDialog(fragment: ItemFragment, view1: View) {
        fragment.dialog.dismiss()
    }
}

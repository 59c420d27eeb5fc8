package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.DeviceViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.PriceTaxViewModel
import app.binding.MeasureViewBinding
import app.model.ClearanceOption
import app.model.LiteType
import app.model.SettingKey
import app.model.ViewSide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.window.model.WindowItem

class ItemFragment : ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback,
    DeviceViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    // View Models :
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var priceTaxViewModel: PriceTaxViewModel
    private lateinit var bluetoothViewModel: BluetoothViewModel

    // Variables:
    private var pendingUpdate: Boolean = false
    private lateinit var mContext: Context
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var cameraLauncher: ActivityResultLauncher<Intent>? = null
    private var imagePickerLauncher: ActivityResultLauncher<Intent>? = null
    private var bitmapLauncher: ActivityResultLauncher<Intent>? = null
    private var binding: MeasureViewBinding? = null
    private lateinit var dialogHelper: DialogHelper
    private var imageAdapter: BitmapListAdapter? = null
    private var selectedPosition: Int = 0
    private var design: WindowItem = WindowItem()
    private var itemListener: ItemFragment? = null

    /** Reloads the item state and refreshes the dimension views. */
    private fun onSyncResult() {
        // State is reloaded before the refresh, so the dimension views draw the reloaded values.
        syncItemState()
        refreshDimensionViews(true, true)
    }

    /**
     * Handles a selection from the dropdown and passes its text to the view model.
     */
    private fun onDimensionUnitSelected(
        binding: MeasureViewBinding,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        // Takes the field text rather than the position. The item click fires after the text is
        // replaced, so this is the chosen entry.
        dimensionTabViewModel.materialList.setSelectedValue(binding.autoCompleteText.text.toString())
    }

    /**
     * Shows the material picker when the material field gains focus.
     */
    private fun onMaterialFocusChanged(
        binding: MeasureViewBinding,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            // Requires the context before the picker is shown.
            mContext
            // The card is hidden before the dialog opens so it does not show over the picker.
            binding.cardPrimary.setVisibility(View.GONE)

            dialogHelper.showCustomListDialog(
                requireActivity(),
                resources.getString(R.string.text_material),
                dimensionTabViewModel.getMaterials(),
                SettingKey.MATERIAL.ordinal,
                itemListener
            )
        }
    }

    /**
     * Shows the viewed-from picker when the viewed-from field gains focus.
     */
    private fun handleFocusChange(
        binding: MeasureViewBinding,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            // Requires the context before the picker is shown.
            mContext
            binding.cardPrimary.setVisibility(View.GONE)

            dialogHelper.showCustomListDialog(
                requireActivity(),
                resources.getString(R.string.text_viewed_from),
                ViewSide.listTitles(mContext),
                SettingKey.VIEWED_FROM.ordinal,
                itemListener
            )
        }
    }

    /**
     * Shows the installation picker when the installation field gains focus.
     */
    private fun onInstallationFocusChanged(
        binding: MeasureViewBinding,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            // Requires the context before the picker is shown.
            mContext
            binding.cardPrimary.setVisibility(View.GONE)

            dialogHelper.showCustomListDialog(
                requireActivity(),
                resources.getString(R.string.text_installation),
                ClearanceOption.listTitles(mContext),
                SettingKey.INSTALLATION_TYPE.ordinal,
                itemListener
            )
        }
    }

    /**
     * Toggles the top-lite state for the active design.
     */
    private fun onTopLiteClick(
        view: View
    ) {
        // The choice rests on locked alone. false is passed when locked is set and true otherwise,
        // so each tap flips the top lite.
        if (design.locked) {
            graphicsViewModel.applyLite(
                LiteType.TOPLITE.id,
                false,
                500f
            )
        } else {
            graphicsViewModel.applyLite(
                LiteType.TOPLITE.id,
                true,
                500f
            )
        }
    }

    /**
     * Toggles the bottom-lite state for the active design.
     */
    private fun onBottomLiteClick(
        view: View
    ) {
        // Same toggle for the bottom lite, but keyed on enabled.
        if (design.enabled) {
            graphicsViewModel.applyLite(
                LiteType.BOTTOMLITE.id,
                false,
                500f
            )
        } else {
            graphicsViewModel.applyLite(
                LiteType.BOTTOMLITE.id,
                true,
                500f
            )
        }
    }

    /**
     * Launches a main-thread coroutine for the current binding when the control is tapped.
     */
    private fun onCaptureClick(
        view: View
    ) {
        // The binding is captured at tap time, and the main-thread coroutine works on that
        // instance.
        binding?.let { binding ->
            CoroutineScope(Dispatchers.Main).launch {
                ClearGraphicsCoroutine(binding, this@ItemFragment)
            }
        }
    }

    /**
     * Syncs scroll overlays with the secondary horizontal container.
     */
    private fun updateScrollIndicators(binding: MeasureViewBinding) {
        // Hysteresis: the left indicator hides only at exactly 0 and shows only past 15 px, so
        // between 1 and 15 it keeps whatever state it had.
        if (binding.scrollSecondary.getScrollX() == 0) {
            binding.imageNine.setVisibility(View.GONE)
        } else if (binding.scrollSecondary.getScrollX() > 15) {
            binding.imageNine.setVisibility(View.VISIBLE)
        }

        // Width of linearNine still hidden past the right edge. Example: right 1200, scrollX 300,
        // width 900 gives 0, so the right indicator hides; scrollX 250 gives 50 and it shows.
        val i = binding.linearNine.right - binding.scrollSecondary.getScrollX() -
                binding.scrollSecondary.width
        if (i <= 0) {
            binding.imageTen.setVisibility(View.GONE)
        } else {
            binding.imageTen.setVisibility(View.VISIBLE)
        }
    }
    /** Sets up the dropdown adapter and the listeners of the item views. */
    private fun setupListeners() {
        // Without a binding nothing is wired, so this must run after the binding is set.
        binding?.let { binding ->
            val unitExercise = resources.getStringArray(R.array.dimension_units)
            // The dropdown offers the entries of R.array.dimension_units, one plain text row each.
            val dimensionUnitAdapter =
                ArrayAdapter(mContext, android.R.layout.simple_list_item_1, unitExercise)
            binding.autoCompleteText.setAdapter(dimensionUnitAdapter)
            binding.autoCompleteText.setOnItemClickListener { parent, view, position, id ->
                onDimensionUnitSelected(
                    binding,
                    parent,
                    view,
                    position,
                    id
                )
            }

            binding.textInputSecondary.setOnFocusChangeListener { view, hasFocus ->
                onMaterialFocusChanged(
                    binding,
                    view,
                    hasFocus
                )
            }
            binding.textInputQuaternary.setOnFocusChangeListener { view, hasFocus ->
                handleFocusChange(
                    binding,
                    view,
                    hasFocus
                )
            }
            binding.textInputQuaternary.setOnClickListener(itemListener)
            // With no key listener the field takes no typed input; its value can only come from
            // the picker opened on focus or click.
            binding.textInputQuaternary.setKeyListener(null)
            binding.textInputPrimary.setOnFocusChangeListener { view, hasFocus ->
                onInstallationFocusChanged(
                    binding,
                    view,
                    hasFocus
                )
            }
            binding.textInputPrimary.setOnClickListener(itemListener)
            binding.textInputPrimary.setKeyListener(null)
            binding.textInputSecondary.setOnClickListener(itemListener)
            binding.textInputSecondary.setKeyListener(null)

            binding.linearTen.setOnClickListener(itemListener)
            binding.linearFifteen.setOnClickListener(itemListener)
            binding.linearEight.setOnClickListener(itemListener)
            binding.linearFive.setOnClickListener(itemListener)
            binding.linearSix.setOnClickListener(itemListener)
            binding.linearOne.setOnClickListener(itemListener)
            binding.linearSixteen.setOnClickListener(itemListener)
            binding.linearThree.setOnClickListener(itemListener)
            binding.linearSeven.setOnClickListener(itemListener)
            binding.linearTwelve.setOnClickListener(itemListener)
            binding.linearThirteen.setOnClickListener(itemListener)

            binding.contentLayout.apply {
                setOnClickListener(itemListener)
            }

            binding.itemView.apply {
                setOnClickListener(itemListener)
            }

            binding.frameContainer.apply {
                setOnClickListener(itemListener)
            }

            binding.tetRefernce.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no-op
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // no-op
                }

                override fun afterTextChanged(s: Editable?) {
                    // An empty text is ignored, so clearing the field leaves the last non-empty
                    // reference in the view model.
                    if (s?.toString()?.isNotEmpty() == true) {
                        dimensionTabViewModel.materialList.setReference(s.toString())
                    }
                }
            })

            binding.linearSeventeen.setOnClickListener { view ->
                onTopLiteClick(
                    view
                )
            }

            binding.linearTwo.setOnClickListener { view ->
                onBottomLiteClick(
                    view
                )
            }

            binding.linearFour.setOnClickListener { view ->
                onCaptureClick(
                    view
                )
            }

            // A view tree scroll listener fires for scrolls anywhere in the window, so the helper
            // always rereads scrollSecondary instead of trusting the event.
            binding.scrollSecondary.getViewTreeObserver()
                ?.addOnScrollChangedListener({
                    updateScrollIndicators(binding) // Call a helper function to handle scroll updates
                })
        }
    }

    /**
     * Adds the graphics bitmap to the image list when the list is still empty,
     * then hides the loading view and updates the image views.
     */
    private fun onBitmapLoaded(bitmap: Bitmap?) {
        binding?.let { binding ->
            if (bitmap != null) {
                // Adds a bitmap only to an empty list, so repeated loads never duplicate it. The
                // bitmap passed in only gates this step; the one stored comes from
                // graphicsViewModel.
                if (itemActivityViewModel.bitmapList.isEmpty()) {
                    val graphicsBitmap = graphicsViewModel.getBitmap()
                    if (graphicsBitmap != null) {
                        itemActivityViewModel.bitmapList.add(graphicsBitmap)
                        imageAdapter?.updateBitmaps(itemActivityViewModel.bitmapList)
                        binding.imagesContainer.setVisibility(View.VISIBLE)
                    }
                }
            }
            // The loading view is hidden and the image views updated even when the bitmap is null,
            // so a failed load does not leave the spinner up.
            if (binding.loadingView.visibility == View.VISIBLE) {
                binding.loadingView.setVisibility(View.GONE)
            }
            updateImageViews()
        }
    }

    /**
     * Updates lite icons and labels for the current [design].
     */
    private fun updateDesignState(design: WindowItem) {
        // Does nothing when the view or the activity is gone, since both are needed for colours
        // and strings.
        binding?.let { binding ->
            activity?.let { activity ->
                if (design.locked && design.leftOffset > 0) {
                    binding.imageEight.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.color_remove_lite
                        )
                    )
                    binding.imageEight.setRotation(45f)
                    binding.textEight.setText(getString(R.string.text_remove_top_lite))
                } else {
                    binding.imageEight.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.color_add_lite
                        )
                    )
                    binding.imageEight.setRotation(0f)
                    binding.textEight.setText(getString(R.string.text_add_top_lite))
                }

                // The top-lite row shows when active or locked is set, so a locked design can
                // still remove its lite.
                if (design.active || design.locked) {
                    binding.linearSeventeen.setVisibility(View.VISIBLE)
                } else {
                    binding.linearSeventeen.setVisibility(View.GONE)
                }

                // Bottom-lite counterpart: the remove look needs enabled and a positive topOffset.
                if (design.enabled && design.topOffset > 0) {
                    binding.imageSeven.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.color_remove_lite
                        )
                    )
                    binding.imageSeven.setRotation(45f)
                    binding.textSeven.setText(getString(R.string.text_remove_bottom_lite))
                } else {
                    binding.imageSeven.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.color_add_lite
                        )
                    )
                    binding.imageSeven.setRotation(0f)
                    binding.textSeven.setText(getString(R.string.text_add_bottom_lite))
                }

                // The bottom-lite row shows when pinned or enabled is set.
                if (design.pinned || design.enabled) {
                    binding.linearTwo.setVisibility(View.VISIBLE)
                } else {
                    binding.linearTwo.setVisibility(View.GONE)
                }
            }
        }
    }

    companion object

}

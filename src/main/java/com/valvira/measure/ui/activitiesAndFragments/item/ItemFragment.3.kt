package com.valvira.measure.ui.activitiesAndFragments.item

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.GraphicsDataHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.PriceTaxViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.DimensionClearanceBinding
import app.binding.MeasureViewBinding
import designs.DesignPreferences
import app.window.model.WindowItem
import features.FeatureFlags
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.model2.ToolSettings
import app.model.LiteType
import app.model.ProductType

/**
 * Implements every listener interface it uses, so the fragment itself is passed as the callback to
 * dialogs, adapters and view models, including the lite dimension dialog opened from
 * handleRegionSelection.
 */
class ItemFragment : ItemBaseFragment(), View.OnClickListener, ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback, BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener, BitmapListAdapter.BitmapClickListener {

    companion object {
        const val ITEM_REQUEST_CODE = 41
        const val REQUEST_CODE = 42
        const val REQUEST_CODE_THREE = 43
    }

    private var isChanged = false
    private lateinit var dialogHelper: DialogHelper
    private var dialog: Dialog? = null
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel
    private lateinit var priceTaxViewModel: PriceTaxViewModel
    private var scaleFactor = 0f
    private var isLoaded = false
    private lateinit var mContext: Context
    private var selectedPosition = 0
    private var itemLauncher: ActivityResultLauncher<Intent>? = null
    private var editLauncher: ActivityResultLauncher<Intent>? = null
    private var previewLauncher: ActivityResultLauncher<Intent>? = null
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null
    private var fileChooserLauncher: ActivityResultLauncher<Intent>? = null
    private var permissionLauncher: ActivityResultLauncher<Intent>? = null
    private var cropLauncher: ActivityResultLauncher<Intent>? = null
    private var designLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraLauncher3: ActivityResultLauncher<String>? = null
    private var captureLauncher: ActivityResultLauncher<Intent>? = null
    private var connectionState: BluetoothViewModel.ConnectionState? = null
    private var deviceEvent: BluetoothViewModel.DeviceEvent? = null
    private var binding: MeasureViewBinding? = null
    private var dialogBinding: DimensionClearanceBinding? = null
    private var bitmapListAdapter: BitmapListAdapter? = null
    private var selectedIndex = 0

    private val bluetoothViewModel: BluetoothViewModel by viewModel()
    private var currentMode = 1
    private var design = WindowItem()
    private var toolSettings = ToolSettings()
    private var ownerFragment: ItemFragment = this

    // Observers dispatched by case number
    private val observer1: Observer<Any?> = ItemFragmentObserver(this, 1)
    private val observer3: Observer<Any?> = ItemFragmentObserver(this, 3)
    private val observer4: Observer<Any?> = ItemFragmentObserver(this, 4)
    private val observer5: Observer<Any?> = ItemFragmentObserver(this, 5)
    private val observer6: Observer<Any?> = ItemFragmentObserver(this, 6)
    private val observer7: Observer<Any?> = ItemFragmentObserver(this, 7)
    private val observer8: Observer<Any?> = ItemFragmentObserver(this, 8)
    private val observer9: Observer<Any?> = ItemFragmentObserver(this, 9)
    private val observer10: Observer<Any?> = ItemFragmentObserver(this, 10)
    private val observer11: Observer<Any?> = ItemFragmentObserver(this, 11)
    private val observer2: Observer<Any?> = ItemFragmentObserver(this, 2)

    /**
     * Requests CAMERA permission if not granted, otherwise launches the camera capture flow.
     *
     * Does nothing while the view binding is not set. Hides the primary card and tints the
     * camera icon and its label.
     */
    private fun requestCameraPermission() {
        binding?.apply {
            cardPrimary.visibility = View.GONE
            imageTwelve.setColorFilter(
                ContextCompat.getColor(
                    mContext,
                    R.color.theme_grey
                ),
                PorterDuff.Mode.SRC_IN
            )
            textFive.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.theme_grey
                )
            )

            // If cameraLauncher3 has not been registered, the safe call skips the permission
            // request and nothing is launched; the grey tint above has already been applied either
            // way.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                cameraLauncher3?.launch(Manifest.permission.CAMERA)
            } else {
                launchCamera()
            }
        }
    }

    /**
     * Handles taps on specific regions of the drawing canvas.
     *
     * Based on the tapped region ([touchedValue]), this function decides which action to perform:
     * - Top or bottom lite dimension: show the lite dimension dialog with the allowed height range
     * - Main lite dimension or any other region: make the window touchable again
     * - Main, top or bottom lite: open the design style list with a [DesignPreferences] filter
     *
     * @param touchedValue ID of the region tapped
     * @param rect The [RectF] bounds of the tapped region in pixels
     */
    private fun handleRegionSelection(touchedValue: Int, rect: RectF) {
        val solution = graphicsViewModel.getSolutionModel().getMainLite()

        // The main lite keeps at least 500 of the height
        val safeMinHeight = if (solution != null) {
            graphicsViewModel.maxLiteHeight(solution)
            val minHeight = graphicsViewModel.minLiteHeight(solution)
            // A main lite minimum of 320 becomes 500, while 640 stays 640. With no main lite the
            // reserve is 0, so the top and bottom lites are limited only by the base height and
            // each other.
            if (minHeight < 500f) 500f else minHeight
        } else
            0.0f

        // The base height comes from the fit height first, then from the shape height when the fit
        // height is 0 and the shape height is positive, then from the scaled width below.
        var baseHeight = if (graphicsViewModel.getFitHeight() == 0.0f &&
            (graphicsViewModel.getShapeHolder().getSize()?.getHeightValue() ?: 0.0f) > 0.0f
        ) {
            graphicsViewModel.getShapeHolder().getSize()?.getHeightValue()!!
        } else {
            graphicsViewModel.getFitHeight()
        }

        // Applies only when both the fit height and the shape height gave 0.
        if (baseHeight == 0.0f && graphicsViewModel.getScaledWidth() > 0.0f) {
            baseHeight = graphicsViewModel.getScaledWidth()
        }

        if (touchedValue == LiteType.TOPLITEDIMEN.getId()) {
            // These bounds apply when no top lite exists; the dialog still opens, with a range of
            // 0 to 9999.
            var effectiveMaxHeight = 9999f
            var effectiveMinHeight = 0.0f
            graphicsViewModel.getSolutionModel().getTopLite()?.let { topLite ->
                effectiveMaxHeight = graphicsViewModel.maxLiteHeight(topLite)
                effectiveMinHeight = graphicsViewModel.minLiteHeight(topLite)

                // Limit to the height left beside the main and bottom lites
                if (baseHeight - safeMinHeight - graphicsViewModel.getSolutionModel()
                        .getBottomLiteHeight() <= effectiveMaxHeight
                ) {
                    // With a base height of 2000, a reserve of 500 and a bottom lite of 400, 1100
                    // is left. A lite maximum of 1500 becomes 1100, while a maximum of 900 stays
                    // 900.
                    effectiveMaxHeight =
                        baseHeight - safeMinHeight - graphicsViewModel.getSolutionModel()
                            .getBottomLiteHeight()
                }
            }
            // Touches are accepted again before the dialog opens, so the user can work with it.
            // The lite-design branches below leave this flag alone because they start another
            // activity.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            dialogHelper.showLiteDimensionDialog(
                requireActivity(), LiteType.TOPLITEDIMEN.getId(),
                graphicsViewModel.getSolutionModel().getTopLiteHeight(),
                graphicsViewModel.getSolutionModel().getBottomLiteHeight(),
                effectiveMaxHeight, effectiveMinHeight, this
            )

        } else if (touchedValue == LiteType.BOTTOMLITEDIMEN.getId()) {
            // These bounds apply when no bottom lite exists, giving the dialog a range of 0 to
            // 9999.
            var effectiveMaxHeight = 9999f
            var effectiveMinHeight = 0.0f
            graphicsViewModel.getSolutionModel().getBottomLite()?.let { btmLite ->
                effectiveMaxHeight = graphicsViewModel.maxLiteHeight(btmLite)
                effectiveMinHeight = graphicsViewModel.minLiteHeight(btmLite)
                // Limit to the height left beside the main and top lites
                if (baseHeight - safeMinHeight - graphicsViewModel.getSolutionModel()
                        .getTopLiteHeight() <= effectiveMaxHeight
                ) {
                    effectiveMaxHeight =
                        baseHeight - safeMinHeight - graphicsViewModel.getSolutionModel()
                            .getTopLiteHeight()
                }
            }
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

            dialogHelper.showLiteDimensionDialog(
                requireActivity(), LiteType.BOTTOMLITEDIMEN.getId(),
                graphicsViewModel.getSolutionModel().getTopLiteHeight(),
                graphicsViewModel.getSolutionModel().getBottomLiteHeight(),
                effectiveMaxHeight, effectiveMinHeight, this
            )

        } else if (touchedValue == LiteType.MAINLITEDIMEN.getId()) {
            // A tap on the main lite dimension opens no dialog; it only restores touch input.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {

            // The four rect values travel as separate float extras holding the tapped bounds in
            // pixels.
            val filterData = DesignPreferences()
            val intent = Intent(mContext, DesignStyleListActivity::class.java)
            filterData.setProductType(dimensionTabViewModel.getMaterialList().getProductType())
            intent.putExtra("LEFT", rect.left)
            intent.putExtra("TOP", rect.top)
            intent.putExtra("RIGHT", rect.right)
            intent.putExtra("BOTTOM", rect.bottom)
            intent.putExtra("VIEWFROM", dimensionTabViewModel.getMaterialList().getViewFrom())

            // Recognition is stopped before another activity takes over, and only when the voice
            // feature is on.
            if (FeatureFlags.isVoiceEnabled) {
                speechRecognitionViewModel.stopRecognizing()
            }
            when {
                touchedValue == LiteType.MAINLITE.getId() -> {
                    // Window products use the main lite type, and every other product type uses
                    // the door variant.
                    filterData.setLiteType(
                        if (dimensionTabViewModel.getMaterialList().getProductType() == ProductType.WINDOW.getId())
                            LiteType.MAINLITE.getId()
                        else
                            LiteType.MAINLITEDOOR.getId()
                    )

                    filterData.setOffset(
                        design.getBottomOffset()
                    )
                    filterData.setWidth(
                        design.getWidth()

                    )

                    // The category and style number are added only when a style is already set.
                    // Otherwise the list opens with no style number extra and no category filter.
                    design.getMainDesignStyle()?.let { style ->
                        filterData.setCategory(
                            GraphicsDataHelper.normalizeCategory(
                                style.getCategory(),
                                dimensionTabViewModel.getMaterialList().getProductType()
                            )
                        )
                        intent.putExtra("DESIGN_STYLE_NO", style.getStyleNo())
                    }

                    intent.putExtra("DESIGN_FILTER", filterData)

                    // The launcher used decides which registered result callback receives the
                    // pick. Windows go through cropLauncher, and other products go through
                    // designLauncher.
                    if (dimensionTabViewModel.getMaterialList().getProductType() == ProductType.WINDOW.getId()) {
                        cropLauncher?.launch(intent)
                    } else {
                        designLauncher?.launch(intent)
                    }
                }
                (touchedValue == LiteType.TOPLITE.getId()) -> {
                    filterData.setLiteType(LiteType.TOPLITE.getId())

                    filterData.setOffset(
                        design.getLeftOffset()
                    )
                    filterData.setWidth(
                        design.getWidth()
                    )

                    design.getTopDesignStyle()?.let { style ->
                        filterData.setCategory(
                            GraphicsDataHelper.normalizeCategory(
                                style.getCategory(),
                                dimensionTabViewModel.getMaterialList().getProductType()
                            )
                        )
                        intent.putExtra("DESIGN_STYLE_NO", style.getStyleNo())
                    }

                    intent.putExtra("DESIGN_FILTER", filterData)
                    // Top lite picks come back through fileChooserLauncher's result callback. If
                    // that launcher is null, nothing opens and touch input stays as it was.
                    fileChooserLauncher?.launch(intent)
                }
                (touchedValue == LiteType.BOTTOMLITE.getId()) -> {
                    filterData.setLiteType(LiteType.BOTTOMLITE.getId())

                    filterData.setOffset(
                        design.getTopOffset()
                    )
                    filterData.setWidth(
                        design.getWidth()
                    )

                    design.getBottomDesignStyle()?.let { style ->
                        filterData.setCategory(
                            GraphicsDataHelper.normalizeCategory(
                                style.getCategory(),
                                dimensionTabViewModel.getMaterialList().getProductType()
                            )
                        )
                        intent.putExtra("DESIGN_STYLE_NO", style.getStyleNo())
                    }

                    intent.putExtra("DESIGN_FILTER", filterData)
                    // Bottom lite picks come back through permissionLauncher's result callback. If
                    // that launcher is null, nothing opens.
                    permissionLauncher?.launch(intent)
                }
                else -> activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

}

/*
 * Runs the item measurement screen. The fragment binds a MeasureViewBinding to view models shared
 * with its activity (item, measure, graphics, speech, price and tax, Bluetooth). It turns taps,
 * canvas touches, spoken phrases, list picks and Bluetooth readings into changes of the item's
 * sizes, photos, design lites and clearance values, and passes those changes back through the view
 * models' post and save calls. Screens it starts report back through ActivityResult launchers
 * registered in onCreate and handed to ItemDataObserver cases, and the companion's handlers such
 * as onItemResult and onCameraResult apply returned measurements and images. The lifecycle order
 * matters: onAttach keeps the context, onCreate registers the launchers, onCreateView inflates the
 * binding, onViewCreated fetches the view models, observes them and wires the listeners, and
 * onDestroyView drops the binding, after which every binding-guarded method does nothing.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.appcompat.content.res.AppCompatResources
import app.binding.DimensionClearanceBinding
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.FileHelper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import com.valvira.measure.viewmodel.ItemActivityViewModel
import kotlinx.coroutines.coroutineScope
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.GraphicsDataHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.PriceTaxViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.MeasureViewBinding
import designs.DesignPreferences
import designs.setCategory
import designs.setLiteType
import designs.setOffset
import designs.setProductType
import designs.setWidth
import app.window.model.WindowItem
import app.speech.SpeechDictation
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.model2.ToolSettings
import app.model.LiteType
import app.model.ProductType
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraActivity
import app.model.FrameMaterial
import app.model.SettingKey
import app.model.ViewSide
import java.util.Locale
import androidx.activity.result.ActivityResult
import app.measure.MMAModel
import json.JsonConverter
import android.os.Build
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.valvira.measure.utilities.AppUtilities
import contracts.ActivityLaunchContract
import com.valvira.measure.ui.activitiesAndFragments.settings.FrameSizeActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.PreferenceHelper
import measure.Anchor
import measure.Dimension
import app.measure.Size
import app.model.ClearanceOption
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ZoomMode
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import colors.ColorFilterHelper
import app.model.ExportType
import app.measure.Graphics
import app.measure.HaFFLValues
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import app.units.UnitConvert
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.measure.ItemAttributeModel
import app.measure.model.MeasureSettings
import app.model.DimensionAxis
import app.measure.Clearance
import app.measure.MeasuredValues
import app.measure.model.MeasurementItem
import android.graphics.BitmapFactory
import android.util.Log
import app.model.StoredFileType
import app.model2.ImageFile
import com.valvira.measure.utilities.PermissionHelper
import app.model.MeasureAccuracy
import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import java.io.IOException
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import android.view.LayoutInflater
import com.valvira.measure.service.BluetoothService
import com.valvira.measure.ui.customView.editText.EditDimension
import measurement.MeasurementHelper

/**
 * The fragment itself implements the click, canvas touch, list pick, value change, lite dimension,
 * Bluetooth event, graphics change and bitmap click callbacks. One object therefore receives all
 * of them, which is why the same reference is handed to dialogs, adapters and views as their
 * listener.
 */
class ItemFragment : ItemBaseFragment(), View.OnClickListener, ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback, BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener, BitmapListAdapter.BitmapClickListener {

    private var isChanged = false
    /**
     * Created in setupFragment. The list pickers, the lite dimension dialog, the review dialog and
     * the permission dialogs all go through it, so they need setupFragment to have run at least
     * once before they open.
     */
    private lateinit var dialogHelper: DialogHelper
    /**
     * The clearance dialog. setupFragment gives it a placeholder Dialog and showClearanceDialog
     * replaces it on each opening, so confirmDimension, dismissDialog and the HAFFL callback
     * always act on the dialog shown most recently.
     */
    private lateinit var dialog: Dialog

    // View Models :
    internal lateinit var itemActivityViewModel: ItemActivityViewModel
    /**
     * Fetched from the activity's ViewModelProvider in onViewCreated, so it is shared with the
     * activity. Its materialList is the item being edited, and its startInset and endInset hold
     * the drawing area's width and height as syncViewSizes reads them from frameContainer.
     */
    internal lateinit var dimensionTabViewModel: MeasureViewModel
    /**
     * Holds the canvas, the fitted width and height, the drawn shape and the design solution.
     * onViewCreated sets this fragment as its listener, so its ChangeListener callbacks arrive in
     * onChanged.
     */
    internal lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel
    private lateinit var priceTaxViewModel: PriceTaxViewModel
    /**
     * Set in onTouchDown: 1 when preview is off, otherwise the density scale that
     * GraphicsDataHelper gives for the context.
     */
    private var scaleFactor = 0f
    private var isLoaded = false
    private lateinit var mContext: Context
    /**
     * Index of the image tab to keep in view. populateImageTabs sets it to the tab of a picture
     * just saved, and the global layout listener in onViewCreated scrolls linearFourteen's child
     * at this index into view.
     */
    private var selectedPosition = 0
    private var itemLauncher: ActivityResultLauncher<Intent>? = null
    private var editLauncher: ActivityResultLauncher<Intent>? = null
    private var previewLauncher: ActivityResultLauncher<Intent>? = null
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null
    private var fileChooserLauncher: ActivityResultLauncher<Intent>? = null
    private var permissionLauncher: ActivityResultLauncher<Intent>? = null
    private var cropLauncher: ActivityResultLauncher<Intent>? = null
    private var designLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Asks for the CAMERA permission. Its callback in registerResultLaunchers opens the camera on
     * a grant; on a denial it records the denial or shows an explanation or settings dialog.
     */
    private var cameraLauncher3: ActivityResultLauncher<String>? = null
    private var captureLauncher: ActivityResultLauncher<Intent>? = null
    private var connectionState: BluetoothViewModel.ConnectionState? = null
    private var deviceEvent: BluetoothViewModel.DeviceEvent? = null



    /**
     * Set in onCreateView and cleared in onDestroyView. Methods read it with ?. or return early
     * when it is null, so calls that arrive after the view is gone leave the screen alone.
     */
    internal var binding: MeasureViewBinding? = null
    /**
     * The clearance dialog's views. onMeasurementReceived writes Bluetooth readings into its
     * height field, but only while that field has focus.
     */
    private var dialogBinding: DimensionClearanceBinding? = null
    private var bitmapListAdapter: BitmapListAdapter? = null
    private var selectedIndex = 0

    private val bluetoothViewModel: BluetoothViewModel by viewModel()

    // Material id selected before the last material change
    private var currentMode = 0
    /**
     * The window design last delivered to applyDesign. handleRegionSelection reads its offsets,
     * width and styles to build the design filter, and the lite buttons read its locked and
     * enabled flags to decide between adding and removing a lite.
     */
    private var design: WindowItem = WindowItem()
    private var toolSettings = ToolSettings()
    private var ownerFragment: ItemFragment = this

    // Observers dispatched by case number
    private val observer1: Observer<Any?> = ItemDataObserver(this, 1)
    private val observer3: Observer<Any?> = ItemDataObserver(this, 3)
    private val observer4: Observer<Any?> = ItemDataObserver(this, 4)
    private val observer5: Observer<Any?> = ItemDataObserver(this, 5)
    private val observer6: Observer<Any?> = ItemDataObserver(this, 6)
    private val observer7: Observer<Any?> = ItemDataObserver(this, 7)
    private val observer8: Observer<Any?> = ItemDataObserver(this, 8)
    private val observer9: Observer<Any?> = ItemDataObserver(this, 9)
    private val observer10: Observer<Any?> = ItemDataObserver(this, 10)
    private val observer11: Observer<Any?> = ItemDataObserver(this, 11)
    private val observer2: Observer<Any?> = ItemDataObserver(this, 2)

    // Variables:
    private var pendingUpdate: Boolean = false

    private var cameraLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraLauncher2: ActivityResultLauncher<Intent>? = null
    private var imagePickerLauncher: ActivityResultLauncher<Intent>? = null
    private var galleryLauncher: ActivityResultLauncher<Intent>? = null

    private var imageAdapter: BitmapListAdapter? = null
    /**
     * Does nothing on a change. setupFragment observes previewLiveData with it and onDestroy
     * removes it.
     */
    private val flagObserver = Observer<Any?> {
    }
    private lateinit var itemResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var pickerResultLauncher: ActivityResultLauncher<Intent>

    private var updatedInLayout = false
    private var pendingCameraRequest: ActivityResultLauncher<Any>? = null
    private var pendingValidationCallback: ActivityResultLauncher<Any>? = null
    private var pendingDeviceName: ActivityResultLauncher<Any>? = null
    private var pendingSaveOperation: ActivityResultLauncher<Any>? = null
    private var hexColorCallback: BluetoothViewModel.BluetoothViewModelListener? = null
    private var colorPickerCallback: BluetoothViewModel.BluetoothDeviceDiscoveryListener? = null

    /**
     * These observers are registered in onViewCreated. solutionLiveData, attributeLiveData,
     * submittedLiveData, itemLiveData and the speech results go to ItemDataObserver under the case
     * numbers given here.
     */
    private val solutionObserver: Observer<Any> = ItemDataObserver(this, 7)

    private val attributeObserver: Observer<Any> = ItemDataObserver(this, 9)

    private val onWindowObserver: Observer<Any> = ItemDataObserver(this, 10)
    /**
     * Runs onBitmapLoaded for every bitmap posted to the item view model's bitmapsLiveData,
     * including null.
     */
    private val bitmapObserver = Observer<Bitmap> { onBitmapLoaded(it) }

    private val onFilterObserver: Observer<Any> = ItemDataObserver(this, 8)
    private val speechResultObserver: Observer<Any> = ItemDataObserver(this, 2)
    private var currentPosition = 0

    private var hasIdChanged = false

    private var frameSizeLauncher: ActivityResultLauncher<Intent>? = null

    // Minimum drag distance before a touch counts as a move

    private var pendingTabIndex: Int = 0
    /**
     * The fragment itself, passed wherever a list, click or touch listener is needed. Picker
     * selections come back to onItemClick, view clicks to onClick and canvas touches to
     * onTouchDown, onTouchMove and onTouchUp.
     */
    private var itemListener: ItemFragment = this
    /**
     * Reapplied to itemView whenever the shape is unlocked for cropping or preview.
     * The item's drawing settings, the ones kept in itemController2.
     */
    private val itemController: ToolSettings get() = itemController2

    /**
     * Set in onViewCreated from hexColorCallback. hostViewModel.attach receives it when the
     * Bluetooth button is tapped while discovery is not running.
     */
    private lateinit var iBluetoothDialogListener:BluetoothViewModel.BluetoothViewModelListener
    /**
     * Turned true by applyGraphicsLayout. onTouchUp and onPause then ask the graphics view model
     * to refresh its view.
     */
    private var hasPendingChange = false
    var mode=0
    private var speechLauncher: ActivityResultLauncher<Intent>? = null
    private var bluetoothLauncher: ActivityResultLauncher<Intent>? = null
    private var documentLauncher: ActivityResultLauncher<Intent>? = null
    private var shareLauncher: ActivityResultLauncher<Intent>? = null

    /** Shape and graphics changes go to the dispatcher: kind 1 applies the shape, kind 5 the item drawing, kind 4 the loaded photo. */
    private val shapeObserver = Observer<Any?> { observer1.onChanged(it)
    }
    /**
     * These forward to the case-numbered observers: dimensionObserver to case 4, onUnitObserver to
     * case 5, designItemObserver to case 6. setupFragment and applyGraphicsLayout register them on
     * the graphics view model's live data.
     */
    private val dimensionObserver = Observer<Any?> { observer4.onChanged(it)
    }
    private val onUnitObserver = Observer<Any?> { observer5.onChanged(it)
    }
    private val designItemObserver = Observer<Any?> { observer6.onChanged(it)
    }
    /**
     * No-op observers. onDestroy removes them from the item view model's live data.
     */
    private val soluLiveDataObserver = Observer<Any?> {
    }
    private val itemLiveDataObserver = Observer<Any?> {
    }
    private val measuredValuesLiveDataObserver = Observer<Any?> {
    }
    private val submittedEventObserver = Observer<Any?> {
    }

    /**
     * The activity's BluetoothViewModel, shared with the host activity. The Bluetooth button,
     * onInit and the device callbacks read and change its connection state through the alias
     * properties at the end of the file.
     */
    internal val hostViewModel: BluetoothViewModel by activityViewModels()
    private var selectedFilePosition = 0

    /**
     * The item view's drawing settings. updateItemData replaces it with each new ToolSettings,
     * while applyDesign, handleLoadingState and resetItemAndDeleteImage change it in place before
     * it is applied to itemView again.
     */
    private var itemController2 = ToolSettings()

    /**
     * Runs applyDesign with each WindowItem it receives, null included; applyDesign ignores null.
     */
    private val designObserver = Observer<WindowItem?> { applyDesign(this, it) }

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    private var bluetoothDialogListener: BluetoothViewModel.BluetoothViewModelListener? = null

    /**
     * A separate ToolSettings that handleActivityResult marks with estimated-size flags and the
     * fitted width and height.
     */
    private var controller = ToolSettings()
    private var flag=false

    private lateinit var adapter: BitmapListAdapter

    var toTab = 0
    private lateinit var galleryLauncher2: ActivityResultLauncher<Intent>
    
    private var dimensionTabPosition: Int = 0
    private var bitmapLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Kept so onDestroyView can remove the scroll and layout listeners that setupListeners and
     * onViewCreated add.
     */
    private var scrollIndicatorListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var tabScrollLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Set in onViewCreated to a DeviceListenerImpl. startDiscovery receives it when a device event
     * arrives or a connection is lost.
     */
    private lateinit var iBluetoothDeviceDiscoveryListener: BluetoothViewModel.BluetoothDeviceDiscoveryListener

    companion object {
        /** Focus on a dimension or clearance field, for FocusDispatchListener: the fragment holding the view handles it. */
        @JvmStatic
        fun onFieldFocusChanged(binding: DimensionClearanceBinding, view: View, hasFocus: Boolean) =
            androidx.fragment.app.FragmentManager.findFragment<ItemFragment>(view)
                .onDimensionFocusChange(binding, view, hasFocus)

        /** The item fragment of the screen a clearance-dialog view belongs to (the dialog is outside the fragment's views). */
        private fun fragmentOf(view: View): ItemFragment {
            // Unwraps ContextWrapper layers until the activity is reached, since a dialog's views
            // can carry a themed wrapper around the activity.
            var context = view.context
            while (context !is androidx.fragment.app.FragmentActivity && context is android.content.ContextWrapper) {
                context = context.baseContext
            }
            // Takes the first ItemFragment among the activity's top-level fragments. first()
            // throws when there is none, and child fragments are not searched.
            return (context as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<ItemFragment>().first()
        }

        /** The clearance dialog's clear icon, for AlternateClickListener. */
        @JvmStatic
        fun onPrimaryButtonClick(binding: DimensionClearanceBinding, view: View) =
            fragmentOf(view).clearEditFields(binding, view)

        /** A tap on the clearance dialog's width field, for AlternateClickListener. */
        @JvmStatic
        fun onWidthFieldClick(binding: DimensionClearanceBinding, view: View) =
            fragmentOf(view).recalculateWithClearance(binding, view)

        /** A tap on the clearance dialog's top clearance field, for AlternateClickListener. */
        @JvmStatic
        fun onActionClick(binding: DimensionClearanceBinding, view: View) =
            fragmentOf(view).recalculateResult(binding, view)

        /** A tap on the clearance dialog's height field, for AlternateClickListener. */
        @JvmStatic
        fun onSecondaryButtonClick(binding: DimensionClearanceBinding, view: View) =
            fragmentOf(view).onDimensionClick(binding, view)

        /** The clearance dialog's confirm button, for MultiArgClickListener. */
        @JvmStatic
        fun dispatchViewClick(
            fragment: ItemFragment,
            binding: DimensionClearanceBinding,
            listener: DialogHelper.DimensionChangeCallback,
            view: View
        ) = fragment.confirmDimension(fragment, binding, listener, view)

        /** The clearance dialog's cancel button, for ItemActionClickListener. */
        @JvmStatic
        fun handleCloseClick(fragment: ItemFragment, view: View) = fragment.dismissDialog(fragment, view)

        /** The top lite button, for ItemActionClickListener. */
        @JvmStatic
        fun onTopLiteButtonClick(fragment: ItemFragment, view: View) = fragment.onTopLiteClick(view)

        /** The bottom lite button, for ItemActionClickListener. */
        @JvmStatic
        fun onBottomLiteButtonClick(fragment: ItemFragment, view: View) = fragment.onBottomLiteClick(view)

        /** Focus on the material field, for ItemFocusListener. */
        @JvmStatic
        fun dispatchFocusChange(fragment: ItemFragment, binding: MeasureViewBinding, view: View, hasFocus: Boolean) =
            fragment.onMaterialFocusChanged(binding, view, hasFocus)

        /** Focus on the location field, for ItemFocusListener. */
        @JvmStatic
        fun onFocusChange(fragment: ItemFragment, binding: MeasureViewBinding, view: View, hasFocus: Boolean) =
            fragment.handleFocusChange(binding, view, hasFocus)

        /** Focus on the installation field, for ItemFocusListener. */
        @JvmStatic
        fun onInstallationFocusChange(fragment: ItemFragment, binding: MeasureViewBinding, view: View, hasFocus: Boolean) =
            fragment.onInstallationFocusChanged(binding, view, hasFocus)

        /** A dimension unit picked from the dropdown, for ItemListItemClickListener. */
        @JvmStatic
        fun handleItemSelected(
            fragment: ItemFragment,
            binding: MeasureViewBinding,
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) = fragment.onDimensionUnitSelected(binding, parent, view, position, id)

        /** The frame container laid out: size the views, then lock the shape and start, for ScheduledAction. */
        @JvmStatic
        fun refreshFromBinding(binding: MeasureViewBinding, fragment: ItemFragment) {
            fragment.syncViewSizes(binding)
            // isAdded guards lockShapeAndStart, which calls requireContext; on a fragment that is
            // no longer attached that call would throw.
            if (fragment.isAdded) fragment.lockShapeAndStart(binding, fragment)
        }

        /** The visibility update after layout, for ScheduledAction. */
        @JvmStatic
        fun refreshItemView(binding: MeasureViewBinding, fragment: ItemFragment) = fragment.updateVisibilityByWidth(binding)


        /**
         * Request codes 41, 42 and 43. The private constants at the end of the companion carry the
         * same numbers under the names handleActivityResult switches on.
         */
        const val ITEM_REQUEST_CODE = 41
        const val REQUEST_CODE = 42
        const val REQUEST_CODE_THREE = 43
        // Result handlers of the screens started from the item screen: they apply returned
        // measurements, item values and images to the view models.
        @JvmStatic fun onItemResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            // syncItemState runs first. It marks the design applied when a main lite height exists
            // and carries the submitted state into the graphics view model, before any returned
            // data is applied.
            self.syncItemState()
            // A result without data, such as from a cancelled screen, changes nothing beyond that
            // sync.
            val intent = result.data
            if (intent != null) {
                // The returning screen can ask for a redraw outright. Otherwise pendingUpdate
                // turns true below only when a returned block differs from the stored one, and
                // once true it stays true for the rest of this result.
                self.pendingUpdate = intent.getBooleanExtra("FLAG_REDRAW_ITEM_SHAPE", false)

                (intent.getSerializableExtra("MEASURED_VALUES") as MeasuredValues?)?.let { values ->
                    if (!self.pendingUpdate) {
                        // Compares by JSON text rather than by equals, so two blocks with the same
                        // serialized fields count as equal. The returned block is stored either
                        // way.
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

                (intent.getSerializableExtra("ITEM") as MeasureSettings?)?.let { measureSettings ->
                    // Recompute the price when the size changed, unless the price is locked
                    val solutionExists = (measureSettings.depthValue ?: 0.0f) > 0 && (measureSettings.areaValue
                        ?: 0.0f) > 0 && (self.itemActivityViewModel.item.depthValue == 0f || self.itemActivityViewModel.item.areaValue == 0f || (!(self.itemActivityViewModel.item.depthValue == measureSettings.depthValue && self.itemActivityViewModel.item.areaValue == measureSettings.areaValue) && !self.itemActivityViewModel.isPriceLocked()))

                    // solutionExists, worked out above before these writes, compares the returned
                    // size with the stored one. Stored 1000 by 1200 with returned 1000 by 1300 on
                    // an item that is not submitted gives true; the same size returned gives false
                    // unless a stored side was 0; a returned side of 0 always gives false.
                    self.itemActivityViewModel.item.depthValue = measureSettings.depthValue
                    self.itemActivityViewModel.item.areaValue = measureSettings.areaValue
                    // The fitted size in the graphics view model follows the item's depth and
                    // area, with 0 standing in for a missing value.
                    self.graphicsViewModel.fitWidth = measureSettings.depthValue ?: 0f
                    self.graphicsViewModel.fitHeight = measureSettings.areaValue ?: 0f

                    self.itemActivityViewModel.item.perimeterValue = measureSettings.perimeterValue
                    self.itemActivityViewModel.item.volumeValue = measureSettings.volumeValue

                    if (solutionExists) {
                        // The price is computed from the returned perimeter and volume, 0 when
                        // missing, and the item keeps it in maxValue.
                        val price = self.priceTaxViewModel.computePrice(
                            measureSettings.perimeterValue ?: 0f,
                            measureSettings.volumeValue ?: 0f
                        )
                        self.itemActivityViewModel.item.maxValue = price.toFloat()
                    }
                    // Request code 43 makes handleActivityResult act only while a canvas bitmap is
                    // loaded. It may then estimate a missing width or height from the picture.
                    self.handleActivityResult(43, null)
                }

                // With a fitted size and a priced solution, the graphics view model's current
                // solution becomes the item's solution and is selected again for the material's
                // selected index, so the drawn lites follow the new size.
                if (self.graphicsViewModel.fitWidth > 0f && self.graphicsViewModel.fitHeight > 0f && self.itemActivityViewModel.itemSolution.totalPrice != 0f) {
                    self.graphicsViewModel.apply {
                        fitHeight = self.itemActivityViewModel.item.areaValue ?: 0f
                        fitWidth = self.itemActivityViewModel.item.depthValue ?: 0f
                        self.itemActivityViewModel.itemSolution = solutionModel
                        selectItemSolution(
                            solutionModel,
                            self.dimensionTabViewModel.materialList.selectedIndex?.toLong() ?: 0,
                            true
                        )
                    }
                }

                // Posting attributes and item lets their observers refresh the fields, and the
                // explicit invalidate redraws the canvas at once.
                if (self.pendingUpdate) {
                    self.itemActivityViewModel.postAttributes()
                    self.itemActivityViewModel.postItem()
                    self.binding?.itemView?.invalidate()
                }

                // A priced solution is reloaded by the item's measurementId, which selectedId
                // returns.
                if (self.itemActivityViewModel.itemSolution.totalPrice > 0) {
                    self.itemActivityViewModel.loadItemSolutionById(self.dimensionTabViewModel.materialList.selectedId)
                }
            }
        }

        @JvmStatic fun onCameraResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                // The viewed side's drawn shape is cleared before the new photo is stored, so an
                // old frame does not lie over a different picture.
                if (self.dimensionTabViewModel.placement == ViewSide.INSIDE.id) {
                    self.graphicsViewModel.shapeHolder.setInsideImage(null)
                } else {
                    self.graphicsViewModel.shapeHolder.setOutsideImage(null)
                }

                // The camera screen returns the picture's location in the Uri extra. A missing one
                // makes saveCapturedImage do nothing and makes handleActivityResult skip its
                // estimate.
                val imageUri = intent.getParcelableExtra<Uri?>("Uri")

                self.saveCapturedImage(imageUri)
                // Clicking linearFifteen while zoom is off runs onClick's zoom branch, which turns
                // zoom on, locks the shape and ends cropping and preview.
                if (!self.dimensionTabViewModel.isZoomEnabled) {
                    self.binding?.linearFifteen?.performClick()
                }

                // Request code 42 is processed only when a uri is present.
                self.handleActivityResult(42, imageUri)
            }
        }

        @JvmStatic fun onPickerResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                if (self.dimensionTabViewModel.placement == ViewSide.INSIDE.id) {
                    self.graphicsViewModel.shapeHolder.setInsideImage(null)
                } else {
                    self.graphicsViewModel.shapeHolder.setOutsideImage(null)
                }

                // The picker returns the chosen image's content uri as the intent's data; the rest
                // matches onCameraResult.
                self.saveCapturedImage(intent.data)
                if (!self.dimensionTabViewModel.isZoomEnabled) {
                    self.binding?.linearFifteen?.performClick()
                }

                self.handleActivityResult(42, intent.data)
            }
        }

        @JvmStatic fun onTopLiteResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                // The design list returns the chosen style number in DESIGN_STYLE_NO, and
                // applyDesignResult applies it to the top lite. The three handlers below do the
                // same for the bottom lite, the main lite and the door main lite.
                self.applyDesignResult(LiteType.TOPLITE.id, intent)
            }
        }

        @JvmStatic fun onBottomLiteResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                self.applyDesignResult(LiteType.BOTTOMLITE.id, intent)
            }
        }

        @JvmStatic fun onMainLiteResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                self.applyDesignResult(LiteType.MAINLITE.id, intent)
            }
        }

        @JvmStatic fun onMainLiteDoorResult(fragment: ItemFragment, result: ActivityResult) {
            val self = fragment
            self.syncItemState()
            val intent = result.data
            if (intent != null) {
                self.applyDesignResult(LiteType.MAINLITEDOOR.id, intent)
            }
        }

        // Passes a changed item attribute model on to the dimension and graphics view models.
        @JvmStatic fun onItemAttributeChanged(
            fragment: ItemFragment,
            attributeModel: ItemAttributeModel
        ) {
            // Both view models are given the same model object, so a later change made through
            // either one is seen by the other.
            fragment.dimensionTabViewModel.updateAttributeModel(attributeModel)
            fragment.graphicsViewModel.updateAttributeModel(attributeModel)
        }

        @JvmStatic fun onItemChanged(
            fragment: ItemFragment,
            toolSettings: ToolSettings?
        ) {

            // A null settings object changes nothing.
            toolSettings?.also { _ ->
                val recentDimensionType = Integer.parseInt(
                    PreferenceHelper.getString(
                        "pref_key_dimension_type",
                        MeasurementType.RoughOpening.typeId.toString()
                    )
                )
                // With frame size as the preferred dimension type, the canvas is cleared while
                // either side still has no measured type. A side with no measured values at all
                // counts as having none.
                if ((recentDimensionType == MeasurementType.FrameSize.typeId) && (fragment.itemActivityViewModel.itemAttributeModel.measuredValuesInside?.type == null
                            || fragment.itemActivityViewModel.itemAttributeModel.measuredValuesOutside?.type == null)
                )
                    fragment.graphicsViewModel.clearCanvas()

                fragment.binding?.also { binding1 ->
                    if (binding1.itemView.shapeLocked) {
                        binding1.itemView.isDesignApplied = true
                        fragment.graphicsViewModel.shapeLockedState =
                            fragment.itemActivityViewModel.isSubmitted
                    }
                    // updateItemData makes these settings the item view's drawing settings. The
                    // shape-locked state is copied afterwards, so the graphics view model sees the
                    // view's final state.
                    fragment.updateItemData(toolSettings)
                    fragment.graphicsViewModel.shapeLocked = binding1.itemView.shapeLocked
                }
            }
        }

        @JvmStatic fun populateItemFields(
            fragment: ItemFragment,
            settings: MeasureSettings
        ) {
            // setupFragment runs on every call, so dialogHelper, the file keys and the graphics
            // observers are in place before the fields are filled.
            fragment.binding?.also { binding1 ->
                fragment.setupFragment()
                binding1.textCountry.setText(settings.notes)
                binding1.textInputThree.setText(settings.title)
                // dimensionPrimary holds the height (areaValue) and dimensionSecondary the width
                // (depthValue), as the spoken frame height and frame width commands also use them.
                binding1.dimensionPrimary.value = settings.areaValue ?: 0f
                binding1.dimensionSecondary.value = settings.depthValue ?: 0f
                // The material label comes from the settings' quantity, falling back to the stored
                // material preference, and to PVC white when that is unset.
                binding1.textInputTwo.setText(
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
                // Without a material on the settings, the preference's material id is written into
                // the material list and into the item.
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
                binding1.textInputFour.setText(
                    ViewSide.getTitleById(
                        fragment.mContext,
                        settings.status
                    )
                )
                binding1.textInputOne.setText(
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
                // updateItemView, worked out just above before these writes, is true only when a
                // fitted size already exists, differs from the new one and the item is supported.
                // Old 1000 by 1200 and new 1000 by 1300 leads to repricing; a first size, with
                // fitWidth still 0, does not.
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

                // areaAndPerimeter returns the perimeter at index 0 and the volume at index 1, as
                // the two writes below read them.
                val model = UnitConvert.areaAndPerimeter(
                    fragment.dimensionTabViewModel.materialList.depthValue ?: 0f,
                    fragment.dimensionTabViewModel.materialList.areaValue ?: 0f
                )
                fragment.dimensionTabViewModel.materialList.perimeterValue = model[0]
                fragment.dimensionTabViewModel.materialList.volumeValue = model[1]
                // The new price goes into settings, which becomes the material list and the item
                // just below, so all three share one priced object.
                if (updateItemView) {
                    settings.maxValue =
                        fragment.priceTaxViewModel.computePrice(
                            fragment.dimensionTabViewModel.materialList.perimeterValue
                                ?: 0f,
                            fragment.dimensionTabViewModel.materialList.volumeValue ?: 0f
                        ).toFloat()
                    fragment.dimensionTabViewModel.materialList.maxValue = settings.maxValue
                }
                // From here the measure view model's material list and the item view model's item
                // are the same object, so a write through either is seen through both.
                fragment.dimensionTabViewModel.materialList = settings
                fragment.itemActivityViewModel.item =
                    fragment.dimensionTabViewModel.materialList
                binding1.textInputFour.setText(
                    ViewSide.getTitleById(
                        fragment.mContext,
                        settings.status
                    )
                )

                // The placement held by the item view model wins over the one in the loaded
                // settings, and is copied to the material list, the measure view model and the
                // graphics view model.
                fragment.dimensionTabViewModel.materialList.placement =
                    fragment.itemActivityViewModel.placement
                fragment.dimensionTabViewModel.placement =
                    fragment.itemActivityViewModel.placement
                fragment.graphicsViewModel.viewedSide =
                    fragment.itemActivityViewModel.placement

                // With a design category set, the main lite's height is the item's height less the
                // top lite (scale) and the bottom lite (cost): 2000 less 400 and 300 gives 1300.
                with(fragment.itemActivityViewModel) {
                    itemSolution.category?.also {
                        itemSolution.weight =
                            (item.areaValue ?: 0f) - itemSolution.scale - itemSolution.cost
                    }
                }
                // The title shows the item number, validated from sheetCount.
                fragment.iItemController.setTitle2(
                    AppUtilities.validateItemNumber(settings.sheetCount.toString())
                )
                // The lites are rebuilt only after a size change that led to repricing.
                if (updateItemView)
                    CoroutineScope(Dispatchers.Main).launch { fragment.resetLoading() }
            }
        }

        @JvmStatic fun onViewClick(fragment: ItemFragment, view: View) {
            fragment.onCaptureClick(view)
        }

        // Click handler that deletes the image shown in the selected tab.
        @JvmStatic fun deleteSelectedTab(binding: MeasureViewBinding, fragment: ItemFragment, view: View) {
            // Tab 0 shows the side's main picture. Tabs 1 and up show the extra pictures kept in
            // the other-side folder.
            val currentTabPos = binding.tabLayout.selectedTabPosition
            when {
                currentTabPos > 0 -> {
                    try {
                        // Extra picture n is taken as the folder's file at index n minus 1, in the
                        // order listFiles returns them.
                        val otherSideDirectory: String = FileHelper.getOtherSideImagePath(
                            fragment.requireContext(),
                            fragment.itemActivityViewModel.placement,
                            fragment.dimensionTabViewModel.label,
                            fragment.itemActivityViewModel.item.sizeId.toString())

                        val directory = File(otherSideDirectory)
                        if (directory.exists()) {
                            val files = directory.listFiles()
                            if (files != null) {
                                val fileCount = files.size
                                if (files.isNotEmpty()) {
                                    if (fileCount >= currentTabPos) {
                                        val file: File =
                                            files[currentTabPos - 1]
                                        // The file, its page in linearFourteen, its tab and its
                                        // bitmap are removed together, so tab, view and bitmap
                                        // indices keep lining up.
                                        if (file.delete()) {
                                            binding.linearFourteen.removeViewAt(currentTabPos)
                                            binding.tabLayout.removeTabAt(currentTabPos)
                                            fragment.itemActivityViewModel.bitmaps.removeAt(currentTabPos)
                                            fragment.imageAdapter?.submitBitmaps(fragment.itemActivityViewModel.bitmaps)

                                            // fileCount is the count before the delete, so 1 means
                                            // the last extra picture is gone: the tabs are hidden
                                            // and the side's bitmaps are rebuilt.
                                            if (fileCount == 1) {
                                                binding.tabLayout.visibility = View.INVISIBLE
                                                binding.imageOne.visibility = View.INVISIBLE
                                                loadBitmapAsync(fragment)
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure is only logged, under the WMM tag.
                        Log.d("WMM", e.message.toString())
                    }
                }

                // The main picture is deleted only while another picture remains.
                currentTabPos == 0 && fragment.itemActivityViewModel.bitmaps.size > 1 -> {
                    var deleted = false
                    val directory = FileHelper.getItemDirectory(
                        fragment.requireContext(),
                        fragment.dimensionTabViewModel.label,
                        fragment.itemActivityViewModel.item.sizeId.toString()
                    )
                    // The main file's name depends on the side in view and the project label.
                    val fileName: String = if (fragment.itemActivityViewModel.placement == ViewSide.INSIDE.id) {
                        FileHelper.getStoredFileName(
                            type = StoredFileType.IMG_INSIDE,
                            fragment.dimensionTabViewModel.label
                        )
                    } else {
                        FileHelper.getStoredFileName(
                            type = StoredFileType.IMG_OUTSIDE,
                            fragment.dimensionTabViewModel.label
                        )
                    }

                    val file = File("$directory/$fileName")
                    // The side's drawn shape is cleared whenever the file exists, even if the
                    // delete itself fails.
                    if (file.exists()) {
                        if (file.delete()) {
                            fragment.itemActivityViewModel.bitmaps.removeAt(0)
                            CoroutineScope(Dispatchers.Main).launch {
                                fragment.loadGraphics()
                            }
                            deleted = true
                        }
                        if (fragment.dimensionTabViewModel.placement == ViewSide.INSIDE.id) {
                            fragment.graphicsViewModel.shapeHolder.setInsideImage(null)
                        } else {
                            fragment.graphicsViewModel.shapeHolder.setOutsideImage(null)
                        }
                    }

                    if (deleted) {
                        // A blank image the size of frameContainer takes the main picture's place,
                        // so tab 0 still has a bitmap. Before the container is laid out its size
                        // is 0 by 0.
                        val path = FileHelper.createBlankImage(fragment.requireContext(), fragment.binding?.frameContainer?.width ?: 0, fragment.binding?.frameContainer?.height ?: 0)
                        if (path != null) {
                            if (fragment.itemActivityViewModel.placement == ViewSide.INSIDE.id) {
                                fragment.graphicsViewModel.insideBitmap = path.inputStream().use { BitmapFactory.decodeStream(it) }
                                fragment.graphicsViewModel.bitmapLiveData.postValue(fragment.graphicsViewModel.insideBitmap)
                            } else {
                                fragment.graphicsViewModel.outsideBitmap = path.inputStream().use { BitmapFactory.decodeStream(it) }
                                fragment.graphicsViewModel.bitmapLiveData.postValue(fragment.graphicsViewModel.outsideBitmap)
                            }

                            // Without a canvas bitmap, the elvis return leaves deleteSelectedTab
                            // here, before the adapter is updated.
                            fragment.itemActivityViewModel.bitmaps.add(0, fragment.graphicsViewModel.canvasBitmap ?: return)
                            fragment.imageAdapter?.submitBitmaps(fragment.itemActivityViewModel.bitmaps)
                        }
                    }
                }

                else -> {
                    // On tab 0 with one bitmap or none, the tap is passed to linearTwelve, which
                    // resets the item and deletes its image, but only while a canvas bitmap is
                    // loaded.
                    if (fragment.itemActivityViewModel.bitmaps.isNotEmpty()) {
                        if (fragment.graphicsViewModel.canvasBitmap != null) {
                            binding.linearTwelve.performClick()
                        }
                    }
                }
            }
        }

        internal fun loadBitmapAsync(fragment: ItemFragment, path: String? = null) {
            // The list is rebuilt from scratch: the side's bitmap, when there is one, becomes
            // entry 0, and populateImageTabs appends the extra pictures.
            fragment.binding?.let { binding ->
                fragment.itemActivityViewModel.bitmaps = ArrayList()
                val index = if (fragment.itemActivityViewModel.placement == ViewSide.INSIDE.id) {
                    fragment.graphicsViewModel.insideBitmap
                } else {
                    fragment.graphicsViewModel.outsideBitmap
                }
                if (index != null) {
                    fragment.itemActivityViewModel.bitmaps.add(index)
                    binding.imageTwo.visibility = View.VISIBLE
                }
                // Saving runs first and the tabs are built after it, so the tab list follows what
                // is stored; path picks the tab to select, and null keeps tab 0.
                CoroutineScope(Dispatchers.Main).launch {
                    val imageSaveTask = async { GraphicsSaveTask(fragment).save() }
                    imageSaveTask.await()
                    fragment.populateImageTabs(Unit, path)
                }
            }
        }
        private const val REQUEST_CAMERA_IMAGE_CAPTURE = 41
        private const val REQUEST_READ_GALLERY = 42
        private const val REQUEST_CAPTURE_PHOTO_FRAGMENT = 43
    }

    // Copies the content at uri into path, then rescales and stores the image there.
    private fun CoroutineScope.copyUri(path: String?, uri: Uri) = launch {
        // Runs in the scope it is called on. saveImage calls it inside
        // withContext(Dispatchers.IO), which waits for this launched job before returning.
        val localFile = File(path)
        val inputStream = BufferedInputStream(requireActivity().contentResolver.openInputStream(uri))
        val outputStream = FileOutputStream(localFile)

        async {
            try {
                // Copies in blocks of 2048 bytes, each read and write on the IO dispatcher, until
                // read returns -1 at the end of the stream.
                val transferDestinationArray = ByteArray(2048)
                var byteCount: Int

                byteCount = withContext(Dispatchers.IO) { inputStream.read(transferDestinationArray) }

                while (byteCount != -1) {
                    withContext(Dispatchers.IO) { outputStream.write(transferDestinationArray, 0, byteCount) }
                    byteCount = withContext(Dispatchers.IO) { inputStream.read(transferDestinationArray) }
                }

                // The copy is then decoded scaled to the drawing area's size (startInset by
                // endInset), turned upright, and saved back over the same file.
                val bitmap: Bitmap? = FileHelper.decodeScaledBitmap(
                        filePath = localFile.path,
                        requiredHeight = dimensionTabViewModel.heightInput,
                        requiredWidth = dimensionTabViewModel.widthInput)
                bitmap?.let {
                    FileHelper.fixBitmapOrientation(
                        localFile.path,
                        bitmap)
                    bitmap.let { bitmap ->
                        FileHelper.saveBitmapAsPng(bitmap, localFile)
                    }
                }
                
                // Both of these steps run on the main dispatcher; loadBitmapAsync changes the
                // visibility of views.
                withContext(Dispatchers.Main) {
                    HideViewCoroutine(this@ItemFragment)
                }

                withContext(Dispatchers.Main) {
                    loadBitmapAsync(this@ItemFragment, path)
                }
            } catch (e: Exception) {
                // Any failure in the copy, the decode or the save ends here instead, and
                // HideSecondaryViewCoroutine runs.
                withContext(Dispatchers.Main) {
                    HideSecondaryViewCoroutine(this@ItemFragment)
                }
            } finally {
                // The streams are flushed and closed on every path, success or failure.
                withContext(Dispatchers.IO) {
                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()
                }
            }
        }
    }

    private fun resetLoading() {
        itemActivityViewModel.buildLites(false)
    }

    /**
     * Removes the drawn item and the design from the view, hides linearEleven and redraws; only
     * then is the graphics view model's solution saved, the one suspending step.
     */
    private suspend fun clearGraphics(itemBinding: MeasureViewBinding) {
        itemBinding.itemView.setItemGraphics(null)
        itemBinding.itemView.designGraphics = null
        itemBinding.linearEleven.visibility = View.GONE
        itemBinding.itemView.isDesignApplied = false
        itemBinding.itemView.invalidate()
        itemActivityViewModel.saveSolution(graphicsViewModel.currentSolution)
    }

    /**
     * Saves the item when needed, then recalculates the finish sizes and posts attributes and
     * item.
     */
    private suspend fun refresh() {
        itemActivityViewModel.saveItemIfNeeded()
        refreshDimensionViews(true)
    }

    private suspend fun reload() {
        itemActivityViewModel.sendMmaModels()
    }

    /**
     * Text watcher for the clearance dialog's height field. A positive height enables the top
     * clearance field and moves focus down to the width field; zero or less disables it and sends
     * focus to the top clearance field. The inline watcher in showClearanceDialog follows the same
     * rule but skips blank text.
     */
    class FocusToggleWatcher(private val dimensionClearanceBinding: DimensionClearanceBinding) :
            TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            return
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            return
        }

        override fun afterTextChanged(edit: Editable?) {
            if (dimensionClearanceBinding.heightDimensionEdit.value > 0f) {
                dimensionClearanceBinding.heightDimensionEdit.nextFocusDownId =
                        dimensionClearanceBinding.widthDimensionEdit.id
                dimensionClearanceBinding.topClearanceEdit.isEnabled = true
            } else {
                dimensionClearanceBinding.heightDimensionEdit.nextFocusDownId =
                        dimensionClearanceBinding.topClearanceEdit.id
                dimensionClearanceBinding.topClearanceEdit.isEnabled = false
            }
        }
    }

    /**
     * Positive button of the camera explanation dialog: asks for the permission again while it is
     * still missing. Any other button does nothing.
     */
    class CameraPermissionCallback(private val parent: ItemFragment) : DialogHelper.AlertCallback {
        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
            when (stateClicked) {
                DialogHelper.DialogButton.POSITIVE -> {
                    if (ContextCompat.checkSelfPermission(
                            parent.mContext,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        parent.cameraLauncher3?.launch(Manifest.permission.CAMERA)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Runs DimensionApplyTask and GraphicsApplyTask side by side. coroutineScope waits for both; a
     * failure in either cancels the other and is thrown from here. When both succeed,
     * onPhotoChanged lays the canvas out again.
     */
    private suspend fun loadGraphics() = coroutineScope {
        val viewModel = graphicsViewModel

        val applyDimensions = async {
            DimensionApplyTask(
                viewModel,
                this@ItemFragment
            ).apply()
        }

        val applyGraphics = async {
            GraphicsApplyTask(
                viewModel,
                this@ItemFragment
            ).apply()
        }

        // when both are ready
        onPhotoChanged(applyDimensions.await(), applyGraphics.await())
    }

    /**
     * A null view model does nothing. Otherwise a save is launched and onDimensionsChanged
     * follows, which also saves.
     */
    private fun executeOne(viewModel: ItemActivityViewModel?) {
        if (viewModel != null) {
            lifecycleScope.launch {
                viewModel.saveItemIfNeeded()
            }
            onDimensionsChanged(viewModel)
        }
    }

    // apply the start and end insets to the graphics
    private fun onDimensionsChanged(viewModel: ItemActivityViewModel) {
        // Both jobs run in lifecycleScope, so they are cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            graphicsViewModel.updateCanvasSize(
                dimensionTabViewModel.startInset,
                dimensionTabViewModel.endInset
            )
        }
        lifecycleScope.launch {
            viewModel.saveItemIfNeeded()
        }
    }

    /**
     * updateItem is saveItemIfNeeded under another name, so both launches save the item when
     * needed.
     */
    private fun refreshItem(viewModel: ItemActivityViewModel) {
        lifecycleScope.launch {
            viewModel.updateItem()
        }
        lifecycleScope.launch {
            viewModel.saveItemIfNeeded()
        }
    }

    private fun saveItem(viewModel: ItemActivityViewModel) {
        lifecycleScope.launch {
            viewModel.saveItemIfNeeded()
        }
    }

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

            // On a grant, the cameraLauncher3 callback opens the camera, so both paths end in
            // launchCamera once the permission is there.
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
        // The main lite's design style id, or null when the solution has none.
        val solution = graphicsViewModel.solutionModel.getMainLite()

        // The main lite keeps at least 500 of the height
        val safeMinHeight = if (solution != null) {
            graphicsViewModel.maxLiteHeight(solution)
            // safeMinHeight is the main lite style's minimum height, raised to 500: a minimum of
            // 300 gives 500, 650 stays 650. With no main lite it is 0.
            val minHeight = graphicsViewModel.minLiteHeight(solution)
            if (minHeight < 500f) 500f else minHeight
        } else
            0.0f

        // The height to share among the lites: fitHeight, or the quoted size's height when
        // fitHeight is 0, or scaledWidth when both are 0.
        var baseHeight = if (graphicsViewModel.fitHeight == 0.0f &&
            (graphicsViewModel.shapeHolder.getSize()?.getHeightValue() ?: 0.0f) > 0.0f
        ) {
            graphicsViewModel.shapeHolder.getSize()?.getHeightValue()!!
        } else {
            graphicsViewModel.fitHeight
        }

        if (baseHeight == 0.0f && graphicsViewModel.scaledWidth > 0.0f) {
            baseHeight = graphicsViewModel.scaledWidth
        }

        // Top lite dimension region. The dialog's upper limit is the top style's maximum, cut down
        // to the height left beside the main lite's minimum and the bottom lite: 2000 high, main
        // minimum 500, bottom lite 300 and style maximum 1500 give 1200. Without a top lite style
        // the range stays 0 to 9999.
        if (touchedValue == LiteType.TOPLITEDIMEN.getId()) {
            var effectiveMaxHeight = 9999f
            var effectiveMinHeight = 0.0f
            graphicsViewModel.solutionModel.getTopLite()?.let { topLite ->
                effectiveMaxHeight = graphicsViewModel.maxLiteHeight(topLite)
                effectiveMinHeight = graphicsViewModel.minLiteHeight(topLite)

                // Limit to the height left beside the main and bottom lites
                if (baseHeight - safeMinHeight - graphicsViewModel.solutionModel
                        .getBottomLiteHeight() <= effectiveMaxHeight
                ) {
                    effectiveMaxHeight =
                        baseHeight - safeMinHeight - graphicsViewModel.solutionModel
                            .getBottomLiteHeight()
                }
            }
            // onTouchUp made the window untouchable before calling here, so touches are accepted
            // again before the dialog opens. The dialog answers through onLiteDimensionConfirmed.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            dialogHelper.showLiteDimensionDialog(
                requireActivity(), LiteType.TOPLITEDIMEN.getId(),
                graphicsViewModel.solutionModel.getTopLiteHeight(),
                graphicsViewModel.solutionModel.getBottomLiteHeight(),
                effectiveMaxHeight, effectiveMinHeight, this
            )

        } else if (touchedValue == LiteType.BOTTOMLITEDIMEN.getId()) {
            // Bottom lite dimension region, the mirror of the top case: the limit subtracts the
            // top lite's height instead of the bottom one.
            var effectiveMaxHeight = 9999f
            var effectiveMinHeight = 0.0f
            graphicsViewModel.solutionModel.getBottomLite()?.let { btmLite ->
                effectiveMaxHeight = graphicsViewModel.maxLiteHeight(btmLite)
                effectiveMinHeight = graphicsViewModel.minLiteHeight(btmLite)
                // Limit to the height left beside the main and top lites
                if (baseHeight - safeMinHeight - graphicsViewModel.solutionModel
                        .getTopLiteHeight() <= effectiveMaxHeight
                ) {
                    effectiveMaxHeight =
                        baseHeight - safeMinHeight - graphicsViewModel.solutionModel
                            .getTopLiteHeight()
                }
            }
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

            dialogHelper.showLiteDimensionDialog(
                requireActivity(), LiteType.BOTTOMLITEDIMEN.getId(),
                graphicsViewModel.solutionModel.getTopLiteHeight(),
                graphicsViewModel.solutionModel.getBottomLiteHeight(),
                effectiveMaxHeight, effectiveMinHeight, this
            )

        } else if (touchedValue == LiteType.MAINLITEDIMEN.getId()) {
            // Main lite dimension region: touches are accepted again and no dialog opens.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {

            // Any other region opens the design style list, filtered by product type and given the
            // tapped region's bounds and the side it is viewed from. The window stays untouchable
            // while that screen opens; onInit clears the flag.
            val filterData = DesignPreferences()
            val intent = Intent(mContext, DesignStyleListActivity::class.java)
            filterData.setProductType(dimensionTabViewModel.materialList.getProductType())
            intent.putExtra("LEFT", rect.left)
            intent.putExtra("TOP", rect.top)
            intent.putExtra("RIGHT", rect.right)
            intent.putExtra("BOTTOM", rect.bottom)
            intent.putExtra("VIEWFROM", dimensionTabViewModel.materialList.getViewFrom())

            // Speech recognition stops before another screen takes over.
            if (SpeechDictation.isEnabled()) {
                speechRecognitionViewModel.stopRecognizing()
            }
            when {
                // Main lite: windows use the MAINLITE type and return through cropLauncher, other
                // products use MAINLITEDOOR and return through designLauncher. The filter's offset
                // is the design's bottomOffset.
                touchedValue == LiteType.MAINLITE.getId() -> {
                    filterData.setLiteType(
                        if (dimensionTabViewModel.materialList.getProductType() == ProductType.WINDOW.getId())
                            LiteType.MAINLITE.getId()
                        else
                            LiteType.MAINLITEDOOR.getId()
                    )

                    filterData.setOffset(
                        design.bottomOffset
                    )
                    filterData.setWidth(
                        design.width

                    )

                    // A main style already chosen preselects its category, normalized for the
                    // product type, and its style number.
                    design.mainDesignStyle?.let { style ->
                        filterData.setCategory(
                            GraphicsDataHelper.normalizeCategory(
                                style.category,
                                dimensionTabViewModel.materialList.getProductType()
                            )
                        )
                        intent.putExtra("DESIGN_STYLE_NO", style.styleNo)
                    }

                    intent.putExtra("DESIGN_FILTER", filterData)

                    if (dimensionTabViewModel.materialList.getProductType() == ProductType.WINDOW.getId()) {
                        cropLauncher?.launch(intent)
                    } else {
                        designLauncher?.launch(intent)
                    }
                }
                (touchedValue == LiteType.TOPLITE.getId()) -> {
                    // Top lite: the filter takes the design's leftOffset and width, and the result
                    // returns through fileChooserLauncher.
                    filterData.setLiteType(LiteType.TOPLITE.getId())

                    filterData.setOffset(
                        design.leftOffset
                    )
                    filterData.setWidth(
                        design.width
                    )

                    design.topDesignStyle?.let { style ->
                        filterData.setCategory(
                            GraphicsDataHelper.normalizeCategory(
                                style.category,
                                dimensionTabViewModel.materialList.getProductType()
                            )
                        )
                        intent.putExtra("DESIGN_STYLE_NO", style.styleNo)
                    }

                    intent.putExtra("DESIGN_FILTER", filterData)
                    fileChooserLauncher?.launch(intent)
                }
                (touchedValue == LiteType.BOTTOMLITE.getId()) -> {
                    // Bottom lite: the filter takes the design's topOffset and width, and the
                    // result returns through permissionLauncher.
                    filterData.setLiteType(LiteType.BOTTOMLITE.getId())

                    filterData.setOffset(
                        design.topOffset
                    )
                    filterData.setWidth(
                        design.width
                    )

                    design.bottomDesignStyle?.let { style ->
                        filterData.setCategory(
                            GraphicsDataHelper.normalizeCategory(
                                style.category,
                                dimensionTabViewModel.materialList.getProductType()
                            )
                        )
                        intent.putExtra("DESIGN_STYLE_NO", style.styleNo)
                    }

                    intent.putExtra("DESIGN_FILTER", filterData)
                    permissionLauncher?.launch(intent)
                }
                else -> activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    fun handleSpokenText(spokenText: String?) {
        // A null phrase does nothing. Keywords are tested in the order below with a
        // case-insensitive contains, and only the first match acts.
        spokenText?.let { text ->
            when {
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_reference).lowercase(Locale.getDefault())) -> {
                    // The value is the phrase from the keyword's length onward, so the keyword is
                    // expected at the start; the space after it is kept in the text.
                    binding?.textInputThree?.setText(text.substring(resources.getString(R.string.text_reference).length, text.length))
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_location).lowercase(Locale.getDefault())) -> {
                    binding?.textCountry?.setText(text.substring(resources.getString(R.string.text_location).length, text.length))
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_material).lowercase(Locale.getDefault())) -> {
                    val materialsListString = text.substring(resources.getString(R.string.text_material).length, text.length)
                    // The rest of the phrase, trimmed, must equal a material label ignoring case.
                    // A match selects it as if picked from the list, and return leaves
                    // handleSpokenText; no match does nothing.
                    FrameMaterial.getLabels(mContext).forEach { material ->
                        if (material.equals(materialsListString.trim(), ignoreCase = true)) {
                            onItemClick(material, FrameMaterial.findTypeIdByLabel(mContext, materialsListString), SettingKey.MATERIAL.ordinal)
                            return
                        }
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_viewed_from).lowercase(Locale.getDefault())) -> {
                    val viewedFromListString = text.substring(resources.getString(R.string.text_viewed_from).length, text.length)
                    // The viewed-from command works the same way against the side titles.
                    ViewSide.listTitles(mContext).forEach { viewedFrom ->
                        if (viewedFrom.equals(viewedFromListString.trim(), ignoreCase = true)) {
                            onItemClick(viewedFrom, ViewSide.findIdByTitle(mContext, viewedFromListString), SettingKey.VIEWED_FROM.ordinal)
                            return
                        }
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.frame_width).lowercase(Locale.getDefault())) -> {
                    // The number starts one character past the keyword, after the separating
                    // space. It must be digits only, so a remainder of "1200" sets 1200.0 while
                    // "12.5" or a trailing unit word is ignored.
                    val frameWidthStart = resources.getString(R.string.frame_width).length + 1
                    // The spoken number follows the command word; ignore the command when it has none
                    val frameWidth = if (frameWidthStart < text.length) text.substring(frameWidthStart, text.length) else ""
                    if (frameWidth.isNotEmpty() && TextUtils.isDigitsOnly(frameWidth)) {
                        binding?.dimensionSecondary?.requestFocus()
                        binding?.dimensionSecondary?.value = text.substring(resources.getString(R.string.frame_width).length + 1, text.length).toFloat()
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.frame_height).lowercase(Locale.getDefault())) -> {
                    val frameHeightStart = resources.getString(R.string.frame_height).length + 1
                    val frameHeight = if (frameHeightStart < text.length) text.substring(frameHeightStart, text.length) else ""
                    if (frameHeight.isNotEmpty() && TextUtils.isDigitsOnly(frameHeight)) {
                        // dimensionPrimary takes the spoken height and dimensionSecondary the
                        // spoken width; each field is focused before its value is set.
                        binding?.dimensionPrimary?.requestFocus()
                        binding?.dimensionPrimary?.value = text.substring(resources.getString(R.string.frame_height).length + 1, text.length).toFloat()
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_next).lowercase(Locale.getDefault())) -> {
                    // Move focus to the next input, wrapping back to the reference field
                    binding?.let {
                        when {
                            it.textInputThree.hasFocus() -> it.textCountry
                            it.textCountry.hasFocus() -> it.textInputTwo
                            it.textInputTwo.hasFocus() -> it.textInputFour
                            it.textInputFour.hasFocus() -> it.dimensionSecondary
                            it.dimensionSecondary.hasFocus() -> it.dimensionPrimary
                            else -> it.textInputThree
                        }.requestFocus()
                    }
                }
                text.lowercase(Locale.getDefault()).contains(
                    resources.getString(R.string.text_save).lowercase(Locale.getDefault())) -> {
                    // The save keyword hands over to the item controller's save.
                    iItemController.onItemSaved()
                }
            }
        }
    }

    private fun refreshImageTabs(position: Int) {
        val binding = binding ?: return

        // The tabs and the image views added last time are removed first, so a second call does
        // not duplicate them. The first child of linearFourteen, the main picture's view, stays.
        binding.tabLayout.removeAllTabs()
        // delete all views
        if (itemActivityViewModel.imageViews.size > 0) {
            for (i in 0..itemActivityViewModel.imageViews.size - 1) {
                binding.linearFourteen.removeView(itemActivityViewModel.imageViews[i])
            }
        }
        itemActivityViewModel.imageViews = arrayListOf()
        val tabView = binding.tabLayout.newTab()
        tabView.id = View.generateViewId()
        // Tab 0 stands for the main picture; it is selected because it is the first tab added.
        binding.tabLayout.addTab(tabView, binding.tabLayout.tabCount == 0)
        for (i in itemActivityViewModel.bitmaps.indices) {
            // Each extra bitmap gets an ImageView sized like the first child, plus a tab, so tab i
            // and child i of linearFourteen both show bitmap i. The tab listener in onViewCreated
            // relies on their counts being equal.
            if (i > 0) {
                val imageView = ImageView(requireContext())
                val params: ViewGroup.LayoutParams = binding.linearFourteen.getChildAt(0).layoutParams
                imageView.layoutParams = params
                imageView.id = View.generateViewId()
                imageView.setImageBitmap(itemActivityViewModel.bitmaps[i])

                binding.tabLayout.visibility = View.VISIBLE
                binding.imageEleven.visibility = View.VISIBLE
                binding.scrollPrimaryContent.visibility = View.VISIBLE

                val imageTab = binding.tabLayout.newTab()
                imageTab.id = View.generateViewId()
                binding.tabLayout.addTab(imageTab, binding.tabLayout.tabCount == 0)

                binding.linearFourteen.addView(imageView)
                itemActivityViewModel.imageViews.add(imageView)
            }
        }
        val adapter = imageAdapter
        // The adapter is created on the first call; later calls hand it the new list.
        if (adapter == null) {
            imageAdapter = BitmapListAdapter(requireContext(), itemActivityViewModel.bitmaps, this)
            binding.recyclerView.adapter = imageAdapter
        } else {
            adapter.submitBitmaps(itemActivityViewModel.bitmaps)
        }
    }

    private fun launchCamera() {
        // The camera screen gets the side in view; its result comes back through cameraLauncher2,
        // and the photo card is hidden.
        val cameraIntent = Intent(mContext, CameraActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putInt("VIEWED_FROM", dimensionTabViewModel.placement)
            putExtras(bundle)
        }
        if (SpeechDictation.isEnabled()) {
            speechRecognitionViewModel.stopRecognizing()
        }
        cameraLauncher2?.launch(cameraIntent)
        binding?.cardPrimary?.visibility = View.GONE
    }

    private fun openModifyDimensions(modifyTabOpenedFor: Int) {
        // A bound Bluetooth service without discovery running is disconnected before the editor
        // opens.
        if (!hostViewModel.isDiscoveryStarted &&
            hostViewModel.isServiceBound
        ) {
            hostViewModel.disconnect(requireActivity())
        }

        // Block touches on this window while the next screen opens
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        activity?.currentFocus?.clearFocus()

        // The editor receives the side, the demo flag, the project label, the device state, the
        // item and the measured values of both sides when present. MMA_OPENED_FOR carries the
        // DimensionAxis ordinal that was tapped.
        val intent = Intent(activity, ModifyDimensionsActivity2::class.java).apply {

            putExtra("VIEWED_FROM", dimensionTabViewModel.placement)
            putExtra("IS_DEMO_PROJECT", itemActivityViewModel.locked)
            putExtra("PROJECT_NUMBER", dimensionTabViewModel.label)
            putExtra("DEVICE_CONNECTED", hostViewModel.isDiscoveryStarted)
            putExtra("ITEM", dimensionTabViewModel.materialList)
            dimensionTabViewModel.measurementResults.measuredValues?.let {
                putExtra("MEASURED_VALUES", it)
            }
            dimensionTabViewModel.measurementResults.measuredValuesOutside?.let {
                putExtra("MEASURED_VALUES_OUTSIDE", it)
            }
            putExtra("MMA_OPENED_FOR", modifyTabOpenedFor)
        }
        binding?.let {
            // The editor opens through galleryLauncher only when the screen's inputs pass
            // validation.
            if (it.root.areInputsValid()) {
                if (SpeechDictation.isEnabled()) {
                    speechRecognitionViewModel.stopRecognizing()
                }
                galleryLauncher?.launch(intent)
            } else {
                // No screen opens, so touches are accepted again.
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    private fun pickImageFromGallery() {

        // ACTION_PICK on the external image store; the chosen image returns through
        // imagePickerLauncher.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        if (SpeechDictation.isEnabled()) {
            speechRecognitionViewModel.stopRecognizing()
        }
        imagePickerLauncher?.launch(intent)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is scoped to the activity, so these view models are shared with the
        // activity and its other fragments and outlive this view.
        val provider = ViewModelProvider(requireActivity())
        itemActivityViewModel =
            provider.get(ItemActivityViewModel::class.java)
        priceTaxViewModel = provider.get(PriceTaxViewModel::class.java)
        dimensionTabViewModel = provider.get(MeasureViewModel::class.java)
        speechRecognitionViewModel =
            provider.get(SpeechRecognizerViewModel::class.java)
        graphicsViewModel =
            provider.get(GraphicsViewModel::class.java)
        // From here the graphics view model reports solution changes to onChanged.
        graphicsViewModel.listener = this

        // Observers use viewLifecycleOwner, so LiveData drops them when the view is destroyed, and
        // they are added again with the next view.
        itemActivityViewModel.submittedLiveData.observe(viewLifecycleOwner, onWindowObserver)
        itemActivityViewModel.bitmapsLiveData.observe(viewLifecycleOwner, bitmapObserver)
        itemActivityViewModel.attributeLiveData.observe(
            viewLifecycleOwner,
            attributeObserver
        )
        itemActivityViewModel.itemLiveData.observe(viewLifecycleOwner, onFilterObserver)
        itemActivityViewModel.solutionLiveData.observe(viewLifecycleOwner, solutionObserver)
        speechRecognitionViewModel.resultLiveData.observe(viewLifecycleOwner, speechResultObserver)
        // The view's listeners are wired once per view, now that the binding exists.
        setupListeners()

        binding?.run {
            // Once laid out: the container's size becomes the canvas, then the item is drawn in it
            // (unless the screen was left meanwhile).
            frameContainer.postDelayed({ syncViewSizes(this); if (isAdded) lockShapeAndStart(this, this@ItemFragment) }, 50)

            // Frame width is the screen width minus both margins; the item view takes the screen height.
            let { b ->
                val display =
                    (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

                val metrics = DisplayMetrics()
                display.getMetrics(metrics)

                // Frame width example: a screen 1080 px wide with a 40 px margin gives 1000.
                dimensionTabViewModel.extraSpacing = (resources.displayMetrics.widthPixels - resources.getDimension(R.dimen.screen_margin).toInt() * 2)

                dimensionTabViewModel.closingValue = resources.displayMetrics.heightPixels

                // The layout params are changed in place before the first layout pass, which then
                // uses these sizes.
                val containerParams = b.frameContainer.layoutParams
                containerParams.width = dimensionTabViewModel.extraSpacing

                val viewParams = b.itemView.layoutParams
                viewParams.height = dimensionTabViewModel.closingValue
            }
        }

        // Its result goes to ItemDataObserver case 0; the input comes from AppUtilities'
        // getLaunchInput.
        pendingDeviceName = registerForActivityResult(
            ActivityLaunchContract(), ItemDataObserver(this, 0)
        )

        // Listener for the Bluetooth checks: a positive button launches pendingDeviceName; a
        // dismissal sets the Bluetooth host up through launchImagePicker.
        hexColorCallback = object : BluetoothViewModel.BluetoothViewModelListener {
            override fun onDialogStateClicked(stateClicked: DialogHelper.DialogButton) {
                if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                    pendingDeviceName?.launch(AppUtilities.instance.getLaunchInput())
                }
            }

            // The checks passed (permissions, location): the Bluetooth service starts.
            override fun onDialogDismissed() {
                launchImagePicker()
            }
        }

        colorPickerCallback = DeviceListenerImpl(this)
        // attach() and startDiscovery() are handed the listeners under these names.
        iBluetoothDialogListener = hexColorCallback!!
        iBluetoothDeviceDiscoveryListener = colorPickerCallback!!

        binding?.run {
            // imageOne and imageTwo click through ItemButtonClickListener with indexes 0 and 1.
            imageOne.setOnClickListener(ItemButtonClickListener(0, this, this@ItemFragment))

            imageTwo.setOnClickListener(ItemButtonClickListener(1, this, this@ItemFragment))
            // On tab selection, tint the first image and scroll to the matching child.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (binding != null) {
                        // Tab 0, the main picture, tints imageOne with first_tab_tint; any other
                        // tab uses other_tab_tint.
                        val contextCompat =
                            binding?.tabLayout?.selectedTabPosition == 0
                        val colorSource =
                            if (contextCompat) R.color.first_tab_tint else R.color.other_tab_tint
                        imageOne.setColorFilter(
                            ContextCompat.getColor(requireContext(), colorSource)
                        )

                        // The scroll happens only while tabs and children line up one to one, as
                        // refreshImageTabs builds them.
                        if (this@run.tabLayout.tabCount == this@run.linearFourteen.childCount && tab != null) {
                            val position = tab.position
                            binding?.run {
                                scrollPrimary.scrollTo(
                                    linearFourteen.getChildAt(position).left,
                                    0
                                )
                            }
                        }
                    }
                }

                override fun onTabUnselected(unselect: TabLayout.Tab?) {
                }

                override fun onTabReselected(reselect: TabLayout.Tab?) {}
            })

            // View scroll listeners need API 23, so older devices keep the tabs unchanged while
            // scrolling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scrollPrimary.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: View?,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        if (binding != null) {
                            val b = this@run
                            val childCount = b.linearFourteen.childCount
                            // Example with children starting at 0, 1000 and 2000: scrollX 1500
                            // selects tab 1, and scrollX 2000 or more selects the last tab, tab 2.
                            for (i in 0 until childCount) {
                                // Scrolled to or past the last child: select the last tab.
                                if (scrollX >= b.linearFourteen.getChildAt(childCount - 1).left) {
                                    val tubLayout =
                                        b.tabLayout.getTabAt(childCount - 1)
                                    tubLayout?.select()
                                } else {
                                    for (i in 0 until childCount - 1) {
                                        if (scrollX >= b.linearFourteen.getChildAt(i).left
                                            && scrollX < b.linearFourteen.getChildAt(i + 1).left
                                        ) {
                                            val tubLayout = b.tabLayout.getTabAt(i)
                                            tubLayout?.select()
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
            }

            // Keeps the selected child scrolled into view after layout.
            val layoutListener = object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!graphicsViewModel.cropping && !graphicsViewModel.previewEnabled) {
                        val linear = binding?.linearFourteen
                        linear?.run {
                            // getChildAt returns null for an index out of range, so an invalid
                            // selectedPosition scrolls nothing.
                            getChildAt(selectedPosition)?.let {
                                scrollPrimary.scrollTo(
                                    it.left,
                                    0
                                )
                            }
                        }
                    }
                }
            }
            tabScrollLayoutListener = layoutListener
            scrollPrimary.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }


    override fun onItemClick(title: String, position: Int, listType: Int) {
        // A pick closes the list dialog first. listType is the SettingKey ordinal the dialog was
        // opened with; a location pick matches no case here.
        dialogHelper.dismissIfShowing()
        when (listType) {
            SettingKey.MATERIAL.ordinal -> {
                // currentMode keeps the previous material id before the new one, looked up by its
                // label, replaces it.
                currentMode = dimensionTabViewModel.materialList.quantity ?: 0
                dimensionTabViewModel.materialList.quantity =
                    FrameMaterial.findTypeIdByLabel(mContext, title)

                // The location text is stored as the item's notes before the sizes refresh.
                itemActivityViewModel.item.notes = binding?.textCountry?.text.toString()
                // Once the clearance review has been done, the sizes and the material label
                // refresh at once. Otherwise the review dialog asks first: confirming opens the
                // frame size screen, whose return runs onSyncResult, and dismissing refreshes
                // straight away.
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
                dimensionTabViewModel.materialList.quantity?.let {
                    // Logs the chosen material's label as an analytics event.
                    AnalyticsTracker.logEvent("ITEM_MATERIAL_${FrameMaterial.getLabelForTypeId(requireContext(), it)}")
                }
            }
            SettingKey.VIEWED_FROM.ordinal -> {
                // The side is written to the field, the material list, the measure view model and
                // the graphics view model; onColorChanged then reloads that side's pictures and
                // canvas.
                binding?.textInputFour?.setText(title)
                dimensionTabViewModel.materialList.viewedSide = ViewSide.findIdByTitle(mContext, title)
                // Update placement
                dimensionTabViewModel.placement = ViewSide.findIdByTitle(mContext, title)
                graphicsViewModel.viewedSide = ViewSide.findIdByTitle(mContext, title)

                onColorChanged(dimensionTabViewModel.placement)
            }
            SettingKey.INSTALLATION_TYPE.ordinal -> {
                // A locked item keeps its installation type, and picking the same type again does
                // nothing.
                if (!itemActivityViewModel.locked) {
                    val oldType = dimensionTabViewModel.materialList.dimensionType
                    val newType = ClearanceOption.findIdByTitle(mContext, title)
                    // If id different from old id
                    if (oldType != newType) {
                        // With no sizes yet, the type changes without a warning, as no measured
                        // values are at stake.
                        if ((itemActivityViewModel.item.depthValue ?: 0f) == 0f && (itemActivityViewModel.item.areaValue ?: 0f) == 0f) {
                            binding?.textInputOne?.setText(title)
                            dimensionTabViewModel.materialList.dimensionType = ClearanceOption.findIdByTitle(mContext, title)

                            // Measure event
                            AnalyticsTracker.logEvent("ITEM_INSTALLATION_TYPE_${ClearanceOption.getTitleById(requireContext(), dimensionTabViewModel.materialList.dimensionType)}")
                            return
                        }
                        // The warning names rough opening by default, clearance when leaving
                        // clearance or overlap for not applicable, and frame only when going the
                        // other way.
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

                        // Both sizes present here; the else branch covers an item with only one
                        // size.
                        if ((itemActivityViewModel.item.depthValue ?: 0f) > 0f && (itemActivityViewModel.item.areaValue ?: 0f) > 0f) {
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
                                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                            binding?.textInputOne?.setText(title)
                                            dimensionTabViewModel.materialList.dimensionType =
                                                ClearanceOption.findIdByTitle(dialogContext, title)

                                            // Measure event
                                            AnalyticsTracker.logEvent("ITEM_INSTALLATION_TYPE_${ClearanceOption.getTitleById(requireContext(), dimensionTabViewModel.materialList.dimensionType)}")

                                            // Reset measured values if overlap or clearance is changed to not applicable
                                            if (oldType == ClearanceOption.Clearance.id || oldType == ClearanceOption.Overlap.id) {
                                                // Leaving clearance or overlap for not applicable
                                                // resets both measured dimensions to an unmeasured
                                                // single frame-size reading and zeroes the start and
                                                // end anchors; reload then sends the MMA models.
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
                                                    CoroutineScope(Dispatchers.Main).launch {
                                                        reload()
                                                    }
                                                }
                                            }
                                            if (oldType == ClearanceOption.NotApplicable.id) {
                                                if (newType == ClearanceOption.Clearance.id || newType == ClearanceOption.Overlap.id) {
                                                    // Going from not applicable to clearance or overlap
                                                    // clears the item's sizes, finish sizes and price,
                                                    // and starts fresh width and height readings of the
                                                    // preferred type.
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
                                                    // Rough opening keeps the preferred number of
                                                    // readings; brick count and aspect ratio take one
                                                    // reading; any other preferred type falls back to a
                                                    // single rough opening reading.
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
                                                        ItemActivityLoader(this@ItemFragment).load()
                                                    }
                                                    refreshItem(itemActivityViewModel)
                                                }
                                            }
                                            // From overlap to clearance, a plaster-line width
                                            // becomes a rough opening width.
                                            if (oldType == ClearanceOption.Overlap.id && newType == ClearanceOption.Clearance.id) {
                                                val width = dimensionTabViewModel.measuredValues.width
                                                if (width != null && width.dimensionType == MeasurementType.PlasterLine.id) {
                                                    width.dimensionType = MeasurementType.RoughOpening.id
                                                }
                                            }

                                            // Finish sizes are recalculated only when the new type
                                            // uses clearances.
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
                                            binding?.textInputOne?.setText(title)
                                            dimensionTabViewModel.materialList.dimensionType =
                                                ClearanceOption.findIdByTitle(mContext, title)

                                            // Measure event
                                            AnalyticsTracker.logEvent("ITEM_INSTALLATION_TYPE_${ClearanceOption.getTitleById(requireContext(), dimensionTabViewModel.materialList.dimensionType)}")

                                            // The resets below act on an item that already has a
                                            // size.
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
                                                        CoroutineScope(Dispatchers.Main).launch {
                                                            ItemActivityRefresher(this@ItemFragment).refresh()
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
                                                            ItemActivityReloader(this@ItemFragment).reload()
                                                        }
                                                        refreshItem(itemActivityViewModel)
                                                    }
                                                }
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


    override fun onClick(
        view: View?,
    ) {
        binding?.run {
            // A null view does nothing. The view is compared with the binding's views to pick the
            // branch.
            if (view == null) {
                return
            }

            when (view) {
                // Taps on the frame, the canvas or the content area close the photo card.
                frameContainer -> {
                    cardPrimary.visibility = View.GONE
                }

                // Location picker: the options come from the Location string array, and the pick
                // returns to onItemClick.
                textCountry -> {
                    cardPrimary.visibility = View.GONE
                    val doorType: String =
                        resources.getString(R.string.text_location)

                    val options: Array<String> =
                        resources.getStringArray(R.array.Location)
                    dialogHelper.showCustomListDialog(
                        requireActivity(),
                        doorType,
                        options.toMutableList(),
                        SettingKey.LOCATION.ordinal,
                        itemListener
                    )
                }

                textInputTwo -> {
                    cardPrimary.visibility = View.GONE
                    val material: String =
                        resources.getString(R.string.text_material)

                    dialogHelper.showCustomListDialog(
                        requireActivity(), material, dimensionTabViewModel.materials,
                        SettingKey.MATERIAL.ordinal, itemListener
                    )
                }

                // textInputFour and textInputOne both open the installation type list on a click;
                // focus on textInputFour opens the viewed-from list instead, through
                // handleFocusChange.
                textInputFour -> {
                    cardPrimary.visibility = View.GONE
                    val installation: String =
                        resources.getString(R.string.text_installation)

                    dialogHelper.showCustomListDialog(
                        requireActivity(), installation,
                        ClearanceOption.listTitles(mContext),
                        SettingKey.INSTALLATION_TYPE.ordinal, itemListener
                    )
                }

                textInputOne -> {
                    cardPrimary.visibility = View.GONE

                    val installation: String =
                        resources.getString(R.string.text_installation)
                    dialogHelper.showCustomListDialog(
                        requireActivity(), installation, ClearanceOption.listTitles(mContext),
                        SettingKey.INSTALLATION_TYPE.ordinal, itemListener
                    )
                }

                // linearTen toggles the photo card. Opening it selects the photo tool, greys the
                // zoom, crop and preview tools, locks the shape and turns zoom off; closing it
                // only resets the tool's colours.
                linearTen -> {

                    if (cardPrimary.visibility != View.VISIBLE) {
                        imageTwelve.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_selected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        imageSix.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        // The Bluetooth button, linearOne, stays visible while discovery runs.
                        if (!this@ItemFragment.hostViewModel.discoveryStarted){
                            linearOne.visibility = View.GONE
                        }
                        imageFive.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        imageFour.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )

                        if (!this@ItemFragment.hostViewModel.discoveryStarted){
                            linearOne.visibility = View.GONE
                        }
                        // Locking posts submitted as false, so the submitted state's observers
                        // update.
                        if (!itemView.shapeLocked) {
                            itemActivityViewModel.setSubmittedAndPost(false)
                            itemView.shapeLocked = true
                            itemView.designApplied = true
                            itemView.invalidate()
                            graphicsViewModel.setShapeLocked(itemView.shapeLocked)
                        }
                        dimensionTabViewModel.zoomEnabled = false
                        textFive.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                        textSix.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                        textFour.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                        textTwo.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                        cardPrimary.visibility = View.VISIBLE

                    } else {
                        cardPrimary.visibility = View.GONE
                        imageTwelve.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        textFive.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                    }

                }

                contentLayout -> {
                    if (cardPrimary.visibility == View.VISIBLE) {
                        cardPrimary.visibility = View.GONE
                        imageTwelve.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        textFive.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                    }
                }

                itemView -> {
                    if (cardPrimary.visibility == View.VISIBLE) {
                        cardPrimary.visibility = View.GONE
                        imageTwelve.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        textFive.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                    }
                }

                // linearFifteen toggles zoom. It turns preview and cropping off, locks the shape,
                // greys the other tools, and shows the Bluetooth button with zoom or hides it
                // without, unless discovery keeps it visible.
                linearFifteen -> {

                    graphicsViewModel.previewEnabled = false

                    // The Bluetooth icon follows the discovery state on each tap.
                    updateBluetoothIcon(this@ItemFragment.hostViewModel.discoveryStarted)

                    if (!itemView.shapeLocked) {
                        itemActivityViewModel.setSubmittedAndPost(false)
                        itemView.shapeLocked = true
                        itemView.invalidate()
                        graphicsViewModel.setShapeLocked(itemView.shapeLocked)
                    }

                    imageTwelve.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )
                    imageFour.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )
                    imageFive.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )

                    textTwo.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    textFour.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    textFive.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    // Toggles zoom; the Bluetooth button is shown while zoom is on
                    if (dimensionTabViewModel.zoomEnabled) {
                        dimensionTabViewModel.zoomEnabled = false
                        imageSix.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        if (!this@ItemFragment.hostViewModel.discoveryStarted){
                            linearOne.visibility = View.GONE
                        }
                        textSix.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                        if (!this@ItemFragment.hostViewModel.discoveryStarted){
                            linearOne.visibility = View.GONE
                        }
                    } else {
                        dimensionTabViewModel.zoomEnabled = true
                        imageSix.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_selected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        textSix.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_selected
                            )
                        )
                        linearOne.visibility = View.VISIBLE
                    }
                    cardPrimary.visibility = View.GONE
                    graphicsViewModel.cropping = false
                }

                // Toggles cropping: unlocks or locks the item shape
                linearEight -> {
                    // The submitted state is reset on every cropping tap, whichever way the toggle
                    // goes. It is not posted: the submitted observer would relock the shape
                    // that this tap unlocks.
                    itemActivityViewModel.submitted = false
                    // In zoom-in mode the shape is locked before the zoom mode resets to no zoom.
                    if (dimensionTabViewModel.zoomMode == ZoomMode.ZoomIn.ordinal) {
                        if (!itemView.shapeLocked) {
                            itemView.shapeLocked = true
                        }
                    }
                    dimensionTabViewModel.zoomEnabled = false
                    graphicsViewModel.previewEnabled = false
                    dimensionTabViewModel.zoomMode = ZoomMode.NoZoom.ordinal
                    imageFour.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )
                    imageSix.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )
                    if (!this@ItemFragment.hostViewModel.discoveryStarted){
                        linearOne.visibility = View.GONE
                    }
                    imageTwelve.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )
                    textTwo.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    textSix.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    textFive.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    cardPrimary.visibility = View.GONE

                    // Unlocking for cropping drops the design and draws the settings held in
                    // itemController. Locking again applies the design, posts submitted as false
                    // and hides the snap button.
                    if (!graphicsViewModel.cropping) {
                        graphicsViewModel.cropping = true
                        AnalyticsTracker.logEvent("ITEM_SHAPE_UNLOCK")
                        itemView.shapeLocked = false
                        itemView.designApplied = false
                        itemView.applyItemGraphicsData(itemController)
                        itemView.invalidate()
                        imageFive.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_selected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        textFour.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_selected
                            )
                        )
                    } else {
                        graphicsViewModel.cropping = false
                        AnalyticsTracker.logEvent("ITEM_SHAPE_LOCK")
                        itemView.shapeLocked = true
                        itemView.designApplied = true
                        itemActivityViewModel.setSubmittedAndPost(false)
                        itemView.invalidate()
                        linearThirteen.visibility = View.GONE
                        imageFive.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        textFour.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                    }
                    // The graphics view model always ends with the view's final locked state.
                    graphicsViewModel.setShapeLocked(itemView.shapeLocked)
                }

                linearSix -> {
                    cardPrimary.visibility = View.GONE
                    // linearSix closes the card and invalidates the graphics view model's canvas.
                    graphicsViewModel.invalidateCanvas()
                }

                linearFive -> {
                    // linearFive toggles preview: it ends cropping, sets zoom-in mode and greys
                    // the other tools.
                    graphicsViewModel.cropping = false
                    itemView.applyItemGraphicsData(itemController)
                    dimensionTabViewModel.zoomMode = ZoomMode.ZoomIn.ordinal
                    imageFive.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )
                    imageSix.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )
                    if (!this@ItemFragment.hostViewModel.discoveryStarted){
                        linearOne.visibility = View.GONE
                    }
                    imageTwelve.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        ), PorterDuff.Mode.SRC_IN
                    )
                    textFour.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    textSix.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    textFive.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.tool_unselected
                        )
                    )
                    cardPrimary.visibility = View.GONE

                    // Preview
                    if (graphicsViewModel.previewEnabled) {
                        // Turning preview off locks the shape with the design applied; turning it
                        // on unlocks the shape and draws the item settings, as cropping does.
                        graphicsViewModel.previewEnabled = false
                        imageFour.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        textTwo.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                        itemView.shapeLocked = true
                        itemView.designApplied = true
                        itemActivityViewModel.setSubmittedAndPost(false)

                    } else {
                        imageFour.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_selected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        textTwo.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_selected
                            )
                        )

                        graphicsViewModel.previewEnabled = true
                        itemView.shapeLocked = false
                        itemView.designApplied = false
                        itemView.applyItemGraphicsData(itemController)
                    }
                    itemView.invalidate()
                    graphicsViewModel.setShapeLocked(itemView.shapeLocked)
                    dimensionTabViewModel.zoomEnabled = false
                }

                // Opens the dimension editor for the current item
                linearSixteen -> {
                    // linearSixteen opens the dimension editor with the item's viewed side and the
                    // inside measured values; the outside values go only when present.
                    cardPrimary.visibility = View.GONE

                    activity?.currentFocus?.clearFocus()

                    val intent = Intent(activity, ModifyDimensionsActivity2::class.java).apply {
                        putExtra("VIEWED_FROM", dimensionTabViewModel.materialList.getViewedFrom())
                        putExtra("PROJECT_NUMBER", dimensionTabViewModel.label)
                        putExtra("IS_DEMO_PROJECT", itemActivityViewModel.locked)
                        putExtra("ITEM", dimensionTabViewModel.materialList)
                        putExtra(
                            "MEASURED_VALUES",
                            dimensionTabViewModel.productSettings.getMeasuredValues()
                        )

                        dimensionTabViewModel.productSettings.getOutsideMeasuredValues()?.let {
                            putExtra("MEASURED_VALUES_OUTSIDE", it)
                        }
                    }

                    // The editor opens only when every input under contentLayout passes validation;
                    // otherwise the tap only hides the photo card. Nothing is launched while
                    // galleryLauncher is null.
                    val validInputs: Boolean = this.contentLayout.areInputsValid()
                    if (validInputs) {
                        if (SpeechDictation.isEnabled()) {
                            speechRecognitionViewModel.stopRecognizing()
                        }
                        galleryLauncher?.launch(intent)
                    }
                }

                linearThirteen -> {
                    cardPrimary.visibility = View.GONE
                    // linearThirteen flips snapping and clears the canvas.
                    graphicsViewModel.snapEnabled = !graphicsViewModel.snapEnabled
                    graphicsViewModel.clearCanvas()
                }

                linearThree -> {
                    requestCameraPermission()
                }

                linearSeven -> {
                    resetColors()
                }

                linearTwelve -> {
                    // linearTwelve removes the side's picture and drawn shape, then carries the
                    // submitted state into the graphics view model and reports a shape change.
                    resetItemAndDeleteImage()
                    graphicsViewModel.setShapeLockedState(itemActivityViewModel.submitted)
                    graphicsViewModel.notifyShapeChanged()
                    cardPrimary.visibility = View.GONE
                }

                // Bluetooth button
                linearOne -> {

                    // Without discovery, an item with access starts the Bluetooth checks through
                    // attach, whose dialog listener is hexColorCallback; other items lead to the
                    // purchase screen.
                    if (!this@ItemFragment.hostViewModel.discoveryStarted) {

                        if (AppUtilities.isAccessAllowed(itemActivityViewModel.locked)) {
                            this@ItemFragment.hostViewModel.setBluetoothStateChecked(true)
                            this@ItemFragment.hostViewModel.attach(
                                requireActivity(),
                                dialogHelper,
                                iBluetoothDialogListener
                            )

                        } else {
                            val intentPurchase = Intent(requireContext(),
                                PurchaseActivity::class.java).putExtra("INTENT_FOR", "PURCHASE_FROM_BLUETOOTH")
                            startActivity(intentPurchase)
                        }
                    } else {
                        // With discovery running, a known device's name is shown before the
                        // connection is reset and the icon turns off.
                        if (this@ItemFragment.hostViewModel.deviceModelName.isNotEmpty()) {
                            binding?.root?.let {
                                AppUtilities.showSnackbarMessage(it,
                                    getString(R.string.discovered_device,
                                        hostViewModel.deviceModelName))
                            }
                        }
                        resetBluetoothState()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // release the observers and the result launchers
        itemActivityViewModel.apply {
            submittedLiveData.removeObserver(submittedEventObserver)
            bitmapsLiveData.removeObserver(bitmapObserver)
            measuredValuesLiveData.removeObserver(measuredValuesLiveDataObserver)
            itemLiveData.removeObserver(itemLiveDataObserver)
            solutionLiveData.removeObserver(soluLiveDataObserver)
        }
        speechRecognitionViewModel.resultLiveData.removeObserver(speechResultObserver)

        // The graphics observers are removed in two groups, each only while its guarding live data
        // still has observers.
        if (graphicsViewModel.shapeLiveData.hasObservers()) {
            graphicsViewModel.graphicsLiveData.removeObserver(onUnitObserver)
            graphicsViewModel.shapeLiveData.removeObserver(shapeObserver)
        }
        if (graphicsViewModel.previewLiveData.hasObservers()) {
            graphicsViewModel.bitmapLiveData.removeObserver(dimensionObserver)
            graphicsViewModel.designItemLiveData.removeObserver(designItemObserver)
            graphicsViewModel.previewLiveData.removeObserver(flagObserver)
        }

        // Only the launcher references are dropped here; the registrations end with the fragment's
        // lifecycle.
        cameraLauncher = null
        galleryLauncher = null
        cropLauncher = null
        speechLauncher = null
        bluetoothLauncher = null
        settingsLauncher = null
        documentLauncher = null
        shareLauncher = null
        editLauncher = null
        previewLauncher = null
    }

    private fun applyGraphicsLayout() {
        binding?.apply {
            val bitmap = graphicsViewModel.canvasBitmap
            var width: Int
            var height: Int
            // The canvas takes the loaded bitmap's size. Without a bitmap it is a square of the
            // smaller inset: insets of 1000 by 1400 give 1000 by 1000.
            if (bitmap != null) {
                width = bitmap.width
                height = bitmap.height
            } else {
                if (dimensionTabViewModel.startInset <= dimensionTabViewModel.endInset) {
                    width = dimensionTabViewModel.startInset
                    height = dimensionTabViewModel.startInset
                } else {
                    width = dimensionTabViewModel.endInset
                    height = dimensionTabViewModel.endInset
                }
            }
            val params = (itemView.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width
                this.height = height
                this.gravity = Gravity.CENTER
            }
            // apply size
            itemView.layoutParams = params
            // hasPendingChange tells later touch-ups and onPause that the graphics view needs a
            // refresh.
            hasPendingChange = true

            // stores new canvas size
            graphicsViewModel.canvasWidth = params.width
            graphicsViewModel.canvasHeight = params.height

            // With a picture, visibility is checked again after layout, the picture becomes the
            // view's background, and the crop and preview buttons appear.
            if (bitmap != null) {
                postLayoutUpdate()
                val background = BitmapDrawable(mContext.resources, bitmap)
                itemView.background = background
                linearEight.visibility = View.VISIBLE
                linearFive.visibility = View.VISIBLE
            } else {
                // Without a picture, the shape is locked, those buttons hide and the canvas size
                // is set to the full insets, replacing the square stored just above.
                itemView.background = null
                itemView.shapeLocked = true
                linearEight.visibility = View.GONE
                linearFive.visibility = View.GONE
                graphicsViewModel.canvasWidth = dimensionTabViewModel.startInset
                graphicsViewModel.canvasHeight = dimensionTabViewModel.endInset
            }
        }

        // process aspect consistency data
      graphicsViewModel.aspectLocked = (itemActivityViewModel.itemAttributeModel.hafl?.valueAlt ?: 0f) > 0f || PreferenceHelper.getBoolean(
            "pref_key_hafl_always_show",
            true
        )

        // The shape holder receives the item's HAFFL values.
        graphicsViewModel.shapeHolder.hafl = itemActivityViewModel.itemAttributeModel.hafl

        // grab measured values
        val insideFlag = dimensionTabViewModel.placement == ViewSide.INSIDE.id
        // The measured values of the side in view feed the snap state and the fixed-size check.
        val values = if (insideFlag)
            itemActivityViewModel.itemAttributeModel.measuredValuesInside
        else itemActivityViewModel.itemAttributeModel.measuredValuesOutside

        // send last known value directly to graphics view model
        graphicsViewModel.apply {
            // the size is fixed only while the current dimensions equal the measured ones
            this.fixedSize = itemActivityViewModel.currentDimensions.width == values?.width &&
                itemActivityViewModel.currentDimensions.height == values?.height
            // Snapping follows the measured type; then the graphics are made ready and any
            // selection is cleared.
            this.updateSnapState(values?.type)
            this.ensureGraphics()
            this.clearSelection()
        }

        // LiveData ignores a repeated observe with the same observer and owner, so repeated
        // layouts add no duplicates.
        graphicsViewModel.graphicsLiveData.observe(
            viewLifecycleOwner,
            onUnitObserver)
        graphicsViewModel.shapeLiveData.observe(
            viewLifecycleOwner, shapeObserver)
    }

    private fun updateItemData(it: ToolSettings) {
        // The new settings replace itemController2 before anything below reads it.
        itemController2 = it
        binding?.run {
            graphicsViewModel.shape = it.shape
            var flag = false

            // On an item that is not submitted, a saved shape under a locked view switches
            // imageFive and textFour to the locked look, while no saved shape hides the snap
            // button. Either way the settings are applied to the view again below.
            if (itemActivityViewModel.isSubmitted.not()) {

                it.savedShape?.let {
                    if (itemView.shapeLocked) {
                        val ctx = mContext
                        imageFive.setImageResource(R.drawable.ic_menu_outline_review_fill)
                        textFour.setTextColor(ContextCompat.getColor(ctx, R.color.locked_text))
                    }
                } ?: run {
                    linearThirteen.visibility = View.GONE
                }
                flag = true
            }

            val solutionModel = graphicsViewModel.solutionModel
            val solutionIndex = solutionModel.dimension

            // A solution counts only with a main lite height and with a width and a height, each
            // fitted or taken from the shape's quoted size.
            val isValidSolution =
                solutionIndex != 0f &&
                        (graphicsViewModel.fitWidth > 0f || graphicsViewModel.shapeHolder.value?.width
                            ?.let { it > 0 } == true) &&
                        (graphicsViewModel.fitHeight > 0f || graphicsViewModel.shapeHolder.value?.height
                            ?.let { it > 0 } == true)

            if (isValidSolution) {
                // A valid solution is selected again for the material's sheetNo, 0 when unset,
                // without the flag passed as true elsewhere.
                val solutionIndexNew =
                    dimensionTabViewModel.selectedIndex.value?.toLong() ?: 0L
                graphicsViewModel.selectItemSolution(
                    graphicsViewModel.solutionModel,
                    solutionIndexNew,
                    false
                )
            } else if (itemActivityViewModel.isSubmitted.not()) {
                flag = true
            }

            if (flag) {
                // The settings learn whether a bitmap is loaded before the view draws them.
                itemController2.setBitmapAvailable(graphicsViewModel.bitmapLiveData.value != null)
                itemView.applyItemGraphicsData(itemController2)
            }
            
        }
    }

    private fun syncItemState() {
        // A main lite height above 0 means a design exists, so the view shows it as applied.
        if (itemActivityViewModel.itemSolution.dimension > 0f) {
            binding?.itemView?.setDesignApplied(true)
        }
        graphicsViewModel.setShapeLockedState(itemActivityViewModel.isSubmitted)
        // refresh marks the settings dirty so the view redraws them.
        itemController.refresh()
    }

    fun applyDesign(fragment: ItemFragment, design: WindowItem?) {
        fragment.binding?.let { binding ->
            design?.let {
                // The design is kept for handleRegionSelection and the lite buttons.
                fragment.design = it

                val graphics1: Graphics =
                    fragment.graphicsViewModel.shape

                // A new Graphics with only the shape's two corner points copied, x as width and y
                // as height, so the design is drawn over the current frame corners.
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
                    // The design is drawn with the canvas bitmap and the HAFFL value, in
                    // dimension-page export mode.
                    showDesign(
                        it,
                        graphics,
                        fragment.graphicsViewModel.canvasBitmap,
                        fragment.itemController2.haFFLValue,
                        true,
                        ExportType.DIMENSION_PAGE.ordinal
                    )
                }
                fragment.itemController2.let {
                    // Sets bit 0x20 of the settings' flags, keeping the other bits, and stores the
                    // copied corners.
                    it.flags = (it.flags.toInt() or 0x20).toByte()

                    it.applyGraphics(graphics)
                }
                binding.itemView.let {
                    // A submitted item locks the design; the settings are then applied again and
                    // the lite buttons updated.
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
        // The dialog is for windows only, and opens when the always-show preference is on, which
        // is the default, or when a HAFFL value already exists.
        if (dimensionTabViewModel.isHaFFLEnabled()) {
            if (PreferenceHelper.getBoolean(
                    "pref_key_hafl_always_show",
                    true
                ) || itemController2.haFFLValue > 0f
            ) {
                // A new dialog and binding are built on each call, and the dialog field then
                // points at this one.
                dialog = Dialog(mContext, R.style.ClearanceDialog)
                // Let the dialog take focus and bring up the keyboard
                dialog.window?.apply {
                    // Clearing these flags lets the dialog's fields take focus and use the soft
                    // keyboard.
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

                    // configure maps to EditDimension.init: height and width are plain dimension
                    // fields with decimals, bottom clearance rejects 0 and top clearance accepts
                    // it.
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

                    // Top clearance is limited to 0 to 100, formatted for the unit in use.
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
                    var topClearance = Ref.FloatRef()
                    topClearance.element = haFFLTopClearance
                    // The top clearance argument is shown without sign in the bottom clearance
                    // field and the bottom argument in the top clearance field; topClearance keeps
                    // the top argument for the listeners.
                    it.bottomClearanceEdit.value = abs(haFFLTopClearance)
                    it.topClearanceEdit.value = haFFLBottomClearance

                    it.widthDimensionEdit.value = haf?.valueAlt ?: 0f

                    it.enableSwitch.isChecked = haf?.isConsiderAlt ?: (true)

                    // bottomClearance is the HAFFL value plus both clearance arguments: 900, 20
                    // and 15 give 935, which is shown as the height when a HAFFL value exists.
                    val bottomClearance =
                        (haf?.valueAlt ?: 0f) + haFFLBottomClearance + topClearance.element

                        if ((haf?.valueAlt ?: 0f) > 0f) {
                            it.heightDimensionEdit.value = bottomClearance
                        }

                        // Top clearance is enabled only with a positive height; focus then moves
                        // down to the width field, otherwise to top clearance.
                        if (it.heightDimensionEdit.value > 0f) {
                            it.heightDimensionEdit.nextFocusDownId = it.widthDimensionEdit.id
                            it.topClearanceEdit.isEnabled = true
                        } else {
                            it.heightDimensionEdit.nextFocusDownId = it.topClearanceEdit.id
                            it.topClearanceEdit.isEnabled = false
                        }

                    it.heightDimensionEdit.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                // Blank text leaves the fields as they are; otherwise the rule is
                                // the same as on opening.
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

                    // Buttons: primary confirms, secondary dismisses, and the icon clears height
                    // and width.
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

                    it.iconImage.setOnClickListener { v ->
                        clearEditFields(
                            it,
                            v
                        )
                    }

                    // The editor and focus listeners set the width to the height less top
                    // clearance plus bottom clearance. bottomClearance and topClearance let them
                    // tell whether the height or the top value has changed since opening.
                    it.topClearanceEdit.setOnEditorActionListener { v, actionId, _ ->
                        onClearanceEditorAction(
                            it,
                            haFFLBottomClearance,
                            topClearance,
                            this,
                            v,
                            actionId
                        )
                    }
                    it.heightDimensionEdit.setOnEditorActionListener { v, actionId, event ->
                        onDimensionEditorAction(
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
                        recalculateWithClearance(
                            it,
                            v
                        )
                    }
                    it.widthDimensionEdit.onFocusChangeListener =
                        View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                            onDimensionFocusChange(
                                it,
                                v,
                                hasFocus
                            )
                        }
                    it.topClearanceEdit.setOnClickListener { v: View ->
                        recalculateResult(
                            it,
                            v
                        )
                    }
                    it.heightDimensionEdit.setOnClickListener { v: View ->
                        onDimensionClick(
                            it,
                            v
                        )
                    }
                    it.heightDimensionEdit.onFocusChangeListener =
                        View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                            onClearanceFocusChange(
                                it,
                                bottomClearance,
                                topClearance,
                                this,
                                v,
                                hasFocus
                            )
                        }
                    // The height field is focused with its text selected, and the soft keyboard is
                    // then hidden for its window.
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

    private fun clearEditFields(clearanceBinding: DimensionClearanceBinding, view1: View) {
        // Top and bottom clearance keep their values.
        clearanceBinding.heightDimensionEdit.text?.clear()
        clearanceBinding.widthDimensionEdit.text?.clear()
    }

    private fun confirmDimension(
        fragment: ItemFragment,
        clearanceBinding: DimensionClearanceBinding,
        listener: DialogHelper.DimensionChangeCallback,
        view1: View
    ) {
        // Focus is cleared first, so a field's focus listener finishes its own recalculation
        // before the values are read.
        fragment.dialog.currentFocus?.clearFocus()
        val height = clearanceBinding.heightDimensionEdit.value
        val topClearance = clearanceBinding.topClearanceEdit.value

        // With a valid height and top, the width becomes the bottom clearance plus the height less
        // the top: bottom 20, height 935 and top 15 give 940, and the width's own validation
        // decides. A height of 0 passes as it stands; any other invalid input fails, revalidating
        // both fields when the switch is on.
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
            if (clearanceBinding.enableSwitch.isChecked) {
                clearanceBinding.heightDimensionEdit.validate(height)
                clearanceBinding.topClearanceEdit.validate(topClearance)
            }
            false
        }
        // The listener receives the width, the top clearance without sign and the switch;
        // applyClearanceDialog's listener stores them and dismisses the dialog.
        if (isValid) {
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
    

    internal fun onClearanceEditorAction(
        binding: DimensionClearanceBinding,
        initialValue: Float,
        topClearance: Ref.FloatRef,
        fragment: ItemFragment,
        view: TextView?,
        actionId: Int,
        event: KeyEvent? = null
    ): Boolean {
        val value = binding.topClearanceEdit.value
        // Only NEXT, DONE and GO with a valid top clearance recalculate.
        if ((actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO) && binding.topClearanceEdit.isValid(value)
        ) {
            // When top clearance differs from the value shown on opening, bottom clearance is
            // reloaded from the side's stored top clearance, 0 when unset.
            if (value != initialValue) {
                val top = fragment.itemActivityViewModel.currentItem.value?.clearance?.top ?: 0.0f
                topClearance.element = top
                binding.bottomClearanceEdit.value = abs(top)
            }
            // Example: height 935, top 15 and bottom 20 give a width of 940.
            binding.widthDimensionEdit.setSelectAllOnFocus(true)
            // result = dimension - clearance + top clearance
            binding.widthDimensionEdit.value =
                binding.heightDimensionEdit.value - abs(value) + abs(binding.bottomClearanceEdit.value)
        }
        // Returning false leaves the action unconsumed, so the keyboard still moves focus or
        // closes.
        return false
    }

    fun applyGraphics(
        fragment: ItemFragment,
        graphics: Graphics
    ) {
        fragment.binding?.itemView?.updateGraphics(graphics)
    }

    internal fun onDimensionEditorAction(
        binding: DimensionClearanceBinding,
        initialValue: Float,
        topClearance: Ref.FloatRef,
        fragment: ItemFragment,
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Errors are cleared first. Only NEXT with a valid height recalculates, and a height
        // changed since opening reloads bottom clearance from the side's stored top clearance.
        binding.topClearanceEdit.error = null
        binding.widthDimensionEdit.error = null
        val value = binding.heightDimensionEdit.value
        if (actionId == EditorInfo.IME_ACTION_NEXT && binding.heightDimensionEdit.isValid(value)) {
            if (value != initialValue) {
                val top = fragment.itemActivityViewModel.currentItem.value?.clearance?.top ?: 0.0f
                topClearance.element = top
                binding.bottomClearanceEdit.value = abs(top)
            }
            binding.topClearanceEdit.isEnabled = true
            binding.widthDimensionEdit.value =
                value - abs(binding.topClearanceEdit.value) + abs(binding.bottomClearanceEdit.value)
        }
        return false
    }

    private fun lockShapeAndStart(
        binding: MeasureViewBinding,
        fragment: ItemFragment
    ) {
        // The canvas takes the container size stored by syncViewSizes. A height of 0, as before
        // layout, skips the blank image and the refresh.
        binding.itemView.setShapeLocked(true)
        fragment.graphicsViewModel
            .setCanvasWidth(fragment.dimensionTabViewModel.startInset)
        fragment.graphicsViewModel
            .setCanvasHeight(fragment.dimensionTabViewModel.endInset)
        if (fragment.graphicsViewModel.canvasHeight > 0) {
            fragment.graphicsViewModel.loadBlankImage(fragment.requireContext())
            CoroutineScope(Dispatchers.Main).launch {
                RefreshItemCoroutine(
                    fragment,
                    this
                )
            }
        }
    }

    private fun onDimensionClick(binding: DimensionClearanceBinding, view: View?) {
        binding.topClearanceEdit.error = null
        binding.widthDimensionEdit.error = null
        // A valid height sets the width and then the top clearance from it, and the second step
        // gives back the top clearance without sign: height 935, top -15 and bottom 20 give width
        // 940 and top 15.
        if (binding.heightDimensionEdit.isValid(binding.heightDimensionEdit.value)) {
            binding.topClearanceEdit.isEnabled = true
            binding.widthDimensionEdit.value = binding.heightDimensionEdit.value -
                    abs(binding.topClearanceEdit.value) + abs(binding.bottomClearanceEdit.value)
            // clearance = dimension - result + top clearance
            binding.topClearanceEdit.value = binding.heightDimensionEdit.value -
                    binding.widthDimensionEdit.value + abs(binding.bottomClearanceEdit.value)
        }
    }

    private suspend fun saveImage(
        imagePath: String,
        imageUri: Uri
    ) {
        // withContext waits for the job copyUri launches in its scope, so the copy and the reload
        // have run when this returns.
        withContext(Dispatchers.IO) {
            copyUri(imagePath, imageUri)
        }
    }

    private fun onDimensionFocusChange(binding: DimensionClearanceBinding, view: View?, hasFocus: Boolean) {
        binding.topClearanceEdit.error = null
        binding.widthDimensionEdit.error = null
        // Same arithmetic as onDimensionClick, run on each focus change of the width field.
        if (binding.heightDimensionEdit.isValid(binding.heightDimensionEdit.value)) {
            binding.topClearanceEdit.isEnabled = true
            binding.widthDimensionEdit.value = binding.heightDimensionEdit.value -
                    abs(binding.topClearanceEdit.value) + abs(binding.bottomClearanceEdit.value)
            binding.topClearanceEdit.value = binding.heightDimensionEdit.value -
                    binding.widthDimensionEdit.value + abs(binding.bottomClearanceEdit.value)
        }
    }

    private fun recalculateResult(binding: DimensionClearanceBinding, view: View?) {
        binding.topClearanceEdit.error = null
        binding.widthDimensionEdit.error = null
        // Both fields must be valid; then width is height less top clearance plus bottom
        // clearance.
        if (binding.topClearanceEdit.isValid(binding.topClearanceEdit.value)) {
            if (binding.heightDimensionEdit.isValid(binding.heightDimensionEdit.value)) {
                binding.widthDimensionEdit.value = binding.heightDimensionEdit.value -
                        abs(binding.topClearanceEdit.value) + abs(binding.bottomClearanceEdit.value)
            }
        }
    }

    private fun resetColors() {
        val binding = this.binding ?: return
        // Opens the gallery picker, marks the photo tool with tabSelected and closes the card.
        pickImageFromGallery()
        binding.imageTwelve.setColorFilter(
            ContextCompat.getColor(mContext, R.color.tabSelected),
            PorterDuff.Mode.SRC_IN
        )
        binding.textFive.setTextColor(ContextCompat.getColor(mContext, R.color.tabSelected))
        binding.cardPrimary.visibility = View.GONE
    }

    private fun recalculateWithClearance(binding: DimensionClearanceBinding, view: View?) {
        binding.topClearanceEdit.error = null
        binding.widthDimensionEdit.error = null
        // Like recalculateResult, but a height of 0 leaves everything as it is, and a valid height
        // also enables top clearance.
        if (binding.topClearanceEdit.isValid(binding.topClearanceEdit.value) && binding.heightDimensionEdit.value > 0.0f) {
            if (binding.heightDimensionEdit.isValid(binding.heightDimensionEdit.value)) {
                binding.topClearanceEdit.isEnabled = true
                binding.widthDimensionEdit.value = binding.heightDimensionEdit.value -
                        abs(binding.topClearanceEdit.value) + abs(binding.bottomClearanceEdit.value)
            }
        }
    }

    fun handleLoadingState(b1: Boolean) {
        val binding = this.binding ?: return
        // Both paths close the card and lock the shape with the design applied.
        binding.cardPrimary.visibility = View.GONE
        binding.itemView.setShapeLocked(true)
        binding.itemView.setDesignApplied(true)
        run l1@{
            // With b1 false, the tool buttons and preview are enabled, scrollSecondary shows with
            // the divider under it, the design unlocks and the locked state becomes false.
            if (!b1) {
                itemController2.setButtonsEnabled(true)
                binding.linearEleven.visibility = View.GONE
                binding.scrollSecondary.visibility = View.VISIBLE
                itemController2.setPreviewEnabled(true)
                val layoutParams = binding.divider
                    .layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToBottom = binding.scrollSecondary.id
                binding.itemView.setDesignLocked(false)
                graphicsViewModel.setShapeLockedState(b1)
                return@l1
            }
            // With b1 true, the last HAFFL is applied, the tools are disabled, and linearEleven
            // replaces scrollSecondary above the divider.
            graphicsViewModel.applyLastHaf()
            itemController2.setButtonsEnabled(false)
            graphicsViewModel.setShapeLockedState(b1)
            binding.imageThirteen.visibility = View.GONE
            binding.textThree.visibility = View.GONE
            binding.imageFive.setImageResource(R.drawable.ic_tab_selected)
            binding.textFour.setTextColor(ContextCompat.getColor(mContext, R.color.tabSelected))
            binding.linearEleven.visibility = View.VISIBLE
            binding.scrollSecondary.visibility = View.GONE
            itemController2.setPreviewEnabled(false)
            val layoutParams = binding.divider.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = binding.linearEleven.id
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
                // Without a solution category, one is made from the pending solution's category
                // and added for the material's sheetNo; with one, the design is locked. Either way
                // return@l1 skips the message below.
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
                return@l1
            }
            // Reached only when a width or height is missing: the drawing is cleared and the user
            // is asked for the item's values.
            binding.linearEleven.visibility = View.GONE
            binding.itemView.setItemGraphics(null)
            binding.itemView.setDesignGraphics(null)
            val layout = binding.contentLayout
            val s2 = getString(R.string.enter_item_values)
            AppUtilities.showSnackbarMessage(layout, s2)
        }
        // Both paths end with a redraw and a shape-change notice.
        binding.itemView.invalidate()
        graphicsViewModel.notifyShapeChanged()
    }

    private fun onClearanceFocusChange(
        binding: DimensionClearanceBinding,
        initialValue: Float,
        topClearance: Ref.FloatRef,
        fragment: ItemFragment,
        view: View?,
        hasFocus: Boolean
    ) {
        binding.topClearanceEdit.error = null
        binding.widthDimensionEdit.error = null
        val value = binding.heightDimensionEdit.value
        // Runs on each focus change of the height field. It needs a valid top clearance and a
        // positive valid height, then sets the width, reloading bottom clearance first when the
        // height differs from the one shown on opening.
        if (binding.topClearanceEdit.isValid(binding.topClearanceEdit.value)) {
            if (value > 0.0f && binding.heightDimensionEdit.isValid(value)) {
                if (value != initialValue) {
                    val top = fragment.itemActivityViewModel.currentItem.value?.clearance?.top ?: 0.0f
                    topClearance.element = top
                    binding.bottomClearanceEdit.value = abs(top)
                }
                binding.topClearanceEdit.isEnabled = true
                binding.widthDimensionEdit.value =
                    value - abs(binding.topClearanceEdit.value) + abs(binding.bottomClearanceEdit.value)
            }
        }
    }


    private fun confirmDimensionType(dimensionType: Int) {

        with(dimensionTabViewModel) {
            // Acts only while zoom is on; with zoom off the tap opens nothing.
            if (isZoomEnabled) {
                // For both axes, when the side has measured values whose width and height types
                // differ, the user confirms first, and equal types open at once. With no values
                // for the side, or for a single axis, the editor opens directly.
                if (dimensionType == DimensionAxis.BOTH.ordinal) {
                    val needsAxisDialog = when (placement) {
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

    /**
     * Copies an updated item solution into the graphics view model and, when
     * the item has no category yet but a positive weight, selects it with the
     * pending category.
     *
     * @param item The updated measurement item.
     */
    fun onDimensionsUpdated(item: MeasurementItem) {

        graphicsViewModel.solutionModel = item
        // The item's main lite height becomes the solution's weight in both view models.
        itemActivityViewModel.itemSolution.weight = itemActivityViewModel.mainLiteHeight

        graphicsViewModel.solutionModel.weight = itemActivityViewModel.itemSolution.weight

        if (itemActivityViewModel.itemSolution.category == null) {

            if (itemActivityViewModel.itemSolution.weight > 0.0f) {

                graphicsViewModel.solutionModel.category =
                    itemActivityViewModel.pendingSolution.category

                // The selection index is the material list's sheetCount, 0 when unset.
                graphicsViewModel.selectItemSolution(
                    graphicsViewModel.solutionModel,
                    dimensionTabViewModel.materialList.sheetCount?.toLong() ?: 0,
                    true
                )
            }
        }
    }

    /** Updates the Bluetooth icon, label and label colour for the selection state
     */
    internal fun updateBluetoothIcon(bluetoothSelected: Boolean) {
        binding?.apply {
            if (bluetoothSelected) {
                imageThree.setImageDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.bluetoothSelected)
                )
                textOne.text = getString(R.string.bluetoothSelected)
                textOne.setTextColor(
                    ContextCompat
                        .getColor(textOne.context, R.color.bluetoothSelected)
                )
            } else {
                imageThree.setImageDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.bluetoothUnselected)
                )
                textOne.text = getString(R.string.bluetoothUnselected)
                textOne.setTextColor(
                    ContextCompat
                        .getColor(textOne.context, R.color.bluetoothUnselected)
                )
            }
        }
    }

    /** Reloads the photo; the image arguments are not used
     */
    internal fun onPhotoChanged(mainImage: Unit, otherImage: Unit?) = applyGraphicsLayout()

    /** Displays a preview image only if the item view is not locked
     */
    fun showPreviewImage(mainImage: Bitmap?) {

        binding?.apply {
            if (!itemView.shapeLocked) {
                if (imageThirteen.visibility == View.INVISIBLE) {
                    imageThirteen.visibility = View.VISIBLE
                }
                imageThirteen.setImageBitmap(mainImage)
                imageThirteen.invalidate()
            }
        }
    }

    /** Posts a visibility update that runs after the next layout pass */
    private fun postLayoutUpdate() {
        binding?.apply {
            linearNine.post { updateVisibilityByWidth(this) }
        }
    }

    /** Clears the host view model's checked flag and initializes it again
     */
    private fun launchImagePicker() {

        hostViewModel.bluetoothStateChecked = false
        showItemDialog()
    }

    /** Shows imageTen only while scrollSecondary is narrower than linearNine
     */
    private fun updateVisibilityByWidth(binding: MeasureViewBinding) {

        binding.apply {

            val secondaryWidth = scrollSecondary.width
            val skimWidth = linearNine.width
            imageTen.visibility = if (secondaryWidth < skimWidth) View.VISIBLE else View.GONE
        }
    }

    /**
     * Marks the host view model as ready and initializes it with this fragment as listener
     */
    private fun showItemDialog() {

        hostViewModel.apply {

            // serviceReady writes notifyServiceConnected; initialize then gets this fragment as
            // its listener, so device events arrive in onDeviceFound and the other Bluetooth
            // callbacks.
            serviceReady = true

            initialize(
                activity = requireActivity(),
                true,
                true,
                this@ItemFragment,
                true,
                true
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
                textInputTwo
                    ?.setText(FrameMaterial.getLabelForTypeId(
                    context = mContext,
                    dimensionTabViewModel.materialList.quantity
                        ?: PreferenceHelper.getString(
                            "pref_key_materials",
                            FrameMaterial.PVCWHITE.typeId.toString()
                        ).toInt()
                ))
            }
        }

        // Finish sizes
        if (changeFinishSizes) {
            // recalculate updates the finish sizes in the measure view model; the posts then let
            // observers of the item and its attributes refresh.
            dimensionTabViewModel.recalculate()
        }

        itemActivityViewModel.postAttributes()
        itemActivityViewModel.postItem()
    }

    /**  Resets the Bluetooth connection state
     */
    private fun resetBluetoothState() {
        val viewModel = hostViewModel
        viewModel.disconnect(requireActivity())
        updateBluetoothIcon(false)
    }

    /** Only show the HAFFL clearance dialog when Window is selected and product placement is set to Inside
     */
    private fun applyClearanceDialog() {

        if ((dimensionTabViewModel.materialList.measureUnit != ProductType.WINDOW.id)) return
        if ((dimensionTabViewModel.placement != ViewSide.INSIDE.id)) return

        val hafFLValues = itemActivityViewModel.itemAttributeModel.hafl
        // Top clearance comes from the saved HAFFL clearance when a HAFFL value exists, else from
        // the inside values' bottomAlt. Bottom clearance always comes from the saved HAFFL
        // clearance, 0 when unset.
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

                    // The callback receives the computed width as haf and the top clearance as
                    // value.
                    val eventName = "ITEM_HAFFL_$haf"
                    AnalyticsTracker.logEvent(eventName)

                    graphicsViewModel.setHaf(
                        haf,
                        value,
                        checked
                    )

                    // New HAFFL values and a fresh HAFFL measurement, typed like the inside
                    // measurement or as a single rough opening reading, replace the old ones.
                    itemActivityViewModel.itemAttributeModel.hafl = HaFFLValues(
                        haf,
                        checked
                    )

                    itemActivityViewModel.itemAttributeModel.measuredHAFFLValues = MeasuredValues(
                        dimensionType = itemActivityViewModel.itemAttributeModel.measuredValuesInside?.dimensionType
                            ?: MeasurementType.RoughOpening.typeId,
                        itemActivityViewModel.itemAttributeModel.measuredValuesInside?.measurement
                            ?: MeasureSize._1_size.typeId,
                    )

                    itemActivityViewModel.itemAttributeModel.measuredHAFFLValues?.apply {
                        clearance = Clearance(
                            0f,
                            itemActivityViewModel.itemAttributeModel.measuredValuesInside?.clearance?.bottomAlt,
                            0f,
                            value
                        )
                    }

                    // Both values cleared: drop the HAFFL measurement
                    if (haf == 0f && value == 0f) {
                        itemActivityViewModel.itemAttributeModel.hafl =
                            HaFFLValues(value, false)
                        itemActivityViewModel.itemAttributeModel.measuredHAFFLValues =
                            null
                    }

                    // The attribute model goes back to the measure view model before the views
                    // refresh.
                    dimensionTabViewModel
                        .productSettings = itemActivityViewModel.itemAttributeModel
                    CoroutineScope(Dispatchers.Main).launch {
                        refreshDimensionViews(true)
                    }

                    dialog.dismiss()
                }
            }
        )
    }

    private fun onDeleteImageClick(binding: MeasureViewBinding, view: View) {
        val position = binding.tabLayout.selectedTabPosition
        // Only extra pictures, tab 1 and up, are handled; tab n uses image entry n minus 1.
        if (position >0) {
            val orientation =
                if (itemActivityViewModel.item.viewSideId() ==  ViewSide.INSIDE.id)   StoredFileType.IMG_INSIDE else  StoredFileType.IMG_OUTSIDE
            val dirPath = FileHelper.buildFilePath(
                mContext,
                orientation,
                dimensionTabViewModel.label,
                dimensionTabViewModel.materialList.sheetCount.toString()
            )
            if (graphicsViewModel.imageList.size >= position) {
                val image = graphicsViewModel.imageEntries[position -1]
                if (dimensionTabViewModel.placement == ViewSide.INSIDE.id) graphicsViewModel.shapeHolder.setInside(null)
                else graphicsViewModel.shapeHolder.setOutside(null)

                // With no main picture, the extra one becomes the main: its bitmap is written to
                // the main path and its own file deleted, and errors are ignored.
                if (graphicsViewModel.canvasBitmap == null) {
                    try {
                        image.bitmapValue?.let {
                            FileHelper.saveBitmapAsJpeg(
                                dirPath, it
                            )
                        }
                        File(image.filePathValue).apply { if (exists()) delete() }
                    } catch (_: Exception) {

                    }
                } else {
                    // With a main picture the two swap: the entry keeps its path but takes the
                    // main bitmap, the side bitmap becomes the tab's picture, and both are written
                    // back as JPEG.
                    graphicsViewModel.imageEntries[position -1] =
                        ImageFile(graphicsViewModel.canvasBitmap, image.filePathValue)
                    if (itemActivityViewModel.placement == ViewSide.INSIDE.id)
                        graphicsViewModel.insideBitmap = image.bitmapValue
                    else
                        graphicsViewModel.outsideBitmap = image.bitmapValue
                    graphicsViewModel.imageEntries[position - 1].bitmapValue?.let {
                        FileHelper.saveBitmapAsJpeg(
                            image.filePathValue,
                            it,
                            false
                        )
                    }
                    graphicsViewModel.canvasBitmap?.let {
                        FileHelper.saveBitmapAsJpeg(
                            dirPath, it
                        )
                    }
                }
                // The graphics are reloaded afterwards to show the new order.
                CoroutineScope(Dispatchers.Main).launch {
                    loadGraphics()
                }
            }
        }
    }
    private fun syncViewSizes(binding: MeasureViewBinding) {
        // The container's laid-out width and height become both the insets and the canvas size;
        // before layout they are 0.
        dimensionTabViewModel.startInset = binding.frameContainer.width
        dimensionTabViewModel.endInset = binding.frameContainer.height
        graphicsViewModel.canvasWidth = binding.frameContainer.width
        graphicsViewModel.canvasHeight = binding.frameContainer.height
    }
    private fun populateImageTabs(await: Unit, imagePath: String?) {
        // selectedPosition restarts at 0, the main tab.
        selectedPosition =0
            val images = graphicsViewModel.imageList
            if ( images.size > 0) {
                // With extra pictures but an empty list, a blank bitmap fills slot 0 so the extras
                // start at index 1, matching their tabs.
                if (itemActivityViewModel.bitmaps.isEmpty()) {
                    val bitmap = graphicsViewModel.blankBitmap
                    bitmap?.let { itemActivityViewModel.bitmaps.add(bitmap) }
                }
            }
            for (i in 0 until images.size) {
                images[i].bitmapValue?.let {
                    itemActivityViewModel.bitmaps.add(it)
                        binding?.apply{
                            tabLayout.visibility = View.VISIBLE
                            imageOne.visibility =View.VISIBLE
                            imageTwo.visibility =View.VISIBLE
                        }
                    // The picture just saved at imagePath is selected: the extra at index 1
                    // selects tab 2.
                    if(images[i].filePathValue  ==    imagePath){selectedPosition =i + 1}
                }
            }
            refreshImageTabs(selectedPosition)
    }
    fun onPermissionResult(result: ActivityResult) {
        // With GPS on, the Bluetooth host is set up; otherwise the location dialog opens.
        if (PermissionHelper.isGpsEnabled( requireActivity())) {
             hostViewModel.bluetoothEnabled = true
            launchImagePicker()
        } else {
            hostViewModel.showLocationDialog(requireActivity())
        }
    }
    fun onColorChanged(integer: Int) {
        // integer is a ViewSide id. The pictures are reloaded first; then the side is set in the
        // material list and in the measure and graphics view models.
        loadBitmapAsync(this)
        binding?.apply {
            cardPrimary.visibility = View.GONE
            dimensionTabViewModel.materialList.setViewSide(integer)
            dimensionTabViewModel.placement = integer
            graphicsViewModel.viewedSide = integer
            // CanvasSizeTask updates the canvas size in a main-thread coroutine, while the shape
            // is locked and the snap button hidden.
            CoroutineScope(Dispatchers.Main).launch { CanvasSizeTask(this@ItemFragment).update() }
            itemView.setShapeLocked(true)
            itemView.setDesignApplied(true)
            itemView.invalidate()
            linearThirteen.visibility = View.GONE
            imageFive.setColorFilter(ContextCompat.getColor(mContext, R.color.activeColor),  PorterDuff.Mode.SRC_IN)
            textFour.setTextColor(ContextCompat.getColor(mContext, R.color.activeColor))
            // Zoom is turned on when it was off.
            if (!dimensionTabViewModel.isZoomEnabled) linearFifteen.performClick()
        }
    }

    private fun resetItemAndDeleteImage() {
        // The side's drawn graphics are cleared in both the shape holder and the item's
        // attributes.
        if (dimensionTabViewModel.placement == ViewSide.INSIDE.id) {
            graphicsViewModel.shapeHolder.insideImage = null
            itemActivityViewModel.itemAttributeModel.insideImage = null
            itemActivityViewModel.itemAttributeModel.insideShape?.isSelected = false
            itemActivityViewModel.itemAttributeModel.insideShape?.isEditing = false
        } else {
            graphicsViewModel.shapeHolder.outsideImage = null
            itemActivityViewModel.itemAttributeModel.outsideImage = null
            itemActivityViewModel.itemAttributeModel.outsideShape?.isSelected = false
            itemActivityViewModel.itemAttributeModel.outsideShape?.isEditing = false
        }
        // Image mode and edit mode end.
        itemController2.isImageMode = false
        itemController2.isEditMode = false

        val placement =
            if (itemActivityViewModel.item.placement == ViewSide.INSIDE.id)
                StoredFileType.IMG_INSIDE else StoredFileType.IMG_OUTSIDE
        // The path depends on placement, label and item number, as when the photo was saved.
        val path = FileHelper.buildFilePath(
            mContext,
            placement,
            dimensionTabViewModel.label,
            dimensionTabViewModel.materialList.count().toString()
        )
        val file = File(path)
        // Deleting the stored picture resizes the canvas to the insets.
        if (file.exists()) {
            file.delete()
            // Redraw the canvas once the stored image is gone
            CoroutineScope(Dispatchers.Main).launch {
                graphicsViewModel.updateCanvasSize(
                    dimensionTabViewModel.startInset,
                    dimensionTabViewModel.endInset
                )
            }
        }

        if (!dimensionTabViewModel.isZoomEnabled)
            binding?.linearFifteen?.performClick()

        // Entry 0, the side's main bitmap, leaves the list and imageTwo hides.
        if (itemActivityViewModel.bitmaps.isNotEmpty()) {
            itemActivityViewModel.bitmaps.removeAt(0)
            imageAdapter?.submitBitmaps(itemActivityViewModel.bitmaps)
            binding?.imageTwo?.visibility = View.INVISIBLE
        }
    }

    /**
     * Handles the result of a picture request. When the item has a dimension type and pro-rating to
     * the other dimension is enabled, the missing width or height is estimated from the picture and
     * clearances, perimeter, volume and price are recalculated; otherwise the aspect flags are cleared.
     * Finally the shapes are fitted to the current size.
     */
    private fun handleActivityResult(requestCode: Int, imageUri: Uri?) {
        val viewModel = itemActivityViewModel
        // The camera and photo-fragment codes need a canvas bitmap, the gallery code a uri; any
        // other code never estimates.
        val shouldProcess = when (requestCode) {
            REQUEST_CAMERA_IMAGE_CAPTURE -> graphicsViewModel.canvasBitmap != null
            REQUEST_READ_GALLERY -> imageUri != null
            REQUEST_CAPTURE_PHOTO_FRAGMENT -> graphicsViewModel.canvasBitmap != null
            else -> false
        }
        // Estimating also needs an installation type other than not applicable and the pro-rata
        // preference, which is off by default.
        if(shouldProcess && viewModel.item.dimensionType != ClearanceOption.NotApplicable.id &&
            PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", false)){
            val item=viewModel.item
            val attribute=viewModel.itemAttributeModel
            // The item's status picks the side: inside uses the inside values and MMA, outside the
            // outside ones.
            val wireSide=item.status == ViewSide.INSIDE.id
            val measurementValue=if (wireSide){
                attribute.primaryValues
            }else{
                attribute.secondaryValues
            }
            val sMma=if (wireSide){
                attribute.primaryMma
            }else{
                attribute.secondaryMma
            }
            val shapeMeasurement=if (wireSide){
                graphicsViewModel.shapeHolder.primaryValues
            }else{
                graphicsViewModel.shapeHolder.secondaryValues
            }
           if(measurementValue != null){
            // The width is estimated when the item has only a height (width 0, height 1500) or the
            // values are flagged aspect width and not aspect height. The else below estimates the
            // height when this first check fails, for example width 1200 with height 0; when the
            // check passes but neither inner case holds, nothing is estimated.
            if (!((item.depthValue ?: 0f) > 0f && (item.areaValue ?: 0f) == 0f) &&
                (measurementValue.isAspectWidth || measurementValue.isAspectHeight==false)){
                if ((item.depthValue ?: 0f) == 0f && (item.areaValue ?: 0f) > 0f || (measurementValue.isAspectWidth && (measurementValue.isAspectHeight==false))){
                    // The width is scaled from the measured height by the picture's proportions.
                    // calculateClearance then returns the sizes and clearances: index 0 the width,
                    // 2 and 3 the left and right clearances.
                    val depth= graphicsViewModel.computeScaledHeight(measurementValue.height!!)
                    measurementValue.width=depth
                    measurementValue.isAspectWidth=true
                    measurementValue.isAspectHeight=false
                    shapeMeasurement?.width=depth
                    shapeMeasurement?.isAspectWidth=true
                    shapeMeasurement?.isAspectHeight=false
                    val calculate=dimensionTabViewModel.calculateClearance(depth,measurementValue.height!!,true)
                    measurementValue.clearance?.left= calculate[2]
                    measurementValue.clearance?.right= calculate[3]
                    item.depthValue=calculate[0]
                    graphicsViewModel.fitWidth= calculate[0]
                    sMma?.dimension1Ref?.width=depth
                    // Inside goes through executeOne, which saves before calling
                    // onDimensionsChanged; outside calls onDimensionsChanged directly.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (wireSide)
                        {
                            executeOne(viewModel)
                        }
                        else{
                            onDimensionsChanged(viewModel)
                        }
                    }
                    // Perimeter and volume are filled in only when one is missing; the price is
                    // always recomputed from them.
                    if ((item.perimeterValue ?: 0f)==0f || (item.volumeValue ?: 0f)==0f)
                    {
                        val calc1 = UnitConvert.areaAndPerimeter(item.depthValue?: 0f, item.areaValue?: 0f)
                        item.perimeterValue=calc1[0]
                        item.volumeValue=calc1[1]
                    }
                    item.maxValue=priceTaxViewModel.computePrice(item.perimeterValue?: 0f, item.volumeValue?: 0f).toFloat()
                    CoroutineScope(Dispatchers.Main).launch {
                        ItemActivityInitCoroutine(viewModel)
                    }
                    // The estimated axis is marked as estimated in both the item's attributes and
                    // the measure view model's copy, and the controller flags the width as
                    // estimated.
                    if(dimensionTabViewModel.placement==ViewSide.INSIDE.id){
                        attribute.primaryValues?.measuredTypeWidth=MeasureAccuracy.ESTIMATED.typeId
                        dimensionTabViewModel.productSettings.primaryValues?.measuredTypeWidth=MeasureAccuracy.ESTIMATED.typeId
                    }else{
                        attribute.secondaryValues?.measuredTypeWidth=MeasureAccuracy.ESTIMATED.typeId
                        dimensionTabViewModel.productSettings.secondaryValues?.measuredTypeWidth=MeasureAccuracy.ESTIMATED.typeId
                    }
                    controller.setWidthEstimated(true)
                    controller.setHeightEstimated(false)
                }
            } else{
                      // Height estimate, the mirror case: index 1 is the height, 4 and 5 the top
                      // and bottom clearances.
                      val areaScale= graphicsViewModel.computeScaledWidth(measurementValue.width!!)
                     measurementValue.height=areaScale
                    measurementValue.isAspectHeight=true
                    measurementValue.isAspectWidth=false
                    shapeMeasurement?.height=areaScale
                    shapeMeasurement?.isAspectHeight=true
                    shapeMeasurement?.isAspectWidth=false
                    val calc2=dimensionTabViewModel.calculateClearance(measurementValue.width!!,areaScale,false)
                    measurementValue.clearance?.top= calc2[4]
                    measurementValue.clearance?.bottom= calc2[5]
                    item.areaValue=calc2[1]
                    graphicsViewModel.fitHeight= calc2[1]
                    sMma?.dimension1Ref?.height=areaScale
                    CoroutineScope(Dispatchers.Main).launch {
                        if (wireSide)
                        {
                            executeOne(viewModel)
                        }
                        else{
                            onDimensionsChanged(viewModel)
                        }
                    }
                    if ((item.perimeterValue ?: 0f)==0f || (item.volumeValue ?: 0f)==0f)
                    {
                        val calc3 = UnitConvert.areaAndPerimeter(item.depthValue?: 0f, item.areaValue?: 0f)
                        item.perimeterValue=calc3[0]
                        item.volumeValue=calc3[1]
                    }
                    item.maxValue=priceTaxViewModel.computePrice(item.perimeterValue?: 0f, item.volumeValue?: 0f).toFloat()
                    CoroutineScope(Dispatchers.Main).launch {
                        saveItem(viewModel)
                    }
                    viewModel.postItem()
                    if(dimensionTabViewModel.placement==ViewSide.INSIDE.id){
                        attribute.primaryValues?.measuredTypeHeight=MeasureAccuracy.ESTIMATED.typeId
                        dimensionTabViewModel.productSettings.primaryValues?.measuredTypeHeight=MeasureAccuracy.ESTIMATED.typeId
                    }else{
                        attribute.secondaryValues?.measuredTypeHeight=MeasureAccuracy.ESTIMATED.typeId
                        dimensionTabViewModel.productSettings.secondaryValues?.measuredTypeHeight=MeasureAccuracy.ESTIMATED.typeId
                    }
                    controller.setWidthEstimated(false)
                    controller.setHeightEstimated(true)
                }
           } }else{
            // No estimate: the aspect flags are cleared, and the controller takes the fitted size
            // with nothing estimated.
            val item=viewModel.item
            val attribute=viewModel.itemAttributeModel
            val wireSide=item.status == ViewSide.INSIDE.id
            val measurementValue=if (wireSide){
                attribute.primaryValues
            }else{
                attribute.secondaryValues
            }
            val shapeMeasurement=if (wireSide){
                graphicsViewModel.shapeHolder.primaryValues
            }else{
                graphicsViewModel.shapeHolder.secondaryValues
            }
               measurementValue?.isAspectWidth=false
                measurementValue?.isAspectHeight=false
                shapeMeasurement?.isAspectWidth=false
                shapeMeasurement?.isAspectHeight=false
            controller.setFitWidth(graphicsViewModel.fitWidth)
            controller.setFitHeight(graphicsViewModel.fitHeight)
            controller.setWidthEstimated(false)
            controller.setHeightEstimated(false)
        }

        if (flag) {
            graphicsViewModel.fitShapesToSize(graphicsViewModel.fitWidth,graphicsViewModel.fitHeight)
            if ((viewModel.item.depthValue ?: 0f)>0 && (viewModel.item.areaValue ?: 0f)>0)
            {
                graphicsViewModel.refreshView()
            }
        }
    }

    private fun saveCapturedImage(result: Uri?) {
        try {
            if (result != null) {
                // The progress bar shows now; onBitmapLoaded hides it again.
                binding?.progressBar?.visibility = View.VISIBLE
                val storedFileType = if (itemActivityViewModel.item.viewSideId == ViewSide.INSIDE.id) {
                    StoredFileType.IMG_INSIDE
                } else {
                    StoredFileType.IMG_OUTSIDE
                }
                
                // Main picture path for the item's side, label and item number.
                var imagePath = FileHelper.buildFilePath(
                    mContext,
                    storedFileType,
                    dimensionTabViewModel.label,
                    dimensionTabViewModel.materialList.count().toString()
                )
                
                // The first picture, with no canvas bitmap and no extras, loads straight into the
                // main path; any later one is stored as an extra.
                val flag = graphicsViewModel.canvasBitmap == null && graphicsViewModel.imageEntries.isEmpty()
                if (!flag) {
                    val folderName: String = when (dimensionTabViewModel.placement) {
                        ViewSide.INSIDE.id -> {
                            "OTHER_INSIDE"
                        }

                        else -> {
                            "OTHER_OUTSIDE"
                        }
                    }
                    // Extras go into an OTHER_INSIDE or OTHER_OUTSIDE folder beside the main
                    // picture.
                    imagePath = imagePath.substring(0, imagePath.lastIndexOf("/")) + "/" + folderName
                    val folder = File(imagePath)

                    if (!folder.exists()) {
                        folder.mkdir()
                    }
                    // The new image gets the number after the highest one already in the folder
                    var highest = 0
                    val images = folder.listFiles()
                    if (images != null) {
                        for (image in images) {
                            // Each name is read as the type name, an underscore, a number and
                            // .jpg: IMG_INSIDE_1.jpg and IMG_INSIDE_3.jpg give 3, so the new file
                            // becomes IMG_INSIDE_4.jpg. Every file in the folder is expected to
                            // follow this form.
                            val substring = image.name.substring(
                                0 + (storedFileType.name + "_").length,
                                image.name.lastIndexOf(".jpg")
                            )
                            val no = substring.toInt()

                            if (no > highest) {
                                highest = no
                            }
                        }
                    }

                    var filename = ""
                    when (dimensionTabViewModel.placement) {
                        ViewSide.INSIDE.id -> {
                            filename = "IMG_INSIDE_"
                        }

                        else -> {
                            filename = "IMG_OUTSIDE_"
                        }
                    }

                    highest++

                    filename += highest
                    filename += ".jpg"

                    imagePath += "/$filename"

                    // The copy runs in its own main-dispatcher coroutine, and this method returns
                    // before it ends.
                    CoroutineScope(Dispatchers.Main).launch {
                        saveImage(imagePath, result)
                    }

                } else {
                    graphicsViewModel.loadImage(result, imagePath, dimensionTabViewModel.startInset, dimensionTabViewModel.endInset)
                }

            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun setupFragment() {
        // dialogHelper is created here, so the pickers work only after the first call.
        dialogHelper = DialogHelper(mContext)
        
        // The project name and the item's size id key the graphics view model's files.
        graphicsViewModel.styleKey = itemActivityViewModel.projectName
        
        val sizeIdString = itemActivityViewModel.item.sizeId.toString()
        graphicsViewModel.sizeKey = sizeIdString
        
        graphicsViewModel.viewMode = itemActivityViewModel.item.viewMode

        dimensionTabViewModel.label = itemActivityViewModel.projectName
        dimensionTabViewModel.loadMaterials(mContext)

        binding?.let {
            // A locked item hides linearTen, the photo tool.
            if (itemActivityViewModel.locked) {
                it.linearTen.visibility = View.GONE
            }
        }

        // The height and width fields take whole numbers only.
        binding?.dimensionPrimary?.configure(
            withFractions = false,
            listener = this
        )
        binding?.dimensionPrimary?.toggleValidationFlag(1)
        binding?.dimensionSecondary?.configure(
            withFractions = false,
            listener = this
        )
        binding?.dimensionSecondary?.toggleValidationFlag(1)

        binding?.let { viewBinding ->
            viewBinding.inputLayoutTwo.hint =
                String.format(resources.getString(R.string.frame_width_hint), UnitConvert.getUnitLabel(mContext))
            viewBinding.inputLayoutOne.hint =
                String.format(resources.getString(R.string.frame_height_hint), UnitConvert.getUnitLabel(mContext))

            // After 50 ms, the drawing settings for the side in view are built and given to the
            // item view. The item's sizeId is aligned first, and the size key then follows it.
            viewBinding.itemView.postDelayed({
                val dimensions = dimensionTabViewModel.initItemView(
                    mContext,
                    itemActivityViewModel.item
                )
                
                // Keep the item's sizeId in line with the one used for the dimensions
                itemActivityViewModel.item.sizeId = dimensionTabViewModel.sizeId
                viewBinding.itemView.setDimensions(
                    dimensions!!,
                    false
                )
                
                graphicsViewModel.sizeInches = dimensionTabViewModel.imgSizeInches
            }, 50)
            viewBinding.itemView.setItemViewTouchListener(itemListener)
            
            graphicsViewModel.previewEnabled = false
        }
        // Gesture scale by screen type: 150 for normal, 200 for large, 266 for any other.
        graphicsViewModel.gestureScale = if(resources.getString(R.string.screen_type) == "normal") 150f else if(resources.getString(R.string.screen_type) == "large") 200f else 266f
        
        AnalyticsTracker.trackScreen("ITEM_DIMENSIONS_SCREEN")
        // LiveData ignores a repeated observe with the same owner, so repeated calls add no
        // observers.
        graphicsViewModel.bitmapLiveData.observe(viewLifecycleOwner, dimensionObserver)
        graphicsViewModel.designItemLiveData.observe(viewLifecycleOwner, designItemObserver)
        graphicsViewModel.previewLiveData.observe(viewLifecycleOwner, flagObserver)
        
        // A placeholder dialog until showClearanceDialog builds the real one.
        dialog = Dialog(mContext, R.style.DialogTheme)
    }

    private fun registerResultLaunchers() {
        // Called from onCreate, as fragments must register launchers before they are past
        // creation.
        cameraLauncher3 = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            if (it) {
                launchCamera()
            } else if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                // Denied without a rationale to show: the first time only records the denial; once
                // it is recorded, a dialog leads to the app settings through AppSettingsOpener.
                if (itemActivityViewModel.wasCameraPermissionDenied()) {
                    dialogHelper.showPermissionDeniedDialog(
                        resources.getString(R.string.camera),
                        mContext as Activity,
                        AppSettingsOpener(this)
                    )
                } else {
                    itemActivityViewModel.setCameraPermissionDenied(true)
                }
            } else {
                // Denied with a rationale: an explanation dialog whose positive button asks again.
                dialogHelper.showAlertDialog(
                    requireActivity(),
                    resources.getString(R.string.camera),
                    resources.getString(R.string.alert_msg_camera),
                    resources.getString(R.string.alert_positive),
                    resources.getString(R.string.alert_negative),
                    callback = CameraPermissionCallback(this)
                )
            }
        }

        // Each of these launchers hands its ActivityResult to an ItemDataObserver under its own
        // case number, 0x0D to 0x14.
        galleryLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ItemDataObserver(
                this,
                0x0D
            )
        )

        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ItemDataObserver(
                this,
                0x0E
            )
        )

        cameraLauncher2 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ItemDataObserver(
                this,
                0x0F
            )
        )

        imagePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ItemDataObserver(
                this,
                0x10
            )
        )

        fileChooserLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ItemDataObserver(
                this,
                0x11
            )
        )

        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ItemDataObserver(
                this,
                0x12
            )
        )

        cropLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ItemDataObserver(
                this,
                0x13
            )
        )

        designLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ItemDataObserver(
                this,
                0x14
            )
        )

        // The frame size screen, opened from the material review: on its return the item is
        // reloaded and its sizes recalculated with the clearances set there.
        frameSizeLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onSyncResult() }
    }

    /** Reloads the item state and refreshes the dimension views. */
    private fun onSyncResult() {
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
        // The picked text is read back from textCountry and stored as the item's notes.
        dimensionTabViewModel.materialList.setSelectedValue(binding.textCountry.text.toString())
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
            // Losing focus does nothing; gaining it closes the card and opens the material list,
            // which answers in onItemClick.
            binding.cardPrimary.setVisibility(View.GONE)

            dialogHelper.showCustomListDialog(
                requireActivity(),
                resources.getString(R.string.text_material),
                dimensionTabViewModel.materials,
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
            // The pick returns to onItemClick under VIEWED_FROM.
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
            // The pick returns under INSTALLATION_TYPE, where a locked item keeps its type.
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
        // A locked design removes the top lite, otherwise one is added at height 500;
        // updateDesignState labels the button from the same flag.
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
        // The bottom lite follows design.enabled in the same way.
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
        // Clears the item and design graphics and saves the solution; linearFour and onViewClick
        // lead here.
        binding?.let { binding ->
            CoroutineScope(Dispatchers.Main).launch {
                clearGraphics(binding)
            }
        }
    }

    /**
     * Syncs scroll overlays with the secondary horizontal container.
     */
    private fun updateScrollIndicators(binding: MeasureViewBinding) {
        // imageNine shows past 15 px of scroll and hides only at 0, so scrolls of 1 to 15 px leave
        // it as it was.
        if (binding.scrollSecondary.getScrollX() == 0) {
            binding.imageNine.setVisibility(View.GONE)
        } else if (binding.scrollSecondary.getScrollX() > 15) {
            binding.imageNine.setVisibility(View.VISIBLE)
        }

        // Space still to the right: linearNine's right edge 1500, scroll 200 and width 1080 leave
        // 220, so imageTen shows.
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
        binding?.let { binding ->
            val unitExercise = resources.getStringArray(R.array.dimension_units)
            // textCountry gets the dimension units as a dropdown; a pick writes its text to the
            // item's notes.
            val dimensionUnitAdapter =
                ArrayAdapter(mContext, android.R.layout.simple_list_item_1, unitExercise)
            binding.textCountry.setAdapter(dimensionUnitAdapter)
            binding.textCountry.setOnItemClickListener { parent, view, position, id ->
                onDimensionUnitSelected(
                    binding,
                    parent,
                    view,
                    position,
                    id
                )
            }

            binding.textInputTwo.setOnFocusChangeListener { view, hasFocus ->
                onMaterialFocusChanged(
                    binding,
                    view,
                    hasFocus
                )
            }
            binding.textInputFour.setOnFocusChangeListener { view, hasFocus ->
                handleFocusChange(
                    binding,
                    view,
                    hasFocus
                )
            }
            // A null key listener makes these fields read-only, so they act as buttons that open
            // pickers.
            binding.textInputFour.setOnClickListener(itemListener)
            binding.textInputFour.setKeyListener(null)
            binding.textInputOne.setOnFocusChangeListener { view, hasFocus ->
                onInstallationFocusChanged(
                    binding,
                    view,
                    hasFocus
                )
            }
            binding.textInputOne.setOnClickListener(itemListener)
            binding.textInputOne.setKeyListener(null)
            binding.textInputTwo.setOnClickListener(itemListener)
            binding.textInputTwo.setKeyListener(null)

            // Tool and area clicks all go to onClick.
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

            binding.textInputThree.addTextChangedListener(object : TextWatcher {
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
                    // Only non-empty text is stored, so clearing the field keeps the previous
                    // reference.
                    if (s?.toString()?.isNotEmpty() == true) {
                        dimensionTabViewModel.materialList.setReference(s.toString())
                    }
                }
            })

            // linearSeventeen and linearTwo add or remove the top and bottom lites.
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

            // Scrolling scrollSecondary updates the edge indicators; the listener is kept so
            // onDestroyView can remove it.
            val scrollListener = ViewTreeObserver.OnScrollChangedListener {
                updateScrollIndicators(binding) // Call a helper function to handle scroll updates
            }
            scrollIndicatorListener = scrollListener
            binding.scrollSecondary.getViewTreeObserver()
                ?.addOnScrollChangedListener(scrollListener)
        }
    }

    /**
     * Adds the graphics bitmap to the image list when the list is still empty,
     * then hides the loading view and updates the image views.
     */
    fun onBitmapLoaded(bitmap: Bitmap?) {
        binding?.let { binding ->
            if (bitmap != null) {
                // applyGraphicsLayout first resizes the canvas to the bitmap.
                applyGraphicsLayout()
                if (itemActivityViewModel.bitmapList.isEmpty()) {
                    val graphicsBitmap = graphicsViewModel.getBitmap()
                    if (graphicsBitmap != null) {
                        itemActivityViewModel.bitmapList.add(graphicsBitmap)
                        imageAdapter?.updateBitmaps(itemActivityViewModel.bitmapList)
                        binding.frameContent.setVisibility(View.VISIBLE)
                    }
                }
            }
            // The progress bar shown by saveCapturedImage hides whether or not a bitmap came.
            if (binding.progressBar.visibility == View.VISIBLE) {
                binding.progressBar.setVisibility(View.GONE)
            }
            // The tabs are rebuilt on every call, null included.
            refreshImageTabs(selectedPosition)
        }
    }

    /**
     * Updates lite icons and labels for the current [design].
     */
    private fun updateDesignState(design: WindowItem) {
        binding?.let { binding ->
            activity?.let { activity ->
                if (design.locked && design.leftOffset > 0) {
                    // A locked design with a left offset shows the remove-top-lite look, with the
                    // icon turned 45 degrees; otherwise the add look.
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

                // The top lite button shows when the design is active or locked, the bottom one
                // when it is pinned or enabled.
                if (design.active || design.locked) {
                    binding.linearSeventeen.setVisibility(View.VISIBLE)
                } else {
                    binding.linearSeventeen.setVisibility(View.GONE)
                }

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

                if (design.pinned || design.enabled) {
                    binding.linearTwo.setVisibility(View.VISIBLE)
                } else {
                    binding.linearTwo.setVisibility(View.GONE)
                }
            }
        }
    }

    private fun resetDesign() {
        // Clears the graphics and the view's design, saves the solution, starts an empty solution
        // and empties the design's three lites.
        graphicsViewModel.clearGraphics()
        binding?.itemView?.itemGraphics = null
        binding?.itemView?.designGraphics = null
        binding?.itemView?.setDesignApplied(false)

        CoroutineScope(Dispatchers.Main).launch {
            itemActivityViewModel.saveSolution(graphicsViewModel.solutionModel)
        }
        graphicsViewModel.solutionModel = MeasurementItem()

        design.setMainDesign(null)
        design.setMainGraphics(null)
        design.setMainHeight(0F)
        design.setTopDesign(null)
        design.setTopGraphics(null)
        design.setTopHeight(0F)
        design.setBottomDesign(null)
        design.setBottomGraphics(null)
        design.setBottomHeight(0F)
        graphicsViewModel.invalidateGraphics()

        // The item view model's main lite height and lites reset last.
        itemActivityViewModel.resetDesignState()
        itemActivityViewModel.resetLiteState()
    }

    private fun applyDesignResult(liteId: Int, data: Intent) {
        // A missing style number reads as 0.
        val designStyle = data.getIntExtra("DESIGN_STYLE_NO", 0)
        graphicsViewModel.applyDesignStyle(designStyle, liteId)
    }

override fun onPause() {
    super.onPause()
    binding?.apply {
        // Leaving the screen closes the card, hides the preview image and shows the shape as
        // locked.
        if (cardPrimary.isVisible) {
            cardPrimary.isVisible = false
        }
        imageThirteen.isVisible = false
        this.itemView.setShapeLocked(true)
        imageFive.setImageResource(R.drawable.shapeLocked)
        textFour.setTextColor(
            ContextCompat.getColor(mContext, R.color.shapeLockedText)
        )
        graphicsViewModel.setShapeLocked(itemView.getShapeLocked())
        // An item that is not locked saves its graphics state, applies pending changes and, when a
        // category is set, stores and saves the solution.
        if (!itemActivityViewModel.isReadOnly()) {
            graphicsViewModel.saveGraphicsState()
            if (hasPendingChange) {
                graphicsViewModel.applyPendingChanges()
            }
            if (graphicsViewModel.solutionModel.category != null) {
                itemActivityViewModel.updateSolution(graphicsViewModel.solutionModel)
                CoroutineScope(Dispatchers.Main).launch {
                    itemActivityViewModel.saveSolutionChanges()
                }
            }
        }
        // The location text becomes the item's name; the item is then saved and posted.
        itemActivityViewModel.currentItem().setItemName(textCountry.text.toString())
        CoroutineScope(Dispatchers.Main).launch {
            itemActivityViewModel.saveItem()
            itemActivityViewModel.syncItem()
        }
    }
}

    override fun onValueChanged(view: View, value: Float, isValid: Boolean) {
    }

    override fun onLiteDimensionConfirmed(liteDimension: Float, isLite: Int) {
        // Only a changed height acts. Top lite: the height goes into the solution's scale and the
        // lite is applied. If the top lite has no design yet but is enabled, the bottom lite
        // button shows only when the height left, fitHeight less the lite and 500, reaches the
        // style minimum of at least 500: 2400 less 600 and 500 leaves 1300, enough.
        val topLite = LiteType.TOPLITEDIMEN.id
        if (isLite == topLite) {
            if (itemActivityViewModel.itemSolution.scale != liteDimension) {
                itemActivityViewModel.itemSolution.scale = liteDimension
                graphicsViewModel.applyLite(
                    LiteType.TOPLITE.id, true, itemActivityViewModel.itemSolution.scale
                )
                if (!design.isTopDesignApplied() && design.isTopLiteEnabled()) {
                    itemActivityViewModel.itemSolution.category?.let {
                        val minHeigth = graphicsViewModel.getStyleMinValue(it).coerceAtLeast(500F)
                        val allowedHeight =  graphicsViewModel.fitHeight - liteDimension - 500f
                        binding?.linearTwo?.isVisible = allowedHeight >= minHeigth
                    }
                }
            }
        } else if (isLite == LiteType.BOTTOMLITEDIMEN.id) {
            // Bottom lite: the same with cost, and the top lite button is the one shown or hidden.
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
        graphicsViewModel.isSolutionValid
        // The canvas redraws in every case.
        binding?.itemView?.invalidate()
    }

    override fun onInit() {
        super.onInit()
        // Touches blocked while another screen opened are accepted again.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        ToolSettings.setEnabledFlag(true)
        CoroutineScope(Dispatchers.Main).launch {
            // Prices and taxes load in a main-dispatcher coroutine.
            priceTaxViewModel.loadPriceTax()
        }
        // The Bluetooth icon follows the service: a connected service restores discovery and
        // initializes again with this fragment; otherwise discovery ends.
        hostViewModel.bluetoothService?.let { service ->
            if (service.isConnected) {
                hostViewModel.isDiscoveryStarted = true
                updateBluetoothIcon(hostViewModel.isDiscoveryStarted)
                hostViewModel.initialize(requireActivity(), true, true, this@ItemFragment, true, true)
            } else {
                if (hostViewModel.isDiscoveryStarted) hostViewModel.disconnect(requireActivity())
                hostViewModel.isDiscoveryStarted = false
                updateBluetoothIcon(hostViewModel.isDiscoveryStarted)
            }
        } ?: run {
            if (hostViewModel.isDiscoveryStarted) hostViewModel.disconnect(requireActivity())
            hostViewModel.isDiscoveryStarted = false
            updateBluetoothIcon(hostViewModel.isDiscoveryStarted)
        }
    }

    override fun onTouchDown(x: Float, y: Float, ref: Int) {
        val binding = binding ?: return
        // A touch closes an open photo card.
        if (binding.cardPrimary.visibility == View.VISIBLE) {
            binding.cardPrimary.visibility = View.GONE
            binding.imageTwelve.setColorFilter(ContextCompat.getColor(mContext, R.color.iconDefault), PorterDuff.Mode.SRC_IN)
            binding.textFive.setTextColor(ContextCompat.getColor(mContext, R.color.iconDefault))
        }
        // The touch point is kept so onTouchMove can measure movement from it.
        graphicsViewModel.offsetX = x
        graphicsViewModel.offsetY = y
        // A submitted item takes no edits here; its taps are handled in onTouchUp.
        if (!itemActivityViewModel.isSubmitted) {
            // With a picture as background, region codes come from the view; without one, the
            // region is looked up from the point.
            if (binding.itemView.background != null) {
                binding.imageThirteen.visibility = View.INVISIBLE
                scaleFactor = if (!graphicsViewModel.isPreviewEnabled) 1.0f else GraphicsDataHelper.getDensityScale(mContext)
                // A region code of 1996 means the region is looked up from the touch point
                if (ref != 1996) {
                    // The secondary card sits at the end edge; region 1903 moves it to the start
                    // edge.
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.END
                    binding.cardSecondary.layoutParams = params
                    when (ref) {
                        // Region 1900 opens the editor for both axes when the shape is locked.
                        // Regions 1902 to 1907 start a move from a point of the shape: left-top,
                        // right-top, left-bottom and right-bottom corners, then the right edge at
                        // the touch height and the bottom edge at the touch x. 1908 and 1909 open
                        // the editor for width or height.
                        1900 -> {
                            graphicsViewModel.shape
                            if (binding.itemView.shapeLocked) confirmDimensionType(DimensionAxis.BOTH.ordinal)
                        }
                        1902 -> {
                            val shape = graphicsViewModel.shape
                            graphicsViewModel.onMoveFrom(shape.leftTopAlt.x, shape.leftTopAlt.y, dimensionTabViewModel.placement)
                        }
                        1903 -> {
                            val shape = graphicsViewModel.shape
                            val startParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            startParams.gravity = Gravity.START
                            binding.cardSecondary.layoutParams = startParams
                            graphicsViewModel.onMoveFrom(shape.rightBottomAlt.x, shape.leftTopAlt.y, dimensionTabViewModel.placement)
                        }
                        1904 -> {
                            val shape = graphicsViewModel.shape
                            graphicsViewModel.onMoveFrom(shape.leftTopAlt.x, shape.rightBottomAlt.y, dimensionTabViewModel.placement)
                        }
                        1905 -> {
                            val shape = graphicsViewModel.shape
                            graphicsViewModel.onMoveFrom(shape.rightBottomAlt.x, shape.rightBottomAlt.y, dimensionTabViewModel.placement)
                        }
                        1906 -> {
                            val shape = graphicsViewModel.shape
                            graphicsViewModel.onMoveFrom(shape.rightBottomAlt.x, graphicsViewModel.offsetY, dimensionTabViewModel.placement)
                        }
                        1907 -> {
                            val shape = graphicsViewModel.shape
                            graphicsViewModel.onMoveFrom(graphicsViewModel.offsetX, shape.rightBottomAlt.y, dimensionTabViewModel.placement)
                        }
                        1908 -> confirmDimensionType(DimensionAxis.WIDTH.ordinal)
                        1909 -> confirmDimensionType(DimensionAxis.HEIGHT.ordinal)
                    }
                } else {
                    val element = graphicsViewModel.getHitRegion(x, y)
                    // 1912 opens the clearance dialog.
                    if (element == 1900) {
                        if (binding.itemView.shapeLocked) confirmDimensionType(DimensionAxis.BOTH.ordinal)
                    } else if (element == 1912) applyClearanceDialog() else if (element == 1908) confirmDimensionType(DimensionAxis.WIDTH.ordinal) else if (element == 1909) confirmDimensionType(
                        DimensionAxis.HEIGHT.ordinal
                    )
                }
            } else {
                val element = graphicsViewModel.getHitRegion(x, y)
                if (element == 1900) {
                    graphicsViewModel.shape
                    if (binding.itemView.shapeLocked) confirmDimensionType(DimensionAxis.BOTH.ordinal)
                } else if (element == 1912) applyClearanceDialog() else if (element == 1908) confirmDimensionType(DimensionAxis.WIDTH.ordinal) else if (element == 1909) confirmDimensionType(
                    DimensionAxis.HEIGHT.ordinal
                )
            }
        }
        // While cropping or previewing, the scroll parent must not take the drag; onTouchUp
        // releases it.
        if (graphicsViewModel.isCropping || graphicsViewModel.isPreviewEnabled) {
            binding.scrollPrimary.requestDisallowInterceptTouchEvent(true)
        }
    }

    override fun onChanged() {
        // The graphics view model's solution fields are copied into the item's solution, then the
        // lites are rebuilt.
        val tempItem = graphicsViewModel.solutionModel
        val itemSolution = itemActivityViewModel.itemSolution
        itemSolution.category = tempItem.category
        itemSolution.itemName = tempItem.itemName
        itemSolution.description = tempItem.description
        itemSolution.weight = tempItem.weight
        itemSolution.scale = tempItem.scale
        itemSolution.cost = tempItem.cost
        CoroutineScope(Dispatchers.Main).launch {
            itemActivityViewModel.buildLites(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is set here, before any other callback reads it.
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers are registered before the fragment starts, as the API requires.
        registerResultLaunchers()

    }

    override fun onTouchMove(x: Float, y: Float, touchRegion: Int ) {

        binding?.imageThirteen?.visibility = View.INVISIBLE

        // imageThirteen is hidden even when the item is submitted; only the move handling is
        // skipped.
        if(itemActivityViewModel.isSubmitted) {
            return
        }
        // Region 1900 pans by the step since the last point: from x 100 to 120 gives deltaX -20,
        // and the point then moves on.
        if (touchRegion == 1900) {
            // Pan by the distance moved since the last touch point
            val deltaX =   graphicsViewModel.offsetX - x
            val deltaY =   graphicsViewModel.offsetY - y
            graphicsViewModel.onMove(deltaX, deltaY)
            graphicsViewModel.offsetX = x
            graphicsViewModel.offsetY = y
        }else {

            // Other regions wait for a move beyond the threshold from the touch-down point, which
            // is not updated here: with a threshold of 20, a move from 100 to 125 passes it. In
            // preview the threshold is 1.
            val threshold = if (!graphicsViewModel.isPreviewEnabled) GraphicsDataHelper.pxToDp(20f, mContext) else 1
            pendingTabIndex = threshold

            if (Math.abs(graphicsViewModel.offsetX - x) > pendingTabIndex ||
                Math.abs(graphicsViewModel.offsetY - y) > pendingTabIndex) {

                graphicsViewModel.onTouchDown(x, y, touchRegion)
            }
        }
    }

    override fun onItemClick(position: Int) {

        // Bitmap list position 0 opens the camera, 1 the gallery, and n from 2 on scrolls to
        // picture n minus 2.
        when (position){

            0 -> {

                requestCameraPermission()

            }

            1 -> {

                resetColors()
            }

            else -> {
                binding?.let {

                    it.scrollPrimary.scrollTo(it.linearFourteen.getChildAt(position-2).left,0)

                }
            }
        }
    }

    override fun onDeviceFound(intent: Intent) {

        // A fragment no longer attached ignores the event.
        if(!isAdded) {

            return
        }

        // Discovery restarts on each event, and the connection state extra then picks the path.
        if (AppUtilities.checkAccess(itemActivityViewModel.locked)) {

            hostViewModel.startDiscovery(requireActivity(),iBluetoothDeviceDiscoveryListener)

            val deviceState  = intent?.getIntExtra(BluetoothService.getConnectionStatusAction(), 0)

            // State 2: measurements start, the device's name is stored and shown, the icon turns
            // on and serviceReady goes false.
            if(deviceState == 2) {

                hostViewModel.startMeasurements(requireActivity())

                intent?.getStringExtra(BluetoothService.getDeviceExtra())?.let { deviceName ->

                    binding?.root?.let { view ->

                        hostViewModel.deviceModelName = deviceName

                        AppUtilities.showSnackbarMessage(view, getString(R.string.connect_to_, deviceName))
                    }
                }

                hostViewModel.isDiscoveryStarted = true

                updateBluetoothIcon(hostViewModel.isDiscoveryStarted)

                hostViewModel.isServiceReady = false

            }else {

                // Any other state clears the selection; state 0 with a known device reports it and
                // disconnects, and state 1 with serviceReady shows pairing.
                hostViewModel.resetConnectionState()

                if(deviceState == 0) {

                    if(hostViewModel.deviceModelName.isNotEmpty()) {

                        binding?.root?.let {

                            AppUtilities.showSnackbarMessage(it, getString(R.string.disconnected_from_device, hostViewModel.deviceModelName))

                            hostViewModel.disconnect(requireActivity())

                            updateBluetoothIcon(false)

                        }
                    }

                }else if(deviceState == 1 && hostViewModel.isServiceReady) {

                    binding?.let {

                        AppUtilities.showSnackbarMessage(it.root, getString(R.string.pairing))

                    }

                }
            }
        }

    }

    override fun onMeasurementReceived(intent: Intent) {

        if(!isAdded) {

            return
        }

        // A reading is taken only for an item with access and only while the clearance dialog's
        // height field has focus; other readings are dropped.
        if (AppUtilities.checkAccess(itemActivityViewModel.locked)
            && intent != null
            && intent.extras != null
            && dialogBinding?.heightDimensionEdit?.hasFocus() == true) {

            val measurement = intent.getFloatExtra(MeasurementHelper.measurementExtraKey(), 0f)

            // The reading is in metres and is converted to the field's millimetres.
            val convert = UnitConvert.mmToMicrons(measurement)

            dialogBinding?.heightDimensionEdit?.value = convert

        }

    }

    override fun onMeasurementError(intent: Intent) {

        if(!isAdded) {

            return
        }

        AppUtilities.checkAccess(itemActivityViewModel.locked)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The binding lives until onDestroyView.
        binding = MeasureViewBinding.inflate(layoutInflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.decorView?.viewTreeObserver?.let { observer ->
            scrollIndicatorListener?.let { observer.removeOnScrollChangedListener(it) }
            tabScrollLayoutListener?.let { observer.removeOnGlobalLayoutListener(it) }
        }
        // With the references and the binding cleared, later binding-guarded calls do nothing.
        scrollIndicatorListener = null
        tabScrollLayoutListener = null
        binding     = null
        try{
            hostViewModel.isDiscoveryStarted
        }catch(_:Exception){

        }
    }

    override fun onDeviceConnectionLost(intent: Intent) {

        if(!isAdded) {

            return
        }

        // Discovery restarts for an item with access.
        if (AppUtilities.checkAccess(itemActivityViewModel.locked)) {

            hostViewModel.startDiscovery(requireActivity(), iBluetoothDeviceDiscoveryListener)
        }
    }

    override fun onBluetoothStopped() {

        // The icon shows the current discovery state.
        updateBluetoothIcon(hostViewModel.isDiscoveryStarted)
    }

    override fun onServiceConnected2() {

        hostViewModel.resumeChecks(requireActivity())
    }

    override fun onTouchUp(x: Float, y: Float, graphics: Graphics) {

        // With a fitted size and a valid solution, the canvas redraws.
        if (graphicsViewModel.fitWidth> 0f && graphicsViewModel.fitHeight > 0f) {

            if(graphicsViewModel.isSolutionValid) {

                binding?.let {

                    it.itemView?.invalidate()

                }
            }

        }

        // On a submitted item with a width and a height, a tap picks a design region; touches are
        // blocked before handleRegionSelection, which accepts them again or opens another screen.
        if(itemActivityViewModel.isSubmitted) {

            if ((graphicsViewModel.fitWidth > 0f || (graphicsViewModel.shapeHolder.currentSize()?.widthValue?: 0f) > 0f) && (graphicsViewModel.fitHeight > 0f || (graphicsViewModel.shapeHolder.currentSize()?.heightValue?: 0f) > 0f)) {

                val touchPoint =  binding?.itemView?.hitTestRegion(x,y, design)

                val touchRegion = touchPoint?.let { binding?.itemView?.getTouchArea(design, it) }

                touchPoint?.let { region ->

                    touchRegion?.let { rectangle ->

                        // Stop the window from taking touches
                        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                        handleRegionSelection(region, rectangle)
                    }

                }

            }

        }else{

            // On an item being edited, the preview image hides.
            binding?.imageThirteen?.visibility = View.INVISIBLE
        }

        // Once applyGraphicsLayout has run, each touch-up refreshes the graphics view.
        if(hasPendingChange) {

            graphicsViewModel.refreshView()
        }

        if(graphicsViewModel.isCropping || graphicsViewModel.isPreviewEnabled) {

            binding?.scrollPrimary?.requestDisallowInterceptTouchEvent(false)
        }

    }
}

/* The names this screen uses for members that stand under other names in the view models and models. */

/** Bluetooth state: discovery started, service bound, the selected device's name. */
@get:JvmName("alias1_isDiscoveryStarted") @set:JvmName("alias1_isDiscoveryStarted_set")
private var BluetoothViewModel.isDiscoveryStarted: Boolean
    get() = discoveryStarted
    set(value) {
        // Writing isDiscoveryStarted writes discoveryStarted directly; the icon follows only when
        // updateBluetoothIcon runs.
        discoveryStarted = value
    }
@get:JvmName("alias2_isServiceBound")
private val BluetoothViewModel.isServiceBound: Boolean get() = serviceBound
@get:JvmName("alias3_deviceModelName") @set:JvmName("alias3_deviceModelName_set")
private var BluetoothViewModel.deviceModelName: String
    get() = selectedDevice
    set(value) {
        selectedDevice = value
    }
@get:JvmName("alias4_bluetoothStateChecked") @set:JvmName("alias4_bluetoothStateChecked_set")
private var BluetoothViewModel.bluetoothStateChecked: Boolean
    get() = isBluetoothStateChecked()
    set(value) {
        // Goes through the view model's own getter and setter rather than a field.
        setBluetoothStateChecked(value)
    }

/** Whether the item is submitted (locked for editing). */
@get:JvmName("alias5_isSubmitted")
private val ItemActivityViewModel.isSubmitted: Boolean get() = submitted

/** Zoom on the measure picture. */
@get:JvmName("alias6_isZoomEnabled")
private val MeasureViewModel.isZoomEnabled: Boolean get() = zoomEnabled

/** Graphics state kept by [GraphicsViewModel] under its own names. */
@get:JvmName("alias7_canvasBitmap")
private val GraphicsViewModel.canvasBitmap: Bitmap? get() = getCanvasBitmap()
/**
 * designItemLiveData is what the graphics view model's getLifecycleOwner returns: the WindowItem
 * live data setupFragment observes.
 */
@get:JvmName("alias8_designItemLiveData")
private val GraphicsViewModel.designItemLiveData: androidx.lifecycle.MutableLiveData<WindowItem> get() = getLifecycleOwner()
@get:JvmName("alias9_isPreviewEnabled")
private val GraphicsViewModel.isPreviewEnabled: Boolean get() = previewEnabled
@get:JvmName("alias10_isCropping")
private val GraphicsViewModel.isCropping: Boolean get() = cropping
/**
 * imageEntries and imageList are the same list, so a change through either name is seen through
 * both.
 */
@get:JvmName("alias11_imageEntries")
private val GraphicsViewModel.imageEntries: ArrayList<ImageFile> get() = imageList
@JvmName("alias12_getBitmap")
private fun GraphicsViewModel.getBitmap(): Bitmap? = getCanvasBitmap()

/** A stored picture's bitmap and file path. */
@get:JvmName("alias13_bitmapValue")
private val ImageFile.bitmapValue: Bitmap? get() = bitmap
@get:JvmName("alias14_filePathValue")
private val ImageFile.filePathValue: String get() = filePath

/** The measured values and MMA references: primary is the inside side, secondary the outside. */
@get:JvmName("alias15_primaryValues") @set:JvmName("alias15_primaryValues_set")
private var ItemAttributeModel.primaryValues: MeasuredValues?
    get() = measuredValuesInside
    set(value) {
        // primaryValues, measuredValues and getMeasuredValues all read the inside values;
        // secondaryValues and getOutsideMeasuredValues read the outside ones.
        measuredValuesInside = value
    }
@get:JvmName("alias16_secondaryValues") @set:JvmName("alias16_secondaryValues_set")
private var ItemAttributeModel.secondaryValues: MeasuredValues?
    get() = measuredValuesOutside
    set(value) {
        measuredValuesOutside = value
    }
@get:JvmName("alias17_primaryMma")
private val ItemAttributeModel.primaryMma get() = mmaInside
@get:JvmName("alias18_secondaryMma")
private val ItemAttributeModel.secondaryMma get() = mmaOutside
@JvmName("getMeasuredValuesCall")
private fun ItemAttributeModel.getMeasuredValues(): MeasuredValues? = measuredValuesInside
@JvmName("alias19_getOutsideMeasuredValues")
private fun ItemAttributeModel.getOutsideMeasuredValues(): MeasuredValues? = measuredValuesOutside
@JvmName("setInsideImageCall")
private fun ItemAttributeModel.setInsideImage(graphics: Graphics?) {
    // setInsideImage, setInside and insideImage all write graphicsInside, the inside side's drawn
    // shape, so clearing any of them clears that shape.
    graphicsInside = graphics
}
@JvmName("setOutsideImageCall")
private fun ItemAttributeModel.setOutsideImage(graphics: Graphics?) {
    graphicsOutside = graphics
}
@JvmName("alias20_setInside")
private fun ItemAttributeModel.setInside(graphics: Graphics?) {
    graphicsInside = graphics
}
@JvmName("alias21_setOutside")
private fun ItemAttributeModel.setOutside(graphics: Graphics?) {
    graphicsOutside = graphics
}
@get:JvmName("alias22_insideImage") @set:JvmName("alias22_insideImage_set")
private var ItemAttributeModel.insideImage: Graphics?
    get() = graphicsInside
    set(value) {
        graphicsInside = value
    }
@get:JvmName("alias23_outsideImage") @set:JvmName("alias23_outsideImage_set")
private var ItemAttributeModel.outsideImage: Graphics?
    get() = graphicsOutside
    set(value) {
        graphicsOutside = value
    }
@get:JvmName("alias24_measuredValues") @set:JvmName("alias24_measuredValues_set")
private var ItemAttributeModel.measuredValues: MeasuredValues?
    get() = measuredValuesInside
    set(value) {
        measuredValuesInside = value
    }
/** The shape's size: the quoted size. */
@JvmName("alias25_getSize")
private fun ItemAttributeModel.getSize(): Size? = quotedSize
/**
 * getSize, currentSize and value all return quotedSize, the size the fallbacks in
 * handleRegionSelection, handleLoadingState and onTouchUp read.
 */
@JvmName("alias26_currentSize")
private fun ItemAttributeModel.currentSize(): Size? = quotedSize
@get:JvmName("alias27_value")
private val ItemAttributeModel.value: Size? get() = quotedSize

/** The item's sizes: width and height, the finished sizes (perimeter and volume), and the rest. */
@get:JvmName("alias28_width") @set:JvmName("alias28_width_set")
private var MeasureSettings.width: Float?
    get() = widthValue
    set(value) {
        // width and height alias widthValue and heightValue; the finish sizes alias perimeterValue
        // and volumeValue, and thickness aliases maxValue, the field holding the computed price,
        // so zeroing thickness in onItemClick clears that price as well.
        widthValue = value
    }
@get:JvmName("alias29_height") @set:JvmName("alias29_height_set")
private var MeasureSettings.height: Float?
    get() = heightValue
    set(value) {
        heightValue = value
    }
@get:JvmName("alias30_finishWidth") @set:JvmName("alias30_finishWidth_set")
private var MeasureSettings.finishWidth: Float?
    get() = perimeterValue
    set(value) {
        perimeterValue = value
    }
@get:JvmName("alias31_finishHeight") @set:JvmName("alias31_finishHeight_set")
private var MeasureSettings.finishHeight: Float?
    get() = volumeValue
    set(value) {
        volumeValue = value
    }
@get:JvmName("alias32_thickness") @set:JvmName("alias32_thickness_set")
private var MeasureSettings.thickness: Float?
    get() = maxValue
    set(value) {
        maxValue = value
    }
/** The item's price, kept in its minValue, which bindItemModel copies into itemModel.price. */
@get:JvmName("alias33_price") @set:JvmName("alias33_price_set")
private var ItemActivityViewModel.price: Float
    get() = item.minValue ?: 0f
    set(value) {
        // price writes minValue, and reads 0 when it is unset.
        item.minValue = value
    }

/** The solution's price (rate) and lites: each lite is named by its design style (product code). */
@get:JvmName("alias34_totalPrice")
private val MeasurementItem.totalPrice: Float get() = (rate ?: 0.0).toFloat()
/**
 * dimension is the main lite height; syncItemState and updateItemData treat a non-zero value as a
 * design being present.
 */
@get:JvmName("alias35_dimension")
private val MeasurementItem.dimension: Float get() = mainLiteHeight
/**
 * The lite getters return design style ids, null when the lite has no style; the height getters
 * return the lite heights.
 */
@JvmName("alias36_getMainLite")
private fun MeasurementItem.getMainLite(): String? = mainLiteDesignStyleId
@JvmName("alias37_getTopLite")
private fun MeasurementItem.getTopLite(): String? = topLiteDesignStyleId
@JvmName("alias38_getBottomLite")
private fun MeasurementItem.getBottomLite(): String? = bottomLiteDesignStyleId
@JvmName("alias39_getTopLiteHeight")
private fun MeasurementItem.getTopLiteHeight(): Float = topLiteHeight
@JvmName("alias40_getBottomLiteHeight")
private fun MeasurementItem.getBottomLiteHeight(): Float = bottomLiteHeight
/**
 * Style limits by style id, used for the lite dimension dialog's range.
 */
@JvmName("alias41_maxLiteHeight")
private fun GraphicsViewModel.maxLiteHeight(style: String): Float = getStyleMaxValue(style)
@JvmName("alias42_minLiteHeight")
private fun GraphicsViewModel.minLiteHeight(style: String): Float = getStyleMinValue(style)

/** A corner point's coordinates as a width (x) and height (y). */
@get:JvmName("alias43_measure") @set:JvmName("alias43_measure_set")
private var app.measure.Point.width: Float
    get() = x
    set(value) {
        // A Point's x and y read as width and height, so applyDesign copies x to x and y to y.
        x = value
    }
@get:JvmName("alias44_measure") @set:JvmName("alias44_measure_set")
private var app.measure.Point.height: Float
    get() = y
    set(value) {
        y = value
    }
@get:JvmName("alias45_measure")
private val app.measure.Point.widthValue: Float get() = x
@get:JvmName("alias46_measure")
private val app.measure.Point.heightValue: Float get() = y

/** The Bluetooth service's connected flag. */
@get:JvmName("alias47_isServiceReady") @set:JvmName("alias47_isServiceReady_set")
internal var BluetoothViewModel.isServiceReady: Boolean
    get() = notifyServiceConnected
    set(value) {
        // isServiceReady and serviceReady are the same notifyServiceConnected flag.
        notifyServiceConnected = value
    }
@get:JvmName("alias48_serviceReady") @set:JvmName("alias48_serviceReady_set")
private var BluetoothViewModel.serviceReady: Boolean
    get() = notifyServiceConnected
    set(value) {
        notifyServiceConnected = value
    }

/** The drawing settings' flags under the screen's names. */
@JvmName("alias49_setBitmapAvailable")
private fun ToolSettings.setBitmapAvailable(available: Boolean) {
    isImageAvailable = available
}
/**
 * Image availability, the HAFFL value and the fixed sizes under the screen's names.
 */
@get:JvmName("alias50_haFFLValue")
private val ToolSettings.haFFLValue: Float get() = haflValue
@JvmName("alias51_setFitWidth")
private fun ToolSettings.setFitWidth(value: Float) {
    fixedWidth = value
}
@JvmName("alias52_setFitHeight")
private fun ToolSettings.setFitHeight(value: Float) {
    fixedHeight = value
}
@JvmName("alias53_applyGraphics")
private fun ToolSettings.applyGraphics(graphics: Graphics) {
    this.graphics = graphics
}
@JvmName("alias54_setCanvasWidth")
private fun ToolSettings.setCanvasWidth(value: Int): ToolSettings {
    // The canvas size setters turn the Int pixels into Float and return the settings for chaining.
    imageWidth = value.toFloat()
    return this
}
@JvmName("alias55_setCanvasHeight")
private fun ToolSettings.setCanvasHeight(value: Int): ToolSettings {
    imageHeight = value.toFloat()
    return this
}
@get:JvmName("alias56_isImageMode") @set:JvmName("alias56_isImageMode_set")
private var ToolSettings.isImageMode: Boolean
    get() = isBitmapMode
    set(value) {
        isBitmapMode = value
    }

/**
 * Sets a field up through [EditDimension.init]. A field given allowZero is a clearance field: true
 * lets 0 pass, false makes 0 fail. withFractions=false takes no decimal places. isMandatory and
 * replaceNullOrEmptyWithNumber have no counterpart in the field and change nothing.
 */
@JvmName("alias57_configure")
private fun EditDimension.configure(
    allowZero: Boolean? = null,
    isMandatory: Boolean = true,
    replaceNullOrEmptyWithNumber: Boolean = false,
    withFractions: Boolean = true,
    listener: ValidatedEditText.OnValueChangedListener
) {
    // Example: a top clearance field with a minimum of 5 gets the range 0 to its maximum; a bottom
    // clearance field with a minimum of 0 gets Float.MIN_VALUE, the smallest positive Float, so 0
    // falls below it.
    init(isClearance = allowZero != null, allowDecimalPlace = withFractions, iFocusChangeListener = listener)
    if (allowZero == true && minValue > 0f) setRange(0f, maxValue)
    if (allowZero == false && minValue <= 0f) setRange(Float.MIN_VALUE, maxValue)
}

/** The measurement's product type (a [ProductType] id), side, material index and texts. */
@JvmName("alias58_getProductType")
private fun MeasureSettings.getProductType(): Int = measureUnit
@JvmName("alias59_getViewFrom")
private fun MeasureSettings.getViewFrom(): Int = status
@JvmName("alias60_getViewedFrom")
private fun MeasureSettings.getViewedFrom(): Int = status
@get:JvmName("alias61_viewedSide") @set:JvmName("alias61_viewedSide_set")
private var MeasureSettings.viewedSide: Int
    get() = status
    set(value) {
        status = value
    }
@JvmName("alias62_setViewSide")
private fun MeasureSettings.setViewSide(side: Int?) {
    // A null side leaves status as it is.
    side?.let { status = it }
}
@get:JvmName("alias63_selectedIndex")
private val MeasureSettings.selectedIndex: Int? get() = sheetNo
/** The item's id, under which its solutions are stored. */
@get:JvmName("alias64_selectedId")
private val MeasureSettings.selectedId: Long get() = measurementId
/**
 * count is sheetCount, 0 when unset; picture paths use it as the item number.
 */
@JvmName("alias65_count")
private fun MeasureSettings.count(): Int = sheetCount ?: 0
/** The location text (the item's name on the screen) and the reference text. */
@JvmName("alias66_setSelectedValue")
private fun MeasureSettings.setSelectedValue(value: String) {
    // setSelectedValue and setItemName both write notes, the location text.
    notes = value
}
@JvmName("alias67_setItemName")
private fun MeasureSettings.setItemName(value: String) {
    notes = value
}
@JvmName("alias68_setReference")
private fun MeasureSettings.setReference(value: String) {
    title = value
}

/** The measured values of the side in view and the attributes of the item. */
@get:JvmName("alias69_measurementResults")
private val MeasureViewModel.measurementResults: ItemAttributeModel get() = productSettings
/**
 * currentItem() returns the item itself.
 */
@JvmName("alias70_currentItem")
private fun ItemActivityViewModel.currentItem(): MeasureSettings = item
/**
 * Each read builds a new MutableLiveData holding the current side's measured values, so only its
 * value is read; observing it would see no later change.
 */
@get:JvmName("alias71_currentItem")
private val ItemActivityViewModel.currentItem: androidx.lifecycle.LiveData<MeasuredValues?>
    get() = androidx.lifecycle.MutableLiveData(
        if (placement == ViewSide.INSIDE.id) itemAttributeModel.measuredValuesInside
        else itemAttributeModel.measuredValuesOutside
    )

/** Clears the device's selection and running measurement; the service stays bound. */
@JvmName("alias72_resetConnectionState")
private fun BluetoothViewModel.resetConnectionState() {
    deviceSelected = false
    measurementStarted = false
}

/** Item view model state and actions under the screen's names. */
@get:JvmName("alias73_isUnsupported")
private val ItemActivityViewModel.isUnsupported: Boolean get() = isUnsupported()
/**
 * isReadOnly is the item's locked flag.
 */
@JvmName("alias74_isReadOnly")
private fun ItemActivityViewModel.isReadOnly(): Boolean = locked
/** The price is locked while the item is submitted. */
@JvmName("alias75_isPriceLocked")
private fun ItemActivityViewModel.isPriceLocked(): Boolean = submitted
/**
 * Whether a camera denial was already recorded; the permission callback shows the settings dialog
 * only once it is.
 */
@JvmName("alias76_wasCameraPermissionDenied")
private fun ItemActivityViewModel.wasCameraPermissionDenied(): Boolean = cameraPermissionDenied
@JvmName("alias77_setCameraPermissionDenied")
private fun ItemActivityViewModel.setCameraPermissionDenied(denied: Boolean) {
    cameraPermissionDenied = denied
}
/**
 * bitmapList and bitmaps are the same list.
 */
@get:JvmName("alias78_bitmapList") @set:JvmName("alias78_bitmapList_set")
private var ItemActivityViewModel.bitmapList: ArrayList<Bitmap?>
    get() = bitmaps
    set(value) {
        bitmaps = value
    }
/** The fitted width and height of the item as it stands. */
@get:JvmName("alias79_currentDimensions")
private val ItemActivityViewModel.currentDimensions: Size
    get() = Size(item.depthValue ?: 0f, item.areaValue ?: 0f)
/**
 * updateItem only saves when needed.
 */
private suspend fun ItemActivityViewModel.updateItem() = saveItemIfNeeded()
/** Saves the item and its attributes (sizes, the frame over each side's photo). */
private suspend fun ItemActivityViewModel.saveItem() {
    // saveItemInternal finishes before saveItemIfNeeded starts.
    saveItemInternal()
    saveItemIfNeeded()
}
@JvmName("alias80_syncItem")
private fun ItemActivityViewModel.syncItem() = postItem()
@JvmName("alias81_updateSolution")
private fun ItemActivityViewModel.updateSolution(solution: MeasurementItem) {
    itemSolution = solution
}
private suspend fun ItemActivityViewModel.saveSolutionChanges() = saveItemSolution()
/** Clears the lites and the main lite's height once the design is removed. */
@JvmName("alias82_resetLiteState")
private fun ItemActivityViewModel.resetLiteState() {
    // The main, top and bottom lites are cleared; resetDesignState clears the main lite height.
    mainLite = null
    topLite = null
    bottomLite = null
}
@JvmName("alias83_resetDesignState")
private fun ItemActivityViewModel.resetDesignState() {
    mainLiteHeight = 0f
}

/** Graphics view model actions under the screen's names. */
@JvmName("alias84_updateAttributeModel")
private fun GraphicsViewModel.updateAttributeModel(model: ItemAttributeModel) {
    // The graphics view model's shapeHolder becomes the given model object itself.
    shapeHolder = model
}
/** Written by the screen only; reading gives whether the shape's size is fixed. */
@get:JvmName("alias85_shapeLockedState") @set:JvmName("alias85_shapeLockedState_set")
private var GraphicsViewModel.shapeLockedState: Boolean
    get() = fixedSize
    set(value) {
        // Reads give fixedSize, not the value last written.
        setShapeLockedState(value)
    }
/** Written by the screen only; reading gives whether the shape's size is fixed. */
@get:JvmName("alias86_shapeLocked") @set:JvmName("alias86_shapeLocked_set")
private var GraphicsViewModel.shapeLocked: Boolean
    get() = fixedSize
    set(value) {
        setShapeLocked(value)
    }
@get:JvmName("alias87_currentSolution")
private val GraphicsViewModel.currentSolution: MeasurementItem get() = solutionModel
@JvmName("alias88_setSecondarySolution")
private fun GraphicsViewModel.setSecondarySolution(solution: MeasurementItem) {
    secondarySolution = solution
}
/**
 * applyDimensionType receives the measured type, which may be null.
 */
@JvmName("alias89_updateSnapState")
private fun GraphicsViewModel.updateSnapState(dimensionType: Int?) = applyDimensionType(dimensionType)
@JvmName("alias90_setCanvasWidth")
private fun GraphicsViewModel.setCanvasWidth(width: Int) {
    canvasWidth = width
}
@JvmName("alias91_setCanvasHeight")
private fun GraphicsViewModel.setCanvasHeight(height: Int) {
    canvasHeight = height
}
@JvmName("alias92_invalidateGraphics")
private fun GraphicsViewModel.invalidateGraphics() = invalidateCanvas()
/**
 * saveGraphicsState reports a shape change and applyPendingChanges refreshes the view; onPause
 * calls them in that order.
 */
@JvmName("alias93_saveGraphicsState")
private fun GraphicsViewModel.saveGraphicsState() = notifyShapeChanged()
@JvmName("alias94_applyPendingChanges")
private fun GraphicsViewModel.applyPendingChanges() = refreshView()

/** Measure view model state under the screen's names. */
@JvmName("alias95_updateAttributeModel")
private fun MeasureViewModel.updateAttributeModel(model: ItemAttributeModel) {
    // The measure view model's productSettings becomes the given object itself.
    productSettings = model
}
/**
 * widthInput and heightInput are the insets, the target size copyUri scales pictures to.
 */
@get:JvmName("alias96_widthInput")
private val MeasureViewModel.widthInput: Int get() = startInset
@get:JvmName("alias97_heightInput")
private val MeasureViewModel.heightInput: Int get() = endInset
@get:JvmName("alias98_sizeId")
private val MeasureViewModel.sizeId: Int get() = materialList.sizeId
/**
 * Each read builds a new LiveData holding sheetNo, so its value is the index at the moment of
 * reading.
 */
@get:JvmName("alias99_selectedIndex")
private val MeasureViewModel.selectedIndex: androidx.lifecycle.LiveData<Int?>
    get() = androidx.lifecycle.MutableLiveData(materialList.sheetNo)
/** The clearance (HAFFL) applies to windows. */
@JvmName("alias100_isHaFFLEnabled")
private fun MeasureViewModel.isHaFFLEnabled(): Boolean = materialList.getProductType() == ProductType.WINDOW.id

/** The drawing settings' screen state. */
@JvmName("alias101_setButtonsEnabled")
private fun ToolSettings.setButtonsEnabled(enabled: Boolean) {
    buttonsEnabled = enabled
}
@JvmName("alias102_setPreviewEnabled")
private fun ToolSettings.setPreviewEnabled(enabled: Boolean) {
    previewEnabled = enabled
}
@JvmName("alias103_setWidthEstimated")
private fun ToolSettings.setWidthEstimated(estimated: Boolean) {
    // Estimate flags that handleActivityResult sets on controller.
    widthEstimated = estimated
}
@JvmName("alias104_setHeightEstimated")
private fun ToolSettings.setHeightEstimated(estimated: Boolean) {
    heightEstimated = estimated
}
/** The saved shape: the secondary graphics kept beside the drawn one. */
@get:JvmName("alias105_savedShape")
private val ToolSettings.savedShape: Graphics? get() = secondaryGraphics
/** Marks the settings changed so the view redraws with them. */
@JvmName("alias106_refresh")
private fun ToolSettings.refresh() {
    isDirty = true
}

/** The design's lites: each has a design style, graphics and a height (main) or offset (top, bottom). */
@JvmName("alias107_setMainDesign")
private fun WindowItem.setMainDesign(style: app.window.model.DesignStyle?) {
    // Design setters used by resetDesign; setTopHeight and setBottomHeight write the top and
    // bottom offsets.
    mainDesignStyle = style
}
@JvmName("alias108_setTopDesign")
private fun WindowItem.setTopDesign(style: app.window.model.DesignStyle?) {
    topDesignStyle = style
}
@JvmName("alias109_setBottomDesign")
private fun WindowItem.setBottomDesign(style: app.window.model.DesignStyle?) {
    bottomDesignStyle = style
}
@JvmName("alias110_setMainGraphics")
private fun WindowItem.setMainGraphics(graphics: Graphics?) {
    mainGraphics = graphics
}
@JvmName("alias111_setTopGraphics")
private fun WindowItem.setTopGraphics(graphics: Graphics?) {
    topGraphics = graphics
}
@JvmName("alias112_setBottomGraphics")
private fun WindowItem.setBottomGraphics(graphics: Graphics?) {
    bottomGraphics = graphics
}
@JvmName("alias113_setMainHeight")
private fun WindowItem.setMainHeight(value: Float) {
    // The main lite height is the design's height field.
    height = value
}
@JvmName("alias114_setTopHeight")
private fun WindowItem.setTopHeight(value: Float) {
    topOffset = value
}
@JvmName("alias115_setBottomHeight")
private fun WindowItem.setBottomHeight(value: Float) {
    bottomOffset = value
}
/**
 * A lite has a design applied when it has a style, and is enabled when the design reports an
 * offset for it.
 */
@JvmName("alias116_isTopDesignApplied")
private fun WindowItem.isTopDesignApplied(): Boolean = topDesignStyle != null
@JvmName("alias117_isBottomDesignApplied")
private fun WindowItem.isBottomDesignApplied(): Boolean = bottomDesignStyle != null
@JvmName("alias118_isTopLiteEnabled")
private fun WindowItem.isTopLiteEnabled(): Boolean = hasTopOffset()
@JvmName("alias119_isBottomLiteEnabled")
private fun WindowItem.isBottomLiteEnabled(): Boolean = hasBottomOffset()

@JvmName("alias120_viewSideId")
private fun MeasureSettings.viewSideId(): Int = status
/**
 * updateBitmaps is submitBitmaps under another name.
 */
@JvmName("alias121_updateBitmaps")
private fun BitmapListAdapter.updateBitmaps(bitmaps: ArrayList<Bitmap?>) = submitBitmaps(bitmaps)

/** The solution's category (its design style) and the item's material index. */
@get:JvmName("alias122_value")
private val MeasurementItem.value: String? get() = category
@JvmName("alias123_setCategory")
private fun MeasurementItem.setCategory(category: String?) {
    this.category = category
}
/**
 * MeasureSettings.value and selectedIndex both give sheetNo.
 */
@get:JvmName("alias124_value")
private val MeasureSettings.value: Int? get() = sheetNo

/** The shapes drawn on each side. */
@get:JvmName("alias125_insideShape")
private val ItemAttributeModel.insideShape: Graphics? get() = graphicsInside
@get:JvmName("alias126_outsideShape")
private val ItemAttributeModel.outsideShape: Graphics? get() = graphicsOutside

/**
 * The drawing settings for the item view, as the graphics view model draws the viewed side: the
 * frame (the stored shape, or the item's width and height fitted into the drawing area from the
 * insets), its dimension lines and flags; the fitted width and height from the item.
 */
@JvmName("alias128_initItemView")
private fun MeasureViewModel.initItemView(context: Context, item: MeasureSettings): ToolSettings? =
    ToolSettings().apply {
        // The inside side picks applyInsideGraphics, any other side applyOutsideGraphics; both
        // fill this new settings object in place.
        val inside = placement == ViewSide.INSIDE.id
        (if (inside) GraphicsDataHelper::applyInsideGraphics else GraphicsDataHelper::applyOutsideGraphics).invoke(
            ToolSettings.maxSize, item.getProductType(), startInset, endInset, item.depthValue ?: 0f,
            item.areaValue ?: 0f, 0f, 0f, productSettings, this, false, null, ToolSettings.toolbarHeight,
            ToolSettings.cornerRadius, false, AppUtilities.maxCharacters, false, false,
            ExportType.DIMENSION_PAGE.ordinal, false
        )
        // The fixed sizes are set after the builder runs, so they replace anything it wrote there.
        fixedWidth = item.depthValue ?: 0f
        fixedHeight = item.areaValue ?: 0f
    }

/** The size key of the item's files follows the item's size id, as setupFragment sets it. */
@get:JvmName("alias129_sizeInches") @set:JvmName("alias129_sizeInches_set")
private var GraphicsViewModel.sizeInches: String
    get() = sizeKey
    set(value) {
        // sizeInches reads and writes sizeKey, and imgSizeInches is the size id as text, so
        // setupFragment's delayed step sets the key to the same id it has just given the item.
        sizeKey = value
    }
@get:JvmName("alias130_imgSizeInches")
private val MeasureViewModel.imgSizeInches: String get() = sizeId.toString()

package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import app.binding.MeasureViewBinding
import features.FeatureFlags
import app.model.ClearanceOption
import app.model.SettingKey
import app.model.ZoomMode
import app.model2.ToolSettings
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel

/**
 * Handles taps on the measure screen's toolbar and fields, keeping tool highlight colours, shape
 * lock, zoom, preview and cropping in step with the view models.
 */
class ItemFragment : ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback, BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener, BitmapListAdapter.BitmapClickListener {

    /**
     * Null whenever no view is bound; onClick reads it through a null-safe call.
     */
    private var binding: MeasureViewBinding? = null
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel

    private var pendingTabIndex: Int = 0
    private var pendingUpdate: Boolean = false

    private lateinit var dialogHelper: DialogHelper
    private var galleryLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Passed as the callback to every list dialog opened from onClick.
     */
    private var itemListener: ItemFragment = this
    private lateinit var mContext: Context
    /**
     * Reapplied to itemView whenever the shape is unlocked for cropping or preview.
     */
    private var itemController: ToolSettings = ToolSettings()

    private lateinit var iBluetoothDialogListener:BluetoothViewModel.BluetoothViewModelListener


    companion object


    /**
     * Views are matched by identity against the binding. A null view or a missing binding makes
     * the tap do nothing. Most branches hide the photo options card.
     */
    override fun onClick(
        view: View?,
    ) {
        binding?.run {
            if (view == null) {
                return
            }

            when (view) {
                frameContainer -> {
                    cvPhotoOptions.visibility = View.GONE
                }

                autoCompleteText -> {
                    cvPhotoOptions.visibility = View.GONE
                    val doorType: String =
                        resources.getString(R.string.text_location)

                    val options: Array<String> =
                        resources.getStringArray(R.array.Location)
                    // The setting key's ordinal is passed along with the list, and itemListener
                    // receives the result.
                    dialogHelper.showCustomListDialog(
                        requireActivity(),
                        doorType,
                        options.toMutableList(),
                        SettingKey.LOCATION.ordinal,
                        itemListener
                    )
                }

                textInputSecondary -> {
                    cvPhotoOptions.visibility = View.GONE
                    val material: String =
                        resources.getString(R.string.text_material)

                    dialogHelper.showCustomListDialog(
                        requireActivity(), material, dimensionTabViewModel.getMaterials(),
                        SettingKey.MATERIAL.ordinal, itemListener
                    )
                }

                // Both installation fields open the same list under the same setting key, so they
                // edit one shared setting.
                textInputQuaternary -> {
                    cvPhotoOptions.visibility = View.GONE
                    val installation: String =
                        resources.getString(R.string.text_installation)

                    dialogHelper.showCustomListDialog(
                        requireActivity(), installation,
                        ClearanceOption.listTitles(mContext),
                        SettingKey.INSTALLATION_TYPE.ordinal, itemListener
                    )
                }

                textInputPrimary -> {
                    cvPhotoOptions.visibility = View.GONE

                    val installation: String =
                        resources.getString(R.string.text_installation)
                    dialogHelper.showCustomListDialog(
                        requireActivity(), installation, ClearanceOption.listTitles(mContext),
                        SettingKey.INSTALLATION_TYPE.ordinal, itemListener
                    )
                }

                // Toggles the photo options card. Opening it highlights imageTwelve, locks the
                // shape, disables zoom and greys the other tools. Closing it only greys
                // imageTwelve and textFive.
                linearTen -> {

                    if (cvPhotoOptions.visibility != View.VISIBLE) {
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
                        if (!this@ItemFragment.getHostViewModel().isDiscoveryStarted()){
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

                        if (!this@ItemFragment.getHostViewModel().isDiscoveryStarted()){
                            linearOne.visibility = View.GONE
                        }
                        // Locks the shape only when it is currently unlocked, so the submitted
                        // reset and the redraw happen only on a real change.
                        if (!itemView.shapeLocked) {
                            itemActivityViewModel.setSubmittedAndPost(false)
                            itemView.shapeLocked = true
                            itemView.designApplied = true
                            itemView.invalidate()
                            graphicsViewModel.setShapeLocked(itemView.shapeLocked)
                        }
                        dimensionTabViewModel.setZoomEnabled(false)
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
                        cvPhotoOptions.visibility = View.VISIBLE

                    } else {
                        cvPhotoOptions.visibility = View.GONE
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

                // Tapping the background closes the photo card and clears its highlight. It does
                // nothing when the card is already hidden.
                parentLayout -> {
                    if (cvPhotoOptions.visibility == View.VISIBLE) {
                        cvPhotoOptions.visibility = View.GONE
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

                // Same as the background tap, for taps on the item view itself.
                itemView -> {
                    if (cvPhotoOptions.visibility == View.VISIBLE) {
                        cvPhotoOptions.visibility = View.GONE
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

                // Toggles zoom. Preview is switched off and the shape is locked before the toggle.
                // Afterwards the photo card is hidden and cropping is turned off either way.
                linearFifteen -> {

                    graphicsViewModel.setPreviewEnabled(false)

                    // Refreshes the Bluetooth icon from the current discovery state before the
                    // zoom toggle.
                    updateBluetoothIcon(this@ItemFragment.getHostViewModel().isDiscoveryStarted())

                    // Same guard as above. This path leaves designApplied unchanged.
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
                    if (dimensionTabViewModel.isZoomEnabled()) {
                        dimensionTabViewModel.setZoomEnabled(false)
                        imageSix.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            ), PorterDuff.Mode.SRC_IN
                        )
                        // The Bluetooth button is hidden only while discovery is not running, so
                        // an active discovery keeps it on screen.
                        if (!this@ItemFragment.getHostViewModel().isDiscoveryStarted()){
                            linearOne.visibility = View.GONE
                        }
                        textSix.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.tool_unselected
                            )
                        )
                        if (!this@ItemFragment.getHostViewModel().isDiscoveryStarted()){
                            linearOne.visibility = View.GONE
                        }
                    } else {
                        dimensionTabViewModel.setZoomEnabled(true)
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
                        // Turning zoom on always shows the Bluetooth button.
                        linearOne.visibility = View.VISIBLE
                    }
                    cvPhotoOptions.visibility = View.GONE
                    graphicsViewModel.setCropping(false)
                }

                // Toggles cropping: unlocks or locks the item shape
                linearEight -> {
                    // The submitted state is reset on every cropping tap, whichever way the toggle
                    // goes.
                    itemActivityViewModel.setSubmittedAndPost(false)
                    // While zoomed in, the shape is forced locked before zoom mode drops to
                    // NoZoom. The cropping toggle below then decides the final lock state.
                    if (dimensionTabViewModel.getZoomMode() == ZoomMode.ZoomIn.ordinal) {
                        if (!itemView.shapeLocked) {
                            itemView.shapeLocked = true
                        }
                    }
                    dimensionTabViewModel.setZoomEnabled(false)
                    graphicsViewModel.setPreviewEnabled(false)
                    dimensionTabViewModel.setZoomMode(ZoomMode.NoZoom.ordinal)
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
                    if (!this@ItemFragment.getHostViewModel().isDiscoveryStarted()){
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
                    cvPhotoOptions.visibility = View.GONE

                    // Cropping is a toggle on the graphics view model's flag. Entering it unlocks
                    // the shape, clears designApplied and reapplies itemController. Leaving it
                    // relocks the shape, resets the submitted state and hides linearThirteen.
                    if (!graphicsViewModel.isCropping()) {
                        graphicsViewModel.setCropping(true)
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
                        graphicsViewModel.setCropping(false)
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
                    // Runs after either branch, so the graphics view model always ends up with the
                    // same lock state as itemView.
                    graphicsViewModel.setShapeLocked(itemView.shapeLocked)
                }

                linearSix -> {
                    cvPhotoOptions.visibility = View.GONE
                    graphicsViewModel.invalidateCanvas()
                }

                // Toggles preview. Cropping is turned off and zoom mode is set to ZoomIn first,
                // whatever the preview state.
                linearFive -> {
                    graphicsViewModel.setCropping(false)
                    itemView.applyItemGraphicsData(itemController)
                    dimensionTabViewModel.setZoomMode(ZoomMode.ZoomIn.ordinal)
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
                    if (!this@ItemFragment.getHostViewModel().isDiscoveryStarted()){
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
                    cvPhotoOptions.visibility = View.GONE

                    // Preview
                    if (graphicsViewModel.isPreviewEnabled()) {
                        graphicsViewModel.setPreviewEnabled(false)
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

                        graphicsViewModel.setPreviewEnabled(true)
                        itemView.shapeLocked = false
                        itemView.designApplied = false
                        itemView.applyItemGraphicsData(itemController)
                    }
                    // Both preview branches end by redrawing, syncing the lock state and disabling
                    // zoom.
                    itemView.invalidate()
                    graphicsViewModel.setShapeLocked(itemView.shapeLocked)
                    dimensionTabViewModel.setZoomEnabled(false)
                }

                // Opens the dimension editor for the current item
                linearSixteen -> {
                    cvPhotoOptions.visibility = View.GONE

                    // Clears focus so the field being edited loses focus before the inputs are
                    // checked.
                    activity?.currentFocus?.clearFocus()

                    val intent = Intent(activity, ModifyDimensionsActivity2::class.java).apply {
                        putExtra("VIEWED_FROM", dimensionTabViewModel.getMaterialList().getViewedFrom())
                        putExtra("PROJECT_NUMBER", dimensionTabViewModel.getLabel())
                        // The value sent under IS_DEMO_PROJECT comes from isLocked().
                        putExtra("IS_DEMO_PROJECT", itemActivityViewModel.isLocked())
                        putExtra("ITEM", dimensionTabViewModel.getMaterialList())
                        putExtra(
                            "MEASURED_VALUES",
                            dimensionTabViewModel.getProductSettings().getMeasuredValues()
                        )

                        // This extra is added only when outside values exist, so the receiving
                        // screen has to treat it as optional.
                        dimensionTabViewModel.getProductSettings().getOutsideMeasuredValues()?.let {
                            putExtra("MEASURED_VALUES_OUTSIDE", it)
                        }
                    }

                    // The editor opens only when every input under parentLayout passes validation;
                    // otherwise the tap only hides the photo card. Nothing is launched while
                    // galleryLauncher is null.
                    val validInputs: Boolean = areInputsValid(this.parentLayout)
                    if (validInputs) {
                        // Voice recognition is stopped before leaving the screen, but only when
                        // that feature flag is on.
                        if (FeatureFlags.isVoiceInputEnabled()) {
                            speechRecognitionViewModel.stopRecognizing()
                        }
                        galleryLauncher?.launch(intent)
                    }
                }

                linearThirteen -> {
                    cvPhotoOptions.visibility = View.GONE
                    // Each snap toggle also clears the canvas, so anything drawn is lost whichever
                    // way it is switched.
                    graphicsViewModel.setSnapEnabled(!graphicsViewModel.isSnapEnabled())
                    graphicsViewModel.clearCanvas()
                }

                linearThree -> {
                    requestCameraPermission()
                }

                linearSeven -> {
                    resetColors()
                }

                // After the reset, the shape lock state is taken from the submitted flag and
                // listeners are notified of the new shape.
                linearTwelve -> {
                    resetItemAndDeleteImage()
                    graphicsViewModel.setShapeLockedState(itemActivityViewModel.isSubmitted())
                    graphicsViewModel.notifyShapeChanged()
                    cvPhotoOptions.visibility = View.GONE
                }

                // Bluetooth button
                linearOne -> {

                    // Starts or stops discovery depending on its current state. When discovery is
                    // not running and access is allowed, the checked flag is set before attach()
                    // runs. When access is not allowed, the purchase screen opens instead, tagged
                    // with "PURCHASE_FROM_BLUETOOTH" under INTENT_FOR.
                    if (!this@ItemFragment.getHostViewModel().isDiscoveryStarted()) {

                        if (AppUtilities.isAccessAllowed(itemActivityViewModel.isLocked())) {
                            this@ItemFragment.getHostViewModel().setBluetoothStateChecked(true)
                            this@ItemFragment.getHostViewModel().attach(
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
                        // A tap while discovery is running always resets the Bluetooth state. The
                        // snackbar naming the device is shown first, and only when a model name is
                        // known.
                        if (this@ItemFragment.getHostViewModel().deviceModelName.isNotEmpty()) {
                            // The binding is read again here, so the snackbar is skipped if the
                            // view has gone by then.
                            binding?.rootLayout?.let {
                                AppUtilities.showSnackbarMessage(it,
                                    getString(R.string.discovered_device,
                                        getHostViewModel().deviceModelName))
                            }
                        }
                        resetBluetoothState()
                    }
                }
            }
        }
    }


}

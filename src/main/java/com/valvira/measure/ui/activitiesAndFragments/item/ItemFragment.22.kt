package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import com.valvira.measure.R
import com.valvira.measure.service.BluetoothService
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.GraphicsDataHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import app.binding.DimensionClearanceBinding
import databinding.ItemBinding
import app.measure.Graphics
import measurement.MeasurementHelper
import app.window.model.WindowItem
import app.units.UnitConvert

class ItemFragment() : ItemBaseFragment(), View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener, DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    private var binding: ItemBinding? = null
    private var dialogBinding: DimensionClearanceBinding? = null
    private lateinit var mContext   : Context
    private var hasPendingChange = false


    private var design : WindowItem? = null
    private lateinit var graphicsViewModel: GraphicsViewModel



    private lateinit var itemActivityViewModel: ItemActivityViewModel


    private lateinit var cameraLauncher2: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher3: ActivityResultLauncher<Intent>
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var bitmapLauncher: ActivityResultLauncher<Intent>
    private lateinit var permissionLauncher: ActivityResultLauncher<Intent>

    // Minimum drag distance before a touch counts as a move
    private var pendingTabIndex = 0

    private lateinit var iBluetoothDeviceDiscoveryListener: BluetoothViewModel.BluetoothDeviceDiscoveryListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity Result launchers must be registered before the fragment reaches STARTED, so
        // this runs in onCreate.
        registerResultLaunchers()

    }



    override fun onTouchMove(x: Float, y: Float, touchRegion: Int ) {

        binding?.imageFourteen?.visibility = View.INVISIBLE

        // imageFourteen is hidden even when the item is submitted; only the move handling is
        // skipped.
        if(itemActivityViewModel.isSubmitted) {
            return
        }
        if (touchRegion == 1900) {
            // Pan by the distance moved since the last touch point
            val deltaX =   graphicsViewModel.offsetX - x
            // Delta is last point minus current point, so a finger moving right by 10 gives deltaX
            // = -10.
            val deltaY =   graphicsViewModel.offsetY - y
            graphicsViewModel.onMove(deltaX, deltaY)
            // Store the current point so the next delta is measured from here, not from where the
            // drag began.
            graphicsViewModel.offsetX = x
            graphicsViewModel.offsetY = y
        }else {

            // Movement must pass this threshold before a touch-down is forwarded:
            // GraphicsDataHelper.pxToDp(20f) with preview off, only 1 with preview on, so preview
            // reacts to almost any drag.
            val threshold = if (!graphicsViewModel.isPreviewEnabled) GraphicsDataHelper.pxToDp(20f, mContext) else 1
            pendingTabIndex = threshold

            // Strictly greater on either axis: with threshold 1, a move of 1.5 on x alone triggers
            // onTouchDown, a move of exactly 1 does not.
            if (Math.abs(graphicsViewModel.offsetX - x) > pendingTabIndex ||
                Math.abs(graphicsViewModel.offsetY - y) > pendingTabIndex) {

                graphicsViewModel.onTouchDown(x, y, touchRegion)
            }
        }
    }

    override fun onItemClick(position: Int) {

        when (position){

            0 -> {

                requestCameraPermission()

            }

            1 -> {

                resetColors()
            }

            else -> {
                binding?.let {

                    // Positions 0 and 1 are actions, so list position n scrolls to child n-2:
                    // position 5 scrolls to the left edge of child 3.
                    it.scrollPrimary.scrollTo(it.linearFourteen.getChildAt(position-2).left,0)

                }
            }
        }
    }

    override fun onDeviceFound(intent: Intent?) {

        if(!T0()) {

            return
        }

        if (AppUtilities.checkAccess(itemActivityViewModel.isLocked)) {

            getHostViewModel().startDiscovery(requireActivity(),iBluetoothDeviceDiscoveryListener)

            // A missing state extra reads as 0 and takes the disconnect path; a null intent gives
            // null, which only triggers resetConnectionState below.
            val deviceState  = intent?.getIntExtra(BluetoothService.stateExtraKey(), 0)

            if(deviceState == 2) {

                getHostViewModel().startMeasurements(requireActivity())

                intent?.getStringExtra(BluetoothService.deviceNameExtraKey())?.let { deviceName ->

                    binding?.root?.let { view ->

                        getHostViewModel().deviceModelName = deviceName

                        AppUtilities.showSnackbarMessage(view, getString(R.string.connect_to_, deviceName))
                    }
                }

                getHostViewModel().isDiscoveryStarted = true

                updateBluetoothIcon(getHostViewModel().isDiscoveryStarted)

                // This flag gates the pairing message for state 1, so no pairing message is shown
                // right after a state-2 event.
                getHostViewModel().isServiceReady = false

            }else {

                // Runs for every state other than 2, including a null intent.
                getHostViewModel().resetConnectionState()

                if(deviceState == 0) {

                    // A disconnect is reported only once a device name was stored by an earlier
                    // state-2 event carrying that name.
                    if(getHostViewModel().deviceModelName.isNotEmpty()) {

                        binding?.root?.let {

                            AppUtilities.showSnackbarMessage(it, getString(R.string.disconnected_from_device, getHostViewModel().deviceModelName))

                            getHostViewModel().disconnect(requireActivity())

                            updateBluetoothIcon(false)

                        }
                    }

                }else if(deviceState == 1 && getHostViewModel().isServiceReady) {

                    binding?.let {

                        AppUtilities.showSnackbarMessage(it.root, getString(R.string.pairing))

                    }

                }
            }
        }

    }

    override fun onMeasurementReceived(intent: Intent?) {

        if(!T0()) {

            return
        }

        if (AppUtilities.checkAccess(itemActivityViewModel.isLocked)
            && intent != null
            && intent.extras != null
            && dialogBinding?.heightDimensionEdit?.hasFocus() == true) {

            // A missing extra reads as 0f and would set the field from 0 cm.
            val measurement = intent.getFloatExtra(MeasurementHelper.measurementExtraKey(), 0f)

            // The reading is in centimetres and is converted before it reaches the field.
            val convert = UnitConvert.fromCm(measurement)

            dialogBinding?.heightDimensionEdit?.setValue(convert)

        }

    }


    override fun onMeasurementError(intent: Intent?) {

        if(!T0()) {

            return
        }

        AppUtilities.checkAccess(itemActivityViewModel.isLocked)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = ItemBinding.inflate(layoutInflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared once the view is gone; the callbacks reach views through binding?, so they do
        // nothing until the view is recreated.
        binding     = null
        try{
            getHostViewModel().isDiscoveryStarted
        }catch(_:Exception){

        }
    }

    companion object {

    }

    override fun onDeviceConnectionLost(intent: Intent?) {

        if(!T0()) {

            return
        }

        if (AppUtilities.checkAccess(itemActivityViewModel.isLocked)) {

            getHostViewModel().startDiscovery(requireActivity(), iBluetoothDeviceDiscoveryListener)
        }
    }


    override fun onBluetoothStopped() {

        updateBluetoothIcon(getHostViewModel().isDiscoveryStarted)
    }

    override fun onServiceConnected() {

        getHostViewModel().resumeChecks(requireActivity())
    }


    override fun onTouchUp(x: Float, y: Float, graphics: Graphics) {

        if (graphicsViewModel.fitWidth> 0f && graphicsViewModel.fitHeight > 0f) {

            if(graphicsViewModel.isSolutionValid) {

                binding?.let {

                    it.itemView?.invalidate()

                }
            }

        }

        if(itemActivityViewModel.isSubmitted) {

            // Each side counts as set if either the fit value or the current shape size is
            // positive; a null size counts as 0.
            if ((graphicsViewModel.fitWidth > 0f || (graphicsViewModel.shapeHolder.currentSize()?.widthValue?: 0f) > 0f) && (graphicsViewModel.fitHeight > 0f || (graphicsViewModel.shapeHolder.currentSize()?.heightValue?: 0f) > 0f)) {

                val touchPoint =  binding?.itemView?.hitTestRegion(x,y, design)

                val touchRegion = touchPoint?.let { binding?.itemView?.getTouchArea(design, it) }

                // The window is made untouchable only when both the hit test and the touch area
                // are non-null.
                touchPoint?.let { region ->

                    touchRegion?.let { rectangle ->

                        // Stop the window from taking touches
                        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                        handleRegionSelection(region, rectangle)
                    }

                }

            }

        }else{

            binding?.imageFourteen?.visibility = View.INVISIBLE
        }

        if(hasPendingChange) {

            graphicsViewModel.refreshView()
        }

        if(graphicsViewModel.isCropping || graphicsViewModel.isPreviewEnabled) {

            binding?.scrollPrimary?.requestDisallowInterceptTouchEvent(false)
        }

    }
}

package com.valvira.measure.ui.activitiesAndFragments.item

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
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
import app.binding.MeasureViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.DimensionAxis
import session.SessionFlags

class ItemFragment : ItemBaseFragment(), View.OnClickListener, ItemView.OnItemViewTouchListener, TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangedListener, DialogHelper.LiteDimensionCallback, BluetoothViewModel.BluetoothActionEventListener, GraphicsViewModel.ChangeListener, BitmapListAdapter.BitmapClickListener {

    private lateinit var mContext: Context
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private var dialog: Dialog? = null
    private var scaleFactor = 0f
    private var binding: MeasureViewBinding? = null
    private var imagePickerLauncher: ActivityResultLauncher<Any?>? = null
    private var cameraLauncher3: ActivityResultLauncher<Any?>? = null
    private var pendingTabIndex = 0
    private lateinit var bitmapObserver: Observer<Any?>

    override fun onInit() {
        super.onInit()
        // The window is made touchable again on init.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        SessionFlags.setEnabledFlag(true)
        CoroutineScope(Dispatchers.Main).launch {
            priceTaxViewModel.loadPriceTax()
        }
        // A missing service is handled the same way as a disconnected one: disconnect only if
        // discovery was flagged, then clear the flag and the icon.
        hostViewModel.bluetoothService?.let { service ->
            if (service.isConnected) {
                hostViewModel.isDiscoveryStarted = true
                updateBluetoothIcon(hostViewModel.isDiscoveryStarted)
                // Discovery is flagged before initialize so the icon shows the connected state
                // first.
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
        // Touches that arrive after the view binding is cleared are dropped.
        val binding = binding ?: return
        // Any touch on the item closes the photo options card and resets its icon and label to the
        // default tint.
        if (binding.cvPhotoOptions.visibility == View.VISIBLE) {
            binding.cvPhotoOptions.visibility = View.GONE
            binding.imageTwelve.setColorFilter(ContextCompat.getColor(mContext, R.color.iconDefault), PorterDuff.Mode.SRC_IN)
            binding.textFive.setTextColor(ContextCompat.getColor(mContext, R.color.iconDefault))
        }
        // Both offsets are stored before any branching, because later cases read them back as the
        // touch point.
        graphicsViewModel.offsetX = x
        graphicsViewModel.offsetY = y
        // Submitted items skip all region handling. The scroll lock below still applies to them.
        if (!itemActivityViewModel.isSubmitted) {
            if (binding.itemView.background != null) {
                binding.imageFourteen.visibility = View.INVISIBLE
                // The scale is 1.0 unless preview is enabled, in which case it takes the screen
                // density scale.
                scaleFactor = if (!graphicsViewModel.isPreviewEnabled) 1.0f else GraphicsDataHelper.getDensityScale(mContext)
                // A region code of 1996 means the region is looked up from the touch point
                if (ref != 1996) {
                    // Every explicit region first resets the footer to wrap content at the end.
                    // The hit-tested branches below leave the footer layout untouched.
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.END
                    binding.frameFooter.layoutParams = params
                    when (ref) {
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
                            // This is the only case that moves the footer to the start side. Every
                            // other explicit region keeps the end gravity set just before the
                            // when.
                            binding.frameFooter.layoutParams = startParams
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
                            // This case pairs the shape's right edge with the touch Y stored in
                            // offsetY above, so offsetY must be assigned before this branch runs.
                            graphicsViewModel.onMoveFrom(shape.rightBottomAlt.x, graphicsViewModel.offsetY, dimensionTabViewModel.placement)
                        }
                        1907 -> {
                            val shape = graphicsViewModel.shape
                            // This case pairs the touch X stored in offsetX with the shape's
                            // bottom edge.
                            graphicsViewModel.onMoveFrom(graphicsViewModel.offsetX, shape.rightBottomAlt.y, dimensionTabViewModel.placement)
                        }
                        1908 -> confirmDimensionType(DimensionAxis.WIDTH.ordinal)
                        1909 -> confirmDimensionType(DimensionAxis.HEIGHT.ordinal)
                    }
                } else {
                    val element = graphicsViewModel.getHitRegion(x, y)
                    if (element == 1900) {
                        if (binding.itemView.shapeLocked) confirmDimensionType(DimensionAxis.BOTH.ordinal)
                    } else if (element == 1912) applyClearanceDialog() else if (element == 1908) confirmDimensionType(DimensionAxis.WIDTH.ordinal) else if (element == 1909) confirmDimensionType(
                        DimensionAxis.HEIGHT.ordinal
                    )
                }
            } else {
                // Without a background, the passed ref is ignored and the region always comes from
                // the touch point.
                val element = graphicsViewModel.getHitRegion(x, y)
                if (element == 1900) {
                    graphicsViewModel.shape
                    if (binding.itemView.shapeLocked) confirmDimensionType(DimensionAxis.BOTH.ordinal)
                } else if (element == 1912) applyClearanceDialog() else if (element == 1908) confirmDimensionType(DimensionAxis.WIDTH.ordinal) else if (element == 1909) confirmDimensionType(
                    DimensionAxis.HEIGHT.ordinal
                )
            }
        }
        // The scroll container stops intercepting the drag here, so cropping or preview gestures
        // stay with the item view.
        if (graphicsViewModel.isCropping || graphicsViewModel.isPreviewEnabled) {
            binding.scrollPrimary.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * Six fields are copied from the graphics solution into the item, and the lites are rebuilt
     * after that on the main thread.
     */
    override fun onChanged() {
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

    companion object
}

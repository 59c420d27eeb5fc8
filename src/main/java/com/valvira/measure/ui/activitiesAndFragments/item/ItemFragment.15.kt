package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import binding.ItemBinding
import app.model.StoredFileType
import app.model.ViewSide
import app.model2.ImageFile
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ItemFragment:ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener{
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var mContext:Context
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher3: ActivityResultLauncher<Uri>
    private var colorPickerCallback: BluetoothViewModel.BluetoothDeviceDiscoveryListener? = null
    private var binding: ItemBinding? =null
    private var imageAdapter: BitmapListAdapter? =null
    private var selectedPosition = 0

    private val hostViewModel: BluetoothViewModel by activityViewModels()
    private var pendingTabIndex: Int = 0
    private val loadingObserver = Observer<Boolean> { handleLoadingState(this, it) }
    private val bitmapObserver = Observer<Bitmap> { onBitmapLoaded(this, it) }

    companion object

    private fun onDeleteImageClick(binding: ItemBinding, view: View) {
        val position = binding.tabLayout.selectedTabPosition
        // Tab 0 holds no image, so tab n maps to image entry n - 1. For example, tab 2 is entry 1.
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

                // With no canvas bitmap, the entry's bitmap is copied into dirPath before its own
                // file is removed. The copy must come first, because the path is deleted
                // afterwards.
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
                    // The canvas bitmap replaces this entry but keeps the old file path. The old
                    // bitmap becomes the inside or outside bitmap, chosen by placement.
                    graphicsViewModel.imageEntries[position -1] =
                        ImageFile(graphicsViewModel.canvasBitmap, image.filePathValue)
                    if (itemActivityViewModel.placement == ViewSide.INSIDE.id)
                        graphicsViewModel.setInsideBitmap(image.bitmapValue)
                    else
                        graphicsViewModel.setOutsideBitmap(image.bitmapValue)
                    // This now writes the canvas bitmap over the entry's own file, then writes a
                    // second copy into dirPath.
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
                // Graphics are reloaded on the main thread after the files change, so the tabs
                // show the new image set.
                CoroutineScope(Dispatchers.Main).launch {
                    LoadGraphicsCoroutine(this@ItemFragment)
                }
            }
        }
    }
    /**
     * The frame sizes are 0 until the container has been laid out, so this is only meaningful
     * after layout.
     */
    private fun syncViewSizes(binding: ItemBinding) {
        dimensionTabViewModel.setStartInset(binding.frameContainer.width)
        dimensionTabViewModel.setEndInset(binding.frameContainer.height)
        graphicsViewModel.setCanvasWidth(binding.frameContainer.width)
        graphicsViewModel.setCanvasHeight(binding.frameContainer.height)
    }
    private fun populateImageTabs(await: Unit, imagePath: String) {
        selectedPosition =0
            val images = graphicsViewModel.imageList
            // When images exist and the bitmap list is empty, the blank bitmap goes in first, so
            // bitmap 0 lines up with the non-image tab 0.
            if ( images.size > 0) {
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
                    // The +1 shift matches that tab offset. If no path matches, selectedPosition
                    // stays 0 and the first tab is selected.
                    if(images[i].filePathValue  ==    imagePath){selectedPosition =i + 1}
                }
            }
            refreshImageTabs(selectedPosition)
    }
    /**
     * Bluetooth is enabled and the picker is launched only when GPS is on. Otherwise the location
     * dialog is shown and nothing is launched.
     */
    private fun onPermissionResult(result: ActivityResult) {
        if (PermissionHelper.isGpsEnabled( requireActivity())) {
             hostViewModel.setBluetoothEnabled(true)
            launchImagePicker()
        } else {
            hostViewModel.showLocationDialog(requireActivity())
        }
    }
    private fun onColorChanged(integer: Int) {
        loadBitmapAsync()
        binding?.apply {
            cardPrimary.visibility = View.GONE
            // The same side id sets the material list's view side, the placement and the viewed
            // side, so all three stay in step.
            dimensionTabViewModel.materialList.setViewSide(integer)
            dimensionTabViewModel.setPlacement(integer)
            graphicsViewModel.setViewedSide(integer)
            CoroutineScope(Dispatchers.Main).launch { DimensionSaveTask(this@ItemFragment) }
            // The shape is locked and the design marked applied before invalidate, so the redraw
            // uses both flags.
            itemView.setShapeLocked(true)
            itemView.setDesignApplied(true)
            itemView.invalidate()
            linearThirteen.visibility = View.GONE
            imageFive.setColorFilter(ContextCompat.getColor(mContext, R.color.activeColor),  PorterDuff.Mode.SRC_IN)
            textFour.setTextColor(ContextCompat.getColor(mContext, R.color.activeColor))
            // The click is simulated only when zoom is off, so its listener runs as if the user
            // tapped it.
            if (!dimensionTabViewModel.isZoomEnabled) linearFifteen.performClick()
        }
    }
}

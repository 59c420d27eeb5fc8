package com.valvira.measure.ui.activitiesAndFragments.item

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.MeasureViewBinding
import app.model.StoredFileType
import app.model.ViewSide
import app.units.UnitConvert
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemFragment : ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback, BluetoothViewModel.BluetoothActionEventListener, GraphicsViewModel.ChangeListener, BitmapListAdapter.BitmapClickListener {

    private var binding: MeasureViewBinding? = null

    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var itemActivityViewModel: ItemActivityViewModel


    private lateinit var mContext: Context

    private lateinit var dialog: Dialog
    private lateinit var dialogHelper: DialogHelper

    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher2: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher3: ActivityResultLauncher<String>
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileChooserLauncher: ActivityResultLauncher<Intent>
    private lateinit var permissionLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryLauncher2: ActivityResultLauncher<Intent>
    private lateinit var designLauncher: ActivityResultLauncher<Intent>
    private var itemListener: ItemFragment? = null
    
    private var imageAdapter: BitmapListAdapter? = null
    
    private var dimensionTabPosition: Int = 0
    
    companion object {
    }

    /**
     * A null result does nothing. A captured image is either loaded as the first image or copied
     * into the OTHER_INSIDE or OTHER_OUTSIDE folder under the next free number.
     */
    private fun saveCapturedImage(result: Uri?) {
        try {
            if (result != null) {
                binding?.progressBar?.visibility = View.VISIBLE
                val storedFileType = if (itemActivityViewModel.item.viewSideId == ViewSide.INSIDE.id) {
                    StoredFileType.IMG_INSIDE
                } else {
                    StoredFileType.IMG_OUTSIDE
                }
                
                var imagePath = FileHelper.buildFilePath(
                    mContext,
                    storedFileType,
                    dimensionTabViewModel.label,
                    dimensionTabViewModel.materialList.count().toString()
                )
                
                // True only for the first image: no canvas bitmap and no entries yet. That image
                // goes straight to the built path. Later ones go into a numbered folder.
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
                    // Swaps the file name for the folder name under the same parent directory. For
                    // example, ".../dir/name" becomes ".../dir/OTHER_INSIDE".
                    imagePath = imagePath.substring(0, imagePath.lastIndexOf("/")) + "/" + folderName
                    val folder = File(imagePath)

                    if (!folder.exists()) {
                        // mkdir creates only the last level, so the parent directory must already
                        // exist.
                        folder.mkdir()
                    }
                    // The new image gets the number after the highest one already in the folder
                    var highest = 0
                    val images = folder.listFiles()
                    if (images != null) {
                        for (image in images) {
                            // Every file in the folder is taken as "<storedFileType
                            // name>_<number>.jpg". For example, with IMG_INSIDE,
                            // "IMG_INSIDE_3.jpg" yields 3. A name without ".jpg" or with a
                            // non-numeric middle throws, and only IOException is caught below.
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

                    // Numbering starts at 1 in an empty or unreadable folder. For example, with 1,
                    // 2 and 4 present, the new file is IMG_*_5.jpg.
                    highest++

                    filename += highest
                    filename += ".jpg"

                    imagePath += "/$filename"

                    // Runs on the main thread in a new scope, not in the fragment's lifecycle
                    // scope.
                    CoroutineScope(Dispatchers.Main).launch {
                        loadImageFromPath(imagePath, result)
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
        dialogHelper = DialogHelper(mContext)
        
        graphicsViewModel.setStyleKey(itemActivityViewModel.projectName)
        
        val sizeIdString = itemActivityViewModel.item.sizeId.toString()
        graphicsViewModel.setSizeKey(sizeIdString)
        
        graphicsViewModel.setViewMode(itemActivityViewModel.item.viewMode)

        // The project name serves as both the style key and the label. The label also names the
        // saved image files.
        dimensionTabViewModel.setLabel(itemActivityViewModel.projectName)
        dimensionTabViewModel.loadMaterials(mContext)

        binding?.let {
            // A locked item hides this row, so it cannot be edited.
            if (itemActivityViewModel.isLocked) {
                it.linearTen.visibility = View.GONE
            }
        }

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

        // Both hints carry the current unit label, such as the size hint followed by the unit
        // name.
        binding?.let { viewBinding ->
            viewBinding.inputLayoutTwo.hint =
                String.format(resources.getString(R.string.frame_width_hint), UnitConvert.getUnitLabel(mContext))
            viewBinding.inputLayoutOne.hint =
                String.format(resources.getString(R.string.frame_height_hint), UnitConvert.getUnitLabel(mContext))

            // Runs 50 ms later, so the listener and preview calls below, and everything after this
            // block, happen first. sizeInches is set only once the dimensions exist.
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
            
            graphicsViewModel.setPreviewEnabled(false)
        }
        // "normal" screens get 150, "large" 200, and any other screen_type value 266.
        graphicsViewModel.setGestureScale(if(resources.getString(R.string.screen_type) == "normal") 150f else if(resources.getString(R.string.screen_type) == "large") 200f else 266f)
        
        AnalyticsTracker.trackScreen("ITEM_DIMENSIONS_SCREEN")
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed,
        // while the fragment itself lives on.
        graphicsViewModel.bitmapLiveData.observe(viewLifecycleOwner, dimensionObserver)
        graphicsViewModel.lifecycleOwner.observe(viewLifecycleOwner, itemViewModelLazy)
        graphicsViewModel.previewLiveData.observe(viewLifecycleOwner, flagObserver)
        
        dialog = Dialog(mContext, R.style.DialogTheme)
    }

    /**
     * The Activity Result API only accepts registration before the fragment reaches STARTED, so
     * this must run early in the lifecycle, not on a click.
     */
    private fun registerResultLaunchers() {
        cameraLauncher3 = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            if (it) {
                launchCamera()
            } else if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                if (itemActivityViewModel.wasCameraPermissionDenied()) {
                    // The cast needs the fragment's context to be an Activity.
                    dialogHelper.showPermissionDeniedDialog(
                        resources.getString(R.string.camera),
                        mContext as Activity,
                        PermissionSettingsCallback(this)
                    )
                } else {
                    itemActivityViewModel.setCameraPermissionDenied(true)
                }
            } else {
                dialogHelper.showAlertDialog(
                    requireActivity(),
                    resources.getString(R.string.camera),
                    resources.getString(R.string.alert_msg_camera),
                    resources.getString(R.string.alert_positive),
                    resources.getString(R.string.alert_negative),
                    callback = CameraAlertCallback(this)
                )
            }
        }

        // Each launcher gives ItemDataObserver its own code, 0x0D to 0x14, so one observer type
        // can tell the results apart. Codes must stay unique.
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

        galleryLauncher2 = registerForActivityResult(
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
    }

}

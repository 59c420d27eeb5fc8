package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import app.model.StoredFileType
import app.model.ViewSide
import app.window.model.WindowItem
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import app.binding.MeasureViewBinding
import androidx.activity.result.ActivityResultLauncher
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ItemFragment : ItemBaseFragment(),
    View.OnClickListener, ItemView.OnItemViewTouchListener, TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener, DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener, GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private var context: Context? = null

    private var imagePickerLauncher: ActivityResultLauncher<Intent>? = null
    private var galleryLauncher: ActivityResultLauncher<Intent>? = null

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var cameraLauncher3: ActivityResultLauncher<Intent>? = null

    private var bluetoothDialogListener: BluetoothViewModel.BluetoothViewModelListener? = null
    private var colorPickerCallback: BluetoothViewModel.BluetoothDeviceDiscoveryListener? = null

    private var binding: MeasureViewBinding? = null
    private var imageAdapter: BitmapListAdapter? = null
    private var pendingTabIndex = 0
    private lateinit var design: WindowItem

    companion object {
        fun onViewClick(fragment: ItemFragment, view: View) {
            onCaptureClick(fragment, view)
        }

        // Click handler that deletes the image shown in the selected tab.
        private fun deleteSelectedTab(binding: MeasureViewBinding, fragment: ItemFragment, view: View) {
            // Tab 0 shows this side's main image; tabs from 1 up show the other-side images stored
            // in one directory, so both branches key off this position.
            val currentTabPos = binding.tabLayout.selectedTabPosition
            when {
                currentTabPos > 0 -> {
                    try {
                        val otherSideDirectory: String = FileHelper.getOtherSideImagePath(
                            fragment.requireContext(),
                            fragment.itemActivityViewModel.placement,
                            fragment.dimensionTabViewModel.label,
                            fragment.itemActivityViewModel.item.id.toString())

                        val directory = File(otherSideDirectory)
                        if (directory.exists()) {
                            val files = directory.listFiles()
                            if (files != null) {
                                val fileCount = files.size
                                if (files.isNotEmpty()) {
                                    // Guards the index below: tab N maps to file N - 1, so with 3
                                    // files tab 3 reads files[2] and tab 4 is ignored.
                                    if (fileCount >= currentTabPos) {
                                        val file: File =
                                            files[currentTabPos - 1]
                                        if (file.delete()) {
                                            // The view, the tab and the bitmap all go at the same
                                            // index, keeping the layout, the tabs and the bitmaps
                                            // list aligned with tab positions.
                                            binding.linearFourteen.removeViewAt(currentTabPos)
                                            binding.tabLayout.j(currentTabPos)
                                            fragment.itemActivityViewModel.bitmaps.removeAt(currentTabPos)
                                            fragment.imageAdapter?.submitBitmaps(fragment.itemActivityViewModel.bitmaps)

                                            // fileCount was taken before the delete, so 1 means
                                            // the last other-side image is gone; the tabs are
                                            // hidden and the list is rebuilt from this side's
                                            // bitmap.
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
                        // Any failure is only logged, leaving files and views as they were.
                        Log.d("WMM", e.message.toString())
                    }
                }

                // The main image is deleted only while other bitmaps remain in the list.
                currentTabPos == 0 && fragment.itemActivityViewModel.bitmaps.size > 1 -> {
                    var deleted = false
                    val directory = FileHelper.getItemDirectory(
                        fragment.requireContext(),
                        fragment.dimensionTabViewModel.label,
                        fragment.itemActivityViewModel.item.id.toString()
                    )
                    // The stored file name depends on whether this item is viewed from inside or
                    // outside.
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
                    if (file.exists()) {
                        if (file.delete()) {
                            fragment.itemActivityViewModel.bitmaps.removeAt(0)
                            CoroutineScope(Dispatchers.Main).launch {
                                ApplyDimensionsCoroutine(fragment)
                            }
                            deleted = true
                        }
                        // The shape holder's image is cleared whenever the file existed, even if
                        // the delete failed.
                        if (fragment.dimensionTabViewModel.placement == ViewSide.INSIDE.id) {
                            fragment.graphicsViewModel.shapeHolder.setInsideImage(null)
                        } else {
                            fragment.graphicsViewModel.shapeHolder.setOutsideImage(null)
                        }
                    }

                    if (deleted) {
                        // A blank image sized to the frame container replaces the deleted one;
                        // without a binding both sizes fall back to 0.
                        val path = FileHelper.createBlankImage(fragment.requireContext(), fragment.binding?.frameContainer?.width ?: 0, fragment.binding?.frameContainer?.height ?: 0)
                        if (path != null) {
                            if (fragment.itemActivityViewModel.placement == ViewSide.INSIDE.id) {
                                fragment.graphicsViewModel.insideBitmap = BitmapFactory.decodeStream(path.inputStream())
                                fragment.graphicsViewModel.bitmapLiveData.i(fragment.graphicsViewModel.insideBitmap)
                            } else {
                                fragment.graphicsViewModel.outsideBitmap = BitmapFactory.decodeStream(path.inputStream())
                                fragment.graphicsViewModel.bitmapLiveData.i(fragment.graphicsViewModel.outsideBitmap)
                            }

                            // Reinserting at index 0 keeps tab 0 backed by a bitmap; a null canvas
                            // returns here and the adapter is not refreshed.
                            fragment.itemActivityViewModel.bitmaps.add(0, fragment.graphicsViewModel.canvasBitmap ?: return)
                            fragment.imageAdapter?.submitBitmaps(fragment.itemActivityViewModel.bitmaps)
                        }
                    }
                }

                else -> {
                    // Reached for tab 0 with at most one bitmap, or when no tab is selected.
                    if (fragment.itemActivityViewModel.bitmaps.isNotEmpty()) {
                        if (fragment.graphicsViewModel.canvasBitmap != null) {
                            binding.linearTwelve.performClick()
                        }
                    }
                }
            }
        }

        private fun loadBitmapAsync(fragment: ItemFragment, path: String? = null) {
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
                // onImagePathReady runs only after the save task has finished, so it sees the
                // saved output.
                CoroutineScope(Dispatchers.Main).launch {
                    val imageSaveTask = async { GraphicsSaveTask(fragment) }
                    imageSaveTask.await()
                    onImagePathReady(fragment, Unit, path)
                }
            }
        }
    }
}

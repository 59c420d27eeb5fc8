package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.binding.MeasureViewBinding
import app.model.StoredFileType
import app.model.ViewSide
import app.model2.ToolSettings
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
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemFragment : ItemBaseFragment(), View.OnClickListener,
    ItemView.OnItemViewTouchListener, TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener, DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener, GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    private var binding: MeasureViewBinding? = null

    private lateinit var mContext: Context

    private lateinit var dimensionTabViewModel: MeasureViewModel

    private lateinit var graphicsViewModel: GraphicsViewModel

    private lateinit var cameraLauncher3: ActivityResultLauncher<Intent>
    private lateinit var itemActivityViewModel: ItemActivityViewModel

    private lateinit var itemController2: ToolSettings

    private var imageAdapter: BitmapListAdapter? = null


    companion object

    /**
     * Clears the image on the current side (inside or outside) from both the shape holder and the
     * attribute model, exits image and edit mode, deletes the stored image file and drops the
     * first bitmap from the list.
     */
    private fun resetItemAndDeleteImage() {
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
        itemController2.isImageMode = false
        itemController2.isEditMode = false

        // The file type is chosen from the item's own placement, not from the view model field
        // checked above.
        val placement =
            if (itemActivityViewModel.item.placement == ViewSide.INSIDE.id)
                StoredFileType.IMG_INSIDE else StoredFileType.IMG_OUTSIDE
        // The path depends on placement, label and selected material id, so each of those picks a
        // separate stored file.
        val path = FileHelper.buildFilePath(
            mContext,
            placement,
            dimensionTabViewModel.label,
            dimensionTabViewModel.materialList.selectedId.toString()
        )
        val file = File(path)
        // A missing file is not an error; the delete and the canvas redraw are then skipped.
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

        // Only when zoom is disabled, this simulates a tap on linearFifteen so its click handler
        // runs.
        if (!dimensionTabViewModel.isZoomEnabled)
            binding?.linearFifteen?.performClick()

        // Guards removeAt(0), which throws on an empty list.
        if (itemActivityViewModel.bitmaps.isNotEmpty()) {
            itemActivityViewModel.bitmaps.removeAt(0)
            imageAdapter?.submitBitmaps(itemActivityViewModel.bitmaps)
            binding?.imageTwo?.visibility = View.INVISIBLE
        }
    }
}

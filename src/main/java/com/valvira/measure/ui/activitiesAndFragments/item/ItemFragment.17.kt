package com.valvira.measure.ui.activitiesAndFragments.item

import android.net.Uri
import android.view.View
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.PriceTaxViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ClearanceOption
import app.model.MeasureAccuracy
import model.WireSide
import app.model2.ToolSettings
import app.units.UnitConvert

class ItemFragment : ItemBaseFragment(), View.OnClickListener, ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback, BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener, BitmapListAdapter.BitmapClickListener {

    private var controller = ToolSettings()

    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var priceTaxViewModel: PriceTaxViewModel
    private var flag=false
    var mode=0

    private lateinit var adapter: BitmapListAdapter


    var toTab = 0

    /**
     * Handles the result of a picture request. When the item has a dimension type and pro-rating to
     * the other dimension is enabled, the missing width or height is estimated from the picture and
     * clearances, perimeter, volume and price are recalculated; otherwise the aspect flags are cleared.
     * Finally the shapes are fitted to the current size.
     */
    private fun handleActivityResult(requestCode: Int, imageUri: Uri?) {
        val viewModel = itemActivityViewModel
        // Camera and photo-fragment results count only once a canvas bitmap exists, gallery
        // results only when a Uri came back, and any other request code is ignored.
        val shouldProcess = when (requestCode) {
            REQUEST_CAMERA_IMAGE_CAPTURE -> graphicsViewModel.canvasBitmap != null
            REQUEST_READ_GALLERY -> imageUri != null
            REQUEST_CAPTURE_PHOTO_FRAGMENT -> graphicsViewModel.canvasBitmap != null
            else -> false
        }
        // Estimating the missing side needs a usable picture, an applicable dimension type and the
        // pro-rata preference; failing any of these, the else branch clears the aspect flags
        // instead.
        if(shouldProcess && viewModel.item.dimensionType != ClearanceOption.NotApplicable.id &&
            PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", false)){
            val item=viewModel.item
            val attribute=viewModel.itemAttributeModel
            // An INSIDE status selects the primary values, the picture's measurements and the
            // shape copy; any other status selects the secondary ones.
            val wireSide=item.status == WireSide.INSIDE.id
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
            // When depth is positive and area is zero, the height is derived from the width in the
            // else branch. For example, depth 80 and area 0 estimates the height, while depth 0
            // and area 120 estimates the width.
            if (!((item.depthValue ?: 0f) > 0f && (item.areaValue ?: 0f) == 0f) &&
                (measurementValue.isAspectWidth || measurementValue.isAspectHeight==false)){
                // If neither clause holds, nothing is estimated and no flags change.
                if ((item.depthValue ?: 0f) == 0f && (item.areaValue ?: 0f) > 0f || (measurementValue.isAspectWidth && (measurementValue.isAspectHeight==false))){
                    // The height must be set here, because the !! throws on null.
                    val depth= graphicsViewModel.computeScaledHeight(measurementValue.height!!)
                    measurementValue.width=depth
                    measurementValue.isAspectWidth=true
                    measurementValue.isAspectHeight=false
                    shapeMeasurement?.width=depth
                    shapeMeasurement?.isAspectWidth=true
                    shapeMeasurement?.isAspectHeight=false
                    // The third argument is true when the width is the derived side. Indexes 0, 2
                    // and 3 of the result hold the width and the left and right clearances.
                    val calculate=dimensionTabViewModel.calculateClearance(depth,measurementValue.height!!,true)
                    measurementValue.clearance?.left= calculate[2]
                    measurementValue.clearance?.right= calculate[3]
                    item.depthValue=calculate[0]
                    graphicsViewModel.fitWidth= calculate[0]
                    sMma?.dimension1Ref?.width=depth
                    // Dispatchers.Main posts the block rather than running it inline, so it runs
                    // after this method returns and sees the recalculated perimeter, volume and
                    // price.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (wireSide)
                        {
                            executeFourCoroutine(viewModel)
                        }
                        else{
                            executeFiveCoroutine(viewModel)
                        }
                    }
                    // An existing non-zero perimeter and volume are kept. They are recomputed only
                    // when either one is zero or null.
                    if ((item.perimeterValue ?: 0f)==0f || (item.volumeValue ?: 0f)==0f)
                    {
                        // Index 0 of the result goes to perimeterValue and index 1 to volumeValue.
                        val calc1 = UnitConvert.areaAndPerimeter(item.depthValue?: 0f, item.areaValue?: 0f)
                        item.perimeterValue=calc1[0]
                        item.volumeValue=calc1[1]
                    }
                    // The price is always recomputed from the current perimeter and volume, even
                    // when those were kept.
                    item.maxValue=priceTaxViewModel.computePrice(item.perimeterValue?: 0f, item.volumeValue?: 0f).toFloat()
                    CoroutineScope(Dispatchers.Main).launch {
                        itemActivityInitCoroutine(viewModel)
                    }
                    // The accuracy flag follows the measure view model's placement, not the item
                    // status used for wireSide.
                    if(dimensionTabViewModel.placement==WireSide.INSIDE.id){
                        attribute.primaryValues?.measuredTypeWidth=MeasureAccuracy.ESTIMATED.typeId
                        dimensionTabViewModel.productSettings.primaryValues?.measuredTypeWidth=MeasureAccuracy.ESTIMATED.typeId
                    }else{
                        attribute.secondaryValues?.measuredTypeWidth=MeasureAccuracy.ESTIMATED.typeId
                        dimensionTabViewModel.productSettings.secondaryValues?.measuredTypeWidth=MeasureAccuracy.ESTIMATED.typeId
                    }
                    // Marks only the width as estimated, so a later estimate of the other side
                    // replaces this state.
                    controller.setWidthEstimated(true)
                    controller.setHeightEstimated(false)
                }
            } else{
                      val areaScale= graphicsViewModel.computeScaledWidth(measurementValue.width!!)
                     measurementValue.height=areaScale
                    measurementValue.isAspectHeight=true
                    measurementValue.isAspectWidth=false
                    shapeMeasurement?.height=areaScale
                    shapeMeasurement?.isAspectHeight=true
                    shapeMeasurement?.isAspectWidth=false
                    // Index 1 of the result is the height, and indexes 4 and 5 are the top and
                    // bottom clearances.
                    val calc2=dimensionTabViewModel.calculateClearance(measurementValue.width!!,areaScale,false)
                    measurementValue.clearance?.top= calc2[4]
                    measurementValue.clearance?.bottom= calc2[5]
                    item.areaValue=calc2[1]
                    graphicsViewModel.fitHeight= calc2[1]
                    sMma?.dimension1Ref?.height=areaScale
                    CoroutineScope(Dispatchers.Main).launch {
                        if (wireSide)
                        {
                            executeOneCoroutine(viewModel)
                        }
                        else{
                            executeTwoCoroutine(viewModel)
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
                        executeThreeCoroutine(viewModel)
                    }
                    viewModel.postItem()
                    if(dimensionTabViewModel.placement==WireSide.INSIDE.id){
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
            val item=viewModel.item
            val attribute=viewModel.itemAttributeModel
            val wireSide=item.status == WireSide.INSIDE.id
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
               // Clearing both flags on the attribute copy and the shape copy means neither side
               // counts as derived from the picture.
               measurementValue?.isAspectWidth=false
                measurementValue?.isAspectHeight=false
                shapeMeasurement?.isAspectWidth=false
                shapeMeasurement?.isAspectHeight=false
            // The controller receives the current fit sizes, unchanged by this result.
            controller.setFitWidth(graphicsViewModel.fitWidth)
            controller.setFitHeight(graphicsViewModel.fitHeight)
            controller.setWidthEstimated(false)
            controller.setHeightEstimated(false)
        }

        if (flag) {
            graphicsViewModel.fitShapesToSize(graphicsViewModel.fitWidth,graphicsViewModel.fitHeight)
            // The redraw runs only when both depth and area are positive. A picture with one side
            // unknown is fitted but not redrawn.
            if ((viewModel.item.depthValue ?: 0f)>0 && (viewModel.item.areaValue ?: 0f)>0)
            {
                graphicsViewModel.refreshView()
            }
        }
    }
    /**
     * These codes tell the three picture sources apart in handleActivityResult, so each must stay
     * distinct.
     */
    companion object {
        private const val REQUEST_CAMERA_IMAGE_CAPTURE = 41
        private const val REQUEST_READ_GALLERY = 42
        private const val REQUEST_CAPTURE_PHOTO_FRAGMENT = 43
    }
}

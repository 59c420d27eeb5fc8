package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import databinding.ItemBinding
import app.model.ViewSide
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
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel

class ItemFragment : ItemBaseFragment(), ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangedListener,
    BitmapListAdapter.BitmapClickListener, GraphicsViewModel.ChangeListener,
    DialogHelper.LiteDimensionCallback, View.OnClickListener,
    BluetoothViewModel.BluetoothActionEventListener {

    companion object

    private var hasPendingChange: Boolean=false
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel

    private lateinit var mContext: Context
    private var mode = 0

    private var cameraLauncher: ActivityResultLauncher<Intent>? = null
    private var galleryLauncher: ActivityResultLauncher<Intent>? = null
    private var cropLauncher: ActivityResultLauncher<Intent>? = null
    private var speechLauncher: ActivityResultLauncher<Intent>? = null
    private var bluetoothLauncher: ActivityResultLauncher<Intent>? = null
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null
    private var documentLauncher: ActivityResultLauncher<Intent>? = null
    private var shareLauncher: ActivityResultLauncher<Intent>? = null
    private var editLauncher: ActivityResultLauncher<Intent>? = null
    private var previewLauncher: ActivityResultLauncher<Intent>? = null

    private var connectionState: BluetoothViewModel.ConnectionState? = null

    private  var binding: ItemBinding? = null

    private val shapeObserver = Observer<Any> {
    }
    private val dimensionObserver = Observer<Any> {
    }
    private val flagObserver = Observer<Any> {
    }
    private val onUnitObserver = Observer<Any> {
    }
    private val itemViewModelLazy = Observer<Any> {
    }
    private val soluLiveDataObserver = Observer<Any> {
    }
    private val itemLiveDataObserver = Observer<Any> {
    }
    private val measuredValuesLiveDataObserver = Observer<Any> {
    }
    private val submittedEventObserver = Observer<Any> {
    }
    private val bitmapObserver = Observer<Any> {
    }
    private val loadingObserver = Observer<Any> {
    }

    override fun q1() {
        super.q1()
        // release the observers and the result launchers
        itemActivityViewModel.apply {
            submittedLiveData.removeObserver(submittedEventObserver)
            bitmapsLiveData.removeObserver(bitmapObserver)
            measuredValuesLiveData.removeObserver(measuredValuesLiveDataObserver)
            itemLiveData.removeObserver(itemLiveDataObserver)
            solutionLiveData.removeObserver(soluLiveDataObserver)
        }
        speechRecognitionViewModel.resultLiveData.removeObserver(loadingObserver)

        // graphicsLiveData and shapeLiveData are registered together at the end of
        // applyGraphicsLayout, so an observer on shapeLiveData is taken as the sign that both were
        // registered.
        if (graphicsViewModel.shapeLiveData.hasObservers()) {
            graphicsViewModel.graphicsLiveData.removeObserver(onUnitObserver)
            graphicsViewModel.shapeLiveData.removeObserver(shapeObserver)
        }
        // previewLiveData stands in the same way for the three observers removed in this block.
        if (graphicsViewModel.previewLiveData.hasObservers()) {
            graphicsViewModel.bitmapLiveData.removeObserver(dimensionObserver)
            graphicsViewModel.lifecycleOwner.removeObserver(itemViewModelLazy)
            graphicsViewModel.previewLiveData.removeObserver(flagObserver)
        }

        // Nulling the launchers drops this fragment's references to them once the view is torn
        // down.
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
            if (bitmap != null) {
                width = bitmap.width
                height = bitmap.height
            } else {
                // Without a bitmap the view becomes a square sized by the smaller inset, so
                // startInset 300 and endInset 200 give 200 x 200.
                if (dimensionTabViewModel.startInset <= dimensionTabViewModel.endInset) {
                    width = dimensionTabViewModel.startInset
                    height = dimensionTabViewModel.startInset
                } else {
                    width = dimensionTabViewModel.endInset
                    height = dimensionTabViewModel.endInset
                }
            }
            // The cast requires the parent of itemView to be a FrameLayout; with any other parent
            // it throws ClassCastException.
            val params = (itemView.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width
                this.height = height
                this.gravity = Gravity.CENTER
            }
            // apply size
            itemView.layoutParams = params
            hasPendingChange = true

            // stores new canvas size
            graphicsViewModel.canvasWidth = params.width
            graphicsViewModel.canvasHeight = params.height

            if (bitmap != null) {
                // This runs only after the new layout params have been assigned to itemView.
                postLayoutUpdate()
                val background = BitmapDrawable(mContext.resources, bitmap)
                itemView.background = background
                linearEight.visibility = View.VISIBLE
                linearFive.visibility = View.VISIBLE
            } else {
                itemView.background = null
                itemView.shapeLocked = true
                linearEight.visibility = View.GONE
                linearFive.visibility = View.GONE
                // In this branch the stored canvas size is replaced by the two insets, so insets
                // 300 and 200 give a 300 x 200 canvas on a 200 x 200 view.
                graphicsViewModel.canvasWidth = dimensionTabViewModel.startInset
                graphicsViewModel.canvasHeight = dimensionTabViewModel.endInset
            }
        }

        // process aspect consistency data
      graphicsViewModel.aspectLocked = (itemActivityViewModel.itemAttributeModel.hafl?.valueAlt ?: 0f) > 0f || PreferenceHelper.getBoolean(
            "pref_key_hafl_always_show",
            true
        )

        // hafl may be null; the aspect lock above treats a null or non-positive valueAlt as off
        // and then uses the preference, which defaults to true.
        graphicsViewModel.shapeHolder.hafl = itemActivityViewModel.itemAttributeModel.hafl

        // grab measured values
        val insideFlag = dimensionTabViewModel.placement == ViewSide.INSIDE.id
        // Any placement id other than INSIDE uses the outside measured values.
        val values = if (insideFlag)
            itemActivityViewModel.itemAttributeModel.measuredValuesInside
        else itemActivityViewModel.itemAttributeModel.measuredValuesOutside

        // send last known value directly to graphics view model
        graphicsViewModel.apply {
            // the size is fixed only while the current dimensions equal the measured ones
            this.fixedSize = itemActivityViewModel.currentDimensions.width == values?.width &&
                itemActivityViewModel.currentDimensions.height == values?.height
            // values may be null here, in which case updateSnapState receives a null type.
            this.updateSnapState(values?.type)
            this.ensureGraphics()
            this.clearSelection()
        }

        // LiveData ignores a repeated observe of the same observer with the same owner, so calling
        // this method again does not register twice; viewLifecycleOwner also detaches both
        // observers when the view is destroyed.
        graphicsViewModel.graphicsLiveData.observe(
            viewLifecycleOwner,
            onUnitObserver)
        graphicsViewModel.shapeLiveData.observe(
            viewLifecycleOwner, shapeObserver)
    }
}

package com.valvira.measure.ui.activitiesAndFragments.item

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import app.model.DimensionAxis
import app.model.MeasurementType
import app.model.ProductType
import app.model.SettingKey
import app.model.ViewSide
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import databinding.MeasureFormBinding

class ModifyDimensionsActivity2 : BaseActivity(),
    View.OnClickListener,
    TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener, TextWatcher {

    private val activity: ModifyDimensionsActivity2 = this
    private lateinit var binding: MeasureFormBinding

    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    companion object {
        const val FLAG_REDRAW_ITEM_SHAPE = "FLAG_REDRAW_ITEM_SHAPE"
    }

    private var isEditing = false
    private var lastText: String = ""
    private var isInitialized: Boolean = false


    /**
     * The three observers share one handler but are separate instances, so onDestroy can remove
     * each from its own LiveData.
     */
    private val firstObserver = object : Observer<Pair<Any, Int>> {
        override fun onChanged(pair: Pair<Any, Int>?) {
            handleResult(pair)
        }
    }

    private val secondObserver = object : Observer<Pair<Any, Int>> {
        override fun onChanged(pair: Pair<Any, Int>?) {
            handleResult(pair)
        }
    }

    private val bothObserver = object : Observer<Pair<Any, Int>> {
        override fun onChanged(pair: Pair<Any, Int>?) {
            handleResult(pair)
        }
    }

    /**
     * A null pair is ignored. Otherwise the first element is read as an Int dimension, and any
     * result ends this screen through returnResult.
     */
    private fun handleResult(pair: Pair<Any, Int>?) {
        pair?.let {
            modifyDimensionViewModel.dimensionValue = it.first as Int
            returnResult()
        }
    }

    fun returnResult() {
        // When both axes are edited together, the aspect flags are cleared on the inside and
        // outside values alike, whichever of them is present.
        if (modifyDimensionViewModel.dimensionType == DimensionAxis.BOTH.ordinal){
            modifyDimensionViewModel.designSolution.measuredValuesInside?.apply {
                this.aspectWidth = false
                this.aspectHeight = false
            }
            modifyDimensionViewModel.designSolution.measuredValuesOutside?.apply {
                this.aspectWidth = false
                this.aspectHeight = false
            }
        }
        // This runs only for a brick-count measurement on the outside of a door-type reference
        // object, and only when height is being edited.
        if ((modifyDimensionViewModel.dimensionPair.first as Int) == MeasurementType.BrickCount.typeId){
            if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id){
                if (modifyDimensionViewModel.solution.referenceObject == ProductType.DOOR.id ||
                    modifyDimensionViewModel.solution.referenceObject == ProductType.GARDEN_DOORS.id ||
                    modifyDimensionViewModel.solution.referenceObject == ProductType.ENTRANCE_DOORS.id){
                    if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                        // Carry the measured outside height over to the outside MMA reference
                        modifyDimensionViewModel.designSolution.measuredValuesOutside?.let { measuredValuesOutside ->
                            val outsideHeight = measuredValuesOutside.height
                            // Nothing is copied unless both the outside measured values and the
                            // outside MMA reference exist.
                            modifyDimensionViewModel.designSolution.mmaOutside?.dimension1Ref?.height = outsideHeight
                        }
                    }
                }
            }
        }
        // Once initialized, isNoMeasurement is forced true, and it is returned under
        // FLAG_REDRAW_ITEM_SHAPE.
        if (isInitialized) {
            modifyDimensionViewModel.isNoMeasurement = true
        }
        // Changes are applied, then saved, before the intent is built, so the extras carry the
        // post-save state.
        applyDimensionChanges()
        modifyDimensionViewModel.saveSolution()
        val returnIntent = Intent()
        // Absent values are skipped, so the caller finds no extra under that key rather than a
        // null.
        modifyDimensionViewModel.designSolution.measuredValuesInside?.also { returnIntent.putExtra("MEASURED_VALUES", it) }
        modifyDimensionViewModel.designSolution.measuredValuesOutside?.also { returnIntent.putExtra("MEASURED_VALUES_OUTSIDE", it) }
        modifyDimensionViewModel.designSolution.mmaInside?.also { returnIntent.putExtra("MMA_INSIDE", it) }
        modifyDimensionViewModel.designSolution.mmaOutside?.also { returnIntent.putExtra("MMA_OUTSIDE", it) }
        returnIntent.putExtra("ITEM", modifyDimensionViewModel.solution)
        returnIntent.putExtra("HAFL", modifyDimensionViewModel.designSolution.hafl)
        returnIntent.putExtra("ITEM", modifyDimensionViewModel.solution)
        returnIntent.putExtra("DIMENSION_TYPE", modifyDimensionViewModel.dimensionPair)
        returnIntent.putExtra(FLAG_REDRAW_ITEM_SHAPE, modifyDimensionViewModel.isNoMeasurement)
        // The result must be set before finishing, or the caller receives the default cancelled
        // result.
        setResult(Activity.RESULT_OK, returnIntent)
        onBackPressed()
    }

    /**
     * super is not called. This hides the keyboard and finishes, keeping whatever result was set
     * before.
     */
    override fun onBackPressed() {
        AppUtilities.hideKeyboard(activity, binding.btnDone)
        finish()
    }

    override fun onClick(view: View?) {
        view?.let {
            when (view) {
                binding.textInput1 -> showDimensionInput()
                binding.textInput3 -> showMeasurementList()
                binding.textInput2 -> showMeasureTypeDialog()

                binding.dimensionInput26 -> showSizeList(SettingKey.POPULAR_SIZES_WIDTH.ordinal)
                binding.dimensionInput25 -> showSizeList(SettingKey.POPULAR_SIZES_HEIGHT.ordinal)

                // Tapping an input only shows its current error in a snackbar. Nothing happens
                // when there is no error text.
                binding.dimensionInput7 -> {
                    val error = binding.dimensionInput7.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput5 -> {
                    val error = binding.dimensionInput5.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput11 -> {
                    val error = binding.dimensionInput11.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput9 -> {
                    val error = binding.dimensionInput9.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput8 -> {
                    val error = binding.dimensionInput8.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput6 -> {
                    val error = binding.dimensionInput6.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput12 -> {
                    val error = binding.dimensionInput12.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput10 -> {
                    val error = binding.dimensionInput10.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned before initialize and setupListeners because the lateinit field
        // throws if read earlier.
        binding = MeasureFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The casts match each LiveData's element type, so every observer is removed from the
        // source it was registered on.
        modifyDimensionViewModel.resultLiveData.removeObserver(firstObserver as Observer<in Pair<Int, Int>>)
        modifyDimensionViewModel.pairLiveData.removeObserver(bothObserver as Observer<in Pair<Pair<Int, Int>, Int>>)
        modifyDimensionViewModel.solutionLiveData.removeObserver(secondObserver as Observer<in Pair<Int, Int>>)
    }

    /**
     * isEditing is set only when the text differs from lastText, and it is never cleared here.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (lastText != s.toString()) {
            isEditing = true
        }
    }

}

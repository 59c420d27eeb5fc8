/*
 * Lets the user edit frame clearance settings: an absolute clearance and a percentage for each
 * frame material, slab, overlap and plaster line sizes in both a metric value and an inch text
 * form, and two rounding choices picked from lists. onCreate inflates the binding, and initViews
 * reads the unit preference, configures every field, gets FrameSizeViewModel and observes
 * clearanceLiveData, whose values populateFields writes into the form. While editing,
 * onValueChanged copies the whole form into the view model's frameClearance whenever the form is
 * valid, and onItemClick stores rounding picks. On back, a valid form is copied, saved as JSON and
 * the activity finishes with RESULT_OK; an invalid form keeps the user on the screen.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import androidx.lifecycle.ViewModelProvider
import app.screen.ScreenType
import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.binding.ClearanceFormBinding2
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.EditClearance
import com.valvira.measure.ui.customView.editText.EditPercentage
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.FrameSizeViewModel
import app.model.MeasureUnit
import app.model.RoundingMode2
import app.model.RoundingStep
import app.model.SettingKey
import json.JsonConverter
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model2.FrameConfig
import app.units.UnitConvert

/**
 * Acts as its own click listener, rounding list listener and value change listener, so every field
 * callback and dialog pick comes back to this activity.
 */
class FrameSizeActivity : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, ValidatedEditText.OnValueChangeListener {
    /**
     * Assigned from preferences in initViews, and read by setupClearanceFields, so it must be set
     * before the fields are configured.
     */
    private lateinit var unit: MeasureUnit
    private lateinit var frameSizeViewModel: FrameSizeViewModel
    /**
     * Always this same activity; it serves as the Context, lifecycle owner, view model store owner
     * and listener in the calls below.
     */
    private var context: FrameSizeActivity = this
    private lateinit var binding: ClearanceFormBinding2

    /**
     * Held in a field so onDestroy can remove the same instance it registered in initViews.
     */
    private val frameSizeObserver = Observer<FrameConfig> {
        populateFields(it)
    }

    /**
     * Used for the six per-material clearance fields, which accept negative input, unlike the size
     * fields configured after them.
     */
    private fun setupClearanceField(v: EditClearance) {
        v.init(
            allowNegative = true,
            isUOMapplied = true,
            iFocusChangeListener = this
        )
    }

    private fun setupClearanceFields() {
        setupClearanceField(binding.clearanceSixth)
        setupClearanceField(binding.clearanceEighth)
        setupClearanceField(binding.clearanceNinth)
        setupClearanceField(binding.clearanceTenth)
        setupClearanceField(binding.clearanceEleventh)
        setupClearanceField(binding.clearanceSeventh)

        // Metric slab size field, read back through value in applyInputsToViewModel.
        binding.clearanceFirst.init(
            isSettingOverLapMM = true,
            allowNegative = false,
            isUOMapplied = true,
            iFocusChangeListener = this
        )
        binding.clearanceFirst.setRange(0.0f, 100.0f)

        // Any unit other than CM, inches included, gets its limit text formatted as MM.
        if (unit.typeId == MeasureUnit.CM.typeId)
            binding.clearanceFirst.setLimits(
                UnitConvert.formatDimensionForUnit(
                    0.0f,
                    false,
                    MeasureUnit.CM.typeId
                ),
                UnitConvert.formatDimensionForUnit(
                    100.0f,
                    false,
                    MeasureUnit.CM.typeId
                )
            )
        else
            binding.clearanceFirst.setLimits(
                UnitConvert.formatDimensionForUnit(
                    0.0f,
                    false,
                    MeasureUnit.MM.typeId
                ),
                UnitConvert.formatDimensionForUnit(
                    100.0f,
                    false,
                    MeasureUnit.MM.typeId
                )
            )

        binding.clearanceFourth.init(
            isSettingOverLapInch = true,
            allowNegative = false,
            isUOMapplied = true,
            iFocusChangeListener = this
        )
        // Inch fields are read back with text.toString() rather than value, so the text typed here
        // is stored as it stands.
        binding.clearanceFourth.inputType = InputType.TYPE_CLASS_PHONE
        binding.clearanceFourth.setLimits(
            UnitConvert.formatDimensionForUnit(
                0.0f,
                false,
                MeasureUnit.INCHES.typeId
            ),
            UnitConvert.formatDimensionForUnit(
                100.0f,
                false,
                MeasureUnit.INCHES.typeId
            )
        )

        binding.clearanceFourth.setRange(0.0f, 100.0f)

        binding.clearanceSecond.init(
            isSettingOverLapInch = true,
            allowNegative = false,
            isUOMapplied = true,
            iFocusChangeListener = this
        )
        binding.clearanceSecond.inputType = InputType.TYPE_CLASS_PHONE
        binding.clearanceSecond.setLimits(
            UnitConvert.formatDimensionForUnit(
                0.0f,
                false,
                MeasureUnit.INCHES.typeId
            ),
            UnitConvert.formatDimensionForUnit(
                100.0f,
                false,
                MeasureUnit.INCHES.typeId
            )
        )
        binding.clearanceSecond.setRange(0.0f, 100.0f)

        binding.clearanceFourteenth.init(
            isSettingOverLapInch = true,
            allowNegative = false,
            isUOMapplied = true,
            iFocusChangeListener = this
        )
        binding.clearanceFourteenth.inputType = InputType.TYPE_CLASS_PHONE
        binding.clearanceFourteenth.setLimits(
            UnitConvert.formatDimensionForUnit(
                0.0f,
                false,
                MeasureUnit.INCHES.typeId
            ),
            UnitConvert.formatDimensionForUnit(
                100.0f,
                false,
                MeasureUnit.INCHES.typeId
            )
        )
        binding.clearanceFourteenth.setRange(0.0f, 100.0f)

        // Metric overlap field; its limits follow the same CM-or-MM choice as clearanceFirst.
        binding.clearanceThird.init(
            isSettingOverLapMM = true,
            isSettingOverLapInch = false,
            allowNegative = false,
            isUOMapplied = true,
            iFocusChangeListener = this
        )
        // The decimal flag lets TYPE_CLASS_NUMBER accept a decimal separator, so fractional values
        // can be entered here.
        binding.clearanceThird.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        if (unit.typeId == MeasureUnit.CM.typeId)
            binding.clearanceThird.setLimits(
                UnitConvert.formatDimensionForUnit(
                    0.0f,
                    false,
                    MeasureUnit.CM.typeId
                ),
                UnitConvert.formatDimensionForUnit(
                    100.0f,
                    false,
                    MeasureUnit.CM.typeId
                )
            )
        else
            binding.clearanceThird.setLimits(
                UnitConvert.formatDimensionForUnit(
                    0.0f,
                    false,
                    MeasureUnit.MM.typeId
                ),
                UnitConvert.formatDimensionForUnit(
                    100.0f,
                    false,
                    MeasureUnit.MM.typeId
                )
            )
        binding.clearanceThird.setRange(0.0f, 100.0f)

        // Metric plaster line field, paired with the inch text in clearanceFourteenth.
        binding.clearanceFifth.init(
            isSettingOverLapMM = true,
            allowNegative = false,
            isUOMapplied = true,
            iFocusChangeListener = this
        )
        binding.clearanceFifth.setRange(0.0f, 100.0f)
        if (unit.typeId == MeasureUnit.CM.typeId)
            binding.clearanceFifth.setLimits(
                UnitConvert.formatDimensionForUnit(
                    0.0f,
                    false,
                    MeasureUnit.CM.typeId
                ),
                UnitConvert.formatDimensionForUnit(
                    100.0f,
                    false,
                    MeasureUnit.CM.typeId
                )
            )
        else
            binding.clearanceFifth.setLimits(
                UnitConvert.formatDimensionForUnit(
                    0.0f,
                    false,
                    MeasureUnit.MM.typeId
                ),
                UnitConvert.formatDimensionForUnit(
                    100.0f,
                    false,
                    MeasureUnit.MM.typeId
                )
            )

        // Inch rounding field: setListeners removes its key listener, so its text only comes from
        // the list pick in onItemClick or from populateFields.
        binding.clearanceThirteenth.init(
            isSettingOverLapInch = true,
            allowNegative = false,
            isUOMapplied = true,
            iFocusChangeListener = this
        )
        // The upper bound here is 152.4, unlike the 100 used by the other size fields, and the
        // limit text uses the same number.
        binding.clearanceThirteenth.setRange(0.0f, 152.4f)
        binding.clearanceThirteenth.setLimits(
            UnitConvert.formatDimensionForUnit(
                0.0f,
                false,
                MeasureUnit.INCHES.typeId
            ), UnitConvert.formatDimensionForUnit(
                152.4f,
                false,
                MeasureUnit.INCHES.typeId
            )
        )

        // Seven percentage fields; each pairs with one material clearance, in the same pairing
        // that applyInputsToViewModel and populateFields use.
        setupPercentageField(binding.percentageSecond)
        setupPercentageField(binding.percentageFourth)
        setupPercentageField(binding.percentageFifth)
        setupPercentageField(binding.percentageSixth)
        setupPercentageField(binding.percentageSeventh)
        setupPercentageField(binding.percentageFirst)
        setupPercentageField(binding.percentageThird)
    }

    // Percentages are entered as fractions between 0 and 1
    private fun setupPercentageField(v: EditPercentage) {
        v.loadUnit()
        v.setRange(0.0f, 1.0f)
        // Limit texts use AppUtilities.decimalSeparator2, so with a dot separator they read 0.00
        // and 1.00, matching the 0 to 1 range.
        v.setLimits(
            "0${AppUtilities.decimalSeparator2}00",
            "1${AppUtilities.decimalSeparator2}00"
        )
    }

    private fun initViews() {
        setSupportActionBar(binding.itemBinding.toolbar)
        binding.itemBinding.toolbar.title = getString(R.string.frameSpecificationHeader)
        binding.itemBinding.toolbar.setNavigationIcon(R.drawable.arrow_back)
        binding.unitView.text = String.format(
            resources.getString(
                R.string.generalUnit,
                UnitConvert.getUnitLabel(context)
            )
        )
        // Assigned before any listener can open a dialog; the focus lambdas, onClick and the
        // companion functions all go through it.
        dialogHelper = DialogHelper(context)
        // The stored string is parsed and used as a position in MeasureUnit.values(); with no
        // stored value the MM typeId is parsed instead. A non-numeric string throws
        // NumberFormatException, and a number outside the array throws an index error.
        unit =
            MeasureUnit.values()[PreferenceHelper.getString(
                "pref_key_measurement_unit",
                MeasureUnit.MM.typeId.toString()
            ).toInt()]
        val unitLabel: String = UnitConvert.getUnitLabel(context)

        // Only the metric units replace these three texts with the unit label; for any other unit
        // the layout's own text is kept.
        if (unit.typeId == MeasureUnit.MM.typeId || unit.typeId == MeasureUnit.CM.typeId) {
            binding.hintView.text = unitLabel
            binding.valueView.text = unitLabel
            binding.titleView.text = unitLabel
        }

        // Must come after unit is set, since the metric fields choose their limit format from it.
        setupClearanceFields()
        frameSizeViewModel =
            ViewModelProvider(context).get(FrameSizeViewModel::class.java)
        // Observed only after the fields are configured, so values delivered later land in fields
        // that already have their ranges and limits.
        frameSizeViewModel.clearanceLiveData.observe(context, frameSizeObserver)
        AnalyticsTracker.trackScreen(ScreenType.FRAME_SIZE_SETTING_SCREEN.toString())
    }

    private fun setListeners() {
        binding.itemBinding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Rounding fields are picked from a list instead of being typed
        binding.clearanceThirteenth.setOnClickListener(context)
        // A null key listener stops typing, so a tap goes to onClick and the value can only come
        // from the list.
        binding.clearanceThirteenth.keyListener = null
        binding.clearanceTwelfth.setOnClickListener(context)
        binding.clearanceTwelfth.keyListener = null

        // Focus also opens the list, so the first tap, which gives the field focus, shows the
        // dialog; MM_CM as list type tells onItemClick which field and enum to update.
        binding.clearanceTwelfth.setOnFocusChangeListener { view, focused ->
            if (focused) {
                val title = resources.getString(R.string.mm)
                dialogHelper.showCustomListDialog(
                    context,
                    title,
                    RoundingStep.getLabels(context),
                    SettingKey.MM_CM.ordinal,
                    context
                )
            }
        }

        // Same as above for the inch field, with RoundingMode2 labels and the INCHES list type.
        binding.clearanceThirteenth.setOnFocusChangeListener { view, focused ->
            if (focused) {
                val title = resources.getString(R.string.inches)
                dialogHelper.showCustomListDialog(
                    context,
                    title,
                    RoundingMode2.getLabels(context),
                    SettingKey.INCHES.ordinal,
                    context
                )
            }
        }
    }

    /**
     * Both onValueChanged and onBackPressed gate on this result, so no partial or invalid form
     * reaches the view model.
     */
    private fun hasValidInput(): Boolean {
        return (binding.root as ViewGroup).areInputsValid()
    }

    /**
     * Copies the form into frameClearance. Material clearances are stored as absolute values, so a
     * field showing -3.5 stores 3.5; any section that is null in frameClearance is skipped by the
     * safe call and its field is not saved.
     */
    private fun applyInputsToViewModel() {
        frameSizeViewModel.frameClearance.pvcWhite?.absolute =
            abs(binding.clearanceSixth.value)
        frameSizeViewModel.frameClearance.pvcWhite?.percentage =
            binding.percentageSecond.value.toFloat()

        frameSizeViewModel.frameClearance.pvcNonWhite?.absolute =
            abs(binding.clearanceSeventh.value)
        frameSizeViewModel.frameClearance.pvcNonWhite?.percentage =
            binding.percentageThird.value.toFloat()

        frameSizeViewModel.frameClearance.aluminium?.absolute =
            abs(binding.clearanceEighth.value)
        frameSizeViewModel.frameClearance.aluminium?.percentage =
            binding.percentageFourth.value.toFloat()

        frameSizeViewModel.frameClearance.wood?.absolute =
            abs(binding.clearanceTenth.value)
        frameSizeViewModel.frameClearance.wood?.percentage =
            binding.percentageSixth.value.toFloat()

        frameSizeViewModel.frameClearance.fiberglass?.absolute =
            abs(binding.clearanceEleventh.value)
        frameSizeViewModel.frameClearance.fiberglass?.percentage =
            binding.percentageSeventh.value.toFloat()

        frameSizeViewModel.frameClearance.steel?.absolute =
            abs(binding.clearanceNinth.value)
        frameSizeViewModel.frameClearance.steel?.percentage =
            binding.percentageFifth.value.toFloat()

        // The metric size is taken as a number while its inch partner is taken as raw text.
        frameSizeViewModel.frameClearance.slabSize?.mm =
            binding.clearanceFirst.value

        frameSizeViewModel.frameClearance.slabSize?.inches =
            binding.clearanceSecond.text.toString()

        frameSizeViewModel.frameClearance.overLap?.mm =
            binding.clearanceThird.value
        frameSizeViewModel.frameClearance.overLap?.inches =
            binding.clearanceFourth.text.toString()


        frameSizeViewModel.frameClearance.plasterLineSize?.mm =
            binding.clearanceFifth.value
        frameSizeViewModel.frameClearance.plasterLineSize?.inches =
            binding.clearanceFourteenth.text.toString()

        // Rounding choices are not read from their fields; they come from roundFrameSize as set by
        // onItemClick, and this runs on every valid edit as well as on back. If roundFrameSize is
        // null, ROUND_BY1 and ROUND_DIVIDED_BY16 are written as defaults.
        PreferenceHelper.putFloat(
            "pref_key_round_mm",
            frameSizeViewModel.frameClearance.roundFrameSize?.mm
                ?: RoundingStep.ROUND_BY1.id.toFloat()
        )
        PreferenceHelper.putString(
            "pref_key_round_inches",
            frameSizeViewModel.frameClearance.roundFrameSize?.inches
                ?: RoundingMode2.ROUND_DIVIDED_BY16.id.toString()
        )
    }

    /**
     * The arguments are ignored and the whole form is rechecked, so an edit that is valid by
     * itself pushes nothing while another field is invalid.
     */
    override fun onValueChanged(view: View, floatValue: Float, isInputValid: Boolean) {
        if (hasValidInput()) {
            applyInputsToViewModel()
            frameSizeViewModel.postClearance()
        }
    }

    /**
     * position indexes the enum's values(), so the labels from getLabels must be in the same order
     * for the right id to be stored. The !! throws if roundFrameSize is null, and any list type
     * other than INCHES is handled as the metric list.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        if (listType == SettingKey.INCHES.ordinal) {
            binding.clearanceThirteenth.setText(title)
            frameSizeViewModel.frameClearance.roundFrameSize!!.inches =
                RoundingMode2.values()[position].id.toString()
        } else {
            binding.clearanceTwelfth.setText(title)
            frameSizeViewModel.frameClearance.roundFrameSize!!.mm =
                RoundingStep.values()[position].id.toFloat()
        }
        // Closes the list once the pick has been written to both the field and the view model.
        dialogHelper.dismissIfShowing()
    }

    /**
     * With an invalid form nothing happens, so back is ignored until every input passes.
     */
    override fun onBackPressed() {
        if (hasValidInput()) {
            applyInputsToViewModel()

            // Persist the clearance settings as JSON
            CoroutineScope(Dispatchers.Main).launch {
                frameSizeViewModel.saveFrameClearance(
                    JsonConverter()
                        .toJson(frameSizeViewModel.frameClearance)
                )
            }

            // Tells the calling screen that settings were saved.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Sections that are null leave their fields as they were. The field and percentage pairs must
     * match applyInputsToViewModel, for example pvcWhite goes to clearanceSixth and
     * percentageSecond in both places.
     */
    private fun populateFields(frameClearance: FrameConfig) {
        frameClearance.pvcWhite?.let {
            binding.clearanceSixth.value = it.absolute
            // Stored values are kept positive by abs, so the minus sign is added back after each
            // value is set.
            binding.clearanceSixth.prependMinusSign()
            binding.percentageSecond.value = it.percentage.toDouble()
        }
        frameClearance.pvcNonWhite?.let {
            binding.clearanceSeventh.value = it.absolute
            binding.clearanceSeventh.prependMinusSign()
            binding.percentageThird.value = it.percentage.toDouble()
        }
        frameClearance.fiberglass?.let {
            binding.clearanceEleventh.value = it.absolute
            binding.clearanceEleventh.prependMinusSign()
            binding.percentageSeventh.value = it.percentage.toDouble()
        }
        frameClearance.aluminium?.let {
            binding.clearanceEighth.value = it.absolute
            binding.clearanceEighth.prependMinusSign()
            binding.percentageFourth.value = it.percentage.toDouble()
        }
        frameClearance.steel?.let {
            binding.clearanceNinth.value = it.absolute
            binding.clearanceNinth.prependMinusSign()
            binding.percentageFifth.value = it.percentage.toDouble()
        }
        frameClearance.wood?.let {
            binding.clearanceTenth.value = it.absolute
            binding.clearanceTenth.prependMinusSign()
            binding.percentageSixth.value = it.percentage.toDouble()
        }
        frameClearance.slabSize?.let {
            binding.clearanceFirst.value = it.mm
            binding.clearanceSecond.setText(it.inches)
        }
        frameClearance.overLap?.let {
            binding.clearanceThird.value = it.mm
            binding.clearanceFourth.setText(it.inches)
        }
        frameClearance.plasterLineSize?.let {
            binding.clearanceFifth.value = it.mm
            binding.clearanceFourteenth.setText(it.inches)
        }
        frameClearance.roundFrameSize?.let {
            // inches is stored as a string and parsed with toInt(), which throws on non-numeric
            // text; mm is a float and toInt() truncates it, so 2.9 looks up 2.
            binding.clearanceThirteenth.setText(
                RoundingMode2.getStringId(context, it.inches.toInt())
            )
            binding.clearanceTwelfth.setText(
                RoundingStep.getStringId(context, it.mm.toInt())
            )
        }
    }

    /**
     * Only the two rounding fields react, matched by identity; a null view or any other view is
     * ignored.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (it == binding.clearanceThirteenth) {
                val title = resources.getString(R.string.inches)
                dialogHelper.showCustomListDialog(
                    context,
                    title,
                    RoundingMode2.getLabels(context),
                    SettingKey.INCHES.ordinal,
                    context
                )
            } else if (it == binding.clearanceTwelfth) {
                val title = resources.getString(R.string.mm)
                dialogHelper.showCustomListDialog(
                    context,
                    title,
                    RoundingStep.getLabels(context),
                    SettingKey.MM_CM.ordinal,
                    context
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews and setListeners, which both use it.
        binding = ClearanceFormBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        // initViews sets unit, dialogHelper and the view model, which setListeners and all later
        // callbacks depend on.
        initViews()
        setListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Adds menu_item_done to the action bar that initViews set from the toolbar.
        menuInflater.inflate(R.menu.menu_item_done, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the observer instance added in initViews.
        frameSizeViewModel.clearanceLiveData.removeObserver(frameSizeObserver)
    }

    companion object {
        /** Focus on the millimetre rounding field opens its list, as the field's own listener; for FrameSizeFocusListener. */
        @JvmStatic
        fun onMmFocusChanged(activity: FrameSizeActivity, view: View, focused: Boolean) {
            if (focused) {
                // activity.context is the activity itself, so the pick returns to onItemClick with
                // the MM_CM list type and updates the millimetre field.
                val context = activity.context
                activity.dialogHelper.showCustomListDialog(
                    context,
                    activity.resources.getString(R.string.mm),
                    RoundingStep.getLabels(context),
                    SettingKey.MM_CM.ordinal,
                    context
                )
            }
        }

        /** Focus on the inch rounding field opens its list, as the field's own listener; for FrameSizeFocusListener. */
        @JvmStatic
        fun onInchFocusChanged(activity: FrameSizeActivity, view: View, focused: Boolean) {
            if (focused) {
                // Same routing as above, but with the INCHES list type, so onItemClick updates the
                // inch field and RoundingMode2.
                val context = activity.context
                activity.dialogHelper.showCustomListDialog(
                    context,
                    activity.resources.getString(R.string.inches),
                    RoundingMode2.getLabels(context),
                    SettingKey.INCHES.ordinal,
                    context
                )
            }
        }
    }
}

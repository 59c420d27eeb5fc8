/*
 * Runs an item's pricing form: it shows the item's two dimensions and two prices, keeps a running
 * total of the prices and writes the prices back to the item when the screen pauses. onCreateView
 * inflates the binding, then onViewCreated gets three activity-scoped ViewModels, registers
 * observers and sets up the inputs, and onResume recomputes the list price and the catalog line.
 * Item updates arrive through itemLiveData and fill the form, while price edits come back through
 * onValueChanged and rebuild the total. The fragment is also the item ViewModel's API callback,
 * showing a progress bar and blocking touches during a call. The binding exists only between
 * onCreateView and onDestroyView, so every view access goes through binding?.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.valvira.measure.R
import com.valvira.measure.interfaces.ApiCallback
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.PriceTaxViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.DimensionPriceFormBinding
import app.model.MeasureUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.measure.model.MeasureSettings
import app.screen.ScreenType
import app.units.UnitConvert
import java.util.Locale
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

class PricingFragment : ItemBaseFragment(),
    ValidatedEditText.OnValueChangedListener, ApiCallback {
    private var binding: DimensionPriceFormBinding? = null
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var priceTaxViewModel: PriceTaxViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel
    /**
     * The same instance is passed to each price input's setup, so the price inputs report edits
     * back to onValueChanged here.
     */
    private var pricingFragment = this
    /**
     * Kept as fields so that onDestroy can remove exactly these observer instances.
     */
    private val itemObserver = Observer<MeasureSettings> { item -> onPriceDataChanged(item) }
    private val speechObserver = Observer<String> { text -> handleSpeechResult(text) }

    /**
     * Set up ViewModels, observers, and the price and unit labels.
     */
    private fun setupFragment() {
        // Scoped to the activity, so every fragment of that activity shares one instance, and the
        // last fragment to set callback receives the API events.
        itemActivityViewModel = ViewModelProvider(requireActivity()).get(ItemActivityViewModel::class.java)
        itemActivityViewModel.callback = this
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; if itemLiveData
        // already holds an item, it is delivered at once and fills the form.
        itemActivityViewModel.itemLiveData.observe(viewLifecycleOwner, itemObserver)

        priceTaxViewModel = ViewModelProvider(requireActivity()).get(PriceTaxViewModel::class.java)

        speechRecognitionViewModel = ViewModelProvider(requireActivity()).get(SpeechRecognizerViewModel::class.java)
        speechRecognitionViewModel.resultLiveData.observe(viewLifecycleOwner, speechObserver)

        AnalyticsTracker.trackScreen(ScreenType.ITEM_PRICE_SCREEN.name)

        binding?.apply {
            var surchargeLabel: String
            // With the flag set, each price label gets the currency symbol in parentheses; without
            // it, the plain strings are used.
            if (priceTaxViewModel.useDefaultCurrencySymbol) {
                val salesLabel = getString(R.string.sale_price)
                label2.text = "$salesLabel(${AppUtilities.getCurrencySymbol()})"
                label5.text = "${getString(R.string.product_price)} (${AppUtilities.getCurrencySymbol()})"
                surchargeLabel = "${getString(R.string.installation_price)} (${AppUtilities.getCurrencySymbol()})"
            } else {
                label2.text = getString(R.string.sale_price)
                label5.text = getString(R.string.product_price)
                surchargeLabel = getString(R.string.installation_price)
            }
            label1.text = surchargeLabel

            // The stored unit id defaults to the MM id, and toInt throws NumberFormatException if
            // the stored text is not an integer.
            val selectedUnitId = PreferenceHelper.getString(
                "pref_key_measurement_unit",
                MeasureUnit.MM.typeId.toString()
            )
            val unitType = selectedUnitId.toInt()
            val perimeterUnit: String
            val volumeUnit: String
            // Only the INCHES id gets inch labels; any other id takes the millimetre branch, which
            // differs in the dimension label and the volume label but not in perimeterUnit.
            if (unitType == MeasureUnit.INCHES.typeId) {
                val dimensionUnitLabel = getString(R.string.perimeter_unit_inches)
                layoutInput1.hint =
                    "${getString(R.string.item_perimeter)} ($dimensionUnitLabel)"
                perimeterUnit = getString(R.string.sqft_label)
                volumeUnit = getString(R.string.cuft_label)
            } else {
                val dimensionUnitLabel = getString(R.string.perimeter_unit_mm)
                layoutInput1.hint =
                    "${getString(R.string.item_perimeter)} ($dimensionUnitLabel)"
                perimeterUnit = getString(R.string.sqft_label)
                volumeUnit = getString(R.string.meters_cube_label)
            }

            layoutInput3.hint = "$perimeterUnit ($volumeUnit)"
        }

    }

    /**
     * Attach dimension and price input components for validation and typing behavior.
     */
    private fun setupInputs() {
        binding?.apply {
            // Only the two price inputs are given this fragment through setup, so edits to the
            // dimension inputs never reach onValueChanged.
            dimensionInput1.loadUnit()
            dimensionInput1.toggleValidationFlag(1.toByte())
            dimensionInput1.toggleValidationFlag(2.toByte())
            dimensionInput2.loadUnit()
            dimensionInput2.toggleValidationFlag(1.toByte())
            dimensionInput2.toggleValidationFlag(2.toByte())
            priceInput1.setup(pricingFragment)
            priceInput1.toggleValidationFlag(1.toByte())
            priceInput1.toggleValidationFlag(2.toByte())
            priceInput2.setup(pricingFragment)
            priceInput2.toggleValidationFlag(1.toByte())
            priceInput2.toggleValidationFlag(2.toByte())
            // The listener returns false, so the key still goes on to default handling after the
            // keyboard is hidden; only priceInput1 has this listener.
            priceInput1.setOnKeyListener { view, keyCode, event ->
                // 160 is the numeric keypad enter key
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    val imm =
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
                    priceInput1.clearFocus()
                }
                false
            }
        }
    }

    private fun onPriceDataChanged(item: MeasureSettings) {

        bindPriceData(item)
    }

    /**
     * Show the catalog list price when the user is verified and a frame catalog is selected.
     */
    private fun updateCatalogLabel() {
        binding?.apply {
            // The label is hidden when the user is not verified or when the catalog id preference
            // is unset or empty.
            if (!AppUtilities.isUserVerified() ||
                PreferenceHelper.getString(
                    "pref_key_frame_catalog_id",
                    "") == "") {
                label4.setVisibility(View.GONE)
            } else {
                label4.setVisibility(View.VISIBLE)
                val price = String.format(
                    resources.getString(R.string.list_pricing),
                    AppUtilities.formatPriceWithOptions(itemActivityViewModel.lastPrice.toDouble(), true, true)
                )
                label4.text = price
                // A zero lastPrice triggers buildLites(true), and label4 shows the zero price
                // until onAPISuccess rewrites it.
                if (itemActivityViewModel.lastPrice == 0.0f) {
                    itemActivityViewModel.buildLites(true)
                }
            }
        }
    }

    /**
     * Load dimensions and prices from selected measurement into the form.
     */
     private fun bindPriceData(item:MeasureSettings) {
        binding?.apply {
            // Missing values count as zero and are run through UnitConvert.formatLength before
            // being formatted for display.
            val convertedPerimeter = UnitConvert.formatLength(item.perimeterValue ?: 0.0f)
            val convertedVolume = UnitConvert.formatLength(item.volumeValue ?: 0.0f)
            dimensionInput1.setText(AppUtilities.formatDimension(convertedPerimeter.toDouble()))
            dimensionInput2.setText(AppUtilities.formatDimension(convertedVolume.toDouble()))
            // priceInput1 holds maxValue and priceInput2 holds minValue; onPause writes them back
            // in the same mapping.
            priceInput1.value = ( item.maxValue ?: 0.0f ).toDouble()
            priceInput2.value = ( item.minValue ?: 0.0f ).toDouble()
            // The total stays zero while no min value is set
            val totalValue = item.minValue?.let { it + ( item.maxValue ?: 0.0f ) } ?: 0.0f
            label6.text = AppUtilities.formatPriceWithOptions(totalValue.toDouble(), true, false)
            // Recording the loaded installation price here lets refreshPrices tell whether a price
            // was already entered.
            priceTaxViewModel.surcharge = priceInput1.value
            dimensionInput1.clearFocus()
            dimensionInput2.clearFocus()
        }

    }

    /**
     * Click the price field whose label contains the recognized speech text.
     */
    private fun handleSpeechResult(result: String?) {
        binding?.apply {
            result?.let {
                // The match tests whether a label contains the recognized text, lowercased in the
                // default locale. The product label is checked first, so text found in both labels
                // clicks priceInput2, and so does an empty string, since every label contains it.
                if (resources.getString(R.string.product_price
                    ).lowercase(Locale.getDefault()).contains(result.lowercase(Locale.getDefault()))) {
                    binding?.priceInput2?.performClick()
                } else if (resources.getString(
                        R.string.installation_price
                    ).lowercase(Locale.getDefault()).contains(result.lowercase(Locale.getDefault()))) {
                    binding?.priceInput1?.performClick()
                }
            }
        }
    }

    /**
     * Recompute the list price and copy it into the installation price unless another surcharge was entered.
     */
    private fun refreshPrices() {
        binding?.apply {
            // When no item is loaded, both inputs to computePrice fall back to 0.
            priceTaxViewModel.computePrice(
                area = itemActivityViewModel.itemLiveData.value?.perimeterValue ?: 0.0f,
                perimeter = itemActivityViewModel.itemLiveData.value?.volumeValue ?: 0.0f
            )
            val totalPrice = resources.getString(R.string.list_pricing)
            // A positive surcharge that differs from the computed price is kept, and the list line
            // is shown only when the price is positive. Otherwise the price is copied into
            // priceInput1. For example, surcharge 0 and price 120 set the input to 120, while
            // surcharge 80 and price 120 leave 80 and show 120.
            if (priceTaxViewModel.surcharge > 0 &&
                priceTaxViewModel.price != priceTaxViewModel.surcharge
            ) {
                if (priceTaxViewModel.price > 0) {
                    label3.visibility = View.VISIBLE
                    label3.text = String.format(
                        totalPrice,
                        AppUtilities.formatPriceWithOptions(priceTaxViewModel.price, true, true)
                    )
                }
            } else {
                label3.visibility = View.VISIBLE
                label3.text = String.format(
                    totalPrice,
                    AppUtilities.formatPriceWithOptions(priceTaxViewModel.price, true, true)
                )
                priceInput1.value = priceTaxViewModel.price
            }
            // This runs after any copy, so the copied price becomes the new surcharge. If a later
            // computed price differs from it, the earlier value is then kept.
            updatePriceTotals()
        }

    }

    /**
     * Recomputes the total from the two price inputs, treating zero or negative values as 0, so 5
     * and 20 give 25, and 5 and -3 give 5.
     */
    private fun updatePriceTotals() {
        binding?.apply {
            var salePrice = 0.0
            var productPrice = 0.0
            if (priceInput1.value > 0) {
                productPrice = priceInput1.value
                // The surcharge is updated only for a positive value, so clearing the field leaves
                // the previous surcharge in place.
                priceTaxViewModel.surcharge = productPrice
            }
            if (priceInput2.value > 0) {
                salePrice = priceInput2.value
            }

            label6.text = AppUtilities.formatPriceWithOptions(
                salePrice + productPrice,
                true,
                false
            )

            // The labels are rebuilt the same way as in setupFragment, so a change to
            // useDefaultCurrencySymbol shows on the next price edit or resume.
            var surchargeLabel: String
            if (priceTaxViewModel.useDefaultCurrencySymbol) {
                val salesLabel = getString(R.string.sale_price)
                label2.text = "$salesLabel" + "(${AppUtilities.getCurrencySymbol()})"
                label5.text = "${getString(R.string.product_price)} (${AppUtilities.getCurrencySymbol()})"
                surchargeLabel = "${getString(R.string.installation_price)} (${AppUtilities.getCurrencySymbol()})"
            } else {
                label2.text = getString(R.string.sale_price)
                label5.text = getString(R.string.product_price)
                surchargeLabel = getString(R.string.installation_price)
            }
            label1.text = surchargeLabel
        }
    }

    /**
     * Persist entered prices and save the item unless a save is already running.
     */
     override fun onPause() {
        super.onPause()
        binding?.apply {
            // The prices are copied into the shared item before the save, so the save stores what
            // is on screen.
            itemActivityViewModel.item.minValue = priceInput2.value.toFloat()
            itemActivityViewModel.item.maxValue = priceInput1.value.toFloat()
            // The saving flag prevents a second save while one is running. The save runs in a new
            // scope on the main dispatcher that is not tied to the fragment's lifecycle, so
            // leaving the screen does not cancel it.
            if (!itemActivityViewModel.saving) {
                CoroutineScope(Dispatchers.Main).launch {
                    itemActivityViewModel.saveItemInternal()
                }
            }
        }

    }

    /**
     * Update the totals when a price input reports a valid value.
     */
    override fun onValueChanged(view: View, value: Float, isValid: Boolean) {
        binding?.apply {
            var updateNeeded = false
            // Edits reported as invalid do nothing, and the totals are read back from the inputs'
            // value properties rather than from the value argument.
            if (view == priceInput1 && isValid) {
                updateNeeded = true
            } else if (view == priceInput2 && isValid) {
                updateNeeded = true
            }
            if (updateNeeded) {
                updatePriceTotals()
            }
        }

    }


    /**
     * Reload price and catalog display values each time screen is resumed.
     */
    override fun onResume() {
        super.onResume()
        // The list price is refreshed before the catalog label, and each resume can overwrite
        // priceInput1 according to the rules in refreshPrices.
        refreshPrices()
        updateCatalogLabel()
    }

    /**
     * Initialize fragment UI logic after the view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment()
        setupInputs()
    }

    /**
     * Show loading indicator while API call is running.
     */
    override fun onAPIStart() {
        showProgress()
    }

    /**
     * Inflate the pricing form layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DimensionPriceFormBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    /**
     * Detach the item and speech observers.
     */
    override fun onDestroy() {
        super.onDestroy()
        // This reads the lateinit ViewModels, so it relies on setupFragment having run.
        itemActivityViewModel.itemLiveData.removeObserver(itemObserver)
        speechRecognitionViewModel.resultLiveData.removeObserver(speechObserver)
        // The callback is cleared only while it still points here, so a fragment that has since
        // taken it over keeps it.
        if (itemActivityViewModel.callback === this) {
            itemActivityViewModel.callback = null
        }
    }

    /**
     * Clear view binding when fragment view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Fragment-scoped ViewModels get no creation extras; the three used here come from the
     * activity's provider instead.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

    /**
     * Hide loading indicator after a failed API call.
     */
    override fun onAPIFailure(errorCode: Int)  {
        // The error code is not read, and only the progress state is reset.
        hideProgress()
    }


    private fun hideProgress() {
        binding?.apply {
            binding?.progressBar?.visibility = View.GONE
            // This undoes the touch blocking set in showProgress, so each API start needs a
            // matching success or failure to restore input.
            requireActivity().window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }


    }

    private fun showProgress() {
        binding?.apply {
            progressBar.visibility = View.VISIBLE
            // Block touches while loading
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }


    }

    /**
     * Hide loading indicator and update the list price line with the fetched value.
     */
    override fun onAPISuccess(status: Int, data: Any?) {
        hideProgress()
        // Neither status nor data is read, and label4 keeps its visibility, so a hidden catalog
        // line still gets the new text.
        binding?.label4?.let {
            val price = String.format(
                resources.getString(R.string.list_pricing),
                AppUtilities.formatPriceWithOptions(itemActivityViewModel.lastPrice.toDouble(), true, true)
            )
            it.text = price
        }
    }

    /**
     * These functions let code outside the class call the private handlers, given an explicit
     * fragment instance.
     */
    companion object {
        const val TAG = "PricingFragment"

        /** The loaded item, for ItemListObserver. */
        @JvmStatic
        fun onPriceDataChanged(fragment: PricingFragment, item: MeasureSettings) = fragment.onPriceDataChanged(item)

        /** A recognised phrase, for ItemListObserver. */
        @JvmStatic
        fun handleSpeechResult(fragment: PricingFragment, result: String?) = fragment.handleSpeechResult(result)
    }

}

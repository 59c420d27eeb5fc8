/*
 * An Android screen for editing pricing rates: three prices, two percentages, a description, two
 * spinner selections, and whether the price label shows the app's currency symbol. onCreate
 * inflates the form and gets the view model. It observes the view model's LiveData so that loaded
 * PricingRates fill the fields, then wires the listeners. Leaving through back or the toolbar icon
 * first validates both percentages. It then copies the form into the view model's priceTax object,
 * converts that to JSON with Gson and passes it to savePriceTax in a main-thread coroutine before
 * finishing.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import com.google.gson.Gson
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.customView.editText.EditPercentage
import com.valvira.measure.ui.customView.editText.EditPrice
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.PriceTaxViewModel
import app.binding.ItemFormBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.measure.model.PricingRates

class PriceTaxActivity : BaseActivity() {
    /**
     * Held in a field so the same instance can be passed to removeObserver in onDestroy; each
     * emitted PricingRates goes to onPriceTaxLoaded.
     */
    private val priceObserver = Observer<PricingRates> { onPriceTaxLoaded(this, it) }

    private lateinit var priceTaxViewModel: PriceTaxViewModel

    private lateinit var binding: ItemFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        setupListeners()
    }

    private fun initViews() {
        var toolbar = binding.toolbarBinding.toolbar
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.price_tax_title)
        toolbar.setNavigationIcon(R.drawable.ic_back)

        priceTaxViewModel = ViewModelProvider(this).get(PriceTaxViewModel::class.java)

        // Observing with this activity as lifecycle owner delivers values only while the activity
        // is at least started.
        priceTaxViewModel.priceTaxLiveData.observe(this, priceObserver)

        val textV = binding.label7
        // When the flag is set the label gets the symbol in parentheses: if the symbol is "$", it
        // becomes the price label text followed by " ($)".
        if(priceTaxViewModel.useDefaultCurrencySymbol) {
            textV.text = "${getString(R.string.price_label)} (${AppUtilities.instance.currencySymbol})"
        }
        else{
            textV.text = getString(R.string.price_label)
        }
        // This runs before setupListeners attaches the checked listener, so restoring the initial
        // state does not call onTaxCheckedChanged.
        binding.checkBox.isChecked = priceTaxViewModel.useDefaultCurrencySymbol
    }

    private fun setupListeners() {
        binding.toolbarBinding.toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }
        setupPercentageField(binding.secondPercentage)
        setupPercentageField(binding.firstPercentage)
        setupPriceField(binding.secondPrice)
        setupPriceField(binding.firstPrice)
        setupPriceField(binding.thirdPrice)
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onTaxCheckedChanged(this, buttonView, isChecked)
        }
    }

    private fun setupPercentageField(percentage: EditPercentage) {
        percentage.loadUnit()
        // Both the numeric range and the text limits are set to 0 to 100, so a percentage such as
        // 150 fails validate.
        percentage.setRange(0f, 100f)
        percentage.setLimits("0", "100")
    }

    private fun setupPriceField(price: EditPrice) {
        price.setup(object : ValidatedEditText.OnValueChangedListener{
            override fun onValueChanged(view: View, value: Float, isValid: Boolean) {

            }
        })
    }

    /**
     * Returns false at the first percentage that fails, checking secondPercentage before
     * firstPercentage; true only when both pass.
     */
    private fun validateRates() : Boolean {
        if (!binding.secondPercentage.validate(binding.secondPercentage.value.toFloat()))
            return false

        if (!binding.firstPercentage.validate(binding.firstPercentage.value.toFloat()))
            return false
        return true
    }

    override fun onBackPressed() {
        // On failed validation nothing is saved and the activity stays open, so the back press is
        // swallowed.
        if (!validateRates()) return

        // Spinners are stored by position index and restored with setSelection, so their item
        // order must stay fixed. This field mapping must mirror onPriceTaxLoaded, e.g. secondPrice
        // goes to priceEach and firstPercentage goes to rateInstallation.
        priceTaxViewModel.priceTax.areaType = binding.firstSpinner.selectedItemPosition
        priceTaxViewModel.priceTax.perimeterType = binding.secondSpinner.selectedItemPosition
        priceTaxViewModel.priceTax.priceEach = binding.secondPrice.value
        priceTaxViewModel.priceTax.priceArea = binding.firstPrice.value
        priceTaxViewModel.priceTax.pricePerimeter = binding.thirdPrice.value
        priceTaxViewModel.priceTax.description = binding.textInput.text.toString()
        priceTaxViewModel.priceTax.rateMaterial = binding.secondPercentage.value
        priceTaxViewModel.priceTax.rateInstallation = binding.firstPercentage.value

        // The scope is not bound to the activity, so finish() runs without waiting for
        // savePriceTax.
        CoroutineScope(Dispatchers.Main).launch {
            priceTaxViewModel.priceTax.let {
                val json = Gson().toJson(it)
                priceTaxViewModel.savePriceTax(json)
            }
        }

        finish()
    }

    companion object {
        @JvmStatic
        fun onTaxCheckedChanged(activity: PriceTaxActivity, buttonView: CompoundButton, isChecked: Boolean) {
            activity.apply {
                priceTaxViewModel.useDefaultCurrencySymbol = isChecked
                val deftTax = binding.label7
                if(isChecked) {
                    deftTax.text = "${getString(R.string.price_label)} (${AppUtilities.instance.currencySymbol})"
                }
                else{
                    deftTax.text = getString(R.string.price_label)
                }
            }
        }

        /**
         * The toolbar back icon takes the same validate-and-save path as the system back press.
         */
        private fun onNavigationClick(activity: PriceTaxActivity, view: View) {
            activity.apply {
                onBackPressed()
            }
        }

        /**
         * Fills the form from loaded rates using the inverse of the field mapping in
         * onBackPressed.
         */
        private fun onPriceTaxLoaded(activity: PriceTaxActivity, it: PricingRates) {
            activity.apply {
                binding.apply {
                    firstPrice.value = it.priceArea
                    thirdPrice.value = it.pricePerimeter
                    secondPrice.value = it.priceEach
                    textInput.setText(it.description)
                    firstPercentage.value = it.rateInstallation
                    secondPercentage.value = it.rateMaterial
                    firstSpinner.setSelection(it.areaType)
                    secondSpinner.setSelection(it.perimeterType)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.price_tax_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the same observer instance that initViews registered.
        priceTaxViewModel.priceTaxLiveData.removeObserver(priceObserver)
    }
}

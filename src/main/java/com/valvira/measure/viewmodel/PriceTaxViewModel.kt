/*
 * Holds pricing and tax rates stored as JSON in settings row 7. On creation it loads that row,
 * replaces the defaults if the JSON is non-empty and posts the rates. savePriceTax writes a JSON
 * string back and mirrors three per-unit prices into preferences. computePrice prices a measured
 * area and perimeter using the current rates.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.measure.model.PricingRates
import app.measure.model.SettingValue
import com.valvira.measure.R
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.interfaces.ProjectItemDao
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PriceTaxViewModel(application: Application): AndroidViewModel(application) {
    private val repository = CopyrightRepository(application)

    var priceTaxLiveData = MutableLiveData<PricingRates>()
    /**
     * These defaults are in effect until loadPriceTax finishes, and they stay in effect if the
     * stored JSON is empty.
     */
    var priceTax: PricingRates = PricingRates(0.0, 0.0, 0.0, 0, 0, application.getString(R.string.tax), 10.0, 10.0)
    var price : Double = 0.0
    var surcharge : Double = 0.0
    private var loadJob: Job? = null

    init {
        // This scope is not tied to the ViewModel, so the job is cancelled by hand in onCleared.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            loadPriceTax()
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        super.onCleared()
    }

    suspend fun loadPriceTax() {
        val setting = repository.getItemById(7)
        if (setting.mode.isNotEmpty())
            priceTax = Gson().fromJson(setting.mode, PricingRates::class.java)

        // The rates are posted whether or not they were loaded, so observers always get a value.
        priceTaxLiveData.postValue(priceTax)
    }

    /**
     * Kept in shared preferences rather than in the JSON setting.
     */
    var useDefaultCurrencySymbol: Boolean
        get() = PreferenceHelper.getBoolean("pref_use_default_currency_symbol", false)
        set(isVisible) = PreferenceHelper.putBoolean("pref_use_default_currency_symbol", isVisible)

    suspend fun savePriceTax(priceTax: String) {
        val settingValue = SettingValue()
        settingValue.level = 7
        settingValue.mode = priceTax

        // These values come from the in-memory priceTax field, not from the string argument.
        // Update priceTax first for the two to match.
        PreferenceHelper.putFloat("pref_key_price_per_each", this.priceTax.priceEach.toFloat())
        PreferenceHelper.putFloat("pref_key_price_per_area", this.priceTax.priceArea.toFloat())
        PreferenceHelper.putFloat("pref_key_price_per_perimeter", this.priceTax.pricePerimeter.toFloat())

        repository.insert(settingValue)
    }

    fun computePrice(area: Float, perimeter: Float): Double {
        // The result is also cached in price for later reads.
        price = AppUtilities.calculatePrice(area, perimeter, priceTax.areaType, priceTax.perimeterType)
        return price
    }

    companion object {
        const val TAG = "PriceTaxViewModel"
    }
}

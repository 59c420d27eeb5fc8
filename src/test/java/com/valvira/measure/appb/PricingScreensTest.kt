package com.valvira.measure.appb

import app.measure.model.PricingRates
import com.google.gson.Gson
import com.valvira.measure.R
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.ui.activitiesAndFragments.settings.PricingActivity
import com.valvira.measure.ui.views.editText.EditPrice
import com.valvira.measure.utilities.PreferenceHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The earlier version's pricing screen keeps its prices as the current price setting. */
@RunWith(RobolectricTestRunner::class)
class PricingScreensTest {

    @Test
    fun pricesTypedInTheEarlierScreenAreTheCurrentPriceSetting() {
        val driver = Screens.started()
        val screen = Screens.open(driver, PricingActivity::class.java)
        // Each field shown is under its label; the cost and unit fields the screen never reads stay out of sight.
        assertEquals(listOf("Measure", "Price each", "0.00", "Price", "0.00", "per m", "Price", "0.00", "per m²",
            "Tax", "Tax rate on materials (%)", "10.00", "Tax rate on installation (%)", "10.00"), driver.texts(screen))
        screen.findViewById<EditPrice>(R.id.etEachPrice)!!.setValue(120.0)
        screen.findViewById<EditPrice>(R.id.etAreaPrice)!!.setValue(45.5)
        screen.onBackPressed()
        driver.idle()

        val rates = runBlocking {
            Gson().fromJson(CopyrightRepository(RuntimeEnvironment.getApplication()).getItemById(7).mode, PricingRates::class.java)
        }
        assertEquals(120.0, rates.priceEach, 0.001)
        assertEquals(45.5, rates.priceArea, 0.001)
        assertEquals(120f, PreferenceHelper.getFloat("pref_key_price_per_each", 0f), 0.001f)
        // Opened again, the screen shows them.
        val again = Screens.open(driver, PricingActivity::class.java)
        assertEquals(120.0, again.findViewById<EditPrice>(R.id.etEachPrice)!!.value, 0.001)
    }
}

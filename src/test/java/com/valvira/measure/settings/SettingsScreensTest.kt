package com.valvira.measure.settings

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.gson.JsonParser
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings screens that the settings list opens, each changed and seen where the app uses it. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private val d = AppDriver(log = {})

    /** Taps the setting [key] and gives the screen it opens. */
    private fun open(f: PreferenceFragmentCompat, key: String): Activity {
        f.findPreference<Preference>(key)!!.performClick(); d.idle()
        return d.followStarted()!!
    }

    /** The user leaves [screen] with back and is on the screen before it. */
    private fun leave(screen: Activity) {
        screen.onBackPressed(); d.idle()
        d.screens.remove(screen)
    }

    /**
     * Item types: the types ticked are the summary and setting 100, and a new item's type grid
     * offers those and not the types left unticked.
     */
    @Test
    fun chosenItemTypesAreTheOnesANewItemOffers() {
        val f = d.openSettings()
        val screen = open(f, "pref_key_item_key_intent_key") as FragmentActivity
        val design = screen.supportFragmentManager.fragments.first() as PreferenceFragmentCompat
        val types = design.findPreference<MultiSelectListPreference>("pref_key_item_types")!!
        for ((values, summary) in listOf(setOf("1", "2") to "Other door, Garden doors", setOf("0", "3") to "Window, Entrance doors")) {
            types.values = values; d.idle()
            assertEquals(summary.split(", ").toSet(), types.summary.toString().split(", ").toSet())
            val stored = rows("select Value from Settings where `Key` = 100").single()["Value"]!!
            assertEquals(values, stored.trim('[', ']').split(", ").toSet())
        }
        leave(screen)
        d.screens.remove(f.requireActivity())

        val items = ItemsDriving(d)
        items.startToNewProjectItems()
        items.tap(R.id.fab)
        d.idle(500)
        val offered = d.texts()
        val app = d.current
        assertTrue(offered.toString(), offered.containsAll(listOf(app.getString(R.string.window), app.getString(R.string.entrance_doors))))
        assertFalse(offered.contains(app.getString(R.string.other_door)))
        assertFalse(offered.contains(app.getString(R.string.garden_doors)))
    }

    /**
     * Price and tax (a dealer's setting): the prices and rates typed are kept as setting 7 when the
     * screen is left and are what it shows when opened again.
     */
    @Test
    fun priceAndTaxAreKept() {
        val f = d.openSettings(userTypeRow = 3)            // Dealer: pricing allowed
        for ((price, rate) in listOf("120" to "20", "95.5" to "5")) {
            val screen = open(f, "pref_key_for_pricing_intent_key")
            d.idle(500)
            screen.findViewById<android.widget.EditText>(R.id.first_price)!!.setText(price)
            screen.findViewById<android.widget.EditText>(R.id.second_percentage)!!.setText(rate)
            leave(screen)
            assertTrue(screen.isFinishing)
            d.idle(500)
            val stored = JsonParser.parseString(rows("select Value from Settings where `Key` = 7").single()["Value"]).asJsonObject
            assertEquals(price.toDouble(), stored["priceArea"].asDouble, 0.001)
            assertEquals(rate.toDouble(), stored["rateMaterial"].asDouble, 0.001)
        }
        val again = open(f, "pref_key_for_pricing_intent_key")
        d.idle(500)
        assertEquals(95.5, again.findViewById<android.widget.EditText>(R.id.first_price)!!.text.toString().replace(',', '.').toDouble(), 0.001)
    }
}

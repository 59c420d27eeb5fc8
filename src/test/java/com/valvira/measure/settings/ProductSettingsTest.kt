/*
 * Adds two products through the settings' products list and checks the form's refusals. An
 * ItemsDriving run reaches the project items; inSettings then opens the products list from its
 * settings key. Each add taps the list's add button, drives the form that opens, then drops that
 * form from the driver's screens so the list is again the one being read. The first product is
 * refused for an empty code and the second for a code the first already holds. Each is kept only
 * on a second try, and the table ends with both rows and two different materials.
 */
package com.valvira.measure.settings

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.pricing.inSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Products (systems) added in the settings' products screen. Its entry is hidden in the settings
 * (SettingsFragment), so the entry's own click opens it here.
 */
@RunWith(RobolectricTestRunner::class)
class ProductSettingsTest {

    /**
     * The items driver is built once per test, and d is the app driver it carries, so both share
     * the same screens and clock.
     */
    private val s = ItemsDriving()
    private val d = s.d

    /** On the product form: picks the material at [material], types [code] and [description], leaves by back. */
    private fun Activity.fill(material: Int?, code: String, description: String) {
        // A null material skips the picker, so a second fill on the same form keeps the material
        // chosen the first time.
        if (material != null) {
            findViewById<View>(R.id.thirdInput)!!.performClick(); d.idle()
            d.tapRow(material, ShadowDialog.getLatestDialog().window!!.decorView)
        }
        findViewById<EditText>(R.id.firstInput)!!.setText(code)
        findViewById<EditText>(R.id.secondInput)!!.setText(description)
        // Leaving by back is what submits the form: a refused code keeps the screen open with an
        // error on the code field.
        onBackPressed(); d.idle()
    }

    /**
     * Null when the code field shows no error.
     */
    private val Activity.codeError get() = findViewById<TextInputLayout>(R.id.firstLayout)!!.error?.toString()

    @Test
    fun twoProductsAddedEmptyAndDuplicateCodesRefused() {
        s.startToNewProjectItems {
            d.inSettings("pref_key_for_system_settings_intent_key") { list ->
                assertTrue("No products yet" in d.texts(list))
                fun add(use: Activity.() -> Unit) {
                    list.findViewById<View>(R.id.add_button)!!.performClick(); d.idle()
                    d.followStarted()!!.use()
                    // The form has finished, so removing it from the driver's screens makes the
                    // list the current screen again before texts are read.
                    d.screens.removeAt(d.screens.lastIndex)
                    d.idle()
                }
                add {
                    fill(1, "", "Slimline PVC")
                    assertEquals(getString(R.string.error_enter_code), codeError)
                    assertFalse(isFinishing)
                    fill(null, "SYS1", "Slimline PVC")
                    assertTrue(isFinishing)
                }
                add {
                    fill(2, "SYS1", "Thermal break aluminium")
                    assertEquals(getString(R.string.error_code_exists), codeError)
                    assertFalse(isFinishing)
                    fill(null, "ALU7", "Thermal break aluminium")
                    assertTrue(isFinishing)
                }
                val shown = d.texts(list)
                assertTrue(shown.containsAll(listOf("SYS1", "Slimline PVC", "ALU7", "Thermal break aluminium")))
            }
        }
        assertEquals(listOf("SYS1" to "Slimline PVC", "ALU7" to "Thermal break aluminium"),
            rows("select Code, Description from Product order by Id").map { it["Code"] to it["Description"] })
        // Two distinct material ids are expected because the first product picked row 1 and the
        // second row 2.
        assertEquals(2, rows("select distinct MaterialId from Product").size)
    }
}

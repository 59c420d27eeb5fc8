package com.valvira.measure.pricing

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Pricing extras made in the settings are picked for an item on its description tab and kept as ItemPricingExtra rows. */
@RunWith(RobolectricTestRunner::class)
class ItemExtrasTest {

    private val s = ItemsDriving()
    private val d = s.d

    /** The rows of the extras dialog, label to row. */
    private fun AlertDialog.rows(): Map<String, View> {
        val list = d.find(window!!.decorView, ScrollView::class.java)!!.getChildAt(0) as ViewGroup
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.check_box_label_text)!!.text.toString() }
    }

    @Test
    fun extrasPickedOnTheDescriptionTab() {
        s.startToNewProjectItems { d.addExtras("Trickle vent", "Restrictor", "Security glass") }
        s.addItem(0)
        val item = d.current
        val nav = d.find(item.window.decorView, BottomNavigationView::class.java)!!
        /** Opens the extras on the description tab, taps [tap], checks what is ticked, leaves the tab. */
        fun pick(vararg tap: String, ticked: List<Boolean>) {
            nav.selectedItemId = R.id.navFeature; d.idle(1000)
            item.findViewById<View>(R.id.actionTitleText)!!.performClick(); d.idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val rows = dialog.rows()
            assertEquals(listOf("Trickle vent", "Restrictor", "Security glass"), rows.keys.toList())
            tap.forEach { rows[it]!!.performClick() }
            d.idle()
            assertEquals(ticked, rows.values.map { it.findViewById<CheckBox>(R.id.check_box)!!.isChecked })
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            nav.selectedItemId = R.id.navPricing; d.idle(1000)  // leaving the tab saves
        }
        val extras = s.rows("PricingExtra").associate { it["Id"] to it["Description"] }
        fun picked() = s.rows("ItemPricingExtra", "ItemId = ?", s.itemRows().single()["Id"]!!)
            .map { extras[it["ExtraId"]]!! }.sorted()

        pick("Trickle vent", "Security glass", ticked = listOf(true, false, true))
        assertEquals(listOf("Security glass", "Trickle vent"), picked())
        pick("Trickle vent", ticked = listOf(false, false, true))  // the tab shows them ticked again
        assertEquals(listOf("Security glass"), picked())
    }
}

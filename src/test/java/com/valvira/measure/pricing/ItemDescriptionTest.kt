/*
 * Launches the app, grants its permissions, taps row 3 and takes the first project. For item
 * numbers 7 and 8 it starts a new item, types three texts on the description tab, and moves to the
 * pricing tab so they are saved. It then reads that item's row by reference "W"+n and number n.
 * Each item screen is finished and taken out of the driver's screens before the next item starts.
 */
package com.valvira.measure.pricing

import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.settings.rows
import com.valvira.measure.settings.startNewItem
import com.valvira.measure.settings.tapRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Two new items described on the item screen's description tab; the texts reach the item rows. */
@RunWith(RobolectricTestRunner::class)
class ItemDescriptionTest {

    @Test
    fun twoItemsDescribed() {
        val d = AppDriver(log = {})
        d.launch(); d.idle(1500); d.grantRequestedPermissions()
        d.followStarted(); d.tapRow(3)
        d.followStarted(); d.idle(1500)
        // Only Id and ProjectNo are needed, because startNewItem takes them to place the new item.
        val project = rows("select Id, ProjectNo from Project").first()
        // Each list gives the Description, ExtrasDescription and InstallationNote texts, in the
        // order the three fields are filled and the columns are read.
        val texts = mapOf(7 to listOf("Tilt and turn", "Trickle vent", "Remove old frame"),
            8 to listOf("Casement", "Restrictor", "Second floor"))
        for ((n, t) in texts) {
            val item = d.startNewItem(project["Id"]!!.toLong(), project["ProjectNo"]!!, n)
            d.idle(1000)
            val nav = d.find(item.window.decorView, BottomNavigationView::class.java)!!
            nav.selectedItemId = R.id.navFeature; d.idle(1000)
            item.findViewById<EditText>(R.id.actionNameInput)!!.setText(t[0])
            item.findViewById<EditText>(R.id.actionEmailInput)!!.setText(t[1])
            item.findViewById<EditText>(R.id.actionPhoneInput)!!.setText(t[2])
            nav.selectedItemId = R.id.navPricing; d.idle(1000)      // leaving the tab saves
            // Matching on both Reference and ItemNo makes single() fail if the save wrote no row
            // or duplicated one.
            val row = rows("select Description, ExtrasDescription, InstallationNote from Item where Reference = ? and ItemNo = ?", "W$n", n).single()
            assertEquals(t, listOf(row["Description"], row["ExtrasDescription"], row["InstallationNote"]))
            item.finish(); d.idle(); d.screens.remove(item)
        }
    }
}

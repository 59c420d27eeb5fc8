/*
 * Runs the item screen under Robolectric to check description import. openDescriptionTab reaches a
 * new item's description tab. throughScreenStartedBy opens the import screen from the logo image
 * and hands that screen's result back to the item. pick answers the import screen's file chooser
 * with a file URI. The .csv pass must come first, so the description can still be checked as empty
 * after the refusal. The .txt pass then fills the description, and switching to the pricing tab
 * writes it to the item row.
 */
package com.valvira.measure.pricing

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.R
import com.valvira.measure.account.AccountSteps
import com.valvira.measure.item.ItemsDriving
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A description file picked from the item's description tab fills the description; a file not .txt is refused. */
@RunWith(RobolectricTestRunner::class)
class ImportDescriptionTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own ItemsDriving and
     * driver.
     */
    private val s = ItemsDriving()
    private val d = s.d

    /** The user picks [file] in the file picker the import screen opens. */
    private fun Activity.pick(file: File) {
        // The picker must be a chooser wrapping a text/plain intent; receiveResult then returns
        // RESULT_OK with the file's URI, as the import screen would get it from the chooser.
        val picker = shadowOf(this).peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        assertEquals("text/plain", picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        d.idle()
    }

    @Test
    fun importedTextBecomesTheDescription() {
        val item = s.openDescriptionTab()
        val description = item.findViewById<EditText>(R.id.actionNameInput)!!
        val dir = item.getExternalFilesDir(null)!!
        val csv = File(dir, "kitchen.csv").apply { writeText("Code;Width\nW1;1200") }
        s.throughScreenStartedBy(R.id.actionLogoImage) { import ->
            import.pick(csv)
            // Not a .txt file: nothing is read, the screen says so and OK closes it.
            val alert = ShadowDialog.getLatestDialog()
            assertEquals(listOf("Wrong file type", "Choose a text file"), listOf(shadowOf(alert).title.toString(),
                alert.findViewById<TextView>(android.R.id.message)!!.text.toString()))
            assertEquals(false, import.isFinishing)
            AccountSteps.tapDialogButton(d, AlertDialog.BUTTON_POSITIVE); d.idle(100)   // the next frame
            assertEquals(true, import.isFinishing)
        }
        // The refused .csv left the description untouched, so it is still empty.
        assertEquals("", description.text.toString())

        // The upper-case .TXT name checks that the extension is accepted whatever its case.
        val txt = File(dir, "Kitchen.TXT").apply { writeText("Triple glazed tilt and turn, oak finish") }
        s.throughScreenStartedBy(R.id.actionLogoImage) { import -> import.pick(txt) }
        assertEquals("Triple glazed tilt and turn, oak finish", description.text.toString())

        d.find(item.window.decorView, BottomNavigationView::class.java)!!.selectedItemId = R.id.navPricing
        d.idle(1000)                                        // leaving the tab saves the item
        // single() also fails if saving made more than one item row.
        assertEquals("Triple glazed tilt and turn, oak finish", s.itemRows().single()["Description"])
    }
}

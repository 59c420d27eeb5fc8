/*
 * Follows a first run as a homeowner to the supplier-details screen, uploads a catalogue there,
 * then fills the form and leaves it. The upload is checked both in the server's records and in the
 * form's code field. Back with a malformed email keeps the screen open, and a valid one finishes
 * it. Setting 8 is then read as JSON and must hold the name and email typed.
 */
package com.valvira.measure.settings

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Supplier details entered from the settings menu are kept; a malformed email keeps the screen open. */
@RunWith(RobolectricTestRunner::class)
class SupplierDetailsTest {

    @Test
    fun supplierDetailsStored() {
        val d = AppDriver(log = {})
        // Same first-run path as the other settings tests: row 0 of the user-type list, then the
        // project list.
        d.launch(); d.idle(1500); d.grantRequestedPermissions()
        d.followStarted(); d.tapRow(0)
        d.followStarted(); d.idle(1500)
        d.find(d.current.window.decorView, BottomNavigationView::class.java)!!
            .findViewById<android.view.View>(R.id.menuSettings)!!.performClick(); d.idle()
        // The screen the settings button started is the settings activity; its first fragment
        // holds the preferences.
        val f = (d.followStarted() as FragmentActivity).supportFragmentManager.fragments.first() as PreferenceFragmentCompat
        f.findPreference<Preference>("pref_key_for_suppliers_detail_intent_key")!!.performClick(); d.idle()
        val s = d.followStarted()!!
        // A user who hasn't paid may upload a catalogue too: the server takes it, the screen stays.
        d.pickCatalogue(s, Catalogue.xlsx(File(s.cacheDir, "picked/Frames.xlsx"), listOf(listOf("ProductNo", "BasePrice"), listOf("F-70", "100"))))
        // The server's records list every catalogue it took, so the one named Frames is looked for
        // among them.
        assertTrue(com.valvira.measure.account.Server.records()["catalogues"].asJsonArray.any { it.asJsonObject["catalogName"].asString == "Frames" })
        // The workbook's file name without its extension fills the code field.
        assertEquals("Frames", s.findViewById<EditText>(R.id.formCodeInput)!!.text.toString())
        s.findViewById<EditText>(R.id.formNameInput)!!.setText("Frames Ltd")
        s.findViewById<EditText>(R.id.formEmailInput)!!.setText("not an email")
        s.onBackPressed(); d.idle()
        // The malformed email keeps the screen open, so nothing is expected to be finished yet.
        assertFalse(s.isFinishing)
        s.findViewById<EditText>(R.id.formEmailInput)!!.setText("sales@frames.example")
        s.onBackPressed(); d.idle()
        assertTrue(s.isFinishing)
        // Setting 8 holds the supplier as JSON, which the quotation reads.
        val supplier = com.google.gson.JsonParser.parseString(
            rows("select Value from Settings where `Key` = 8").single()["Value"]).asJsonObject
        assertEquals("Frames Ltd", supplier["name"].asString)
        assertEquals("sales@frames.example", supplier["email"].asString)
    }
}

package com.valvira.measure.project

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.valvira.measure.R
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** Job 2: the project list's row actions. */
@RunWith(RobolectricTestRunner::class)
class ProjectListTest {


    /**
     * A row's phone number calls the customer once the call permission is allowed, its e-mail
     * opens a mail to the customer, and the row itself opens the project's form.
     */
    @Test
    fun callEmailAndOpenAProjectFromItsRow() {
        val flow = ProjectFlow()
        val list = flow.start()
        flow.createProject("Kitchen renovation", "555123", "anna@example.com")

        flow.listRow(0).findViewById<TextView>(R.id.value_text7)!!.performClick()
        flow.allowRequestedPermissions(list)
        val call = shadowOf(list).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals(Uri.parse("tel:555123"), call.data)

        flow.listRow(0).findViewById<TextView>(R.id.value_text3)!!.performClick()
        val mail = shadowOf(list).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals(listOf("anna@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        flow.listRow(0).performClick()
        val detail = flow.follow(list)
        assertEquals("existingProject", flow.lastIntent!!.getStringExtra("PROJECT_SOURCE"))
        assertEquals("Kitchen renovation", flow.field(detail.get(), "Name").text.toString())
    }

    /**
     * Delete in a row's menu: an unverified user is not offered it, nor is anyone for the demo
     * project; a verified user's delete, confirmed, removes the Project row and the list row.
     */
    @Test
    fun deleteIsForVerifiedUsersAndNeverTheDemoProject() {
        val flow = ProjectFlow()
        val list = flow.start()
        flow.createProject("Garage door", "", "")

        flow.listRow(0).performLongClick()
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.menuDeleteProject).isVisible)

        // The verification job leaves this flag for a user who followed the e-mail link.
        PreferenceHelper.putBoolean("pref_key_user_verified", true)
        flow.listRow(1).performLongClick()
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.menuDeleteProject).isVisible)

        flow.listRow(0).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(menu.menu.findItem(R.id.menuDeleteProject).isVisible)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menuDeleteProject))
        flow.driver.idle()
        flow.answerDialog()
        flow.driver.idle(500)

        assertEquals(listOf("DEMO0001"), flow.projectRows().map { it["ProjectNo"] })
        assertFalse(flow.driver.texts(list).contains("Garage door"))
    }
}

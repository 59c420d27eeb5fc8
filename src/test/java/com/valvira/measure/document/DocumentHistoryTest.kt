/*
 * Robolectric tests of a project's history tab, driven through AppDriver and DocumentFlow. The
 * first test makes a measurement sheet from the project list's menu, then opens the project and
 * checks that the sheet is listed and opens in a viewer. The second test buys through Session,
 * attaches a file picked by the user, and checks the copied bytes, the listed row and the share
 * intent. Both tests read started activities from the detail screen's Robolectric shadow, which
 * queues them in the order the taps start them.
 */
package com.valvira.measure.document

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.purchase.Session
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File

/** Job 15: the project's document history lists the made and the attached documents, opens and shares them. */
@RunWith(RobolectricTestRunner::class)
class DocumentHistoryTest {

    @Test
    fun historyListsTheSentSheetAndOpensIt() {
        // The empty log lambda keeps the driver quiet; the list screen returned here is laid out
        // and tapped again once the send screen is dropped.
        val driver = AppDriver(log = {})
        val list = DocumentFlow.reachProjectList(driver)
        DocumentFlow.makeProject("P-6000", "Kitchen", "Bedroom")
        driver.idle(1000)
        DocumentFlow.tapProjectMenu(driver, R.id.ms)
        // The measurement sheet menu entry starts the send screen; the !! fails the test if
        // nothing was started.
        val send = driver.followStarted()!!
        val sheet = DocumentFlow.sharedFile(DocumentFlow.generate(driver, send))
        // The send screen is finished with, so it is taken out of driver.screens before the steps
        // go back to the list.
        driver.screens.remove(send)

        // Open the project and its history tab.
        driver.layOut(list.window.decorView)
        // A RecyclerView makes view holders only during layout, so the layOut call above is
        // needed; without it position 0 gives null and the !! throws.
        driver.find(list.window.decorView, RecyclerView::class.java)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.idle()
        val detail = driver.followStarted()!!
        // Setting selectedItemId switches the tab as a tap on that navigation item would.
        detail.findViewById<BottomNavigationView>(R.id.bottom_nav)!!.selectedItemId = R.id.navigation_project_history
        driver.idle(1000)
        // The message argument dumps every visible text, so a failure shows what the tab listed
        // instead.
        assertTrue(driver.texts(detail).toString(), driver.texts(detail).contains(sheet.name))

        // Tapping the row opens the sheet in a viewer through the file provider.
        driver.tapListItem(0)
        // The started intent is a chooser; the real ACTION_VIEW intent is carried in its
        // EXTRA_INTENT.
        val view = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The file provider maps the file under the external files folder to a content URI; the
        // project number is the folder, and the spaces in the file name appear as %20.
        assertEquals("content://com.valvira.measure/external_files/data/WMM/P-6000/WMM_Measurement%20Sheet_P-6000.pdf",
            view.data.toString())
    }

    @Test
    fun aFileAttachedAfterBuyingLandsInTheProjectFolderAndIsShared() {
        // Session.buyer runs before the driver is built; the purchase itself happens only after
        // the first attach tap.
        Session.buyer("attach")
        val driver = AppDriver(log = {})
        val detail = DocumentFlow.openProject(driver, "P-6001")
        DocumentFlow.tab(driver, R.id.navigation_project_history)
        // Clearing the queue means the next reads see only what the attach taps start, not what
        // opening the project or its tab started.
        shadowOf(detail).clearNextStartedActivities()
        // Unpaid, attaching leads to the purchase screen; the user buys and comes back.
        detail.findViewById<View>(R.id.fab)!!.performClick()
        driver.idle()
        // The purchase screen started by the first tap goes to Session.buy, and the user returns
        // to the detail screen.
        Session.buy(driver, driver.followStarted()!!)

        // Now the phone's document picker opens; the user picks a PDF from the downloads.
        detail.findViewById<View>(R.id.fab)!!.performClick()
        driver.idle()
        // nextStartedActivity removes and returns the oldest queued intent, here the chooser
        // around the picker.
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals("android.intent.action.OPEN_DOCUMENT", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val picked = Uri.parse("content://com.android.providers.downloads.documents/document/offer.pdf")
        val bytes = "%PDF-1.4 supplier offer".toByteArray()
        // The shadow content resolver now returns exactly these bytes when the app opens the
        // picked URI.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picked, ByteArrayInputStream(bytes))
        // The picker's answer is delivered as RESULT_OK with the picked URI as data, matched to
        // the chooser's request.
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        driver.idle(500)

        val root = RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!
        // A byte-for-byte match shows the file was copied unchanged into the project's folder and
        // keeps its picked name.
        assertArrayEquals(bytes, File(root, "data/WMM/P-6001/offer.pdf").readBytes())
        assertTrue(driver.texts(detail).toString(), driver.texts(detail).contains("offer.pdf"))

        // The row's share button sends the file through the file provider.
        driver.layOut(detail.window.decorView)
        // The list changed after the attach, so it is laid out again before the row's view holder
        // is read.
        val row = driver.find(detail.window.decorView, RecyclerView::class.java)!!.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.rightImage)!!.performClick()
        val share = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share intent carries the file as a content URI in EXTRA_STREAM; this name has no
        // space, so nothing is escaped.
        assertEquals("content://com.valvira.measure/external_files/data/WMM/P-6001/offer.pdf",
            share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    }
}

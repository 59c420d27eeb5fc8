package com.valvira.measure.document

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 15: the project's document history lists the made documents, opens them; attaching is gated. */
@RunWith(RobolectricTestRunner::class)
class DocumentHistoryTest {


    @Test
    fun historyListsTheSentSheetOpensItAndGatesAttaching() {
        val driver = AppDriver(log = {})
        val list = DocumentFlow.reachProjectList(driver)
        DocumentFlow.makeProject("P-6000", "Kitchen", "Bedroom")
        driver.idle(1000)
        DocumentFlow.tapProjectMenu(driver, R.id.ms)
        val send = driver.followStarted()!!
        val sheet = DocumentFlow.sharedFile(DocumentFlow.generate(driver, send))
        driver.screens.remove(send)

        // Open the project and its history tab.
        driver.layOut(list.window.decorView)
        driver.find(list.window.decorView, RecyclerView::class.java)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.idle()
        val detail = driver.followStarted()!!
        detail.findViewById<BottomNavigationView>(R.id.bottom_nav)!!.selectedItemId = R.id.navigation_project_history
        driver.idle(1000)
        assertTrue(driver.texts(detail).toString(), driver.texts(detail).contains(sheet.name))

        // Tapping the row opens the sheet in a viewer through the file provider.
        driver.tapListItem(0)
        val view = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://com.valvira.measure/external_files/data/WMM/P-6000/WMM_Measurement%20Sheet_P-6000.pdf",
            view.data.toString())

        // An unpaid user who attaches a file meets the purchase screen.
        detail.findViewById<View>(R.id.fab)!!.performClick()
        val purchase = shadowOf(detail).nextStartedActivity
        assertEquals("PurchaseActivity", purchase.component!!.className.substringAfterLast('.'))
        assertEquals("PURCHASE_FROM_ATTACH_FILES", purchase.getStringExtra("INTENT_FOR"))
    }
}

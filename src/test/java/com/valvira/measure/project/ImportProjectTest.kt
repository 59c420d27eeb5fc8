package com.valvira.measure.project

import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 16: importing a project from a CSV file, a paid feature. */
@RunWith(RobolectricTestRunner::class)
class ImportProjectTest {


    /** Import project, tapped by an unpaid, unverified user, opens the purchase screen for import. */
    @Test
    fun unpaidUserMeetsThePurchaseScreen() {
        val flow = ProjectFlow()
        val list = flow.start()
        flow.tapListMenu(R.id.menuImportProject)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, next.component!!.className)
        assertEquals("PURCHASE_FROM_IMPORT_PROJ", next.getStringExtra("INTENT_FOR"))
        assertEquals(listOf("DEMO0001"), flow.projectRows().map { it["ProjectNo"] })
    }
}

package com.valvira.measure.project

import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.valvira.measure.account.Drive
import com.valvira.measure.purchase.Session
import com.valvira.measure.purchase.payNextBillingFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import java.io.File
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

    /**
     * A verified user buys the subscription on the purchase screen that Import project opens; the
     * import then asks for a file, and the project in the CSV chosen becomes a Project row with
     * its items and a list row. A file that is not a CSV is refused.
     */
    @Test
    fun paidUserImportsAProjectFromACsvFile() {
        Session.verifiedUserWithFullProfile("import")
        Session.payNextBillingFlow()
        val flow = ProjectFlow()
        val list = flow.start()
        flow.tapListMenu(R.id.menuImportProject)
        val purchase = flow.follow(list)
        assertEquals("PURCHASE_FROM_IMPORT_PROJ", flow.lastIntent!!.getStringExtra("INTENT_FOR"))
        Drive.settle(flow.driver)
        Drive.view(purchase.get(), "btnBuy").performClick()
        Drive.settle(flow.driver, 4)
        assertTrue(com.valvira.measure.utilities.AppUtilities.hasAccess(false))
        flow.back(purchase, list, flow.lastIntent)
        val import = flow.follow(list)

        val csv = File(RuntimeEnvironment.getApplication().cacheDir, "site.csv")
        val text = "H;1.00\nO;IMP0001;Kitchen renovation;12 High Street;Flat 3;Leeds;West Yorkshire;LS1 4AP;United Kingdom;REF-7;Two windows;Back door first;North side\n" +
            "I;1;1;W1;Bay window;1;1;Kitchen;1200;1000\nI;2;2;D1;Back door;1;1;Hall;900;2100\n"
        csv.writeText(text)
        pickFile(flow, import.get(), csv)
        flow.answerDialog()
        assertTrue(import.get().isFinishing)
        import.pause().stop().destroy()
        flow.driver.screens.remove(import.get())
        flow.driver.idle(1000)

        val row = flow.projectRows().single { it["ProjectNo"] == "IMP0001" }
        assertEquals("Kitchen renovation", row["Name"])
        val items = com.valvira.measure.settings.rows("select ItemNo, ItemType, Reference from Item where ProjectId = ? order by ItemNo", row["Id"])
        assertEquals(listOf("W1", "D1"), items.map { it["Reference"] })
        assertTrue(flow.driver.texts(list).containsAll(listOf("IMP0001", "Kitchen renovation")))

        // A second file, not a CSV, is refused and adds nothing.
        flow.tapListMenu(R.id.menuImportProject)
        val again = flow.follow(list)
        val txt = File(RuntimeEnvironment.getApplication().cacheDir, "site.txt").apply { writeText(text) }
        pickFile(flow, again.get(), txt)
        val refused = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(again.get().getString(R.string.select_CSV_file), refused.message.toString())
        assertEquals(1, flow.projectRows().count { it["ProjectNo"] == "IMP0001" })
    }

    /** The file picker the import opened answers with [file]. */
    private fun pickFile(flow: ProjectFlow, import: Activity, file: File) {
        val chooser = shadowOf(import).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        shadowOf(import).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        flow.driver.idle(1000)
    }
}

/*
 * Seeds the older SQLite database through DatabaseHelper with one project, one quotation and one
 * measurement sheet. It then starts DocumentHistoryActivity for that project's row id. The tests
 * check the per-type sections, the notes dialog writing TextNote back to the Documents row, and
 * the opening of a stored PDF. Document types are stored as ordinals of the Document enum, so both
 * the seed and the SQL lookup depend on that enum's order.
 */
package com.valvira.measure.appa

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.DatabaseHelper
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.WMMApplication
import com.valvira.measure.ui.activitiesAndFragments.project.DocumentHistoryActivity
import com.valvira.measure.utilities.wenum.Document
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The earlier version's document history: a project's sent documents from its database, notes saved, a PDF opened. */
@RunWith(RobolectricTestRunner::class)
class OldDocumentHistoryTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    private val driver = AppDriver(log = {})
    private val app get() = RuntimeEnvironment.getApplication()

    /** A project "P-77" with a quotation and a measurement sheet in the earlier version's database; its id. */
    private fun projectWithDocuments(): Int {
        val db = DatabaseHelper(app).writableDatabase
        // insertOrThrow returns the new row id, which becomes the documents' Project_id, and it
        // throws rather than returning -1 if the insert fails.
        val project = db.insertOrThrow("Project", null, ContentValues().apply { put("ProjectNo", "P-77"); put("Name", "Lee") })
        // A local helper, so both documents share the project id and the same DateTime text.
        fun doc(type: Int, pdf: ByteArray) = db.insertOrThrow("Documents", null, ContentValues().apply {
            put("Project_id", project); put("DocumentType", type); put("Pdf", pdf); put("DateTime", "2026-12-01 10:00:00")
        })
        doc(Document.QUOTATION.ordinal, "%PDF-quote".toByteArray())
        // The PDF blobs are short texts, so the open test can compare the written file with them.
        doc(Document.MEASUREMENT_SHEET.ordinal, "%PDF-sheet".toByteArray())
        // The row id is a Long, and the screen's ProjectId extra is passed as an Int.
        return project.toInt()
    }

    private fun rows(activity: Activity, list: Int): RecyclerView {
        val rv = activity.findViewById<RecyclerView>(list)!!
        // RecyclerView creates its view holders only during layout, so the window is laid out
        // before a row is looked up.
        driver.layOut(activity.window.decorView)
        return rv
    }

    @Test
    fun theProjectsDocumentsAreListedAndANoteIsSaved() {
        val projectId = projectWithDocuments()
        val history = driver.start(Intent(app, DocumentHistoryActivity::class.java)
            .putExtra("ProjectId", projectId).putExtra("ProjectNumber", "P-77").putExtra("isDemoProject", 0))
        driver.idle(100)
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.llQuote)!!.visibility)
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.llMeasurementSheet)!!.visibility)
        // The RFQ section stays hidden because no document of that type was seeded, and the "no
        // document" text is hidden because two were.
        assertEquals(View.GONE, history.findViewById<View>(R.id.llRfq)!!.visibility)
        assertEquals(View.GONE, history.findViewById<View>(R.id.tvNoDocument)!!.visibility)
        // Position 0 is the only quotation row.
        val quote = rows(history, R.id.rvQuote).findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(quote.findViewById<TextView>(R.id.document_row_name)!!.text.contains("P-77"))
        // The date is shown exactly as it is stored.
        assertEquals("2026-12-01 10:00:00", quote.findViewById<TextView>(R.id.document_row_date)!!.text.toString())

        // The note button opens the notes; Save stores the text note on the document.
        quote.findViewById<View>(R.id.document_row_notes)!!.performClick()
        // The notes dialog is taken as the most recently shown dialog.
        val notes = ShadowDialog.getShownDialogs().last()
        notes.findViewById<EditText>(R.id.etTextNote)!!.setText("Customer wants bronze")
        notes.findViewById<View>(R.id.tvSave)!!.performClick()
        // A fresh DatabaseHelper reads the row back, so the check sees what Save wrote to the
        // database, not the screen's state.
        val cursor = DatabaseHelper(app).readableDatabase.rawQuery(
            "SELECT TextNote FROM Documents WHERE Project_id = ? AND DocumentType = ?",
            arrayOf(projectId.toString(), Document.QUOTATION.ordinal.toString()))
        // Project_id and DocumentType pick out the single quotation seeded for this project.
        cursor.moveToFirst()
        assertEquals("Customer wants bronze", cursor.getString(0))
        cursor.close()
    }

    @Test
    fun aDocumentOpensAsItsPdf() {
        val projectId = projectWithDocuments()
        // The app folder, as the earlier version's project list makes it at its start.
        File(WMMApplication.storagePath).mkdirs()
        val history = driver.start(Intent(app, DocumentHistoryActivity::class.java)
            .putExtra("ProjectId", projectId).putExtra("ProjectNumber", "P-77"))
        driver.idle(100)
        // The open button on the only measurement-sheet row is clicked.
        rows(history, R.id.rvMeasurementSheet).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.document_row_open)!!.performClick()
        val chooser = shadowOf(history).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        val name = view.data!!.lastPathSegment!!
        // The file is found under storagePath by the URI's last path segment, and it must hold the
        // sheet's bytes, so opening writes the stored blob out to disk.
        assertEquals("%PDF-sheet", File(WMMApplication.storagePath + name).readText())
    }
}

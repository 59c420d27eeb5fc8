/*
 * Robolectric tests of the document layout settings screen. Each step opens DocumentLayoutActivity
 * for one document type, types into its fields and leaves with back. The first test stores a
 * header and a footer for three document types, plus a logo for the quotation. It then makes a
 * project, generates each document and checks the PDF's text and, for the quotation, the page's
 * image objects. The second test shows that an invalid email keeps back from closing the
 * measurement sheet layout.
 */
package com.valvira.measure.document

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import app.model.DocumentType
import com.google.android.material.textfield.TextInputLayout
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfReader
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.settings.DocumentLayoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** Job 27: the document layouts (header, footer, logo, installation price) show in the next PDF. */
@RunWith(RobolectricTestRunner::class)
class DocumentLayoutTest {


    /** Opens the layout screen as the settings list does for [type]. */
    private fun openLayout(driver: AppDriver, type: Int): Activity {
        // The type id goes in the DOCUMENT_TYPE extra, and driver.start returns the started
        // screen.
        val screen = driver.start(Intent(RuntimeEnvironment.getApplication(), DocumentLayoutActivity::class.java)
            .putExtra("DOCUMENT_TYPE", type))
        // The stored texts fill the fields once they are read; the user types after that.
        for (i in 1..20) {
            // The loop polls up to 20 times with 200 ms between polls, so it waits about 4 s at
            // most. If the field stays empty, the loop simply ends and the screen is returned
            // anyway.
            if (screen.findViewById<EditText>(R.id.form_first_input)!!.text.isNotEmpty()) break
            driver.idle(200)
        }
        return screen
    }

    private fun type(screen: Activity, id: Int, text: String) {
        // The field gets focus before its text is set, as it would when a user taps into it and
        // types.
        screen.findViewById<EditText>(id)!!.apply { requestFocus(); setText(text) }
    }

    @Test
    fun layoutsOfTheThreeDocumentsShowInTheirNextPdf() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        val app = RuntimeEnvironment.getApplication()
        // Each type id is paired with a short tag so that every document gets its own texts, for
        // example "Header Q" and "Footer Q" for the quotation.
        for ((type, tag) in listOf(DocumentType.QUOTATION.id to "Q", DocumentType.REQUEST_FOR_QUOTE.id to "R",
                DocumentType.MEASUREMENT_SHEET.id to "M")) {
            val layout = openLayout(driver, type)
            type(layout, R.id.form_third_input, "Header $tag")
            type(layout, R.id.form_fourth_input, "Footer $tag")
            if (type == DocumentType.QUOTATION.id) {
                // The switch is toggled only for the quotation, whose PDF is later checked for
                // "Installation price".
                layout.findViewById<SwitchCompat>(R.id.form_switch)!!.performClick()
                // The user picks a logo from the gallery.
                val logo = Uri.parse("content://media/external/images/media/7")
                val png = ByteArrayOutputStream().also {
                    // The bitmap is 40 by 20, width twice the height, so the later ratio check can
                    // tell this logo apart from square images.
                    Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                shadowOf(app.contentResolver).registerInputStream(logo, ByteArrayInputStream(png.toByteArray()))
                layout.findViewById<View>(R.id.form_first_container)!!.performClick()
                // Tapping the logo container starts an activity for result; the shadow hands back
                // that intent together with its request.
                val pick = shadowOf(layout).nextStartedActivityForResult
                assertEquals(Intent.ACTION_PICK, pick.intent.action)
                // Passing the same intent to receiveResult lets Robolectric route the result to
                // the request that started the pick.
                shadowOf(layout).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(logo))
                driver.idle(500)
            }
            // Back is what lets the screen finish; the later PDFs show that the typed texts were
            // kept.
            layout.onBackPressed()
            driver.idle(1000)
            assertTrue(layout.isFinishing)
            // The finished layout screen is taken out of driver.screens before the next type's
            // screen is opened.
            driver.screens.remove(layout)
        }

        // The project is made only after all three layouts are saved, so every generated document
        // uses them.
        val id = DocumentFlow.makeProject("P-5000", "Kitchen", "Bedroom")
        for ((type, tag) in listOf(DocumentType.QUOTATION.id to "Q", DocumentType.REQUEST_FOR_QUOTE.id to "R",
                DocumentType.MEASUREMENT_SHEET.id to "M")) {
            // The send screen for the type is opened, the document is generated, and sharedFile
            // gives the file behind the share intent.
            val file = DocumentFlow.sharedFile(DocumentFlow.generate(driver, DocumentFlow.openSendScreen(driver, id, type)))
            val text = DocumentFlow.pdfText(file)
            assertTrue(text, text.contains("Header $tag") && text.contains("Footer $tag") && text.contains("Kitchen"))
            if (type == DocumentType.QUOTATION.id) {
                assertTrue(text, text.contains("Installation price"))
                // The picked logo is drawn in the page footer.
                val reader = PdfReader(file.absolutePath)
                // The image objects are read from the XObject dictionary in the resources of page
                // 1.
                val xobjects = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT)
                // Each entry is a reference; getPdfObject resolves it to the image's dictionary,
                // which holds its subtype, width and height.
                val logos = xobjects.keys.map { PdfReader.getPdfObject(xobjects.get(it)) as com.itextpdf.text.pdf.PdfDictionary }
                reader.close()
                // The app's icons are square; the logo keeps its 2:1 shape when the app scales it.
                assertTrue(logos.any { it.getAsName(PdfName.SUBTYPE) == PdfName.IMAGE &&
                    it.getAsNumber(PdfName.WIDTH).intValue() == 2 * it.getAsNumber(PdfName.HEIGHT).intValue() })
            }
        }
    }

    @Test
    fun measurementSheetLayoutRefusesAnInvalidEmail() {
        val driver = AppDriver(log = {})
        DocumentFlow.reachProjectList(driver)
        val layout = openLayout(driver, DocumentType.MEASUREMENT_SHEET.id)
        // The fifth input takes an email, and "not-an-address" is not one.
        type(layout, R.id.form_fifth_input, "not-an-address")
        layout.onBackPressed()
        driver.idle()
        // The invalid email keeps the screen open: back does not finish it, and the field's layout
        // shows an error.
        assertFalse(layout.isFinishing)
        assertTrue(layout.findViewById<TextInputLayout>(R.id.form_fifth_input_layout)!!.error!!.isNotEmpty())
    }
}

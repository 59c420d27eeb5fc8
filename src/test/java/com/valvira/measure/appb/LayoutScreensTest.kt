/*
 * Puts each document layout screen through one shared round trip. The test expands the details and
 * opens the rich-text editor from the header. It hands the edited text back by hand, types the
 * e-mail subject and presses Back so the screen stores its data. The tests then read what was
 * stored through AppPreferences. The measurement sheet test also reopens the screen to see it load
 * the stored values.
 */
package com.valvira.measure.appb

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Switch
import com.onegravity.rteditor.RTEditText
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.MeasurementSheetLayoutActivity
import com.valvira.measure.ui.activitiesAndFragments.QuotationLayoutActivity
import com.valvira.measure.ui.activitiesAndFragments.RFQLayoutActivity
import com.valvira.measure.ui.activitiesAndFragments.RtEditorActivity
import com.valvira.measure.ui.views.editText.WEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences
import unnamed.LayoutData

/** The earlier version's document layout screens: header and footer through the rich-text editor, e-mail texts, saved on leaving. */
@RunWith(RobolectricTestRunner::class)
class LayoutScreensTest {

    /**
     * Opens [cls], taps its header, edits the text in the editor the tap opens, hands it back,
     * types the e-mail subject and leaves by Back; returns the screen.
     */
    private fun editHeaderAndLeave(cls: Class<out Activity>, header: String, subject: String): Activity {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Each screen is built and set up directly with Robolectric, not through a driver.
        val screen = Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()
        screen.findViewById<View>(R.id.ll_document_title)!!.performClick()
        // The title tap shows the details section; the header is tapped only after that.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_document_details)!!.visibility)
        screen.findViewById<View>(R.id.etHeaderTxt)!!.performClick()
        // The header tap starts the editor for a result, with the header_text string as its title.
        val editorIntent = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RtEditorActivity::class.java.name, editorIntent.intent.component!!.className)
        assertEquals(app.getString(R.string.header_text), editorIntent.intent.getStringExtra("title"))

        // The editor is built from the same intent, so it receives the title extra.
        val editor = Robolectric.buildActivity(RtEditorActivity::class.java, editorIntent.intent).setup().get()
        editor.findViewById<RTEditText>(R.id.rt_editor_text)!!.setText(header)
        editor.onBackPressed()
        val result = shadowOf(editor)
        assertTrue(editor.isFinishing)
        // The two activities are built separately, so the editor's result code and intent are
        // passed to the screen explicitly with receiveResult, keyed by the original request
        // intent.
        shadowOf(screen).receiveResult(editorIntent.intent, result.resultCode, result.resultIntent)
        assertEquals(header, screen.findViewById<RTEditText>(R.id.etHeaderTxt)!!.text.toString())

        screen.findViewById<WEditText>(R.id.etEmailHeaderTxt)!!.setText(subject)
        screen.onBackPressed()
        // Idling the main looper runs the work posted on leaving before the caller reads
        // preferences.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return screen
    }

    private fun check(saved: LayoutData?, header: String, subject: String) {
        // The saved header only has to contain the typed text, so anything kept around it does not
        // fail the check. The !! fails the test when nothing was saved.
        assertTrue(saved!!.header.contains(header))
        assertEquals(subject, saved.emailHeader)
    }

    @Test
    fun measurementSheetLayoutKeepsTheEditedHeaderAndSubject() {
        editHeaderAndLeave(MeasurementSheetLayoutActivity::class.java, "Sheet by Pro Glazing", "Your measurements")
        check(AppPreferences.getMeasurementSheetData(), "Sheet by Pro Glazing", "Your measurements")
        // Opened again, the screen shows what was kept.
        val again = Robolectric.buildActivity(MeasurementSheetLayoutActivity::class.java).setup().get()
        assertEquals("Sheet by Pro Glazing", again.findViewById<RTEditText>(R.id.etHeaderTxt)!!.text.toString())
        assertEquals("Your measurements", again.findViewById<WEditText>(R.id.etEmailHeaderTxt)!!.text.toString())
    }

    @Test
    fun requestForQuoteLayoutKeepsTheEditedHeaderAndSubject() {
        editHeaderAndLeave(RFQLayoutActivity::class.java, "Please quote", "Request for quote")
        check(AppPreferences.getRfqData(), "Please quote", "Request for quote")
    }

    @Test
    fun quotationLayoutKeepsTheEditedHeaderAndThePrintPriceSwitch() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(QuotationLayoutActivity::class.java, Intent(app, QuotationLayoutActivity::class.java)).setup().get()
        // The switch is set on a first visit, which is left by Back without idling.
        screen.findViewById<Switch>(R.id.switchForPrintPrice)!!.isChecked = true
        screen.onBackPressed()
        // The second visit opens a new screen, and the switch state from the first visit must
        // still be in the saved data afterwards.
        editHeaderAndLeave(QuotationLayoutActivity::class.java, "Our offer", "Quotation")
        val saved = AppPreferences.getQuotationData()
        check(saved, "Our offer", "Quotation")
        assertTrue(saved!!.isPrintPrice)
    }
}

/*
 * Registers a speech recognition service with Robolectric's shadow package manager, feeds
 * recognition results through ShadowSpeechRecognizer, and drives the microphone action in the item
 * screen's toolbar menu. The first test checks several things: the RECORD_AUDIO request, that each
 * tap turns SpeechDictation on or off, that a phrase's leading field name sends the rest of the
 * phrase to Description, ExtrasDescription or InstallationNote, and that leaving the tab saves the
 * fields. The second test denies the permission with the rationale flag set. It then presses the
 * notice's OK through its stored listener and expects a fresh permission request.
 */
package com.valvira.measure.pricing

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import app.speech.SpeechDictation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Notes dictated on an item's description tab: the microphone in the item screen's menu, each phrase to the field it names. */
@RunWith(RobolectricTestRunner::class)
class VoiceNotesTest {

    private val s = ItemsDriving()
    private val d = s.d

    /** The phone's speech recognition service. */
    private fun installRecognizer() {
        // A ResolveInfo for RecognitionService.SERVICE_INTERFACE plus a registered service make a
        // recognizer resolvable on the shadow device. The second test skips this, because it never
        // gets as far as dictation.
        val app = RuntimeEnvironment.getApplication()
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.example.speech"; name = "com.example.speech.Recognizer" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), info)
        shadowOf(app.packageManager).addServiceIfNotPresent(ComponentName("com.example.speech", "com.example.speech.Recognizer"))
    }

    private fun say(phrase: String) {
        // The phrase is the only recognition result. It goes to the recognizer created last, so it
        // reaches whichever one dictation most recently started.
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(phrase)) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        d.idle()
    }

    @Test
    fun dictatedNotesFillTheirFields() {
        installRecognizer()
        val item = s.openDescriptionTab()
        val menu = d.find(item.window.decorView, Toolbar::class.java)!!.menu
        // The microphone asks for its permission first; once allowed, dictation starts.
        menu.performIdentifierAction(R.id.navMicrophoneSpeechRecognizer, 0); d.idle()
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(item).lastRequestedPermission.requestedPermissions.toList())
        d.grantRequestedPermissions()
        assertTrue(SpeechDictation.isEnabled())

        // The fields are read in the same order as the expected texts and, later, the row columns.
        val fields = listOf(R.id.actionNameInput, R.id.actionEmailInput, R.id.actionPhoneInput).map { item.findViewById<EditText>(it)!! }
        // The installation note is said first, so the result shows that routing goes by the spoken
        // field name, not by the order of the phrases.
        say("Installation notes second floor")
        say("Description kitchen window")
        say("Extra description trickle vent")               // not the Description it contains
        say("open the window")                              // names no field: nothing changes
        assertEquals(listOf("kitchen window", "trickle vent", "second floor"), fields.map { it.text.toString() })

        // This second tap stops dictation.
        menu.performIdentifierAction(R.id.navMicrophoneSpeechRecognizer, 0); d.idle()
        assertFalse(SpeechDictation.isEnabled())
        // With the permission held, the microphone starts dictation again, and stops it.
        menu.performIdentifierAction(R.id.navMicrophoneSpeechRecognizer, 0); d.idle()
        assertTrue(SpeechDictation.isEnabled())
        menu.performIdentifierAction(R.id.navMicrophoneSpeechRecognizer, 0); d.idle()
        assertFalse(SpeechDictation.isEnabled())
        d.find(item.window.decorView, BottomNavigationView::class.java)!!.selectedItemId = R.id.navPricing
        d.idle(1000)                                        // leaving the tab saves
        val row = s.itemRows().single()
        assertEquals(listOf("kitchen window", "trickle vent", "second floor"),
            listOf("Description", "ExtrasDescription", "InstallationNote").map { row[it] })
    }

    /** The microphone refused once: the notice's OK asks for the microphone again. */
    @Test
    fun okOnTheMicrophoneNoticeAsksForTheMicrophoneAgain() {
        val item = s.openDescriptionTab()
        val menu = d.find(item.window.decorView, Toolbar::class.java)!!.menu
        menu.performIdentifierAction(R.id.navMicrophoneSpeechRecognizer, 0); d.idle()
        // The rationale flag is set before the denial is delivered, so the screen sees it should
        // explain and shows its notice.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        val request = shadowOf(item).lastRequestedPermission
        // The denial is delivered directly, using the code and permissions of the request the
        // first tap made.
        item.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        d.idle()
        // The alert's OK, as its button hands it on.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Reflection reads the dialog's private alert controller and its positive-button message,
        // whose obj is the OK listener. Calling that listener runs the screen's own handler.
        val alert = android.app.AlertDialog::class.java.getDeclaredField("mAlert").apply { isAccessible = true }.get(dialog)
        val ok = alert.javaClass.getDeclaredField("mButtonPositiveMessage").apply { isAccessible = true }.get(alert) as android.os.Message
        (ok.obj as DialogInterface.OnClickListener).onClick(dialog, DialogInterface.BUTTON_POSITIVE); d.idle()
        val asked = shadowOf(item).lastRequestedPermission
        // A different request object shows that OK made a new request, not that the first one was
        // seen again.
        assertTrue(asked !== request)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
    }
}

package com.valvira.measure.project

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.R
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Job 3: a new project from the list's Add button, typed in or dictated. */
@RunWith(RobolectricTestRunner::class)
class CreateProjectTest {


    /**
     * Add project opens the form under the next project number; what the user types becomes the
     * Project row, the list row and the server's copy, and the next number moves on. The e-mail
     * field refuses an address without a domain; a project left empty is kept as it is.
     */
    @Test
    fun newProjectIsStoredListedAndSentToTheCloud() {
        val flow = ProjectFlow()
        val list = flow.start()
        flow.tapListMenu(R.id.menuAddProject)
        val detail = flow.follow(list)
        assertTrue(flow.driver.texts(detail.get()).contains("0001"))
        flow.field(detail.get(), "Name").setText("Kitchen renovation")
        flow.field(detail.get(), "Phone").setText("555123")
        val email = flow.field(detail.get(), "Email")
        email.setText("anna@example")
        assertEquals("Invalid email", (email.parent.parent as TextInputLayout).error)
        email.setText("anna@example.com")
        flow.driver.idle()
        flow.back(detail)

        val row = flow.projectRows().single { it["ProjectNo"] == "0001" }
        assertEquals("Kitchen renovation", row["Name"])
        assertEquals("555123", row["Telephone"])
        assertEquals("anna@example.com", row["Email"])
        assertEquals("0002", PreferenceHelper.getString("pref_key_next_project_no", ""))
        val texts = flow.driver.texts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("0001", "Kitchen renovation", "555123", "anna@example.com")))
        val cloud = flow.serverProjects().map { it.asJsonObject }.last { it["projectNo"].asString == "0001" }
        assertEquals("Kitchen renovation", cloud["name"].asString)
        assertEquals("anna@example.com", cloud["email"].asString)

        // A second project, left empty, takes the next number.
        flow.createProject("", "", "")
        val empty = flow.projectRows().single { it["ProjectNo"] == "0002" }
        assertEquals("", empty["Name"])
        assertTrue(flow.driver.texts(list).containsAll(listOf("0002", "Not set")))
        assertEquals("0003", PreferenceHelper.getString("pref_key_next_project_no", ""))
    }

    /** Dictation on the form: "Name …", "Phone …" puts the words after the keyword into its field. */
    @Test
    fun dictatedNameFillsTheField() {
        val app = RuntimeEnvironment.getApplication()
        // A speech recognition service on the device, so Android's recognizer is available.
        val info = ResolveInfo()
        info.serviceInfo = ServiceInfo()
        info.serviceInfo.packageName = "com.example.speech"
        info.serviceInfo.name = "com.example.speech.Recognizer"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), info)
        shadowOf(app.packageManager).addServiceIfNotPresent(ComponentName("com.example.speech", "com.example.speech.Recognizer"))

        val flow = ProjectFlow()
        val list = flow.start()
        flow.tapListMenu(R.id.menuAddProject)
        val detail = flow.follow(list)
        shadowOf(detail.get()).clickMenuItem(R.id.action_voice)
        flow.driver.grantRequestedPermissions()
        for (phrase in listOf("Name Kitchen renovation", "Other phone 555777", "Phone 555123", "My email carol@example.net")) {
            val results = Bundle()
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(phrase))
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
            flow.driver.idle()
        }
        assertEquals(listOf("Kitchen renovation", "555123", "555777", "carol@example.net"),
            listOf("Name", "Phone", "Other phone", "Email").map { flow.field(detail.get(), it).text.toString() })
        assertEquals(null, (flow.field(detail.get(), "Email").parent.parent as TextInputLayout).error)
        flow.back(detail)
        val row = flow.projectRows().single { it["ProjectNo"] == "0001" }
        assertEquals(listOf("Kitchen renovation", "555123", "carol@example.net"), listOf(row["Name"], row["Telephone"], row["Email"]))
    }
}

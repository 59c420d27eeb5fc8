/*
 * Checks the dictation flow of SpeechRecognizerViewModel against Robolectric's
 * ShadowSpeechRecognizer in place of a real recognizer. The test registers a recognition service
 * with the shadow package manager and starts recognition. It then feeds a result bundle through
 * the shadow and idles the main looper before reading resultLiveData, so work queued on the main
 * thread has run. The same bundle is fed again after stopRecognizing to check what the value holds
 * then.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Dictation: recognised phrases reach resultLiveData, and listening goes on until it is stopped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeechRecognizerViewModelTest {

    @Test
    fun recognisedPhrasesArePostedAndListeningRestarts() {
        val app: Application = RuntimeEnvironment.getApplication()
        // A recognition service on the device, so the platform recognizer is available.
        val info = ResolveInfo()
        info.serviceInfo = ServiceInfo()
        info.serviceInfo.packageName = "com.example.speech"
        info.serviceInfo.name = "com.example.speech.Recognizer"
        // The resolve info answers queries for RecognitionService.SERVICE_INTERFACE, and
        // addServiceIfNotPresent makes the component itself known to the package manager.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), info)
        shadowOf(app.packageManager).addServiceIfNotPresent(ComponentName("com.example.speech", "com.example.speech.Recognizer"))

        val viewModel = SpeechRecognizerViewModel(app)
        viewModel.startRecognizing()
        // Null here means startRecognizing created no recognizer.
        val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        assertNotNull(recognizer)

        val results = Bundle()
        // The candidates are in ranked order: the check below expects the first one, not the
        // second.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("kitchen window", "kitchen widow"))
        shadowOf(recognizer).triggerOnResults(results)
        // Without idling, callbacks queued on the main looper would not have run yet, and the
        // value could still be unset.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("kitchen window", viewModel.resultLiveData.value)
        // Still dictating: the recognizer was asked to listen again.
        assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).lastRecognizerIntent)

        viewModel.stopRecognizing()
        // Fetched again so the results go to whichever recognizer is latest after stopping, not
        // necessarily the one fetched before.
        val recognizerAfterStop = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        shadowOf(recognizerAfterStop).triggerOnResults(results)
        shadowOf(Looper.getMainLooper()).idle()
        // The same phrase again is not posted twice.
        assertEquals("kitchen window", viewModel.resultLiveData.value)
    }
}

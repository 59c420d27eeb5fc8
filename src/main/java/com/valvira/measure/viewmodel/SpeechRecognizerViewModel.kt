/*
 * Wraps a SpeechDictation recognizer and acts as its ErrorView, publishing each new message
 * through resultLiveData. The start and stop methods toggle the global SpeechDictation flag around
 * the recognizer calls, and the recognizer is detached and released when the ViewModel is cleared.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.speech.SpeechDictation
import com.valvira.measure.interfaces.ErrorView

class SpeechRecognizerViewModel(application: Application) : AndroidViewModel(application), ErrorView {

    companion object {
        const val TAG = "SpeechRecogViewModel"
    }

    private var recognizer: SpeechDictation = SpeechDictation(getApplication(), this)
    private var lastText = ""

    var resultLiveData = MutableLiveData<String>()

    private fun releaseRecognizer() {
        recognizer.setListener(null)
        recognizer.release()
    }

    override fun showError(message: String) {
        // A message equal to the previous one is not posted again until hideError clears lastText;
        // for example "x", "x" posts once, while "x", hide, "x" posts twice.
        if (lastText != message) {
            lastText = message ?: ""
            resultLiveData.value = message
        }
    }

    override fun hideError() {
        lastText = ""
    }

    override fun onCleared() {
        super.onCleared()
        releaseRecognizer()
    }

    fun startRecognizing() {
        SpeechDictation.setEnabled(true)
        recognizer.start()
    }

    fun stopRecognizing() {
        SpeechDictation.setEnabled(false)
        recognizer.stop()
    }
}

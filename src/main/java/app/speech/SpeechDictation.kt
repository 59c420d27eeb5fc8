package app.speech

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.valvira.measure.interfaces.ErrorView
import java.util.Locale

/**
 * Dictation through the platform speech recognizer. Each recognised phrase goes to the listener's
 * showError, a failed recognition to hideError. While dictation is enabled (setEnabled), listening
 * starts again after every phrase or error, until stop().
 */
class SpeechDictation(private val context: Context, private var listener: ErrorView?) :
    RecognitionListener {
    private var recognizer: SpeechRecognizer? = null
    private var listening = false
    private var stopped = false

    fun setListener(listener: ErrorView?) {
        this.listener = listener
    }

    /** Starts listening, if the device has a recognizer. Call on the main thread. */
    fun start() {
        stopped = false
        if (!SpeechRecognizer.isRecognitionAvailable(context)) return
        val speech = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(this)
            recognizer = it
        }
        if (listening) speech.cancel()
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
        speech.startListening(intent)
        listening = true
    }

    fun stop() {
        stopped = true
        recognizer?.stopListening()
        listening = false
    }

    /** Frees the recognizer; start() makes a new one. */
    fun release() {
        recognizer?.destroy()
        recognizer = null
        listening = false
    }

    override fun onResults(results: Bundle?) {
        listening = false
        val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
        if (!text.isNullOrEmpty()) listener?.showError(text)
        if (enabled && !stopped) start()
    }

    override fun onError(error: Int) {
        listening = false
        listener?.hideError()
        if (enabled && !stopped && error != SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS &&
            error != SpeechRecognizer.ERROR_RECOGNIZER_BUSY
        ) start()
    }

    override fun onReadyForSpeech(params: Bundle?) {}

    override fun onBeginningOfSpeech() {}

    override fun onRmsChanged(rmsdB: Float) {}

    override fun onBufferReceived(buffer: ByteArray?) {}

    override fun onEndOfSpeech() {}

    override fun onPartialResults(partialResults: Bundle?) {}

    override fun onEvent(eventType: Int, params: Bundle?) {}

    companion object {
        @Volatile
        private var enabled = false

        /** Turns continuous dictation on or off for every recognizer. */
        @JvmStatic
        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        @JvmStatic
        fun isEnabled(): Boolean = enabled
    }
}

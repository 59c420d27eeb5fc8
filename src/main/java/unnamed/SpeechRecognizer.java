package unnamed;

import android.content.Context;

import com.valvira.measure.interfaces.ErrorView;

import app.speech.SpeechDictation;

/**
 * Spoken commands for the item screen: the app's platform recognizer (SpeechDictation), each heard
 * phrase passed to the listener. isActive is the user's speech switch, kept across screens.
 */
public class SpeechRecognizer implements ErrorView {
    public static boolean isActive = false;

    private final SpeechDictation recognizer;
    private final SpeechResultListener listener;

    public SpeechRecognizer(Context context, SpeechResultListener listener) {
        this.listener = listener;
        this.recognizer = new SpeechDictation(context, this);
    }

    /** Starts listening; listening goes on after each phrase until stopped. */
    public void start() {
        SpeechDictation.setEnabled(true);
        recognizer.start();
    }

    /** Listens again after the screen comes back. */
    public void resume() {
        start();
    }

    public void stop() {
        SpeechDictation.setEnabled(false);
        recognizer.stop();
    }

    /** Stops and frees the recognizer. */
    public void cancel() {
        SpeechDictation.setEnabled(false);
        recognizer.release();
    }

    @Override
    public void showError(String error) {
        listener.onSpeechResult(error);
    }

    @Override
    public void hideError() {
    }

    /** Frees the microphone for the audio note recorder. */
    public void prepareForRecording() {
        stop();
    }

    /** Stops listening while an audio note plays, so it is not heard as a command. */
    public void prepareForPlayback() {
        stop();
    }
}

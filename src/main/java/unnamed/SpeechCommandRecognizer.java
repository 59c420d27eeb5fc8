package unnamed;

import android.content.Context;

import com.valvira.measure.interfaces.ErrorView;

import app.speech.FeatureFlags;

/**
 * Spoken commands for the item type list: the app's platform recognizer (FeatureFlags), each heard
 * phrase passed to the listener. speechEnabled is the user's speech switch, kept across screens.
 */
public class SpeechCommandRecognizer implements ErrorView {
    public static boolean speechEnabled = false;

    private final FeatureFlags recognizer;
    private final SpeechResultListener listener;

    public SpeechCommandRecognizer(Context context, SpeechResultListener listener) {
        this.listener = listener;
        this.recognizer = new FeatureFlags(context, this);
    }

    /** Starts listening; listening goes on after each phrase until stopped. */
    public void startListening() {
        FeatureFlags.setEnabled(true);
        recognizer.start();
    }

    /** Listens again after the screen comes back. */
    public void resumeListening() {
        startListening();
    }

    public void stopListening() {
        FeatureFlags.setEnabled(false);
        recognizer.stop();
    }

    /** Stops and frees the recognizer. */
    public void cancelListening() {
        FeatureFlags.setEnabled(false);
        recognizer.release();
    }

    @Override
    public void showError(String error) {
        listener.onSpeechResult(error);
    }

    @Override
    public void hideError() {
    }
}

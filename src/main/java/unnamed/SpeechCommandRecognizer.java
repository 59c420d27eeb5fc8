package unnamed;

import android.content.Context;

/**
 * Spoken commands for the item type list: the item screen's recognizer under the names this screen
 * calls. speechEnabled is the user's speech switch, kept across screens.
 */
public class SpeechCommandRecognizer extends SpeechRecognizer {
    public static boolean speechEnabled = false;

    public SpeechCommandRecognizer(Context context, SpeechResultListener listener) {
        super(context, listener);
    }

    /** Starts listening; listening goes on after each phrase until stopped. */
    public void startListening() {
        start();
    }

    /** Listens again after the screen comes back. */
    public void resumeListening() {
        resume();
    }

    public void stopListening() {
        stop();
    }

    public void cancelListening() {
        cancel();
    }
}

package unnamed;

/**
 * Receives each phrase the speech recognizer of an item screen hears.
 */
public interface SpeechResultListener {
    void onSpeechResult(String result);
}

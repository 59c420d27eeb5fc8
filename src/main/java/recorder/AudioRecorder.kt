package recorder

import android.media.MediaRecorder
import java.io.File

/**
 * Records sound from the microphone into a file (AAC in an MPEG-4 container) and tells its state
 * and the loudest level since it was last asked, which the VU meter shows.
 */
class AudioRecorder {

    private var mediaRecorder: MediaRecorder? = null
    private var state = IDLE_STATE

    /** The file being (or last) recorded to. */
    var outputFile: File? = null
        private set

    /** [IDLE_STATE] or [RECORDING_STATE]. */
    fun state(): Int = state

    /** Peak amplitude (0..32767) since the previous call; 0 when not recording. */
    fun maxAmplitude(): Int {
        if (state != RECORDING_STATE) return 0
        return try {
            mediaRecorder?.maxAmplitude ?: 0
        } catch (e: IllegalStateException) {
            0
        }
    }

    /** Starts recording into [file]; returns false if the recorder could not start. */
    fun startRecording(file: File): Boolean {
        stopRecording()
        val recorder = MediaRecorder()
        return try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
            mediaRecorder = recorder
            outputFile = file
            state = RECORDING_STATE
            true
        } catch (e: Exception) {
            recorder.release()
            false
        }
    }

    /** Stops a recording in progress and frees the microphone. */
    fun stopRecording() {
        val recorder = mediaRecorder ?: return
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
            // Stopping right after starting throws when no data was recorded; the file is unusable.
        } finally {
            recorder.release()
            mediaRecorder = null
            state = IDLE_STATE
        }
    }

    companion object {
        const val IDLE_STATE = 0
        const val RECORDING_STATE = 1
    }
}

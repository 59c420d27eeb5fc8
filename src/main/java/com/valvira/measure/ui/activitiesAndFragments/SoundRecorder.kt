/*
 * Tracks one item's audio note with two fields: recorder is non-null only while recording, and
 * player only while playing. startRecording stops playback first, and the play button is disabled
 * while recording, so the two never run together. Each button toggles its own side, then
 * refreshViews redraws the labels from those fields and from whether the note file exists.
 * Stopping a recording hands the merge to a coroutine on the IO dispatcher and runs a follow-up
 * once the note is written; leaving the screen relies on this to return only after the note is
 * final.
 */
package com.valvira.measure.ui.activitiesAndFragments

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.model.IntentExtraKey
import app.model.StoredFileType
import com.valvira.measure.R
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.viewmodel.AudioMergeViewModel
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Records or plays the audio note of one item. AUDIO_NOTE_EVENT "audioNoteRecord" starts recording
 * into the item's temporary audio file (FileHelper's TEMPORARY_AUDIO path for PROJECT_NUMBER and
 * ITEM_NUMBER); when it stops, AudioMergeViewModel appends it to the item's audio note (AUDIO
 * path), or makes it the note when there is none yet. "audioNotePlay" plays the note. A demo
 * project (IS_DEMO_PROJECT) can only play. Leaving the screen stops both and returns RESULT_OK.
 */
class SoundRecorder : AppCompatActivity() {

    /**
     * Assigned only after start() succeeds and cleared before stop(), so a failed start or a
     * repeated stop finds null.
     */
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var isDemoProject = false
    private lateinit var audioFile: File
    private lateinit var tempAudioFile: File
    private lateinit var mergeViewModel: AudioMergeViewModel
    private var projectNumber = ""
    private var itemNumber = ""
    private lateinit var statusText: TextView
    private lateinit var recordButton: Button
    private lateinit var playButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        // A missing event means play, so opening the screen with no extras tries to play the
        // existing note.
        val event = extras.getString(IntentExtraKey.AUDIO_NOTE_EVENT.name, EVENT_PLAY)
        projectNumber = extras.getString(IntentExtraKey.PROJECT_NUMBER.name, "")
        itemNumber = extras.getString(IntentExtraKey.ITEM_NUMBER.name, "")
        isDemoProject = extras.getBoolean(IntentExtraKey.IS_DEMO_PROJECT.name, false)
        audioFile = File(FileHelper.buildFilePath(this, StoredFileType.AUDIO, projectNumber, itemNumber))
        tempAudioFile = File(FileHelper.buildFilePath(this, StoredFileType.TEMPORARY_AUDIO, projectNumber, itemNumber))
        // Obtained through ViewModelProvider, so the same instance is kept across rotation.
        mergeViewModel = ViewModelProvider(this)[AudioMergeViewModel::class.java]

        statusText = TextView(this).apply { gravity = Gravity.CENTER }
        recordButton = Button(this).apply { setOnClickListener { toggleRecording() } }
        playButton = Button(this).apply { setOnClickListener { togglePlaying() } }
        val doneButton = Button(this).apply {
            setText(R.string.text_ok)
            setOnClickListener { finishWithResult() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(statusText)
            addView(recordButton)
            addView(playButton)
            addView(doneButton)
        })
        // A demo project keeps recording disabled, and stopRecording applies this rule again after
        // each merge.
        recordButton.isEnabled = !isDemoProject

        // A record event in a demo project matches neither branch, since it is not the play event,
        // so the screen opens idle; any unknown event does the same.
        if (event == EVENT_RECORD && !isDemoProject) startRecording() else if (event == EVENT_PLAY) startPlaying()
        refreshViews()
    }

    private fun toggleRecording() {
        // The callback refreshes again once the merge ends, because the play button and status
        // depend on the note file the merge writes; the refresh right after shows the stopped
        // state at once.
        if (recorder != null) stopRecording { refreshViews() } else startRecording()
        refreshViews()
    }

    private fun togglePlaying() {
        if (player != null) stopPlaying() else startPlaying()
        refreshViews()
    }

    private fun startRecording() {
        stopPlaying()
        tempAudioFile.parentFile?.mkdirs()
        // Deletes the previous temporary recording so the recorder starts a fresh file.
        tempAudioFile.delete()
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(tempAudioFile.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
        } catch (e: IOException) {
            // On a setup or start failure the recorder is released and the field stays null, so
            // the screen stays idle.
            mediaRecorder.release()
        } catch (e: RuntimeException) {
            mediaRecorder.release()
        }
    }

    /** Stops a recording and appends it to the note; [then] runs once the note is written. */
    private fun stopRecording(then: () -> Unit = {}) {
        // With no recording running, the follow-up still runs at once, so finishWithResult closes
        // even then.
        val mediaRecorder = recorder ?: return then()
        // Cleared before stopping, so a second call during the merge returns at once instead of
        // stopping twice.
        recorder = null
        var recorded = true
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop() right after start() records nothing; the unusable file is dropped
            recorded = false
        }
        mediaRecorder.release()
        // Recording stays blocked until the merge ends, so a new recording cannot overwrite the
        // temporary file while it is being merged.
        recordButton.isEnabled = false
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // A good recording is merged into the note; one that recorded nothing only has its
                // temporary file deleted.
                if (recorded) mergeViewModel.mergeAudio(projectNumber, itemNumber)
                else mergeViewModel.deleteTemporaryAudio(projectNumber, itemNumber)
            }
            recordButton.isEnabled = !isDemoProject
            then()
        }
    }

    private fun startPlaying() {
        // Without a note file nothing happens, and player stays null.
        if (!audioFile.exists()) return
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(audioFile.absolutePath)
            mediaPlayer.setOnCompletionListener {
                stopPlaying()
                refreshViews()
            }
            mediaPlayer.prepare()
            mediaPlayer.start()
            player = mediaPlayer
        } catch (e: IOException) {
            mediaPlayer.release()
        }
    }

    private fun stopPlaying() {
        player?.let {
            // stop() is called only while playing; a player that has already finished is just
            // released.
            if (it.isPlaying) it.stop()
            it.release()
        }
        player = null
    }

    private fun refreshViews() {
        statusText.setText(
            when {
                recorder != null -> R.string.sound_recording
                player != null -> R.string.sound_playing
                audioFile.exists() -> R.string.Item_Detail_Note_Audio_TV
                else -> R.string.no_audio_note
            }
        )
        recordButton.setText(if (recorder != null) R.string.sound_stop else R.string.sound_record)
        playButton.setText(if (player != null) R.string.sound_stop else R.string.sound_play)
        playButton.isEnabled = recorder == null && audioFile.exists()
    }

    private fun finishWithResult() {
        stopPlaying()
        // The result and finish wait for the follow-up, so the caller sees the merged note; with
        // nothing recording, both happen at once.
        stopRecording {
            setResult(RESULT_OK)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onPause() {
        super.onPause()
        // The merge started here keeps running in lifecycleScope while the activity is only
        // paused.
        stopRecording()
        stopPlaying()
        // Views are refreshed only once onCreate has built them.
        if (::statusText.isInitialized) refreshViews()
    }

    companion object {
        const val EVENT_RECORD = "audioNoteRecord"
        const val EVENT_PLAY = "audioNotePlay"
    }
}

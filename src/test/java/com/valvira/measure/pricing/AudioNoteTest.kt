/*
 * Drives an item's audio note end to end: one recorded take, a second take appended, then
 * playback. recordTake reads the activity's private recorder field to reach the Robolectric
 * shadow. It then writes frames itself to the output path the shadow reports. MovieCreator counts
 * the samples in the resulting mp4 to prove both takes end up in one file. Before the player
 * screen starts, media info and a create listener are registered, so the shadow player has a
 * duration and can be captured.
 */
package com.valvira.measure.pricing

import android.app.Activity
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.model.StoredFileType
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.utilities.FileHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import java.io.File

/** An item's audio note recorded twice (the second take appended) and played back from its description tab. */
@RunWith(RobolectricTestRunner::class)
class AudioNoteTest {

    /**
     * Walks the whole decor view for buttons whose text matches; single() fails if there is no
     * match or more than one.
     */
    private fun Activity.buttonLabelled(text: String): Button {
        val out = mutableListOf<Button>()
        fun walk(v: View) {
            if (v is Button && v.text == text) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        return out.single()
    }

    private val s = ItemsDriving()
    private val d = s.d

    /** Records one take of [frames] frames on the sound recorder: start, the microphone's data, stop. */
    private fun Activity.recordTake(frames: Int, start: Boolean) {
        // The first take passes start = false because the recorder screen is already recording
        // when it opens, as the "Recording…" check shows.
        if (start) buttonLabelled("Record").performClick()
        d.idle()
        // The recorder is a private field of the activity, so it is read by reflection.
        val recorder = javaClass.getDeclaredField("recorder").apply { isAccessible = true }.get(this) as MediaRecorder
        val shadow = Shadow.extract<ShadowMediaRecorder>(recorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.state)
        // The frames go to the shadow's output path before Stop, so the file holds exactly that
        // many samples.
        writeRecording(File(shadow.outputPath), frames)
        buttonLabelled("Stop").performClick()
        d.idle()
    }

    @Test
    fun recordTwiceThenPlay() {
        val item = s.openDescriptionTab()
        val play = item.findViewById<View>(R.id.actionTertiaryButton)!!
        assertFalse(play.isShown)
        assertTrue("No audio note" in d.texts(item))

        val project = s.rows("Project", "Id = ?", s.projectId).single()["ProjectNo"]!!
        val note = File(FileHelper.buildFilePath(item, StoredFileType.AUDIO, project, "1"))
        s.throughScreenStartedBy(R.id.actionSecondaryButton) { recorder ->
            assertTrue("Recording…" in d.texts(recorder))
            recorder.recordTake(3, start = false)
            // Three frames written give three samples in the single track.
            assertEquals(3, MovieCreator.build(note.path).tracks.single().samples.size)
            recorder.recordTake(2, start = true)          // a second take is appended
            assertEquals(5, MovieCreator.build(note.path).tracks.single().samples.size)
            // Only one mp4 is in the folder, so the appended take does not leave a file of its
            // own.
            assertEquals(listOf(note.name), note.parentFile!!.list()!!.filter { it.endsWith(".mp4") })
            recorder.buttonLabelled("Ok").performClick()
        }
        assertTrue(play.isShown)
        assertTrue(item.findViewById<View>(R.id.actionPrimaryButton)!!.isShown)

        // A 2000 ms duration with no preparation delay; the 2500 ms idle below passes the end of
        // playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.path), ShadowMediaPlayer.MediaInfo(2000, 0))
        var player: MediaPlayer? = null
        // The listener captures the player the screen creates, so its shadow state can be checked.
        ShadowMediaPlayer.setCreateListener { p, _ -> player = p }
        s.throughScreenStartedBy(R.id.actionTertiaryButton) { screen ->
            assertTrue("Playing…" in d.texts(screen))
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
            d.idle(2500)                                  // plays to the end
            assertTrue("Audio note recorded" in d.texts(screen))
            screen.buttonLabelled("Ok").performClick()
        }
    }
}

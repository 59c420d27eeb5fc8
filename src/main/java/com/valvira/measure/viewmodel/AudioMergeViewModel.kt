/*
 * Merges a newly recorded temporary audio file into the item's stored audio file. When stored
 * audio exists, the sound tracks of both files are read with mp4parser and joined into one
 * appended track. That track is written to a scratch file beside the original, which is then
 * renamed over it. Otherwise the temporary file is simply renamed into place, and
 * deleteTemporaryAudio discards the recording instead.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.StoredFileType
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import com.valvira.measure.utilities.FileHelper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.Channels

class AudioMergeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Removes the pending recording; File.delete returns false rather than throwing when the file
     * is missing, and that result is ignored.
     */
    suspend fun deleteTemporaryAudio(projectNumber: String, itemNumber: String) {
        val tempAudioPath = FileHelper.buildFilePath(getApplication(), StoredFileType.TEMPORARY_AUDIO, projectNumber, itemNumber)
        val tempAudioFile = File(tempAudioPath)

        tempAudioFile.delete()
    }

    /** Returns false when the merge fails; the new recording is then kept in the temporary file. */
    suspend fun mergeAudio(projectNumber: String, itemNumber: String): Boolean {
        val audioPath = FileHelper.buildFilePath(getApplication(), StoredFileType.AUDIO, projectNumber, itemNumber)
        val audioFile = File(audioPath)

        val tempAudioPath = FileHelper.buildFilePath(getApplication(), StoredFileType.TEMPORARY_AUDIO, projectNumber, itemNumber)
        val tempAudioFile = File(tempAudioPath)

        if (audioFile.exists()) {
            // Append the temporary recording's sound tracks to the existing audio file
            var movie1: Movie? = null
            var movie2: Movie? = null
            var mergedFile: File? = null
            try {
                val inputs = mutableListOf<Track>()
                val PATH1 = FileHelper.buildFilePath(getApplication(), StoredFileType.AUDIO, projectNumber, itemNumber)
                val PATH2 = FileHelper.buildFilePath(getApplication(), StoredFileType.TEMPORARY_AUDIO, projectNumber, itemNumber)

                movie1 = MovieCreator.build(PATH1)
                movie2 = MovieCreator.build(PATH2)

                // Existing tracks are collected first and new ones after, so AppendTrack plays the
                // older audio before the new recording; tracks whose handler is not soun are left
                // out.
                for (t in movie1.tracks) {
                    if (t.handler == "soun") {
                        inputs.add(t)
                    }
                }
                for (t in movie2.tracks) {
                    if (t.handler == "soun") {
                        inputs.add(t)
                    }
                }

                val result = Movie()

                if (inputs.size > 0) {
                    result.addTrack(AppendTrack(*inputs.toTypedArray()))
                }

                val out = DefaultMp4Builder().build(result)

                // The merged output is written to a separate file, then moved over the original audio path.
                mergedFile = File.createTempFile("merge", null, audioFile.parentFile)
                RandomAccessFile(mergedFile, "rw").use { outputFile ->
                    val fc = outputFile.channel

                    // Writing starts at offset zero of the fresh scratch file, and writeContainer
                    // streams the whole built box tree into the channel.
                    fc.position(0)
                    out.writeContainer(fc)

                    fc.close()
                }

                for (t in movie1.tracks + movie2.tracks) {
                    t.close()
                }

                // The original is replaced only after the full output has been written, so a
                // failed write leaves the old audio intact; a failed rename becomes an exception
                // and therefore a false result.
                if (!mergedFile.renameTo(audioFile)) {
                    throw IOException("Could not replace audio file")
                }

                // Runs only when the merge succeeds, so a failed merge keeps the recording.
                tempAudioFile.delete()
                return true
            } catch (oume: OutOfMemoryError) {
                // Running out of memory while parsing or building large files is reported as false
                // like any other error, and the temporary recording is kept.
                return false
            } catch (ex: Exception) {
                return false
            } finally {
                for (t in (movie1?.tracks ?: emptyList<Track>()) + (movie2?.tracks ?: emptyList<Track>())) {
                    try { t.close() } catch (ex: IOException) { }
                }
                // After a successful rename the scratch path no longer exists, so this only
                // removes leftover output from a failed attempt.
                mergedFile?.delete()
            }
        }
        else {
            // With no stored audio yet, the recording is moved into place and the rename result is
            // returned, so false leaves it in the temporary file.
            return tempAudioFile.renameTo(audioFile)
        }
    }
}

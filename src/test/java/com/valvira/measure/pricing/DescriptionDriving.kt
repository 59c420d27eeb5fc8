package com.valvira.measure.pricing

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.googlecode.mp4parser.MemoryDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

/** From the launcher to a new item's description tab: new project, "Add item", first type, the tab. */
fun ItemsDriving.openDescriptionTab(): Activity {
    startToNewProjectItems()
    addItem(0)
    val item = d.current
    d.find(item.window.decorView, BottomNavigationView::class.java)!!.selectedItemId = R.id.navFeature
    d.idle(1000)
    return item
}

/**
 * Taps a view of the item screen that starts another screen for a result, follows it, runs [use]
 * on it and hands its result back to the item screen, as Android does when it closes.
 */
fun ItemsDriving.throughScreenStartedBy(viewId: Int, use: (Activity) -> Unit) {
    val item = d.current
    item.findViewById<View>(viewId)!!.performClick(); d.idle()
    val sent: Intent = shadowOf(item).peekNextStartedActivityForResult().intent
    val screen = d.followStarted()!!
    use(screen)
    d.idle()
    d.screens.remove(screen)
    shadowOf(item).receiveResult(sent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    d.idle(500)
}

/** Writes what a phone's microphone and AAC encoder would: an MPEG-4 sound track of [frames] frames. */
fun writeRecording(file: File, frames: Int) {
    val payload = 10
    val length = 7 + payload
    val adts = ByteBuffer.allocate(frames * length)
    repeat(frames) {
        // ADTS header: MPEG-4 AAC LC, 44.1 kHz, mono, no CRC.
        adts.put(byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, (0x40 or (length shr 11)).toByte(),
            (length shr 3).toByte(), (((length and 7) shl 5) or 0x1F).toByte(), 0xFC.toByte()))
        adts.put(ByteArray(payload))
    }
    adts.flip()
    val movie = Movie()
    movie.addTrack(AACTrackImpl(MemoryDataSourceImpl(adts)))
    FileOutputStream(file).channel.use { DefaultMp4Builder().build(movie).writeContainer(it) }
}

/** On the project list: Settings, then [key]'s screen; [use] runs on it, then both close back to the list. */
fun com.valvira.measure.AppDriver.inSettings(key: String, use: (Activity) -> Unit) {
    current.findViewById<View>(R.id.menuSettings)!!.performClick(); idle()
    val settings = followStarted() as androidx.fragment.app.FragmentActivity
    val f = settings.supportFragmentManager.fragments.first() as androidx.preference.PreferenceFragmentCompat
    f.findPreference<androidx.preference.Preference>(key)!!.performClick(); idle()
    val screen = followStarted()!!
    use(screen)
    for (a in listOf(screen, settings)) { a.finish(); idle(); screens.remove(a) }
}

/** Settings › Extra settings: each of [names] added with the add button, typed and saved by back. */
fun com.valvira.measure.AppDriver.addExtras(vararg names: String) = inSettings("pref_key_for_extra_settings_intent_key") { list ->
    for (name in names) {
        list.findViewById<View>(R.id.fab)!!.performClick(); idle()
        val extra = followStarted()!!
        extra.findViewById<android.widget.EditText>(R.id.check_field_input)!!.setText(name)
        extra.onBackPressed(); idle()
        screens.remove(extra)
    }
}

package com.valvira.measure

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Drives the app under Robolectric as a phone would: starts the launcher activity, answers
 * permission requests as a user who grants them, follows each started activity and reports each
 * screen (activity, title, visible texts).
 */
class AppDriver(private val log: (String) -> Unit = ::println) {

    init {
        // Frames follow the clock, one per 16 ms, as on a phone: a screen that holds its splash
        // or animates redraws per frame instead of at once forever.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    val screens = mutableListOf<Activity>()
    val current: Activity get() = screens.last()

    /** Starts the activity that the launcher intent resolves to. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return start(Intent(main).setClassName(info.packageName, info.name))
    }

    /** Creates, starts and resumes the activity the intent names, then reports it. */
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller: ActivityController<out Activity> = Robolectric.buildActivity(cls, intent).setup()
        screens += controller.get()
        idle()
        report(controller.get())
        return controller.get()
    }

    /**
     * Runs the main looper, the given time of delayed work included, and lets background work
     * (database, network) finish and post its results, for up to a second of real time.
     */
    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        if (millis > 0) looper.idleFor(Duration.ofMillis(millis)) else looper.idle()
        repeat(10) {
            Thread.sleep(100)
            looper.idle()
        }
    }

    /** Grants each permission the current screen asked for, as a user taps "Allow". */
    fun grantRequestedPermissions() {
        val activity = current
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
    }

    /** Taps the row at [position] of the first list on the current screen. */
    fun tapListItem(position: Int = 0) {
        val list = find(current.window.decorView, RecyclerView::class.java)
            ?: error("no list on ${current.javaClass.simpleName}")
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val row = list.findViewHolderForAdapterPosition(position)?.itemView
            ?: error("no row $position on ${current.javaClass.simpleName}")
        row.performClick()
        idle()
    }

    /** Measures and lays out the tree at a phone's size, so that lists make their rows. */
    fun layOut(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** The first view of the given class in the tree, depth first. */
    fun <T : View> find(v: View, cls: Class<T>): T? {
        if (cls.isInstance(v) && v.isShown) return cls.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cls)?.let { return it }
        return null
    }

    /** Follows the activity that the current screen started, if any. */
    fun followStarted(): Activity? {
        val next = shadowOf(current).nextStartedActivity ?: return null
        if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            grantRequestedPermissions()
            return followStarted()
        }
        if (next.component == null) {
            log("== Leaves the app: ${next.action} ${next.data ?: ""}")
            return null
        }
        return start(next)
    }

    /** The visible texts of a screen, in view order. */
    fun texts(activity: Activity = current): List<String> {
        layOut(activity.window.decorView)
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** The visible texts that say nothing: "Not used", or a view's own id (as "Check box" on check_box, "Error" on tvError). */
    fun placeholderTexts(activity: Activity = current): List<String> {
        layOut(activity.window.decorView)
        fun name(v: View) = runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")
            .replace(Regex("([a-z])([A-Z])"), "$1 $2").replace('_', ' ').lowercase()
        fun says(t: String, n: String) = t.isBlank() || t != "not used" && t != n && "btn $t" != n && "tv $t" != n
        fun walk(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            v is TextView && !says(v.text.toString().lowercase(), name(v)) -> listOf(v.text.toString())
            else -> emptyList()
        }
        return walk(activity.window.decorView)
    }

    fun report(activity: Activity) {
        log("== Screen: ${activity.javaClass.simpleName}  title: ${activity.title}")
        texts(activity).forEach { log("   | $it") }
    }

    /** Saves a PNG of the current screen. */
    fun savePng(file: File) {
        val root = current.window.decorView
        val w = if (root.width > 0) root.width else 1080
        val h = if (root.height > 0) root.height else 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        log("Saved $file")
    }
}

package com.valvira.measure.project

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.data.WMMRoomDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.net.URL

/**
 * Drives the project screens from the program's start: AppDriver takes the launcher, the user
 * type and the project list; each screen the app starts from there runs under its own controller,
 * so that leaving it pauses, stops and destroys it as Android does, and a result goes back to the
 * screen that asked for it.
 */
class ProjectFlow {

    val driver = AppDriver(log = {})
    lateinit var list: Activity

    /** The intent [follow] started last. */
    var lastIntent: Intent? = null

    /** Launcher → storage access allowed → first user type → the project list. */
    fun start(): Activity {
        driver.launch()
        driver.idle(1500)
        driver.grantRequestedPermissions()
        driver.followStarted()
        driver.tapListItem(0)
        list = driver.followStarted()!!
        driver.idle(1000)
        check(list.javaClass.simpleName == "ProjectListActivity") { "start ended on ${driver.screens.map { it.javaClass.simpleName }}" }
        return list
    }

    /** Runs the activity that [from] started last, and returns its controller. */
    fun follow(from: Activity): ActivityController<out Activity> {
        var intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        while (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            // A permission the screen asked for on the way: the user allows it.
            allowRequestedPermissions(from)
            intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing; dialog " +
                (ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title.toString() + " " + shadowOf(it).message + " " + it.isShowing }) +
                " next=" + com.valvira.measure.utilities.PreferenceHelper.getString("pref_key_next_project_no", "?"))
        }
        lastIntent = intent
        val cls = Class.forName((intent.component ?: error("started $intent ${intent.extras}")).className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        driver.screens += controller.get()
        driver.idle(500)
        return controller
    }

    /** Grants what [activity] asked for last, as a user taps "Allow". */
    fun allowRequestedPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
        driver.idle()
    }

    /**
     * The user leaves the screen with back: it finishes, its result goes to [caller] (when it was
     * started for one) and it is taken down.
     */
    fun back(controller: ActivityController<out Activity>, caller: Activity? = null, request: Intent? = null) {
        val activity = controller.get()
        activity.onBackPressed()
        driver.idle(500)
        if (caller != null && request != null) {
            shadowOf(caller).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        }
        controller.pause().stop().destroy()
        driver.screens.remove(activity)
        driver.idle(1000)
    }

    /** The text field whose hint is [hint], on [activity]'s screen, once the screen shows it. */
    fun field(activity: Activity, hint: String): EditText {
        repeat(10) {
            findField(activity.window.decorView, hint)?.let { return it }
            // The form comes once the screen's database reads are back.
            driver.idle(300)
        }
        error("no field '$hint' on ${driver.texts(activity)}")
    }

    private fun findField(v: View, hint: String): EditText? {
        if (v is TextInputLayout && v.hint?.toString() == hint) return v.editText
        if (v is ViewGroup) for (i in 0 until v.childCount) findField(v.getChildAt(i), hint)?.let { return it }
        return null
    }

    /** Taps the bottom-navigation entry [id] of the project list. */
    fun tapListMenu(id: Int) {
        list.findViewById<View>(id)!!.performClick()
        driver.idle(500)
    }

    /** The laid-out row [position] of the project list. */
    fun listRow(position: Int): View {
        val rows = driver.find(list.window.decorView, RecyclerView::class.java)!!
        driver.layOut(list.window.decorView)
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Presses [which] on the alert dialog on screen. */
    fun answerDialog(which: Int = DialogInterface.BUTTON_POSITIVE) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(which).performClick()
        driver.idle(500)
    }

    /** The rows of the Project table, each as column → value. */
    fun projectRows(): List<Map<String, String?>> {
        val db = WMMRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
        val out = mutableListOf<Map<String, String?>>()
        db.query("SELECT * FROM Project ORDER BY Id").use { c ->
            while (c.moveToNext()) out += (0 until c.columnCount).associate { c.getColumnName(it) to c.getString(it) }
        }
        return out
    }

    /** The projects the stand-in server holds. */
    fun serverProjects(): JsonArray {
        val records = URL(System.getProperty("measure.server") + "_records").readText()
        return JsonParser.parseString(records).asJsonObject.getAsJsonArray("projects")
    }

    /**
     * Add project → the new project's form: the user types [name], [phone] and [email], then
     * goes back to the list.
     */
    fun createProject(name: String, phone: String, email: String) {
        tapListMenu(R.id.menuAddProject)
        val detail = follow(list)
        field(detail.get(), "Name").setText(name)
        field(detail.get(), "Phone").setText(phone)
        field(detail.get(), "Email").setText(email)
        driver.idle()
        back(detail)
    }
}

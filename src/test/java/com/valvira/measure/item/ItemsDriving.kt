package com.valvira.measure.item

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.viewmodel.ProjectEditViewModel
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.view.MotionEvent
import android.os.SystemClock
import android.widget.TextView
import android.app.Activity
import app.measure.model.MeasureSettings
import com.valvira.measure.ui.views.ItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.data.WMMRoomDatabase
import org.robolectric.RuntimeEnvironment

/**
 * The items jobs' steps from the program's start, as a user taps them: launcher → user type →
 * project list → a new project → its items tab → the item-type grid → the item screen.
 */
class ItemsDriving(val d: AppDriver = AppDriver(log = {})) {

    /**
     * From the launcher to a new project's items tab (the project list's "Add project");
     * [onProjectList] runs on the project list first (e.g. a trip to the settings).
     */
    fun startToNewProjectItems(onProjectList: () -> Unit = {}) {
        d.launch(); d.idle(1500); d.grantRequestedPermissions()
        // A first run asks for the user type (the first is picked); a later one goes straight on.
        if (d.followStarted()?.javaClass?.simpleName == "UserTypeActivity") {
            d.tapListItem(0)
            d.followStarted()
        }
        d.idle(1500)
        // A slow first start (a cold test JVM) may reach the user type or the list only later.
        var starts = 0
        while (starts++ < 20 && d.current.findViewById<View>(R.id.menuAddProject) == null) {
            if (d.current.javaClass.simpleName == "UserTypeActivity") d.tapListItem(0)
            d.followStarted()
            d.idle(500)
        }
        onProjectList()
        tap(R.id.menuAddProject)
        // The list looks the next number up in the background; wait (real time) for its answer.
        var waits = 0
        while (waits++ < 20 && shadowOf(d.current).peekNextStartedActivity() == null &&
            ShadowDialog.getLatestDialog()?.isShowing != true) d.idle()
        // Without a free next project number the list asks for one.
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { dialog ->
            dialog.findViewById<EditText>(R.id.input_edit)!!.setText("T${System.nanoTime() % 100000}")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            d.idle()
        }
        d.followStarted(); d.idle(1500)
        projectId = ViewModelProvider(d.current as FragmentActivity)[ProjectEditViewModel::class.java].projectForm.recordId
        tap(R.id.navigation_project_items)
        d.idle(500)
    }

    /** Taps "Add item", then the item type in the grid at [typePosition]; returns on the item screen. */
    fun addItem(typePosition: Int = 0) {
        tap(R.id.fab)
        d.idle(500)
        d.tapListItem(typePosition)
        d.idle(500)
        itemIntent = shadowOf(d.current).peekNextStartedActivity()
        d.followStarted()
        // The item is saved in the background; its screen then draws it after a short delay.
        d.idle(500)
        d.idle(500)
    }

    /** Id of the project made by [startToNewProjectItems]. */
    var projectId = 0L

    /** The project's Item rows. */
    fun itemRows() = rows("Item", "ProjectId = ?", projectId)

    /** The intent that started the item screen shown. */
    var itemIntent: Intent? = null

    /**
     * Leaves the item screen as the user does (back); the screen that started it gets its result
     * and shows the project's items.
     */
    fun backToItems() {
        val item = d.current
        item.onBackPressed()
        d.idle(500)
        d.screens.remove(item)
        val result = shadowOf(item)
        shadowOf(d.current).receiveResult(itemIntent, result.resultCode, result.resultIntent)
        d.idle(1000)
    }

    /** The intent the item screen opened the dimensions screen with. */
    var dimensionsIntent: Intent? = null

    /**
     * From the item screen shown, to its dimensions screen: the item is laid out and drawn, and
     * a touch inside its drawn frame opens the dimensions.
     */
    fun openDimensions(): Activity {
        val item = d.current
        val sent = touchTheFrame(item)!!
        dimensionsIntent = sent
        assertEquals("ModifyDimensionsActivity2", sent.component!!.shortClassName.substringAfterLast('.'))
        assertTrue(sent.getSerializableExtra("ITEM") is MeasureSettings)
        // Android hands the started screen a parcelled copy, not the item screen's own objects.
        shadowOf(item).nextStartedActivity
        d.start(parcelled(sent))
        d.idle(1000)
        return d.current
    }

    /**
     * Lays the item screen out and touches the middle of its drawn frame; gives the intent the
     * screen then started, if any.
     */
    fun touchTheFrame(item: Activity): Intent? {
        d.layOut(item.window.decorView)
        d.idle(500)
        val view = item.findViewById<ItemView>(R.id.itemView)!!
        val frame = view.itemGraphics!!
        assertTrue("frame ${frame.leftTop.x},${frame.rightBottom.x}", frame.rightBottom.x - frame.leftTop.x > 50f)
        val x = (frame.leftTop.x + frame.rightBottom.x) / 2
        val y = (frame.leftTop.y + frame.rightBottom.y) / 2
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        d.idle(500)
        return shadowOf(item).peekNextStartedActivity()
    }

    /**
     * A new window sized as a user does: its dimensions screen opened from the frame, [width] and
     * [height] typed and saved, the result handed back; gives the item screen.
     */
    fun sizedWindow(width: String, height: String): Activity {
        addItem(0)
        val dims = openDimensions()
        val item = d.screens[d.screens.size - 2]
        type(dims, "dimensionInput27", width)
        type(dims, "dimensionInput17", height)
        dims.findViewById<View>(R.id.actionButton)!!.performClick()
        d.idle(500)
        d.screens.remove(dims)
        shadowOf(item).receiveResult(dimensionsIntent, shadowOf(dims).resultCode, shadowOf(dims).resultIntent)
        d.idle(1000)
        return item
    }

    /** [intent] as the started screen gets it on a phone: written to a parcel and read back. */
    fun parcelled(intent: Intent): Intent {
        val parcel = android.os.Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /** A text field of a screen, by its id's name. */
    fun field(screen: Activity, name: String): EditText =
        screen.findViewById(screen.resources.getIdentifier(name, "id", screen.packageName))!!

    /** Types into a field as a user does: focus it, type, then move on to the next field. */
    fun type(screen: Activity, name: String, text: String, next: String = "dimensionInput15") {
        field(screen, name).requestFocus()
        field(screen, name).setText(text)
        d.idle()
        field(screen, next).requestFocus()
        d.idle()
    }

    /**
     * From the item screen shown, to the frame size screen as the material list leads there:
     * the material is picked again and the clearance review's "Review clearances" is tapped.
     */
    fun openFrameSize(): Activity {
        val item = d.current
        item.findViewById<View>(R.id.textInputTwo)!!.performClick()
        d.idle(500)
        val list = ShadowDialog.getLatestDialog()!!
        d.layOut(list.window!!.decorView)
        var row: View? = texts(list.window!!.decorView).firstOrNull { it.text.toString() == "Pvc white" }
        while (row != null && !row.isClickable) row = row.parent as? View
        row!!.performClick()
        d.idle(1000)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvGoThere)!!.performClick()
        d.idle(500)
        frameSizeIntent = shadowOf(item).peekNextStartedActivity()
        d.followStarted()
        d.idle(1000)
        return d.current
    }

    /** Taps the row showing [text] in the list dialog shown last. */
    fun pickInList(text: String) {
        val root = ShadowDialog.getLatestDialog()!!.window!!.decorView
        d.layOut(root)
        var row: View? = texts(root).firstOrNull { it.text.toString() == text }
        while (row != null && !row.isClickable) row = row.parent as? View
        row!!.performClick()
        d.idle(500)
    }

    /** The intent the item screen opened the frame size screen with. */
    var frameSizeIntent: Intent? = null

    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull(v as? TextView)

    fun tap(id: Int) {
        d.current.findViewById<View>(id)!!.performClick()
        d.idle()
    }

    /** The project's item grid, laid out at a phone's size so that its rows bind. */
    fun itemGrid(): RecyclerView {
        d.layOut(d.current.window.decorView)
        d.idle(500)
        d.layOut(d.current.window.decorView)
        return d.current.findViewById<RecyclerView>(R.id.listRecyclerView)!!
    }

    /** Rows of a table, each as column → value (text). */
    fun rows(table: String, where: String = "1", vararg args: Any): List<Map<String, String?>> {
        val db = WMMRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
        val out = mutableListOf<Map<String, String?>>()
        db.query("SELECT * FROM $table WHERE $where", args).use { c ->
            while (c.moveToNext()) out += (0 until c.columnCount).associate { c.getColumnName(it) to c.getString(it) }
        }
        return out
    }

    /** In the style list opened from [item] by [sent], picks the inward style [code]; returns what was offered. */
    fun pickInward(item: Activity, sent: Intent, code: String): List<String> {
        val list = d.followStarted() as FragmentActivity
        list.findViewById<View>(R.id.radio_option2)!!.performClick()
        d.idle(500)
        d.layOut(list.window.decorView)
        val offered = ViewModelProvider(list)[com.valvira.measure.viewmodel.DesignStyleListViewModel::class.java].stylesLiveData.value!!.map { it.productCode }
        d.tapListItem(offered.indexOf(code))
        assertEquals(code, shadowOf(list).resultIntent!!.getStringExtra("DESIGN_STYLE_PRODUCT_CODE"))
        d.screens.remove(list)
        shadowOf(item).receiveResult(sent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        d.idle(1000)
        return offered
    }
}

package com.valvira.measure.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.AppDriver

/** Taps the row at [position] of the first list on the current screen, scrolling to it first. */
fun AppDriver.tapRow(position: Int, root: View = current.window.decorView) {
    val list = find(root, RecyclerView::class.java) ?: error("no list on ${current.javaClass.simpleName}")
    list.scrollToPosition(position)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    val row = list.findViewHolderForAdapterPosition(position)?.itemView
        ?: error("no row $position on ${current.javaClass.simpleName}")
    row.performClick()
    idle()
}

/** Rows of a query on the app's Room database, each as column name to text. */
fun rows(sql: String, vararg args: Any?): List<Map<String, String?>> {
    val db = com.valvira.measure.data.WMMRoomDatabase.getDatabase(
        org.robolectric.RuntimeEnvironment.getApplication()).openHelper.readableDatabase
    val out = mutableListOf<Map<String, String?>>()
    db.query(sql, args).use { c ->
        while (c.moveToNext()) out += (0 until c.columnCount).associate { c.getColumnName(it) to c.getString(it) }
    }
    return out
}

/** Starts a new item of the given type in a project, with the extras the item-type list sends. */
fun AppDriver.startNewItem(projectId: Long, projectNo: String, itemNumber: Int, type: Int = 1): android.app.Activity =
    start(android.content.Intent(current, com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2::class.java)
        .putExtra("ITEM_NUMBER", itemNumber).putExtra("ITEM_REFERENCE", "W$itemNumber")
        .putExtra("ITEM_SOURCE", "newItem").putExtra("PROJECT_ID", projectId)
        .putExtra("PROJECT_NUMBER", projectNo).putExtra("SERVER_PROJECT_ID", 0L).putExtra("ITEM_TYPE", type))

/**
 * Launcher → storage allowed → the user type at [userTypeRow] on the first run → the project
 * list's Settings; gives the settings screen's preference fragment.
 */
fun AppDriver.openSettings(userTypeRow: Int = 0): androidx.preference.PreferenceFragmentCompat {
    launch(); idle(1500); grantRequestedPermissions()
    followStarted(); tapRow(userTypeRow)
    followStarted(); idle(1500)
    find(current.window.decorView, com.google.android.material.bottomnavigation.BottomNavigationView::class.java)!!
        .findViewById<View>(com.valvira.measure.R.id.menuSettings)!!.performClick()
    idle()
    val settings = followStarted() as androidx.fragment.app.FragmentActivity
    return settings.supportFragmentManager.fragments.first() as androidx.preference.PreferenceFragmentCompat
}

/** Taps the row showing [text] in the list dialog shown last (the app's pick lists). */
fun AppDriver.pickInDialog(text: String) {
    val root = org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.window!!.decorView
    layOut(root); idle(); layOut(root)
    fun all(v: View): List<View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    var row: View? = all(root).firstOrNull { it is android.widget.TextView && it.text.toString() == text }
        ?: error("no \"$text\" in the dialog")
    while (row != null && !row.isClickable) row = row.parent as? View
    row!!.performClick()
    idle()
}

/** The texts of the rows of the list dialog shown last. */
fun AppDriver.dialogRows(): List<String> {
    val root = org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.window!!.decorView
    layOut(root); idle(); layOut(root)
    val list = find(root, RecyclerView::class.java) ?: return emptyList()
    fun all(v: View): List<View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    return all(list).filterIsInstance<android.widget.TextView>().map { it.text.toString() }.filter { it.isNotBlank() }
}

package com.valvira.measure.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.measure.model.MeasurementRecord
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.data.WMMRoomDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowPopupMenu

/** Steps a user takes in the account and purchase tests, on top of AppDriver. */
object Drive {

    /** From the launcher as a new user (storage allowed, first user type) to the project list. */
    fun toProjectList(driver: AppDriver): Activity {
        driver.launch()
        driver.idle(1500)
        driver.grantRequestedPermissions()
        assertEquals("UserTypeActivity", driver.followStarted()?.javaClass?.simpleName)
        driver.tapListItem(0)
        assertEquals("ProjectListActivity", driver.followStarted()?.javaClass?.simpleName)
        driver.idle(1500)
        return driver.current
    }

    /** A private field of a screen or binding, as the user's eye finds the view it holds. */
    @Suppress("UNCHECKED_CAST")
    fun <T> field(o: Any, name: String): T {
        var c: Class<*>? = o.javaClass
        while (c != null) {
            try {
                val f = c.getDeclaredField(name)
                f.isAccessible = true
                return f.get(o) as T
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        error("no field $name in ${o.javaClass.simpleName}")
    }

    /** The view a screen's binding holds under [path] (e.g. "profileHeader.headerLayout"). */
    fun view(activity: Activity, path: String): View {
        var o: Any = field(activity, "binding")
        for (part in path.split('.')) o = field(o, part)
        return o as View
    }

    /** Taps the view at [path] of the current screen's binding. */
    fun tap(driver: AppDriver, path: String) {
        view(driver.current, path).performClick()
        driver.idle()
    }

    /** Types [text] into the field at [path] of the current screen's binding. */
    fun type(driver: AppDriver, path: String, text: String) {
        val edit = view(driver.current, path) as EditText
        edit.requestFocus()
        edit.setText(text)
    }

    /** Taps an entry of the project list's bottom bar. */
    fun tapBottomBar(driver: AppDriver, itemId: Int) {
        val nav = driver.find(driver.current.window.decorView, BottomNavigationView::class.java)
            ?: error("no bottom bar")
        nav.findViewById<View>(itemId)!!.performClick()
        driver.idle()
    }

    /** Long-presses the row at [position] of the list and taps [itemId] in the menu that opens. */
    fun projectMenu(driver: AppDriver, position: Int, itemId: Int) {
        val list = driver.find(driver.current.window.decorView, RecyclerView::class.java) ?: error("no list")
        driver.layOut(driver.current.window.decorView)
        list.findViewHolderForAdapterPosition(position)!!.itemView!!.performLongClick()
        driver.idle()
        val popup = ShadowPopupMenu.getLatestPopupMenu() ?: error("no menu")
        val item = popup.menu.findItem(itemId)
        org.robolectric.Shadows.shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
        driver.idle()
    }

    /** Stores [count] projects of the user's own (not the demo) through the app's project DAO. */
    fun addOwnProjects(count: Int) {
        val dao = WMMRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).measurementDao
        runBlocking {
            repeat(count) { i ->
                dao.insert(MeasurementRecord().apply {
                    sheetName = "P00${i + 1}"
                    clientName = "Client ${i + 1}"
                })
            }
        }
    }

    /** The screens of this app the current screen started since last asked (permission requests left out). */
    fun startedScreens(driver: AppDriver): List<String> {
        val out = mutableListOf<String>()
        while (true) {
            val next = org.robolectric.Shadows.shadowOf(driver.current).nextStartedActivity ?: break
            next.component?.let { out += it.className.substringAfterLast('.') }
        }
        return out
    }

    /** Lets network answers arrive and the screens' short delays (snackbar, then close) pass. */
    fun settle(driver: AppDriver, rounds: Int = 3) = repeat(rounds) { driver.idle(500) }
}

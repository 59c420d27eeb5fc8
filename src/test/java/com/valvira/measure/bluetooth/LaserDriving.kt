package com.valvira.measure.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.purchase.Session
import com.valvira.measure.service.BluetoothService
import device.LaserMeter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The laser-meter steps from the program's start, on top of [ItemsDriving]: a phone with Bluetooth
 * and a meter switched on near it, the item screen's Bluetooth button, the purchase screen it may
 * lead to, and the dimensions screen the drawn frame opens.
 */
class LaserDriving(val s: ItemsDriving = ItemsDriving()) {

    val d get() = s.d

    /** The stand-in meter near the phone. */
    val meter = LaserMeter("00:11:22:33:44:55")

    /** The phone: Bluetooth on, the app's Bluetooth service there to be bound, the meter switched on. */
    fun phoneWithBluetoothAndMeter() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(BluetoothService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, BluetoothService::class.java),
            ComponentName(app, BluetoothService::class.java), service.onBind(null)
        )
        meter.switchOn(RobolectricRadio())
    }

    /**
     * A verified user with a full profile who has not paid; the test's own call to the billing
     * stand-in makes Play offer the subscription and the next billing flow paid.
     */
    fun userWhoWillBuy() {
        Session.buyer("laser")
    }

    /** Launcher → user type → project list → a new project → "Add item" → a window; gives its item screen. */
    fun toNewWindow(): Activity {
        s.startToNewProjectItems()
        s.addItem(0)
        return d.current
    }

    /** Taps the item screen's Bluetooth button, allowing the permissions it asks for. */
    fun tapBluetooth(item: Activity) {
        item.findViewById<View>(R.id.linearOne)!!.performClick()
        d.idle()
        d.grantRequestedPermissions()
        d.grantRequestedPermissions()
    }

    /**
     * The screen's texts once [text] shows, waiting up to five seconds of the phone's time. The
     * garbage collector runs at each look, as it may at any time on a phone.
     */
    fun textsOnceShown(activity: Activity, text: String): List<String> {
        repeat(10) {
            System.gc()
            if (d.texts(activity).contains(text)) return d.texts(activity)
            d.idle(500)
        }
        return d.texts(activity)
    }

    /** Touches the middle of the item's drawn frame; gives the dimensions screen it opens. */
    fun touchTheFrame(item: Activity): Activity {
        s.touchTheFrame(item)
        val dimensions = d.followStarted()!!
        focusAsOnAPhone(dimensions)
        d.idle(1000)
        return dimensions
    }

    /**
     * On a phone an activity's current focus is the view its window has focused; Robolectric's
     * activity keeps its own, null until set. It follows the window's focus from here on.
     */
    private fun focusAsOnAPhone(activity: Activity) {
        val shadow = shadowOf(activity)
        shadow.setCurrentFocus(activity.window.currentFocus)
        activity.window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener { _, now -> shadow.setCurrentFocus(now) }
    }

    /** The dimension field of the screen with this id name. */
    fun field(activity: Activity, name: String): EditText =
        activity.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))!!
}

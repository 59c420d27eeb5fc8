package com.valvira.measure.appb

import android.app.Activity
import android.content.Intent
import com.valvira.measure.AppDriver
import com.valvira.measure.account.Drive

/** Opening the earlier version's screens the way the program runs: the app started from the launcher first. */
object Screens {

    /** Starts the program from the launcher to the project list (which opens the app's database). */
    fun started(): AppDriver = AppDriver(log = {}).also { Drive.toProjectList(it) }

    /** Opens [cls] by an explicit intent from the current screen, as Android starts it. */
    fun <T : Activity> open(driver: AppDriver, cls: Class<T>, intent: Intent = Intent(driver.current, cls)): T =
        cls.cast(driver.start(intent.setClass(driver.current, cls)))
}

package com.valvira.measure

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README: `./start`): runs the app under Robolectric from the launcher
 * intent as a new user would, prints each screen it reaches and saves a PNG of the last one.
 * Its name keeps it out of `mvn test`; `./start` runs it alone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val driver = AppDriver()
        driver.launch()
        // The splash waits a second, then asks for storage access: the user allows it.
        driver.idle(1500)
        driver.grantRequestedPermissions()
        while (driver.followStarted() != null) {
            if (driver.current.javaClass.simpleName == "UserTypeActivity") {
                // First run: the user picks a user type.
                driver.tapListItem(0)
            }
            driver.idle(1500)
        }
        driver.savePng(File(System.getProperty("start.png", "target/start/last-screen.png")))
    }
}

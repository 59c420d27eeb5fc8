package com.valvira.measure.account

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import com.valvira.measure.AppDriver
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** The account screens as a user goes through them, from the project list on. */
object AccountSteps {

    /** Taps the drawer's header on the project list: sign-up for a new user, else the profile. */
    fun tapProfileHeader(driver: AppDriver): Activity? {
        // The header sits in the drawer, which the user opens first.
        Drive.field<androidx.drawerlayout.widget.DrawerLayout>(Drive.field(driver.current, "binding"), "drawerLayout")
            .openDrawer(androidx.core.view.GravityCompat.START, false)
        Drive.tap(driver, "profileHeader.headerLayout")
        driver.idle(300)
        return driver.followStarted()
    }

    /** Fills the sign-up form; [accept] ticks the privacy box. */
    fun fillSignUp(driver: AppDriver, email: String, password: String, again: String, accept: Boolean = true) {
        Drive.type(driver, "secondInput", email)
        Drive.type(driver, "thirdInput", password)
        Drive.type(driver, "firstInput", again)
        (Drive.view(driver.current, "checkBox") as CheckBox).isChecked = accept
    }

    /**
     * From the start to a new account: the project list's header, the sign-up form, "Sign up".
     * Ends on the verification screen.
     */
    fun signUpFromStart(driver: AppDriver, email: String, password: String): Activity {
        Drive.toProjectList(driver)
        assertEquals("SignUpActivity", tapProfileHeader(driver)?.javaClass?.simpleName)
        fillSignUp(driver, email, password, password)
        Drive.tap(driver, "thirdButton")
        driver.idle(1000)
        val next = driver.followStarted()
        assertEquals("VerificationActivity", next?.javaClass?.simpleName)
        return next!!
    }

    /** On the verification screen: opens the mail's link, then taps "I have verified". */
    fun verify(driver: AppDriver, email: String) {
        Server.clickVerificationLink(email)
        Drive.tap(driver, "buttonCardButton")
        driver.idle(1000)
    }

    /** Hands the result a screen finished with back to the screen that started it for a result. */
    fun returnResult(caller: Activity, finished: Activity) {
        val sent = shadowOf(caller).nextStartedActivityForResult?.intent ?: return
        val shadow = shadowOf(finished)
        shadowOf(caller).receiveResult(sent, shadow.resultCode, shadow.resultIntent ?: Intent())
    }

    /** The app's stored preference. */
    fun pref(key: String): Any? = PreferenceHelper.getString(key, "").takeIf { it.isNotEmpty() }

    fun flag(key: String): Boolean = PreferenceHelper.getBoolean(key, false)

    /** From the start to a signed-in, verified user back on the project list (drawer → sign-up → "Sign in"). */
    fun signInFromStart(driver: AppDriver, email: String, password: String) {
        Drive.toProjectList(driver)
        assertEquals("SignUpActivity", tapProfileHeader(driver)?.javaClass?.simpleName)
        Drive.tap(driver, "firstText")
        assertEquals("SignInActivity", driver.followStarted()?.javaClass?.simpleName)
        Drive.type(driver, "nameEdit", email)
        Drive.type(driver, "valueEdit", password)
        Drive.tap(driver, "deleteButton")
        Drive.settle(driver)
        backToOpenScreen(driver)
        assertEquals("ProjectListActivity", driver.current.javaClass.simpleName)
    }

    /** Drops the closed screens, so the driver is on the screen the user sees again. */
    fun backToOpenScreen(driver: AppDriver) {
        driver.screens.removeAll { it.isFinishing }
    }

    /** Taps the button of the dialog on screen (AlertDialog.BUTTON_POSITIVE / _NEGATIVE). */
    fun tapDialogButton(driver: AppDriver, which: Int) {
        when (val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
            else -> error("no alert on screen: $dialog")
        }
        driver.idle()
    }
}

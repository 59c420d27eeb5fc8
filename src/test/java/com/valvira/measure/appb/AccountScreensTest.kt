/*
 * Tests the login, sign-up, change-password, unregister and register screens end to end against
 * the Server helper. Accounts are made there, and the screens are driven through their fields and
 * buttons. Results are read back from the server's records, the saved preferences, toasts and the
 * screens each one started. Drive.settle runs after each tap that talks to the server, before
 * anything is checked. started drains the queue of started screens, so each call sees only what
 * was started since the previous call.
 */
package com.valvira.measure.appb

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.account.AccountSteps
import com.valvira.measure.account.Drive
import com.valvira.measure.account.Server
import com.valvira.measure.ui.activitiesAndFragments.account.ChangePasswordActivity
import com.valvira.measure.ui.activitiesAndFragments.account.LoginActivity
import com.valvira.measure.ui.activitiesAndFragments.account.OldSignupActivity
import com.valvira.measure.ui.activitiesAndFragments.account.Register
import com.valvira.measure.ui.activitiesAndFragments.account.Unregister
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The earlier version's account screens, each opened by an explicit intent after the launcher start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    /**
     * Focuses the field before setting its text, as a user typing into it would.
     */
    private fun Activity.type(id: Int, text: String) {
        val edit = findViewById<EditText>(id)!!
        edit.requestFocus()
        edit.setText(text)
    }

    /**
     * Throws if the layout lacks the view, so a missing button fails the test here rather than at
     * a later assertion.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
    }

    /** The screens [screen] started since last asked, by class name. */
    private fun started(screen: Activity): List<String> {
        val out = mutableListOf<String>()
        while (true) {
            // Each call to nextStartedActivity removes that intent from the shadow's queue, so the
            // loop ends once the queue is empty, and a later call sees only newer starts.
            val next = shadowOf(screen).nextStartedActivity ?: break
            // Intents without a component are skipped; a name such as "com.x.MyProfileActivity" is
            // reduced to "MyProfileActivity".
            next.component?.let { out += it.className.substringAfterLast('.') }
        }
        return out
    }

    @Test
    fun loginWithTheRightPasswordSignsInAndOpensTheProfileForm() {
        val email = Server.newEmail("oldlogin")
        Server.existingAccount(email, "Secret-1")
        val driver = Screens.started()
        val login = Screens.open(driver, LoginActivity::class.java)

        login.type(R.id.etEmail, email)
        login.type(R.id.etPassword, "Wrong-99")
        login.tap(R.id.btnLogin)
        Drive.settle(driver)
        // The wrong password gives the invalid-credentials toast and leaves the token preference
        // at its default, the empty string.
        assertEquals(login.getString(R.string.invalid_username_password), ShadowToast.getTextOfLatestToast())
        assertEquals("", PreferenceHelper.getString("pref_key_authentication_token", ""))

        login.type(R.id.etPassword, "Secret-1")
        login.tap(R.id.btnLogin)
        Drive.settle(driver)
        val token = PreferenceHelper.getString("pref_key_authentication_token", "")
        // The saved token must match an access token the server issued for this account, and that
        // entry's subject must equal the email in lower case. first throws if no issued token
        // equals the saved one.
        assertEquals(email.lowercase(), Server.records()["accessTokens"].asJsonArray
            .first { it.asJsonObject["accessToken"].asString == token }.asJsonObject["subject"].asString)
        assertTrue(login.isFinishing)
        // The profile form is the only screen started.
        assertEquals(listOf("MyProfileActivity"), started(login))
    }

    @Test
    fun aTooShortPasswordIsRefusedBeforeAnythingIsSent() {
        val driver = Screens.started()
        val login = Screens.open(driver, LoginActivity::class.java)
        // Counts requests whose path has "/connect/" before the tap, so the comparison below holds
        // whatever earlier work in the process sent.
        val before = Server.requests().count { it.contains("/connect/") }
        login.type(R.id.etEmail, Server.newEmail("short"))
        // Three characters, which the screen refuses with its length error.
        login.type(R.id.etPassword, "abc")
        login.tap(R.id.btnLogin)
        Drive.settle(driver)
        assertEquals(login.getString(R.string.password_length_err_msg),
            login.findViewById<TextInputLayout>(R.id.tv_password)!!.error)
        // Equal counts mean the password was rejected without any "/connect/" request reaching the
        // server.
        assertEquals(before, Server.requests().count { it.contains("/connect/") })
    }

    @Test
    fun signUpMakesAnUnverifiedAccountAndOpensVerification() {
        val email = Server.newEmail("oldsignup")
        val driver = Screens.started()
        val signUp = Screens.open(driver, OldSignupActivity::class.java)
        signUp.type(R.id.etEmail, email)
        signUp.type(R.id.etPassword, "Secret-1")
        signUp.tap(R.id.btnRegister)
        Drive.settle(driver)

        val record = Server.account(email)!!
        // The account exists but is not yet confirmed, and the next screen started is
        // verification.
        assertFalse(record["emailConfirmed"].asBoolean)
        assertTrue(signUp.isFinishing)
        assertEquals(listOf("VerificationActivity"), started(signUp))
        // The typed email is kept in preferences exactly as typed.
        assertEquals(email, PreferenceHelper.getString("pref_key_user_email", ""))
    }

    @Test
    fun changePasswordSendsTheNewPasswordAndOpensLogin() {
        val email = Server.newEmail("oldchange")
        Server.existingAccount(email, "Secret-1")
        // A signed-in session is built with AccountSteps on a fresh driver before the screen is
        // opened.
        val driver = AppDriver(log = {})
        AccountSteps.signInFromStart(driver, email, "Secret-1")
        val change = Screens.open(driver, ChangePasswordActivity::class.java)

        change.type(R.id.etOldPassword, "Secret-1")
        change.type(R.id.etNewPassword, "Better-22")
        change.type(R.id.etConfirmPassword, "Better-22")
        change.tap(R.id.btnUpdate)
        Drive.settle(driver)

        // Both checks are needed: the new password works and the old one no longer does.
        assertTrue(Server.passwordWorks(email, "Better-22"))
        assertFalse(Server.passwordWorks(email, "Secret-1"))
        val next = shadowOf(change).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Login is told which screen sent it through the sourceOfActivity extra.
        assertEquals("changePasswordActivity", next.getStringExtra("sourceOfActivity"))
    }

    @Test
    fun unregisterDeletesTheAccountOnTheServer() {
        val email = Server.newEmail("oldunregister")
        Server.existingAccount(email, "Secret-1")
        val driver = AppDriver(log = {})
        AccountSteps.signInFromStart(driver, email, "Secret-1")
        val unregister = Screens.open(driver, Unregister::class.java)

        // Delete starts disabled and becomes usable only after the account box is ticked.
        assertFalse(unregister.findViewById<View>(R.id.deleteButton)!!.isEnabled)
        assertEquals(emptyList<String>(), driver.placeholderTexts(unregister))
        unregister.findViewById<CheckBox>(R.id.checkBoxFordeleteAccount)!!.performClick()
        // After the account box is ticked, the project box is checked as well.
        assertTrue(unregister.findViewById<CheckBox>(R.id.checkBoxFordeleteProject)!!.isChecked)
        unregister.tap(R.id.deleteButton)
        Drive.settle(driver)

        assertNull(Server.account(email))
        assertEquals(unregister.getString(R.string.success_message_delete_account), ShadowToast.getTextOfLatestToast())
        assertTrue(unregister.isFinishing)
        // Deleting the account also clears the saved token back to the empty string.
        assertEquals("", PreferenceHelper.getString("pref_key_authentication_token", ""))
    }

    @Test
    fun laterLeavesTheLoginAndSignUpScreens() {
        val driver = Screens.started()
        for (cls in listOf(LoginActivity::class.java, OldSignupActivity::class.java)) {
            val screen = Screens.open(driver, cls)
            screen.tap(R.id.btnLater)
            // The class name is the failure message, so a failure says which of the two screens
            // stayed open.
            assertTrue(cls.simpleName, screen.isFinishing)
        }
    }

    @Test
    fun registerOffersLoginToASignedOutUser() {
        val driver = Screens.started()
        val register = Screens.open(driver, Register::class.java)
        assertFalse(register.isFinishing)
        register.tap(R.id.btnLogin)
        // Login is the only screen started, and Register closes itself after starting it.
        assertEquals(listOf("LoginActivity"), started(register))
        assertTrue(register.isFinishing)
    }
}

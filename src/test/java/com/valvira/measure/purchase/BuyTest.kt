package com.valvira.measure.purchase

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.account.AccountSteps
import com.valvira.measure.account.Drive
import com.valvira.measure.account.Server
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Go Pro: a verified user with a full profile buys the subscription on the purchase screen; the
 * purchase the test puts in the billing stand-in's store reaches the server, and the import gate
 * then lets the user through.
 */
@RunWith(RobolectricTestRunner::class)
class BuyTest {

    @Test
    fun buyingTheSubscriptionOpensTheImportGate() {
        val account = Session.buyer("buy")
        val driver = AppDriver(log = {})
        Drive.toProjectList(driver)
        Drive.tapBottomBar(driver, R.id.menuImportProject)
        assertEquals(listOf("PurchaseActivity"), Drive.startedScreens(driver))

        Drive.tap(driver, "goProButton")
        val purchase = driver.followStarted()!!
        assertEquals("PurchaseActivity", purchase.javaClass.simpleName)
        Drive.settle(driver)
        Drive.tap(driver, "btnBuy")
        Drive.settle(driver, 4)

        val recorded = Server.purchasesOf(account["id"].asString)
        assertTrue(recorded.toString(), recorded[0].asJsonObject["purchaseToken"].asString.startsWith("token-"))
        assertTrue(PreferenceHelper.getLong("pref_key_expiry_time_subscription", 0L) > System.currentTimeMillis())
        assertTrue(AppUtilities.hasAccess(false))

        driver.screens.remove(purchase)
        Drive.tapBottomBar(driver, R.id.menuImportProject)
        assertEquals(listOf("ImportProject"), Drive.startedScreens(driver))
    }

    @Test
    fun noSettingOrDateOpensAGate() {
        // A new start of the program: nothing synced in this process yet.
        com.valvira.measure.WmApplication.isAppUpdated = false
        // An expiry far ahead, written straight into the settings, is not a synced purchase.
        PreferenceHelper.putLong("pref_key_expiry_time_subscription", System.currentTimeMillis() + 86_400_000L * 365)
        PreferenceHelper.putBoolean("pref_key_user_verified", true)
        assertFalse(AppUtilities.hasAccess(false))
        assertFalse(AppUtilities.isAccessAllowed(false))
        assertFalse(AppUtilities.isPremianAvailable(false))
        assertFalse(AppUtilities.isEnabled(false))
        assertFalse(AppUtilities.isPurchased(false))
    }

    /**
     * The profile's "cancel subscription": the user confirms, the purchase screen shows only its
     * cancel button, and its OK opens Play's subscription page for the product bought.
     */
    @Test
    fun cancellingTheSubscriptionOpensPlaysSubscriptionPage() {
        val account = Session.buyer("cancel")
        val driver = AppDriver(log = {})
        Drive.toProjectList(driver)
        Drive.tap(driver, "goProButton")
        Session.buy(driver, driver.followStarted()!!)
        val productId = Server.purchasesOf(account["id"].asString)[0].asJsonObject["productId"].asString

        val profile = AccountSteps.tapProfileHeader(driver)!!
        Drive.settle(driver)
        Drive.tap(driver, "summaryText")
        // A frame passes before the user taps: the dialog's buttons are wired once it is shown.
        Drive.settle(driver, 1)
        AccountSteps.tapDialogButton(driver, DialogInterface.BUTTON_POSITIVE)
        val purchase = driver.followStarted()!!
        Drive.settle(driver)
        assertEquals(View.VISIBLE, Drive.view(purchase, "btnCancelSubscription").visibility)
        assertEquals(View.GONE, Drive.view(purchase, "btnBuy").visibility)
        Drive.tap(driver, "btnCancelSubscription")
        AccountSteps.returnResult(profile, purchase)

        val page = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString, page.dataString!!.contains("sku=$productId"))
    }
}

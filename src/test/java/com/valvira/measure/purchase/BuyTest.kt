package com.valvira.measure.purchase

import com.valvira.measure.AppDriver
import com.valvira.measure.R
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
}

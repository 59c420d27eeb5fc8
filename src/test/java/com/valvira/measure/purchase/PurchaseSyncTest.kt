package com.valvira.measure.purchase

import com.valvira.measure.AppDriver
import com.valvira.measure.account.Server
import com.valvira.measure.utilities.AppUtilities
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * At the program's start a verified user with a full profile has the purchases synced with the
 * server (WmApplication.checkUserProfile → PurchaseViewModel.syncPurchases); with none bought, no
 * gate opens.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseSyncTest {

    @Test
    fun startSyncsTheVerifiedUsersPurchases() {
        val account = Session.verifiedUserWithFullProfile("sync")

        val driver = AppDriver(log = {})
        driver.launch()
        repeat(4) { driver.idle(500) }

        val userId = account["id"].asString
        assertTrue(Server.requests().toString(), Server.requests().any { it.contains("Purchases/List") && it.contains(userId) })
        assertFalse(AppUtilities.hasAccess(false))
    }
}

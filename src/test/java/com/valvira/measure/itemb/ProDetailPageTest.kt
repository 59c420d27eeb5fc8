package com.valvira.measure.itemb

import android.content.Intent
import android.graphics.Paint
import android.widget.TextView
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.product.ProDetailPageActivity
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The earlier version's pro upgrade page: it shows the struck-through introductory price, its
 * "Upgrade to pro" opens the purchase screen, and the laser-feature check on resume keeps it open
 * for a user who has not paid.
 */
@RunWith(RobolectricTestRunner::class)
class ProDetailPageTest {

    @Test
    fun anUnpaidUserStaysOnThePageAndUpgradeOpensThePurchaseScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProDetailPageActivity::class.java)
        val page = Robolectric.buildActivity(ProDetailPageActivity::class.java, intent).setup().get()
        shadowOf(page.mainLooper).idle()

        val price = page.findViewById<TextView>(R.id.tvIntroductoryPrice)!!
        assertTrue(price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // The subscription check on resume answers "locked": the page stays.
        assertFalse(page.isFinishing)

        page.findViewById<TextView>(R.id.tvUpgradeToPro)!!.performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, started.component!!.className)
    }
}

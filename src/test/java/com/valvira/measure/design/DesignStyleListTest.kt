package com.valvira.measure.design

import android.app.Activity
import android.content.Intent
import android.widget.RadioButton
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.DesignStyleListActivity
import com.valvira.measure.viewmodel.DesignStyleListViewModel
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import designs.DesignPreferences
import designs.setLiteType
import designs.setOffset
import designs.setProductType
import designs.setWidth
import app.model.LiteType
import app.model.ProductType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Choosing a design style for an item's main lite: the list offers the styles whose size range
 * holds the lite, draws them, and hands the chosen one back to the item screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DesignStyleListTest {

    /** The intent ItemFragment sends when the main lite of a window of [width] x [height] is tapped. */
    private fun mainLiteIntent(from: Activity, width: Float, height: Float): Intent {
        val filter = DesignPreferences()
        filter.setProductType(ProductType.WINDOW.id)
        filter.setLiteType(LiteType.MAINLITE.id)
        filter.setOffset(height)
        filter.setWidth(width)
        return Intent(from, DesignStyleListActivity::class.java)
            .putExtra("LEFT", 100f).putExtra("TOP", 100f).putExtra("RIGHT", 700f).putExtra("BOTTOM", 580f)
            .putExtra("VIEWFROM", 0).putExtra("DESIGN_FILTER", filter)
    }

    private fun AppDriver.chooseInward(from: Activity, width: Float, height: Float): List<String> {
        start(mainLiteIntent(from, width, height))
        current.findViewById<RadioButton>(R.id.radio_option2)!!.performClick()
        idle(500)
        layOut(current.window.decorView)
        idle(100)
        return texts()
    }

    @Test
    fun inwardStylesThatFitAreDrawnAndTheChosenOneGoesBackToTheItem() {
        val driver = AppDriver(log = {})
        driver.toProjectList()
        val item = driver.openNewItem(driver.current, ProductType.WINDOW.id, "W4").get()
        // 1500 wide: the two- and three-pane inward styles fit, the one-sash styles (up to 1200
        // and 1400 wide) are refused.
        val texts = driver.chooseInward(item, 1500f, 1200f)
        assertTrue(texts.toString(), texts.containsAll(listOf("C21101", "D31103")))
        assertFalse(texts.toString(), texts.any { it.startsWith("B111") })
        // The catalogue's PDF export is a debug build's tool (AppUtilities.isNotSupported): hidden here.
        assertEquals(android.view.View.GONE, driver.current.findViewById<android.view.View>(R.id.form_button)!!.visibility)
        driver.savePng(File("target/design/style-list.png"))

        driver.tapListItem(1)
        val result = shadowOf(driver.current)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(6, result.resultIntent!!.getIntExtra("DESIGN_STYLE_NO", -1))
        assertEquals("C21101", result.resultIntent!!.getStringExtra("DESIGN_STYLE_PRODUCT_CODE"))
    }

    @Test
    fun aNarrowLiteIsOfferedTheOneSashStylesButNotTheThreePaneOne() {
        val driver = AppDriver(log = {})
        driver.chooseInward(Robolectric.buildActivity(Activity::class.java).setup().get(), 1000f, 1200f)
        val offered = { ViewModelProvider(driver.current as DesignStyleListActivity)[DesignStyleListViewModel::class.java]
            .stylesLiveData.value!!.map { it.productCode } }
        val all = offered()
        assertTrue(all.toString(), all.containsAll(listOf("B11101", "B11102", "B11103", "B11104", "C21101")))
        assertFalse(all.toString(), all.contains("D31103"))
        // Mirror on offers the mirrored (right-hand) styles only; off offers them all again.
        shadowOf(driver.current).clickMenuItem(R.id.action_mirror)
        assertEquals(listOf("B11102", "B11104"), offered().filter { it.startsWith("B") })
        shadowOf(driver.current).clickMenuItem(R.id.action_mirror)
        assertEquals(all, offered())
    }
}

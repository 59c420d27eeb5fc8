package com.valvira.measure.design

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.model.OpenState
import app.window.model.DesignStyle
import app.window.model.ItemGeometry
import app.window.model.RectBounds
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.ui.activitiesAndFragments.item.DesignStyleListActivity
import com.valvira.measure.ui.views.DesignStyleView
import com.valvira.measure.ui.views.ItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Job 8 from the program's start: a new window is given a size, its design tab is opened, a tap on
 * its main lite opens the style list (only the inward styles whose range holds the lite), and the
 * style picked there is drawn on the item and stored in its ItemSolution row.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemDesignStyleTest {

    @Test
    fun stylesPickedForASizedWindowAreDrawnAndStored() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        val item = s.sizedWindow("1000", "1400")

        // The design tab (its first-use guide is left unopened; the microphone is allowed).
        item.findViewById<View>(R.id.navItemDesign)!!.performClick()
        s.d.idle(1000)
        s.d.grantRequestedPermissions()
        while (shadowOf(item).nextStartedActivity != null) Unit

        val sent = s.touchTheFrame(item)!!
        assertEquals(DesignStyleListActivity::class.java.name, sent.component!!.className)
        // The 988 mm wide lite is offered the one-sash styles, not the three-pane one (from 1400).
        val offered = s.pickInward(item, sent, "B11101")
        assertTrue(offered.toString(), offered.containsAll(listOf("B11101", "B11102")))
        assertFalse(offered.toString(), offered.contains("D31103"))
        val view = item.findViewById<ItemView>(R.id.itemView)!!
        assertEquals("B11101", view.design!!.mainDesignStyle!!.productCode)

        // A second pick replaces the first.
        val again = s.touchTheFrame(item)!!
        s.pickInward(item, again, "B11102")
        assertEquals("B11102", view.design!!.mainDesignStyle!!.productCode)
        assertTrue(view.isDesignApplied)
        s.d.layOut(item.window.decorView)
        s.d.savePng(File("target/design/item-style.png"))

        // Leaving the tab stores the item's solution.
        item.findViewById<View>(R.id.navFeature)!!.performClick()
        s.d.idle(1000)
        val itemId = s.itemRows().single()["Id"]!!
        val solution = s.rows("ItemSolution", "ItemId = ?", itemId).single()
        assertEquals("B11102" to "1387", solution["MainLiteDesignStyleId"] to solution["MainLiteHeight"])
    }

    /** A fold-inward sash opening right, drawn open, has its frame band round its glass. */
    @Test
    fun anOpenFoldInwardRightSashIsDrawnWithItsWidenedFrame() {
        val app = RuntimeEnvironment.getApplication()
        val style = DesignStyle(JSONObject("{StyleNo:90,WD:1,Description:'Fold',ProductInside:'F.FR(I)',ProductOutside:'F.FR(I)',Category:1,Subcategory:0,NoofHordim:'2',NoofVerdim:'1',NoTracks:'1',MinWidth:0,MaxWidth:99999,MinHeight:0,MaxHeight:99999,AvailabilityFlag:15,Mirror:1,TotalDims:2,Status:0,ProductCode:'X',NoOfSash:1}"))
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        DesignStyleView(app).apply {
            designMode = OpenState.OPEN.ordinal
            layoutParams = ViewGroup.LayoutParams(400, 400)
            applyDesign(style, ItemGeometry().apply { minSize = 1000f; maxSize = 1000f; bounds = RectBounds(Rect(0, 0, 400, 400)) }, false)
            draw(Canvas(bitmap))
        }
        // The sash's frame band is drawn round its own glass: no frame line runs through the glass.
        assertEquals(Color.CYAN, bitmap.getPixel(340, 200) or Color.BLACK)
    }

    /** A sash transom is drawn across its sash when the style's area does not start at the view's left edge. */
    @Test
    fun aSashTransomIsDrawnInAnAreaAwayFromTheLeftEdge() {
        val app = RuntimeEnvironment.getApplication()
        val style = DesignStyle(JSONObject("{StyleNo:91,WD:1,Description:'Sash transom',ProductInside:'L=R%F(I)',ProductOutside:'L=R%F(I)',Category:1,Subcategory:0,NoofHordim:'2',NoofVerdim:'2',NoTracks:'1',MinWidth:0,MaxWidth:99999,MinHeight:0,MaxHeight:99999,AvailabilityFlag:15,Mirror:1,TotalDims:2,Status:0,ProductCode:'X',NoOfSash:1}"))
        val bitmap = Bitmap.createBitmap(440, 400, Bitmap.Config.ARGB_8888)
        DesignStyleView(app).apply {
            layoutParams = ViewGroup.LayoutParams(440, 400)
            setPadding(40, 0, 0, 0)
            applyDesign(style, ItemGeometry().apply { minSize = 1000f; maxSize = 1000f; bounds = RectBounds(Rect(40, 0, 440, 400)) }, false)
            draw(Canvas(bitmap))
        }
        // The band at mid height darkens the glass it crosses.
        assertNotEquals(bitmap.getPixel(180, 100), bitmap.getPixel(180, 200))
    }
}

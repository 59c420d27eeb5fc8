package com.valvira.measure.ui.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import app.model.ViewSide
import app.window.model.DesignStyle
import app.window.model.ItemGeometry
import app.window.model.RectBounds
import com.valvira.measure.utilities.PreferenceHelper
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Draws design styles of several product descriptions with DesignStyleView (and so the merged
 * DesignStyleRenderer), from both sides, closed and open, and checks each draws something.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DesignStyleViewTest {

    @Test
    fun drawsEachStyleFromBothSides() {
        val context = RuntimeEnvironment.getApplication()
        PreferenceHelper.init(context)
        // Description, horizontal divisions, vertical divisions.
        val specs = listOf(
            Triple("(D)L.R(I)", 2, 1), Triple("(D)L.R(O)", 2, 1), Triple("(D)XO", 2, 1), Triple("(D)X.O", 2, 1),
            Triple("(D)L.F.R(O)", 3, 1), Triple("(D)T#F(I)", 1, 2), Triple("(D)LM.RS(I)", 2, 1),
            Triple("(D)L(TTI)", 1, 1), Triple("(D)B(O)", 1, 1), Triple("(D)?", 1, 1), Triple("(CD)L(I)", 1, 1),
            Triple("(D)F.L(TSI)", 2, 1)
        )
        for ((spec, horizontal, vertical) in specs) {
            for (side in listOf(ViewSide.INSIDE.id, ViewSide.OUTSIDE.id)) {
                for (mode in 0..1) {
                    val json = JSONObject()
                        .put("StyleNo", 1).put("WD", 1).put("ProductInside", spec).put("ProductOutside", spec)
                        .put("NoofHordim", horizontal.toString()).put("NoofVerdim", vertical.toString())
                        .put("NoTracks", "1").put("TotalDims", 2).put("Category", 1)
                    val dims = ItemGeometry()
                    dims.maxSize = 1200f
                    dims.minSize = 1000f
                    dims.bounds = RectBounds(0f, 0f, 300f, 360f)
                    val view = DesignStyleView(context)
                    view.viewedFrom = side
                    view.designMode = mode
                    view.applyDesign(DesignStyle(json), dims, false)
                    view.measure(
                        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY)
                    )
                    view.layout(0, 0, 300, 360)
                    val bitmap = Bitmap.createBitmap(300, 360, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    view.draw(Canvas(bitmap))
                    var painted = 0
                    for (x in 0 until 300 step 3) for (y in 0 until 360 step 3) {
                        if (bitmap.getPixel(x, y) != Color.WHITE) painted++
                    }
                    assertTrue("$spec side $side mode $mode drew nothing", painted > 0)
                }
            }
        }
    }
}

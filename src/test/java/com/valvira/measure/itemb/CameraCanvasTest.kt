package com.valvira.measure.itemb

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraActivity
import com.valvira.measure.ui.views.CameraCanvas
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The earlier camera overlay draws the camera's vertical tilt (CameraActivity.verticalAngle) as a
 * reading beside its level bar: red beyond 2 degrees, white when level enough.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraCanvasTest {

    @After
    fun level() {
        CameraActivity.verticalAngle = 0f
    }

    /** Draws the overlay on a 1080 x 1920 portrait frame; true when the tilt reading shows red. */
    private fun readingIsRed(tilt: Float): Boolean {
        CameraActivity.verticalAngle = tilt
        val overlay = CameraCanvas(RuntimeEnvironment.getApplication())
        overlay.viewWidth = 1080
        overlay.viewHeight = 1920
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        overlay.draw(Canvas(bitmap))
        // The reading sits at the right edge, 40 px under the bar's top inset (200 in portrait).
        for (x in 1000 until 1080) for (y in 205 until 245) {
            val p = bitmap.getPixel(x, y)
            if (Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60) return true
        }
        return false
    }

    @Test
    fun aTiltBeyondTwoDegreesIsShownRedAndALevelOneIsNot() {
        assertTrue(readingIsRed(5f))
        assertFalse(readingIsRed(1f))
    }
}

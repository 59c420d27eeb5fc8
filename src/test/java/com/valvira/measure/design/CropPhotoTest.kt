package com.valvira.measure.design

import android.app.Instrumentation
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.measure.Graphics
import com.google.gson.Gson
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.viewmodel.GraphicsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Cropping a window's photo: the item's Crop tool frees the frame drawn over the photo, the user
 * drags its corner onto the window in the picture, and Crop again fixes it there. On a phone's
 * screen (1080 px wide), as the frame's margins are in pixels. The window W1 is 1200 x 1400 mm,
 * the photo 4:3.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CropPhotoTest {

    @Test
    fun theFrameOverThePhotoIsDraggedOntoTheWindowAndFixed() {
        val photo = galleryPhoto()

        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.sizedWindow("1200", "1400")
        // Without a photo there is nothing to crop: the tool is hidden.
        s.d.layOut(s.d.current.window.decorView)
        s.d.idle(500)
        assertEquals(View.GONE, s.d.current.findViewById<View>(R.id.linearEight)!!.visibility)

        // A photo from the gallery shows behind the frame at once, and the Crop tool with it.
        val item = s.d.current
        s.d.pickPhoto(item, photo)
        s.d.layOut(item.window.decorView)
        val view = item.findViewById<ItemView>(R.id.itemView)!!
        val graphics = ViewModelProvider(item as FragmentActivity)[GraphicsViewModel::class.java]
        assertTrue(view.background != null)
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.linearEight)!!.visibility)
        val before = view.itemGraphics!!.copy()
        assertTrue(view.shapeLocked)

        // Crop frees the frame; it stays free once the screen has settled.
        item.findViewById<View>(R.id.linearEight)!!.performClick()
        s.d.idle(500)
        assertFalse(view.shapeLocked)

        // The frame's lower right corner is dragged up and left, onto the window in the photo.
        val x = before.rightBottom.x - 5
        val y = before.rightBottom.y - 5
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, x - 8f * i, y - 8f * i, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 80, y - 80, 0))
        s.d.idle(500)

        // Crop again fixes the frame where it was left: its corner under the finger, the same
        // upper left corner and proportions.
        item.findViewById<View>(R.id.linearEight)!!.performClick()
        s.d.idle(500)
        s.d.savePng(File("target/design/cropped-photo-on-item.png"))
        assertTrue(view.shapeLocked)
        val after = view.itemGraphics!!
        assertEquals(before.leftTop, after.leftTop)
        assertEquals(x - 80f, after.rightBottom.x, 1f)
        val ratio = (before.rightBottom.x - before.leftTop.x) / (before.rightBottom.y - before.leftTop.y)
        assertEquals(ratio, (after.rightBottom.x - after.leftTop.x) / (after.rightBottom.y - after.leftTop.y), 0.01f)
        // The item keeps the crop as fractions of the photo.
        val kept = graphics.shapeHolder.graphicsInside!!
        assertEquals(after.rightBottom.x / graphics.canvasWidth, kept.rightBottom.x, 0.001f)

        // Leaving the item (Android pauses it; the driver's back only finishes it) stores the
        // crop; opened again, the item draws its frame where the crop left it.
        Instrumentation().callActivityOnPause(item)
        s.d.idle(500)
        s.backToItems()
        val stored = s.rows("ItemAttribute", "ItemId = ? AND AttributeId = 30", s.itemRows().single()["Id"]!!)
        val storedCrop = Gson().fromJson(stored.single()["Value"], Graphics::class.java)
        assertEquals(kept.rightBottom.x, storedCrop.rightBottom.x, 0.0001f)
        s.itemGrid()
        s.d.tapListItem(0)
        val again = s.d.followStarted()!!
        s.d.idle(500)
        s.d.layOut(again.window.decorView)
        s.d.idle(1000)
        s.d.layOut(again.window.decorView)
        val reopened = again.findViewById<ItemView>(R.id.itemView)!!.itemGraphics!!
        assertEquals(after.rightBottom.x, reopened.rightBottom.x, 1f)
        assertEquals(after.rightBottom.y, reopened.rightBottom.y, 1f)

        // Crop tapped twice there leaves the crop as it was stored.
        again.findViewById<View>(R.id.linearEight)!!.performClick()
        again.findViewById<View>(R.id.linearEight)!!.performClick()
        s.d.idle(500)
        Instrumentation().callActivityOnPause(again)
        s.d.idle(500)
        val second = s.rows("ItemAttribute", "ItemId = ? AND AttributeId = 30", s.itemRows().single()["Id"]!!).single()["Value"]
        assertEquals(storedCrop.rightBottom.y, Gson().fromJson(second, Graphics::class.java).rightBottom.y, 0.0001f)
    }
}

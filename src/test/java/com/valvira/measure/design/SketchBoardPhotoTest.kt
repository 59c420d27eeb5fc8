package com.valvira.measure.design

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.ImageCapture
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraActivity
import com.valvira.measure.utilities.FileHelper
import app.model.ProductType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * A generic item's sketch board: the photo taken through the app's camera screen becomes the
 * board's background, stored in the project's folder, and a sketch drawn over it is saved there.
 * A window's photo taken the same way shows behind its frame at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SketchBoardPhotoTest {

    private val driver = AppDriver(log = {})

    @After
    fun takeBackPicture() = ImageCapture.givePicture(null)

    /** The phone has a camera whose lens sees a blue wall. */
    private fun cameraSeesBlueWall() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // The user has allowed the camera before.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // The phone's media store keeps what the camera saves into a new row (id 7).
        val saved = ByteArrayOutputStream()
        val row = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build()
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(7)
        shadowOf(app.contentResolver).registerOutputStreamSupplier(row) { saved.reset(); saved }
        shadowOf(app.contentResolver).registerInputStreamSupplier(row) { ByteArrayInputStream(saved.toByteArray()) }
        val wall = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        Canvas(wall).drawColor(Color.rgb(40, 120, 200))
        ImageCapture.givePicture(ByteArrayOutputStream().also { wall.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray())
    }

    /** From the start to a new generic item. */
    private fun openSketchBoard(): ActivityController<ItemActivity2> {
        cameraSeesBlueWall()
        driver.toProjectList()
        val item = driver.openNewItem(driver.current, ProductType.GENERIC.id, "G4")
        driver.layOut(item.get().window.decorView)
        driver.idle(500)
        return item
    }

    /** Taps the item's camera [row], then the camera screen's shutter; the result goes back to the item. */
    private fun photograph(item: Activity, row: Int = R.id.clear_point) {
        item.findViewById<View>(row)!!.performClick()
        driver.idle(100)
        val request = shadowOf(item).peekNextStartedActivityForResult()!!
        val camera = driver.followStarted() as CameraActivity
        driver.idle(500)
        camera.findViewById<View>(R.id.preview_first_image)!!.performClick()
        driver.idle(100)
        assertTrue(camera.isFinishing)
        shadowOf(item).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        driver.screens.remove(camera)
        driver.idle(1500)
        driver.layOut(item.window.decorView)
        driver.idle(500)
    }

    private fun sideImage(item: Activity) = File(FileHelper.getAppDirectory(item), "DEMO0001/4/IMG_INS.jpg")

    @Test
    fun thePhotoTakenWithTheCameraIsStoredInTheProjectAndShownOnTheBoard() {
        val item = openSketchBoard().get()
        photograph(item)
        val stored = BitmapFactory.decodeFile(sideImage(item).path)
        assertTrue(sideImage(item).path, stored != null)
        val centre = stored.getPixel(stored.width / 2, stored.height / 2)
        assertEquals(120f, Color.green(centre).toFloat(), 12f)
        assertEquals(200f, Color.blue(centre).toFloat(), 12f)
        driver.savePng(File("target/design/photo-on-board.png"))
    }

    @Test
    fun aWindowsPhotoTakenWithTheCameraShowsBehindItsFrameAtOnce() {
        cameraSeesBlueWall()
        val s = ItemsDriving(driver)
        s.startToNewProjectItems()
        val item = s.sizedWindow("1600", "1000")
        photograph(item, R.id.linearThree)
        val shown = (item.findViewById<ItemView>(R.id.itemView)!!.background as BitmapDrawable).bitmap
        assertEquals(200f, Color.blue(shown.getPixel(shown.width / 2, shown.height / 2)).toFloat(), 12f)
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.linearEight)!!.visibility)
    }

    @Test
    fun aSketchDrawnOverThePhotoIsSavedWhenTheItemIsLeft() {
        val controller = openSketchBoard()
        val item = controller.get()
        assertTrue(item.findViewById<View>(R.id.clear_point)!!.height > 0)   // the board's camera row can be seen and tapped
        photograph(item)
        val board = item.findViewById<View>(R.id.action_download)!!
        val t = SystemClock.uptimeMillis()
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        for (i in 1..10) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20f + i * 25, 20f + i * 20, 0))
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 270f, 220f, 0))
        driver.idle(100)
        driver.savePng(File("target/design/sketch-on-photo.png"))
        controller.pause()
        driver.idle(1500)
        val sketch = BitmapFactory.decodeFile(sideImage(item).path)
        assertTrue(sideImage(item).path, sketch != null)
        // The stroke crosses the middle of its run; the photo's blue stays elsewhere.
        val onStroke = sketch.getPixel(145 * sketch.width / board.width, 120 * sketch.height / board.height)
        assertNotEquals(Color.rgb(40, 120, 200), onStroke)
        assertEquals(200f, Color.blue(sketch.getPixel(sketch.width - 5, 5)).toFloat(), 12f)
    }
}

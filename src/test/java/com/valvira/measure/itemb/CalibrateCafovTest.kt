/*
 * Opens the calibration screen in Robolectric, clicks its start button and checks the camera
 * launch that was recorded: the target activity, the photo name extra, request code 900 and the
 * process-wide CameraFlags.calibrating flag. The test then writes a small JPEG where the camera
 * would leave its photo. It sends RESULT_OK back for the same intent, and the image view must then
 * hold a drawable. The @After hook clears the shared flag so later tests do not start with it set.
 */
package com.valvira.measure.itemb

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Button
import android.widget.ImageView
import com.valvira.measure.R
import com.valvira.measure.WMMApplication
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CalibrateCAFOV
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CameraFlags
import java.io.File

/**
 * The earlier camera calibration screen: "start camera" opens the camera for the calibration
 * photo, and the photo taken is shown.
 */
@RunWith(RobolectricTestRunner::class)
class CalibrateCafovTest {

    @After
    fun notCalibrating() {
        // This runs even when the test fails, so no other test sees calibrating left true.
        CameraFlags.calibrating = false
    }

    @Test
    fun theCameraIsOpenedForTheCalibrationPhotoWhichIsThenShown() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(CalibrateCAFOV::class.java, Intent(app, CalibrateCAFOV::class.java)).setup().get()
        screen.findViewById<Button>(R.id.btn_startCamera)!!.performClick()
        // Reading nextStartedActivityForResult removes the recorded launch. Its intent is kept
        // because receiveResult below needs it.
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        assertEquals("CalibrationImage", camera.intent.getStringExtra("Image"))
        assertEquals(900, camera.requestCode)
        assertTrue(CameraFlags.calibrating)

        // The camera leaves the photo under the app's storage folder.
        val photo = File(WMMApplication.storagePath + "CalibrationImage")
        photo.parentFile!!.mkdirs()
        // A 40 x 30 ARGB bitmap saved as JPEG at quality 90 gives the screen a decodable file to
        // load.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result is matched to the launch by this intent, so it must be the one recorded
        // above.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        assertNotNull(screen.findViewById<ImageView>(R.id.CalibrateImageView)!!.drawable)
    }
}

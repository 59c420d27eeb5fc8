/*
 * Runs a full-screen back-camera preview with a spirit-level overlay and returns a captured photo
 * to its caller. onCreate inflates the layout and calls initialize, which reads the viewing side,
 * detects the device's natural orientation, binds preview and capture through CameraX, registers
 * motion sensors and lays a TiltView over the preview. Each sensor event recomputes horizontal and
 * vertical tilt, writes them to the view and to companion fields, and redraws; it uses
 * accelerometer plus magnetometer when both have reported and the accelerometer alone otherwise.
 * The shutter button saves a JPEG to MediaStore and finishes with its Uri, while the settings
 * button opens CameraSettings, and the exposure preference is applied again on resume.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.camera

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.binding.CameraPreviewBinding
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import app.model.ViewSide
import app.tilt.TiltView
import kotlin.math.roundToInt
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Suppress("DEPRECATION")
class CameraActivity : BaseActivity(), SensorEventListener, View.OnClickListener {

    private lateinit var binding: CameraPreviewBinding
    /**
     * Built once with default settings and passed to bindToLifecycle in startCamera; takePicture
     * uses this same instance, so a capture needs that binding to have happened.
     */
    private var imageCapture: ImageCapture = ImageCapture.Builder()
        .build()
    /**
     * Null until the camera provider's listener binds the use cases, and cleared in onDestroy;
     * applyExposureSettings and onResume rely on this to skip exposure changes before binding.
     */
    private var camera: Camera? = null
    /**
     * Passed wherever a Context, LifecycleOwner, SensorEventListener or click listener is needed.
     */
    private var activity: CameraActivity = this
    /**
     * Compared with Build.MODEL, ignoring case, in the magnetometer branch of onSensorChanged to
     * swap which reading drives the horizontal tilt on natural-landscape devices.
     */
    private val tangoDeviceModel = "Project Tango Tablet Development Kit"
    private lateinit var executor: ExecutorService
    private val deviceModel: String = Build.MODEL
    // 1 when the device's natural orientation is portrait, 2 when it is landscape
    private var orientationMode = 0
    /**
     * Starts as the INSIDE id and is replaced in initialize by the VIEWED_FROM extra, or by 0 when
     * that extra is missing.
     */
    private var viewedFrom = ViewSide.INSIDE.getId()

    private lateinit var sensorManager: SensorManager
    private var levelView: TiltView? = null
    /**
     * Last accelerometer and magnetometer readings; both must be non-null before onSensorChanged
     * takes the rotation-matrix path, and the accelerometer-only path normalises gravity in place.
     */
    private var gravity: FloatArray? = null
    private var magneticField: FloatArray? = null
    /**
     * Degrees between the device's z axis and world up, from acos of rotation matrix element 8; 0
     * when the screen lies flat facing up.
     */
    private var angle = 0f

    companion object {
        /**
         * Shared readings written by onSensorChanged: tiltY is the signed vertical tilt in
         * degrees, and pitch and roll are the whole-degree outputs of the magnetometer path.
         */
        var tiltY = 0f
        var pitch = 0
        var roll = 0

        /**
         * The camera overlay's (CameraCanvas) frame: the preview fills the screen from its top-left
         * corner, so its left and top insets are 0.
         */
        const val previewLeft = 0
        const val previewTop = 0

        /** The vertical tilt in degrees (the same reading as tiltY), for CameraCanvas's level bar. */
        @JvmField
        var verticalAngle = 0f

        /** The bitmap turned by the given degrees (a new bitmap). */
        @JvmStatic
        fun rotateBitmap(source: android.graphics.Bitmap, degrees: Float): android.graphics.Bitmap {
            val matrix = android.graphics.Matrix()
            matrix.postRotate(degrees)
            // Example: turning a 4000x3000 bitmap by 90 degrees gives a 3000x4000 result; the
            // final true turns on filtering while transforming.
            return android.graphics.Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }
    }

    /**
     * Accepts any camera, front, back or external; initialize and onDestroy both gate on this
     * check.
     */
    private fun hasCamera(): Boolean {
        return activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    /**
     * Returns 2 when the device's natural orientation is landscape and 1 otherwise, by comparing
     * display rotation with the configuration orientation. Example: rotation 0 with a landscape
     * configuration means the unrotated device is landscape, giving 2; rotation 90 with portrait
     * also gives 2; rotation 90 with landscape gives 1.
     */
    private fun getOrientationMode(): Int {
        val display = (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
        val orientation = resources.configuration
        val screenRotation = display.rotation

        return if ((screenRotation == Surface.ROTATION_0 || screenRotation == Surface.ROTATION_180)
            && orientation.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            2
        } else if ((screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270)
            && orientation.orientation == Configuration.ORIENTATION_PORTRAIT) {
            2
        } else {
            1
        }
    }

    /**
     * Stores a JPEG in the shared external images collection; only the MIME type column is set
     * here.
     */
    private fun takePicture() {
        val content = ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(
            contentResolver,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            content).build()

        imageCapture.takePicture(outputFileOptions,
            ContextCompat.getMainExecutor(activity),
            object : ImageCapture.OnImageSavedCallback {
                // On failure the activity stays open and shows the error text, or the exception's
                // string when it has no message.
                override fun onError(exception: ImageCaptureException) {
                    AppUtilities.showSnackbarMessage(binding.root, exception.message ?: exception.toString())
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Hands the saved content Uri to the caller under the key "Uri" and closes the
                    // camera screen.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("Uri", output.savedUri)
                    })
                    finish()
                }
            })
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider
            .getInstance(activity)

        // The provider future completes asynchronously; the listener runs on the main thread,
        // where binding and view access are allowed.
        cameraProviderFuture.addListener(
            {
                try {
                    val cameraProvider = cameraProviderFuture.get()
                    val preview = Preview.Builder()
                        .build()
                    preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
                    // Earlier use cases are unbound first, so binding again does not conflict with
                    // a previous binding.
                    cameraProvider.unbindAll()

                    // Binding to the activity lifecycle makes CameraX open and close the camera
                    // with the activity, so teardown only clears the reference.
                    camera = cameraProvider.bindToLifecycle(
                        activity,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        imageCapture
                    )

                    // apply the stored exposure setting
                    applyExposureSettings()

                } catch (e: Exception) {
                    // binding failures are reported to the user
                    AppUtilities.showSnackbarMessage(binding.root, e.message ?: e.toString())
                }
            },
            ContextCompat.getMainExecutor(activity))
    }

    private fun initialize() {
        if (hasCamera()) {

            intent?.let {
                viewedFrom = it.getIntExtra("VIEWED_FROM", 0)
            }

            executor = Executors.newSingleThreadExecutor()
            // Read once at start; onSensorChanged pairs it with the current configuration
            // orientation to choose the tilt axis.
            orientationMode = getOrientationMode()
            startCamera()
            // Sensors start before levelView exists, so every write to the view in onSensorChanged
            // is null-safe.
            registerSensors()

            levelView = TiltView(activity)
            // The overlay sits full size on top of the preview layout; its drawing size is set
            // later by PreDrawListener once the preview is measured.
            addContentView(levelView, ViewGroup.LayoutParams(ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )))
            setupListeners()
        } else {
            // Without a camera the activity finishes right after the message, so the sensors and
            // the lateinit sensorManager are never set up.
            AppUtilities.showSnackbarMessage(binding.root, getString(R.string.your_device_does_not_support_camera))
            finish()
        }
    }

    private fun registerSensors() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // The accelerometer is registered unconditionally, the magnetometer and rotation-vector
        // sensors only when present. Rotation-vector events update neither stored array but still
        // rerun the tilt calculation with the last readings.
        sensorManager.registerListener(
            activity,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_UI)
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            sensorManager.registerListener(
                activity,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI)
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            sensorManager.registerListener(
                activity,
                sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                SensorManager.SENSOR_DELAY_UI)
        }
    }

    private fun applyExposureSettings() {
        // Exposure compensation changes only when the exposure preference is on; the index is the
        // stored seek bar value, default 0.
        if (PreferenceHelper.getBoolean("pref_key_exposure_type", false)) {
            camera?.cameraControl?.setExposureCompensationIndex(PreferenceHelper.getInt("preference_seekBar", 0))
        }
    }

    private fun setupListeners() {
        binding.firstImage.setOnClickListener(activity)
        binding.secondImage.setOnClickListener(activity)

        val preview = binding.cameraPreview
        // Lets the overlay take the preview's measured size just before the preview's first draw.
        preview.viewTreeObserver.addOnPreDrawListener(PreDrawListener(preview, this))
    }

    class PreDrawListener(
        private val view: PreviewView,
        private val activity: CameraActivity
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            // Removed at once so the sizing runs only for the first frame; returning true lets
            // that frame draw.
            view.viewTreeObserver.removeOnPreDrawListener(this)
            activity.levelView?.canvasWidth = view.measuredWidth
            activity.levelView?.canvasHeight = view.measuredHeight
            activity.levelView?.invalidate()
            return true
        }
    }

    private fun unregisterSensors() {
        // Detaches this activity from every sensor it was registered with.
        sensorManager.unregisterListener(activity)
    }

    override fun onClick(v: View?) {
        // Matches by view identity: the first image button captures, the second opens camera
        // settings.
        when (v) {
            binding.firstImage -> {
                takePicture()
            }
            binding.secondImage -> {
                startActivity(Intent(activity, CameraSettings::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraPreviewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        initialize()
    }

    override fun onDestroy() {
        super.onDestroy()
        // sensorManager is lateinit and only assigned when a camera exists, so this guard avoids
        // reading it uninitialised.
        if (hasCamera()) {
            unregisterSensors()
        }
        camera = null
        levelView = null
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) { }

    override fun onResume() {
        super.onResume()
        // Applies exposure again after returning from CameraSettings; when the camera is not yet
        // bound, startCamera applies it after binding.
        if (camera != null) {
            applyExposureSettings()
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Stays 0 when the measured angle is exactly 90 degrees, since neither branch below
        // assigns it.
        var tilt = 0f
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values
        }
        if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticField = event.values
        }
        // With both readings present tilt comes from a full rotation matrix; otherwise it falls
        // back to gravity alone.
        if (gravity != null && magneticField != null) {
            val r = FloatArray(9)
            val i = FloatArray(9)
            // getRotationMatrix returns false for unusable readings such as free fall; tiltY then
            // keeps its last value, which is still pushed to the view below.
            if (SensorManager.getRotationMatrix(r, i, gravity, magneticField)) {
                val orientation1 = FloatArray(3)
                SensorManager.getOrientation(r, orientation1)
                angle = Math.toDegrees(
                    kotlin.math.acos(r[8]
                        .toDouble())).toFloat()
                val outR = FloatArray(16)
                val orientation = FloatArray(3)
                val rotationMatrix = FloatArray(16)
                val inclinationMatrix = FloatArray(16)
                SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, magneticField)
                // The remap turns the device frame by 90 degrees about the screen normal, so the
                // pitch read from outR is tilt about the other screen axis and is stored as roll.
                SensorManager.remapCoordinateSystem(
                    rotationMatrix,
                    SensorManager.AXIS_Y,
                    SensorManager.AXIS_MINUS_X,
                    outR)
                SensorManager.getOrientation(rotationMatrix, orientation1)
                SensorManager.getOrientation(outR, orientation)
                // Both values take index 1, the pitch, of getOrientation, from the unmapped and
                // the remapped matrix respectively, truncated to whole degrees.
                pitch = Math.toDegrees(orientation1[1].toDouble()).toInt()
                roll = Math.toDegrees(orientation[1].toDouble()).toInt()
                // The reading used for horizontal tilt depends on natural orientation and current
                // configuration orientation; for natural-landscape devices the choice flips when
                // the model matches tangoDeviceModel.
                if (orientationMode == 1) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        levelView?.tiltX = roll * -1
                    } else {
                        levelView?.tiltX = pitch
                    }
                } else {
                    if (deviceModel.equals(tangoDeviceModel, ignoreCase = true)) {
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            levelView?.tiltX = roll * -1
                        } else {
                            levelView?.tiltX = pitch
                        }
                    } else {
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            levelView?.tiltX = pitch
                        } else {
                            levelView?.tiltX = roll * -1
                        }
                    }
                }
                // Turns the angle from face-up into a signed tilt from vertical. Example: angle 60
                // gives tilt 30, angle 120 gives -30, and angle 90 leaves 0.
                if (angle < 90) {
                    tilt = (90 - angle)
                } else if (angle > 90) {
                    tilt = (angle - 90) * -1
                }
                tiltY = tilt
                verticalAngle = tilt
            }
            levelView?.tiltY = tiltY.toInt()
        } else {
            // With no accelerometer reading yet nothing can be computed, so the view is only
            // redrawn.
            if (gravity == null) {
                levelView?.invalidate()
                PreferenceHelper.getBoolean("pref_key_ma_prorata_to_distance", false)
                return
            } else {
                val gX = gravity!![0]
                val gY = gravity!![1]
                val gZ = gravity!![2]
                val normOfG =
                    Math.sqrt(((gX * gX + gY * gY + gZ * gZ).toDouble()))
                gravity!![0] = (gravity!![0] / normOfG).toFloat()
                gravity!![1] = (gravity!![1] / normOfG).toFloat()
                gravity!![2] = (gravity!![2] / normOfG).toFloat()
                // Angle between the device's z axis and gravity in whole degrees: 0 lying flat
                // face up, 90 upright.
                val inclination =
                    Math.toDegrees(
                        (Math.acos(gravity!![2].toDouble())))
                        .roundToInt()
                // Horizontal tilt is atan2 of two gravity components, with axes and sign chosen as
                // in the magnetometer branch but no model check. Example: portrait on a
                // natural-portrait device with gravity (0.5, 0.866, 0) gives atan2 of 30 degrees,
                // stored as -30.
                if (orientationMode == 1) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        levelView?.tiltX = ((Math.toDegrees(
                            (Math.atan2(gravity!![0].toDouble(), gravity!![1].toDouble())))
                            .roundToInt()) * -1)
                    } else {
                        levelView?.tiltX = (Math.toDegrees(
                            (Math.atan2(gravity!![1].toDouble(),
                                gravity!![2]
                                    .toDouble())))
                            .roundToInt())
                    }
                } else {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        levelView?.tiltX = ((Math.toDegrees(
                            (Math.atan2(gravity!![1].toDouble(),
                                gravity!![2]
                                    .toDouble())))
                            .roundToInt()) * -1)
                    } else {
                        levelView?.tiltX = (Math.toDegrees(
                            (Math.atan2(gravity!![0].toDouble(), gravity!![1].toDouble())))
                            .roundToInt())
                    }
                }
                // Same conversion as above: inclination 0 (flat) gives tilt 90, and inclination 90
                // leaves tilt 0.
                if (inclination < 90) {
                    tilt = (90 - inclination).toFloat()
                } else if (inclination > 90) {
                    tilt = ((inclination - 90) * -1).toFloat()
                }
                tiltY = tilt
                verticalAngle = tilt
                levelView?.tiltY = tilt.toInt()
            }
        }
        // Redraws after every event, including those that changed no reading.
        levelView?.invalidate()
    }
}

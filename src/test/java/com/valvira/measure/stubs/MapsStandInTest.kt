package com.valvira.measure.stubs

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Checks the Google Maps stand-in in stubs/: the map is handed out, keeps markers and camera, and a tap is a map click. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapsStandInTest {

    @Test
    fun mapIsReadyKeepsMarkersAndTurnsTapsIntoClicks() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val mapView = MapView(activity)
        activity.setContentView(mapView)
        mapView.onCreate(null)
        var map: GoogleMap? = null
        mapView.getMapAsync { map = it }
        mapView.onResume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(map)

        val target = LatLng(60.17, 24.94)
        map!!.addMarker(MarkerOptions().position(target).title("Site"))
        map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 15f))
        assertEquals(1, map!!.markers.size)
        assertEquals(target, map!!.cameraPosition.target)
        assertEquals(15f, map!!.cameraPosition.zoom)
        map!!.clear()
        assertTrue(map!!.markers.isEmpty())

        var clicked: LatLng? = null
        map!!.setOnMapClickListener { clicked = it }
        mapView.measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        )
        mapView.layout(0, 0, 400, 400)
        val now = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200f, 200f, 0))
        assertNotNull(clicked)
        // The centre of the view is the camera target.
        assertEquals(target.latitude, clicked!!.latitude, 1e-6)
        assertEquals(target.longitude, clicked!!.longitude, 1e-6)
    }
}

// Stand-in for Google Maps SDK (play-services-maps), which the registry does not serve:
// com.google.android.gms.maps.MapView, only the members the app calls. A plain view: it draws a
// background, a crosshair at the camera target and the markers, turns a tap into a map click at
// the tapped point (Web Mercator around the camera) and shows a my-location button when enabled.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/** A view that holds a {@link GoogleMap}; its host forwards the lifecycle calls. */
public class MapView extends FrameLayout {

    /** Map tile edge in dp at zoom 0. */
    private static final double TILE_SIZE_DP = 256.0;

    private final Paint backgroundPaint = new Paint();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ImageButton myLocationButton;

    private GoogleMap map;

    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        backgroundPaint.setColor(Color.rgb(229, 227, 223));
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.rgb(234, 67, 53));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        myLocationButton = new ImageButton(context);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(v -> {
            if (map != null) {
                map.performMyLocationButtonClick();
            }
        });
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /**
     * savedInstanceState is ignored, so nothing saved is restored; this only creates the GoogleMap
     * if there is none yet. The SDK's onCreate restores the saved map state, such as the camera
     * position.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(getContext(), this);
        }
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        resumed = false;
    }

    public void onLowMemory() {
    }

    /**
     * Nothing is written to outState, unlike the SDK's MapView, which saves the map's state, such
     * as its camera position, there.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Hands the map to callback on the main thread once it is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (map == null) {
            map = new GoogleMap(getContext(), this);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    void updateMyLocationButton(boolean visible) {
        myLocationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        // Every ACTION_UP becomes a map click at the point where the finger lifted, even after a
        // drag. No gesture pans or zooms the camera here, whatever UiSettings says. In the SDK a
        // drag scrolls the map and a pinch zooms it, and neither counts as a click.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.performMapClick(fromScreen(event.getX(), event.getY()));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        canvas.drawLine(cx - 8 * density, cy, cx + 8 * density, cy, linePaint);
        canvas.drawLine(cx, cy - 8 * density, cx, cy + 8 * density, linePaint);
        if (map == null) {
            return;
        }
        for (Marker marker : map.getMarkers()) {
            float[] p = toScreen(marker.getPosition());
            canvas.drawCircle(p[0], p[1], 6 * density, markerPaint);
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), p[0] + 8 * density, p[1], textPaint);
            }
        }
    }

    private double worldSizePx() {
        CameraPosition camera = map.getCameraPosition();
        return TILE_SIZE_DP * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    private static double mercatorX(LatLng latLng) {
        return (latLng.longitude + 180.0) / 360.0;
    }

    private static double mercatorY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latLng.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float[] toScreen(LatLng latLng) {
        LatLng target = map.getCameraPosition().target;
        double size = worldSizePx();
        float x = (float) (getWidth() / 2.0 + (mercatorX(latLng) - mercatorX(target)) * size);
        float y = (float) (getHeight() / 2.0 + (mercatorY(latLng) - mercatorY(target)) * size);
        return new float[] {x, y};
    }

    private LatLng fromScreen(float x, float y) {
        LatLng target = map.getCameraPosition().target;
        double size = worldSizePx();
        double mx = mercatorX(target) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(target) + (y - getHeight() / 2.0) / size;
        double longitude = mx * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, longitude);
    }
}

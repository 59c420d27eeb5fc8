// Stand-in for Google Maps SDK (play-services-maps), which the registry does not serve:
// com.google.android.gms.maps.CameraUpdate, only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A camera move made by {@link CameraUpdateFactory}: a new target, with or without a new zoom. */
public final class CameraUpdate {

    private final LatLng target;

    /** The new zoom, or NaN to keep the current one. */
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera position after this update is applied to {@code current}. */
    CameraPosition applyTo(CameraPosition current) {
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        return new CameraPosition(target, Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, newZoom)));
    }
}

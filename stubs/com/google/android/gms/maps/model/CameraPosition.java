// Stand-in for Google Maps SDK (play-services-maps), which the registry does not serve:
// com.google.android.gms.maps.model.CameraPosition, only the members the app calls.
package com.google.android.gms.maps.model;

/** Where the camera looks (target) and how close (zoom, 2 to 21). */
public final class CameraPosition {

    public final LatLng target;

    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

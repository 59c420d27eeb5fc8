// Stand-in for Google Maps SDK (play-services-maps), which the registry does not serve:
// com.google.android.gms.maps.OnMapReadyCallback.
package com.google.android.gms.maps;

/** Called by {@link MapView#getMapAsync} once the map can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

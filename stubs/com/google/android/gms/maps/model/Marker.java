// Stand-in for Google Maps SDK (play-services-maps), which the registry does not serve:
// com.google.android.gms.maps.model.Marker, only the members the app calls.
package com.google.android.gms.maps.model;

/** A marker placed on a map by {@code GoogleMap.addMarker}. */
public final class Marker {

    private final LatLng position;

    private final String title;

    private boolean removed;

    /** Made by the map from the options it was given. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Takes the marker off its map. */
    public void remove() {
        removed = true;
    }

    /** Whether remove() was called or the map was cleared (stand-in only). */
    public boolean isRemoved() {
        return removed;
    }
}

package com.valvira.measure.ui.activitiesAndFragments.item.camera;

/**
 * Preference keys of the camera settings.
 */
public final class CameraPreferences {
    /** Exposure compensation index the camera applies (CameraActivity reads the same key). */
    public static final String exposureKey = "preference_seekBar";

    private CameraPreferences() {
    }
}

package com.valvira.measure.ui.activitiesAndFragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valvira.measure.WMMApplication;

/**
 * The earlier version's frame clearances: the clearance kept per material and side, in the app's
 * default preferences. As an activity it is the clearance screen (PrefrencesFrameClearance), which
 * the item screen's clearance dialog opens.
 */
public class frame_clearance extends PrefrencesFrameClearance {

    /** The materials whose frames get a clearance on each side. */
    private static final String[] MATERIALS = {"key_pvc_white", "key_pvc_non_white", "key_aluminium", "key_steel",
            "key_fiber_glass", "key_wood"};

    private static final String[] SIDES = {"_left", "_right", "_top", "_bottom"};

    /**
     * Stores each material's default clearances where none is stored yet (mm per side: PVC white and
     * aluminium 5, PVC non-white 7.5, steel 4, fibre glass and wood 2.5; 10 % each), and the frame
     * rounding steps (1 mm, 6.35 mm for inches). Stored values stay.
     */
    public static void setup() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WMMApplication.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        float[] sideClearance = {5.0f, 7.5f, 5.0f, 4.0f, 2.5f, 2.5f};
        for (int m = 0; m < MATERIALS.length; m++) {
            for (String side : SIDES) {
                putIfMissing(prefs, editor, MATERIALS[m] + side, sideClearance[m]);
            }
            putIfMissing(prefs, editor, MATERIALS[m] + "_percentage", 0.10f);
        }
        putIfMissing(prefs, editor, "key_round_frame_to_mm", 1.0f);
        putIfMissing(prefs, editor, "key_round_frame_to_inches", 6.35f);
        editor.apply();
    }

    private static void putIfMissing(SharedPreferences prefs, SharedPreferences.Editor editor, String key, float value) {
        if (!prefs.contains(key)) {
            editor.putFloat(key, value);
        }
    }
}

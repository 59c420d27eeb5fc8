package unnamed;

import android.graphics.Bitmap;

import com.valvira.measure.utilities.PreferenceHelper;
import com.valvira.measure.utilities.PreferenceKeys;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;

import java.util.Locale;

/**
 * The earlier version's shared camera and item-screen state: the width/height measurement types,
 * the drawing flags, camera settings and the analytics event names with their demo prefix.
 */
public final class CameraFlags {

    /** Width/height measurement types of an item side (letters of the earlier version). */
    public static final int NONE = 0;
    public static final int TYPE_C = 3;
    public static final int TYPE_D = 4;
    public static final int TYPE_E = 5;
    public static final int TYPE_F = 6;
    public static final int TYPE_G = 7;
    public static final int TYPE_H = 8;
    public static final int TYPE_J = 10;
    public static final int TYPE_K = 11;

    /** Drawing flag bits of the item graphics: text, dimension lines, labels. */
    public static final int FLAG_TEXT = 0x01;
    public static final int FLAG_DIMENSIONS = 0x02;
    public static final int FLAG_LABEL = 0x04;

    /** The app's folder below the storage folder, and its camera photos folder. */
    public static final String FOLDER_NAME = "WMM";
    public static final String CAMERA_FOLDER = "Camera";

    /** How camera photos are written. */
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int COMPRESS_QUALITY = 90;

    /** Shown when the item's measurement could not be worked out. */
    public static final String DEBUG_MESSAGE = "The dimensions could not be calculated.";

    /** Exposure compensation range of the camera screen. */
    public static int maxExposure = 12;
    public static int minExposure = -12;

    /** Camera screen state shared between screens. */
    public static boolean calibrating = false;
    public static boolean scaleChanged = false;
    public static int measurementApproach = 0;
    public static String currentProjectNo = "";

    private static final String KEY_SCALE_ON_LEFT = "pref_key_scale_on_left";

    private CameraFlags() {
    }

    /** Whether the camera screen draws its scale on the left (else on the right). */
    public static boolean isScaleOnLeft() {
        return PreferenceHelper.INSTANCE.getBoolean(KEY_SCALE_ON_LEFT, false);
    }

    /** [value] with [decimals] decimals; with [signed] a "+" before positive values. */
    public static String formatValue(double value, int decimals, boolean signed) {
        String text = String.format(Locale.US, "%." + decimals + "f", value);
        return signed && value > 0 ? "+" + text : text;
    }

    /**
     * The analytics event name for a project's event: "DEMO_" before it for a demo project
     * (demoFlag DemoProjectEnum.YES), unless the app's tracker adds that itself (a demo project
     * is open).
     */
    public static String buildEvent(int demoFlag, String eventName) {
        boolean trackerPrefixes = PreferenceHelper.INSTANCE.getBoolean(PreferenceKeys.isDemoProjectKey, false);
        if (demoFlag == DemoProjectEnum.YES.ordinal() && !trackerPrefixes) {
            return "DEMO_" + eventName;
        }
        return eventName;
    }

    public static String buildEventParam(int demoFlag, String eventName) {
        return buildEvent(demoFlag, eventName);
    }

    public static String buildEventParams(int demoFlag, String eventName) {
        return buildEvent(demoFlag, eventName);
    }

    public static String buildAnalyticsEvent(int demoFlag, String eventName) {
        return buildEvent(demoFlag, eventName);
    }

    /** True when the item's side takes part: the item is viewed from it, or from both sides. */
    public static boolean isSideEnabled(int side, ItemState item) {
        int viewedFrom = item.getViewedFrom();
        return viewedFrom == side || viewedFrom == com.valvira.measure.utilities.wenum.ViewedFrom.Default.ordinal();
    }
}

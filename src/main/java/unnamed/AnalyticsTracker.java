package unnamed;

import com.valvira.measure.utilities.wenum.DimensionTypeEnum;
import com.valvira.measure.utilities.wenum.MaterialEnum;
import com.valvira.measure.utilities.wenum.MeasurementType;

/**
 * The earlier version's analytics entry: every handle (logger, instance, INSTANCE, tracker) is the
 * one AnalyticsLogger, which hands events to the app's analytics helper
 * (com.valvira.measure.utilities.AnalyticsTracker).
 */
public final class AnalyticsTracker {

    /** The shared logger, under each name the screens use. */
    public static final AnalyticsLogger logger = new AnalyticsLogger();
    public static final AnalyticsLogger instance = logger;
    public static final AnalyticsLogger INSTANCE = logger;
    public static final AnalyticsLogger tracker = logger;

    private AnalyticsTracker() {
    }

    /** Logs events and screens through the app's analytics helper. */
    public static final class AnalyticsLogger {

        /** Starts the app's analytics (Firebase where the app allows it). */
        public static void init(android.content.Context context) {
            com.valvira.measure.utilities.AnalyticsTracker.INSTANCE.initialize(context);
        }

        /** Logs one event by name. */
        public static void logEvent(String eventName) {
            com.valvira.measure.utilities.AnalyticsTracker.INSTANCE.logAnalyticsEvent(eventName);
        }

        /** Logs one event by name; the screen is not part of the event. */
        public static void logEvent(Object screen, String eventName) {
            logEvent(eventName);
        }

        /** Records that a screen was shown. */
        public static void logScreen(Object screen, String screenName) {
            com.valvira.measure.utilities.AnalyticsTracker.INSTANCE.trackScreen(screenName);
        }

        /** Records that a screen was shown. */
        public static void logScreenView(Object screen, String screenName) {
            logScreen(screen, screenName);
        }

        /** The dimension type stored for an item side (DimensionTypeEnum ordinal). */
        public static DimensionTypeEnum mapDimensionType(int dimensionType, int viewedFrom) {
            return DimensionTypeEnum.values()[dimensionType];
        }

        /**
         * The width measurement of an item side: ACCURATE for a size given directly (type
         * CameraFlags.NONE), ESTIMATED for the camera types and a new item's unmeasured 111.
         */
        public static MeasurementType mapWidthType(int widthType, int viewedFrom) {
            return widthType == CameraFlags.NONE ? MeasurementType.ACCURATE : MeasurementType.ESTIMATED;
        }

        /** The height measurement of an item side, as mapWidthType (a new item's height is 222). */
        public static MeasurementType mapHeightType(int heightType, int viewedFrom) {
            return heightType == CameraFlags.NONE ? MeasurementType.ACCURATE : MeasurementType.ESTIMATED;
        }

        /** The material of a material id (MaterialEnum ordinal). */
        public static MaterialEnum mapMaterial(int materialId) {
            return MaterialEnum.values()[materialId];
        }

        /** The material picked at a position of the material list. */
        public static MaterialEnum materialEvent(int index) {
            return mapMaterial(index);
        }
    }
}

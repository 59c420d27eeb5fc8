package unnamed;

/**
 * Reads spoken or typed sizes with fractions: "12", "12.5", "3/4" or "12 3/4".
 */
public class FractionUtils {

    private FractionUtils() {
    }

    /** The value of the text; a whole part and a fraction are added, e.g. "12 3/4" is 12.75. */
    public static float parse(String text) {
        float value = 0f;
        for (String part : text.trim().split("\\s+")) {
            int slash = part.indexOf('/');
            if (slash > 0) {
                value += Float.parseFloat(part.substring(0, slash)) / Float.parseFloat(part.substring(slash + 1));
            } else {
                value += Float.parseFloat(part);
            }
        }
        return value;
    }
}

package unnamed;

/**
 * Checks on item references, such as the number after a reference's letter ("W12" → "12").
 */
public class ReferenceCheck {

    private ReferenceCheck() {
    }

    /** True when the text is a whole number of digits only. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

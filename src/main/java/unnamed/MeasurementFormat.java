package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.model.MeasureUnit;
import app.units.UnitConvert;

/**
 * Sizes (kept in mm) as text in a given unit (MeasurementUnit ordinal: MM 0, CM 1, INCHES 2), as
 * the app's UnitConvert formats them for the current unit.
 */
public class MeasurementFormat {

    private MeasurementFormat() {
    }

    /** A length in the unit: a fraction of an inch for inches, else mm or cm. */
    public static String formatLength(float size, int unit, boolean allowDecimal) {
        return UnitConvert.INSTANCE.formatDimensionForUnit(size, allowDecimal, unit);
    }

    /** An area given in mm², as a number of square feet (inches) or square metres (otherwise). */
    public static String formatArea(float area, int unit) {
        if (unit == MeasureUnit.INCHES.getTypeId()) {
            return number(area / 25.4 / 25.4 / 144);
        }
        return number(area / 1E06);
    }

    /** A length given in mm, as a number of feet (inches) or metres (otherwise). */
    public static String formatPerimeter(float perimeter, int unit) {
        if (unit == MeasureUnit.INCHES.getTypeId()) {
            return number(perimeter / 25.4 / 12);
        }
        return number(perimeter / 1000.0);
    }

    private static String number(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}

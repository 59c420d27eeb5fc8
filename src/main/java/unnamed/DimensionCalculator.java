package unnamed;

import com.valvira.measure.utilities.wenum.ViewedFrom;

/**
 * Works out an item's nominal size and the offsets of each side from its measured sizes.
 */
public class DimensionCalculator {
    private final ItemState item;

    public DimensionCalculator(ItemState item) {
        this.item = item;
    }

    /**
     * Returns ten values: 0 nominal width, 1 nominal height, 2-5 the inside bottom offset, side
     * depth, spacing and top offset, 6-9 the same for the outside. The nominal size is the size of
     * the side being viewed when it is measured, else of the other measured side (inside first).
     * With sidesLinked set, a side without its own offsets takes the other side's.
     */
    public float[] calculate(float insideWidth, float insideHeight, boolean full,
                             float a, float b, float c, float d,
                             float aa, float bb, float cc, float dd,
                             float outsideWidth, float outsideHeight,
                             int sidesLinked, boolean limit, ItemState itemData) {
        boolean insideMeasured = insideWidth != 0 && insideHeight != 0;
        boolean outsideMeasured = outsideWidth != 0 && outsideHeight != 0;
        float width;
        float height;
        if (outsideMeasured && (!insideMeasured || itemData.getViewedFrom() == ViewedFrom.Outside.ordinal())) {
            width = outsideWidth;
            height = outsideHeight;
        } else {
            width = insideWidth;
            height = insideHeight;
        }
        if (sidesLinked != 0) {
            if (a == 0 && b == 0 && c == 0 && d == 0) {
                a = aa;
                b = bb;
                c = cc;
                d = dd;
            } else if (aa == 0 && bb == 0 && cc == 0 && dd == 0) {
                aa = a;
                bb = b;
                cc = c;
                dd = d;
            }
        }
        return new float[]{width, height, a, b, c, d, aa, bb, cc, dd};
    }
}

package unnamed;

/**
 * Told the colour picked for a design side (ViewedFrom ordinal).
 */
public interface ColorSelectionListener {
    void onColorPicked(int color, int viewedFrom);
}

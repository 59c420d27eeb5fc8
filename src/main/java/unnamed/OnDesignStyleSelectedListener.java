package unnamed;

/**
 * Told which design style the user tapped in the design style list.
 */
public interface OnDesignStyleSelectedListener {
    void onDesignStyleSelected(DesignStyle designStyle);
}

package unnamed;

/**
 * Told the new size (mm) the user gave a lite (a Lites bit) of the solution design.
 */
public interface LiteSizeListener {
    void onDesignSizeChanged(byte lite, float newDimension);
}

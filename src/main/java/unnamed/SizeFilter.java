package unnamed;

/**
 * The lite size a design style must fit: a style is shown usable when width and height lie within
 * its minimum and maximum sizes.
 */
public class SizeFilter {
    private float width;
    private float height;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /** True when the size lies within the given range (both ends included). */
    public boolean fits(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return width >= minWidth && width <= maxWidth && height >= minHeight && height <= maxHeight;
    }
}

package unnamed;

/**
 * One design style as the earlier version's screens list and pick it: the app's design style
 * model (app.window.model.DesignStyle) with its position in the list.
 */
public class DesignStyle {

    private final int index;
    private final app.window.model.DesignStyle style;

    public DesignStyle(int index, app.window.model.DesignStyle style) {
        this.index = index;
        this.style = style;
    }

    /** The style's position in the design style list (what a pick returns as "index"). */
    public int getIndex() {
        return index;
    }

    /** The style's number ("StyleNo"); 0 when it has none. */
    public int getStyleNo() {
        Integer styleNo = style.getStyleNo();
        return styleNo == null ? 0 : styleNo;
    }

    /** The style's category ("Category"). */
    public int getCategory() {
        return style.getCategory();
    }
}

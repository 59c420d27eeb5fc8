package unnamed;

/**
 * The design chosen for an item side: item type, design size, the styles it is made of (main
 * lite, optional top and bottom lites, corner and clearance styles) and the clearances.
 */
public class SolutionDesign {

    private final byte itemType;
    private final float width;
    private final float height;
    private final DesignStyle outsideStyle;
    private final DesignStyle insideStyle;
    private final DesignStyle clearanceStyle;
    private byte viewedFrom;
    private DesignStyle mainLiteStyle;
    private DesignStyle topLiteStyle;
    private DesignStyle bottomLiteStyle;
    private float topLiteSize;
    private float bottomLiteSize;
    private DesignStyle topStyle;
    private DesignStyle bottomStyle;
    private DesignStyle leftStyle;
    private float topClearance;
    private float bottomClearance;
    private float leftClearance;

    public SolutionDesign(byte itemType, float width, float height, DesignStyle outsideStyle,
                          DesignStyle insideStyle, DesignStyle clearanceStyle, byte viewedFrom) {
        this.itemType = itemType;
        this.width = width;
        this.height = height;
        this.outsideStyle = outsideStyle;
        this.insideStyle = insideStyle;
        this.clearanceStyle = clearanceStyle;
        this.viewedFrom = viewedFrom;
    }

    public void setViewedFrom(byte viewedFrom) {
        this.viewedFrom = viewedFrom;
    }

    public float getWidth() {
        return width;
    }

    public float getDesignHeight() {
        return height;
    }

    public DesignStyle getMainLiteStyle() {
        return mainLiteStyle;
    }

    public DesignStyle getTopLiteStyle() {
        return topLiteStyle;
    }

    public DesignStyle getBottomLiteStyle() {
        return bottomLiteStyle;
    }

    public float getTopLiteSize() {
        return topLiteSize;
    }

    public float getBottomLiteSize() {
        return bottomLiteSize;
    }

    public boolean hasMainLite() {
        return mainLiteStyle != null;
    }

    public boolean hasTopLite() {
        return topLiteStyle != null;
    }

    public boolean hasBottomLite() {
        return bottomLiteStyle != null;
    }

    public void setTopStyle(DesignStyle style) {
        this.topStyle = style;
    }

    public void setBottomStyle(DesignStyle style) {
        this.bottomStyle = style;
    }

    public void setLeftStyle(DesignStyle style) {
        this.leftStyle = style;
    }

    public void setTopClearance(float clearance) {
        this.topClearance = clearance;
    }

    public void setBottomClearance(float clearance) {
        this.bottomClearance = clearance;
    }

    public void setLeftClearance(float clearance) {
        this.leftClearance = clearance;
    }

    public byte getItemType() {
        return itemType;
    }

    public byte getViewedFrom() {
        return viewedFrom;
    }
}

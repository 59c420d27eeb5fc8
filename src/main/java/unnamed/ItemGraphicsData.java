package unnamed;

/**
 * How one side of an item is drawn on the earlier version's item and solution screens: the
 * drawing flags (CameraFlags.FLAG_*), the frame shape and rectangle, clearances, drawing size,
 * divisions, fonts and padding. Shape, rectangle and styles are kept as the callers' own types.
 */
public class ItemGraphicsData {

    private byte flags;
    private float overhang;
    private Object shape;
    private Object rect;
    private Object labelStyle;
    private Object graphicsSettings;
    private byte measurementUnit;
    private byte itemType;
    private byte imageMode;
    private int viewedFrom;
    private int profile;
    private int displayOptions;
    private float topClearance;
    private float bottomClearance;
    private float leftClearance;
    private float rightClearance;
    private float drawingWidth;
    private float drawingHeight;
    private float hafl;
    private short widthDivisions;
    private short heightDivisions;
    private int fontSizeRes;
    private int textSize;
    private int padding;

    public byte getFlags() {
        return flags;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    /** How far the design reaches past the frame; 0 for none. */
    public float getOverhang() {
        return overhang;
    }

    /** The frame shape (WindowDimensions) this side is drawn in. */
    @SuppressWarnings("unchecked")
    public <T> T getShape() {
        return (T) shape;
    }

    public void setShape(Object shape) {
        this.shape = shape;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRect() {
        return (T) rect;
    }

    public void setRect(Object rect) {
        this.rect = rect;
    }

    public void setLabelStyle(Object labelStyle) {
        this.labelStyle = labelStyle;
    }

    public void setGraphicsSettings(Object graphicsSettings) {
        this.graphicsSettings = graphicsSettings;
    }

    public byte getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(byte measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public void setItemType(byte itemType) {
        this.itemType = itemType;
    }

    public void setImageMode(byte imageMode) {
        this.imageMode = imageMode;
    }

    public void setViewedFrom(int viewedFrom) {
        this.viewedFrom = viewedFrom;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public void setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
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

    public void setRightClearance(float clearance) {
        this.rightClearance = clearance;
    }

    public void setClearanceTop(float clearance) {
        setTopClearance(clearance);
    }

    public void setClearanceBottom(float clearance) {
        setBottomClearance(clearance);
    }

    public void setClearanceLeft(float clearance) {
        setLeftClearance(clearance);
    }

    public void setClearanceRight(float clearance) {
        setRightClearance(clearance);
    }

    public void setDrawingWidth(float drawingWidth) {
        this.drawingWidth = drawingWidth;
    }

    public void setDrawingHeight(float drawingHeight) {
        this.drawingHeight = drawingHeight;
    }

    public void setHafl(float hafl) {
        this.hafl = hafl;
    }

    public void setWidthDivisions(short widthDivisions) {
        this.widthDivisions = widthDivisions;
    }

    public void setHeightDivisions(short heightDivisions) {
        this.heightDivisions = heightDivisions;
    }

    /** The text size as a dimension resource. */
    public void setFontSize(int dimenRes) {
        this.fontSizeRes = dimenRes;
    }

    public void setFontDimen(int dimenRes) {
        setFontSize(dimenRes);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}

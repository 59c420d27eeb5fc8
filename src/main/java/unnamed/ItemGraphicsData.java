/*
 * Carries the drawing settings for one side of an item and passes them between screens as an
 * Android parcel. Callers fill it through setters, and a few getters read values back.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order,
 * because a parcel holds only values and no field names. The label style and graphics settings are
 * never written to the parcel, so a copy rebuilt from a parcel has them null.
 */
package unnamed;

/**
 * How one side of an item is drawn on the earlier version's item and solution screens: the
 * drawing flags (CameraFlags.FLAG_*), the frame shape and rectangle, clearances, drawing size,
 * divisions, fonts and padding. Shape, rectangle and styles are kept as the callers' own types.
 */
public class ItemGraphicsData implements android.os.Parcelable {

    /**
     * These are bit flags kept in a byte, so at most eight distinct bits fit.
     */
    private byte flags;
    private float overhang;
    /**
     * The shape is stored as Object, but getShape casts it to WindowDimensions. It must therefore
     * be set to a WindowDimensions or null, or the getter throws ClassCastException.
     */
    private Object shape;
    /**
     * Kept the same way as the shape: getRect casts it to WindowDimensions.
     */
    private Object rect;
    /**
     * Not parcelled, and no getter is shown for it.
     */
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
    /**
     * The parcel writes this as an int and the constructor casts it back to a short, so only
     * values that fit in a short survive the round trip.
     */
    private short widthDivisions;
    private short heightDivisions;
    /**
     * Holds a dimension resource id, not a size in pixels; the plain text size is kept separately
     * in textSize.
     */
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
    public com.valvira.measure.model.WindowDimensions getShape() {
        return (com.valvira.measure.model.WindowDimensions) shape;
    }

    public void setShape(Object shape) {
        this.shape = shape;
    }

    public com.valvira.measure.model.WindowDimensions getRect() {
        return (com.valvira.measure.model.WindowDimensions) rect;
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

    /**
     * An alias name: it writes the same field as setTopClearance, so either name may be used.
     */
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

    public float getDrawingWidth() {
        return drawingWidth;
    }

    public float getDrawingHeight() {
        return drawingHeight;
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

    /**
     * An alias for setFontSize; both store a dimension resource id.
     */
    public void setFontDimen(int dimenRes) {
        setFontSize(dimenRes);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Leaves every number at zero and the shape, rectangle and styles null until the setters run.
     */
    public ItemGraphicsData() {
    }

    /** Passed between the item screens as a parcel; the shape and rectangle go with it. */
    protected ItemGraphicsData(android.os.Parcel in) {
        // The read order here must match writeToParcel step for step. Reading one field out of
        // order shifts every later value onto the wrong field.
        flags = in.readByte();
        overhang = in.readFloat();
        // The WindowDimensions class loader lets the parcel find that class when it recreates the
        // shape and rectangle.
        shape = in.readParcelable(com.valvira.measure.model.WindowDimensions.class.getClassLoader());
        rect = in.readParcelable(com.valvira.measure.model.WindowDimensions.class.getClassLoader());
        measurementUnit = in.readByte();
        itemType = in.readByte();
        imageMode = in.readByte();
        viewedFrom = in.readInt();
        profile = in.readInt();
        displayOptions = in.readInt();
        topClearance = in.readFloat();
        bottomClearance = in.readFloat();
        leftClearance = in.readFloat();
        rightClearance = in.readFloat();
        drawingWidth = in.readFloat();
        drawingHeight = in.readFloat();
        hafl = in.readFloat();
        // Reads the int written by writeInt(widthDivisions) and narrows it back to a short.
        widthDivisions = (short) in.readInt();
        heightDivisions = (short) in.readInt();
        fontSizeRes = in.readInt();
        textSize = in.readInt();
        padding = in.readInt();
    }

    /**
     * Android requires this CREATOR to rebuild the object from a parcel; newArray supplies typed
     * arrays of the requested size.
     */
    public static final Creator<ItemGraphicsData> CREATOR = new Creator<ItemGraphicsData>() {
        @Override
        public ItemGraphicsData createFromParcel(android.os.Parcel in) {
            return new ItemGraphicsData(in);
        }

        @Override
        public ItemGraphicsData[] newArray(int size) {
            return new ItemGraphicsData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The parameter named flags hides the field, so this.flags is needed here to write the
        // drawing flags; the parameter holds the parcel write flags and is passed on to the nested
        // writeParcelable calls.
        dest.writeByte(this.flags);
        dest.writeFloat(overhang);
        // A shape that is not Parcelable is written as null, so the rebuilt copy has a null shape
        // and getShape returns null.
        dest.writeParcelable(shape instanceof android.os.Parcelable ? (android.os.Parcelable) shape : null, flags);
        dest.writeParcelable(rect instanceof android.os.Parcelable ? (android.os.Parcelable) rect : null, flags);
        dest.writeByte(measurementUnit);
        dest.writeByte(itemType);
        dest.writeByte(imageMode);
        dest.writeInt(viewedFrom);
        dest.writeInt(profile);
        dest.writeInt(displayOptions);
        dest.writeFloat(topClearance);
        dest.writeFloat(bottomClearance);
        dest.writeFloat(leftClearance);
        dest.writeFloat(rightClearance);
        dest.writeFloat(drawingWidth);
        dest.writeFloat(drawingHeight);
        dest.writeFloat(hafl);
        dest.writeInt(widthDivisions);
        dest.writeInt(heightDivisions);
        dest.writeInt(fontSizeRes);
        dest.writeInt(textSize);
        dest.writeInt(padding);
    }
}

/*
 * Holds one item side's design values and moves them between screens as a Parcelable. Item type,
 * size and the outside, inside and clearance styles are fixed at construction; viewing side, lite
 * styles and sizes, edge styles and clearances are set afterwards. copy() builds a new instance
 * with every field carried over. writeToParcel and CREATOR must write and read the same fields in
 * the same order, since a Parcel keeps no field names.
 */
package unnamed;

/**
 * The design chosen for an item side: item type, design size, the styles it is made of (main
 * lite, optional top and bottom lites, corner and clearance styles) and the clearances.
 */
public class SolutionDesign implements android.os.Parcelable {

    private final byte itemType;
    private final float width;
    private final float height;
    private final DesignStyle outsideStyle;
    private final DesignStyle insideStyle;
    private final DesignStyle clearanceStyle;
    /**
     * Not final, unlike the size and the first three styles, so setViewedFrom can change it after
     * construction; copy and CREATOR pass it through the constructor.
     */
    private byte viewedFrom;
    private DesignStyle mainLiteStyle;
    private DesignStyle topLiteStyle;
    private DesignStyle bottomLiteStyle;
    /**
     * The lite sizes stay 0 until set, and they are written to the parcel even when the matching
     * lite style is null.
     */
    private float topLiteSize;
    private float bottomLiteSize;
    private DesignStyle topStyle;
    private DesignStyle bottomStyle;
    private DesignStyle leftStyle;
    /**
     * Clearances start at 0 and travel through copy and the parcel like the other fields.
     */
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

    /**
     * The has-lite checks test only the style reference; a lite size set without a style does not
     * count as a lite.
     */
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

    /** The main lite's style (null: no main lite). */
    public void setMainLiteStyle(DesignStyle style) {
        this.mainLiteStyle = style;
    }

    /** The top lite's style (null: no top lite). */
    public void setTopLiteStyle(DesignStyle style) {
        this.topLiteStyle = style;
    }

    /** The bottom lite's style (null: no bottom lite). */
    public void setBottomLiteStyle(DesignStyle style) {
        this.bottomLiteStyle = style;
    }

    /** The top lite's height (mm). */
    public void setTopLiteSize(float size) {
        this.topLiteSize = size;
    }

    /** The bottom lite's height (mm). */
    public void setBottomLiteSize(float size) {
        this.bottomLiteSize = size;
    }

    /** A copy with the same size, styles and clearances (LiveData observers see a new value). */
    public SolutionDesign copy() {
        // The constructor receives viewedFrom's current value, so a copy made after setViewedFrom
        // keeps the change; style objects are shared by reference, not duplicated.
        SolutionDesign d = new SolutionDesign(itemType, width, height, outsideStyle, insideStyle, clearanceStyle, viewedFrom);
        d.mainLiteStyle = mainLiteStyle;
        d.topLiteStyle = topLiteStyle;
        d.bottomLiteStyle = bottomLiteStyle;
        d.topLiteSize = topLiteSize;
        d.bottomLiteSize = bottomLiteSize;
        d.topStyle = topStyle;
        d.bottomStyle = bottomStyle;
        d.leftStyle = leftStyle;
        d.topClearance = topClearance;
        d.bottomClearance = bottomClearance;
        d.leftClearance = leftClearance;
        return d;
    }

    private static void writeStyle(android.os.Parcel dest, DesignStyle style) {
        // A null style goes out as -1, and readStyle turns any negative number back into null;
        // style number 7, for example, goes out as 7 and comes back as factory.createStyle(7).
        dest.writeInt(style == null ? -1 : style.getStyleNo());
    }

    private static DesignStyle readStyle(android.os.Parcel in, StyleFactory factory) {
        int styleNo = in.readInt();
        return styleNo < 0 ? null : factory.createStyle(styleNo);
    }

    /** Styles travel by style number and are looked up again in the app's style list. */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // This sequence is the parcel layout: byte, two floats, three styles, byte, three styles,
        // two floats, three styles, three floats; CREATOR reads exactly the same sequence.
        dest.writeByte(itemType);
        dest.writeFloat(width);
        dest.writeFloat(height);
        writeStyle(dest, outsideStyle);
        writeStyle(dest, insideStyle);
        writeStyle(dest, clearanceStyle);
        dest.writeByte(viewedFrom);
        writeStyle(dest, mainLiteStyle);
        writeStyle(dest, topLiteStyle);
        writeStyle(dest, bottomLiteStyle);
        dest.writeFloat(topLiteSize);
        dest.writeFloat(bottomLiteSize);
        writeStyle(dest, topStyle);
        writeStyle(dest, bottomStyle);
        writeStyle(dest, leftStyle);
        dest.writeFloat(topClearance);
        dest.writeFloat(bottomClearance);
        dest.writeFloat(leftClearance);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final android.os.Parcelable.Creator<SolutionDesign> CREATOR = new android.os.Parcelable.Creator<SolutionDesign>() {
        @Override
        public SolutionDesign createFromParcel(android.os.Parcel in) {
            // Made on the application context for each unparcel; every style read below is looked
            // up through it.
            StyleFactory f = new StyleFactory(com.valvira.measure.WMMApplication.getContext());
            byte type = in.readByte();
            float w = in.readFloat();
            float h = in.readFloat();
            DesignStyle outside = readStyle(in, f);
            DesignStyle inside = readStyle(in, f);
            DesignStyle clearance = readStyle(in, f);
            // The viewedFrom byte sits right after the three fixed styles, so reading it here as
            // the last argument keeps writeToParcel's order.
            SolutionDesign d = new SolutionDesign(type, w, h, outside, inside, clearance, in.readByte());
            d.mainLiteStyle = readStyle(in, f);
            d.topLiteStyle = readStyle(in, f);
            d.bottomLiteStyle = readStyle(in, f);
            d.topLiteSize = in.readFloat();
            d.bottomLiteSize = in.readFloat();
            d.topStyle = readStyle(in, f);
            d.bottomStyle = readStyle(in, f);
            d.leftStyle = readStyle(in, f);
            d.topClearance = in.readFloat();
            d.bottomClearance = in.readFloat();
            d.leftClearance = in.readFloat();
            return d;
        }

        @Override
        public SolutionDesign[] newArray(int size) {
            return new SolutionDesign[size];
        }
    };
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvira.measure.model.WindowDimensions;
import com.valvira.measure.utilities.wenum.DimensionTypeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The item the item screen (Item_Main and its pages) edits: its row values and, per side
 * (ViewedFrom Inside 0, Outside 1, Default 2), its measurements and drawing values. Kept across
 * recreation (retained, or parcelled as "ItemData"); clone() is the baseline for change logging.
 */
public class ItemState implements Parcelable, Serializable, Cloneable {
    private static final int SIDES = 3;

    /** Side shown: ViewedFrom ordinal (2 = the default side). */
    private int viewedFrom;
    /** "ItemId" of the starting intent: the project the item belongs to (Project_id). */
    private int itemId;
    /** "JobId" of the starting intent: the item row (Item_id). */
    private int jobId;
    /** 1 for an item of the demo project. */
    private int demoFlag;
    /** ItemType code (window 0, door 1, generic 2). */
    private int itemTypeId;
    /** Material index. */
    private int materialId;
    /** Screen orientation: 1 portrait, 2 landscape. */
    private int orientation;
    /** MeasurementUnit ordinal of the sizes. */
    private int measurementUnit;
    /** Solution code. */
    private int solutionCode;
    /** Solution row setting. */
    private int solutionRow;
    /** Frame line colour. */
    private int lineColor;
    /** Location list index. */
    private int locationIndex;
    /** Frame code (value 87). */
    private int frameCode;
    /** Coating code (value 86). */
    private int coatingCode;
    /** Orientation code (value 85). */
    private int orientationCode;
    /** 1 when measured from the exterior. */
    private int measurementType;
    /** Side the height was switched to. */
    private int viewedFromSwitchForHeight;
    /** Side the width was switched to. */
    private int viewedFromSwitchForWidth;
    /** Drawing display options. */
    private int displayOptions;
    /** Drawing profile. */
    private int profile;
    /** Height dimension type, per side. */
    private int[] heightType = new int[SIDES];
    /** Width dimension type, per side. */
    private int[] widthType = new int[SIDES];
    /** Dimension type (DimensionTypeEnum ordinal), per side; the measure type is the same value. */
    private int[] measureType = new int[SIDES];
    /** Image state, per side. */
    private int[] imageState = new int[SIDES];
    /** Height divisions of the drawing, per side. */
    private int[] heightDivisions = new int[SIDES];
    /** Width divisions of the drawing, per side. */
    private int[] widthDivisions = new int[SIDES];
    /** Drawing flags of the side, per side. */
    private int[] hafl = new int[SIDES];
    /** Reference, e.g. W1. */
    private String reference = "";
    /** Location. */
    private String location = "";
    /** Location typed by the user. */
    private String otherLocation = "";
    /** Note. */
    private String note = "";
    /** Installation note. */
    private String installationNote = "";
    /** Item number (Item_No). */
    private String itemNumber = "";
    /** Material name. */
    private String materialName = "";
    /** Material value. */
    private String material = "";
    /** Camera direction, inside. */
    private String directionInside = "";
    /** Camera direction, outside. */
    private String directionOutside = "";
    /** A solution is stored. */
    private boolean hasSolution;
    /** Clearances still to be entered. */
    private boolean clearancePending;
    /** Shaped item (value 49). */
    private boolean isShaped;
    /** Material changed since load. */
    private boolean materialChanged;
    /** Values 103-105 stored. */
    private boolean flagged;
    /** Latitude. */
    private double latitude;
    /** Longitude. */
    private double longitude;
    /** Frame rectangle on the image, per side. */
    private transient WindowDimensions[] rect = {new WindowDimensions(), new WindowDimensions(), new WindowDimensions()};
    /** Image bounds, per side. */
    private transient WindowDimensions[] bounds = {new WindowDimensions(), new WindowDimensions(), new WindowDimensions()};
    /** Area. */
    private float area;
    /** Perimeter. */
    private float perimeter;
    /** Base depth (value 22). */
    private float baseDepth;
    /** Clearance (value 23). */
    private float clearance;
    /** Current height. */
    private float currentHeight;
    /** Default height. */
    private float defaultHeight;
    /** Depth. */
    private float depth;
    /** Frame width, the finished (nominal) width (value 38); 10000 means none. */
    private float frameWidth;
    /** Frame height, the finished (nominal) height (value 39); 10000 means none. */
    private float frameHeight;
    /** Gap (value 24). */
    private float gap;
    /** Installation price. */
    private double installationPrice;
    /** Product price. */
    private double productPrice;
    /** Minimum width. */
    private float minWidth;
    /** Minimum height. */
    private float minHeight;
    /** Vertical offset. */
    private float verticalOffset;
    /** Preview scale. */
    private float previewScale;
    /** Width (values 1, 54), per side. */
    private float[] width = new float[SIDES];
    /** Height (values 4, 55), per side. */
    private float[] height = new float[SIDES];
    /** Measured width, per side. */
    private float[] measuredWidth = new float[SIDES];
    /** Measured height, per side. */
    private float[] measuredHeight = new float[SIDES];
    /** Bottom offset, per side. */
    private float[] bottomOffset = new float[SIDES];
    /** Side depth, per side. */
    private float[] sideDepth = new float[SIDES];
    /** Spacing, per side. */
    private float[] spacing = new float[SIDES];
    /** Top offset, per side. */
    private float[] topOffset = new float[SIDES];
    /** Left offset (values 7, 56), per side. */
    private float[] offsetLeft = new float[SIDES];
    /** Top clearance, per side. */
    private float[] clearanceTop = new float[SIDES];
    /** Bottom clearance, per side. */
    private float[] clearanceBottom = new float[SIDES];
    /** Left clearance, per side. */
    private float[] clearanceLeft = new float[SIDES];
    /** Right clearance, per side. */
    private float[] clearanceRight = new float[SIDES];
    /** Top value, per side. */
    private float[] topValue = new float[SIDES];
    /** Bottom value, per side. */
    private float[] bottomValue = new float[SIDES];
    /** Top spacing, per side. */
    private float[] spacingTop = new float[SIDES];
    /** Bottom spacing, per side. */
    private float[] spacingBottom = new float[SIDES];
    /** Left spacing, per side. */
    private float[] spacingLeft = new float[SIDES];
    /** Right spacing, per side. */
    private float[] spacingRight = new float[SIDES];
    /** Front spacing, per side. */
    private float[] spacingFront = new float[SIDES];
    /** Back spacing, per side. */
    private float[] spacingBack = new float[SIDES];
    /** Sub depth, per side. */
    private float[] subDepth = new float[SIDES];
    /** Frame width of the side, per side. */
    private float[] sideFrameWidth = new float[SIDES];
    /** Frame height of the side, per side. */
    private float[] sideFrameHeight = new float[SIDES];
    /** Frame depth of the side, per side. */
    private float[] frameDepth = new float[SIDES];
    /** Frame offset of the side, per side. */
    private float[] frameOffset = new float[SIDES];
    /** Image scale of the side, per side. */
    private float[] imageScale = new float[SIDES];

    public int getViewedFrom() {
        return viewedFrom;
    }

    public void setViewedFrom(int value) {
        this.viewedFrom = value;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int value) {
        this.itemId = value;
    }

    /** The item row ("JobId"), under which the item's values and solution are kept. */
    public int getProjectId() {
        return jobId;
    }

    public void setJobId(int value) {
        this.jobId = value;
    }

    public int getDemoFlag() {
        return demoFlag;
    }

    public void setDemoFlag(int value) {
        this.demoFlag = value;
    }

    public int getItemType() {
        return itemTypeId;
    }

    public void setItemTypeId(int value) {
        this.itemTypeId = value;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int value) {
        this.materialId = value;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int value) {
        this.orientation = value;
    }

    public int getMeasurementUnit() {
        return measurementUnit;
    }

    public void setSolutionCode(int value) {
        this.solutionCode = value;
    }

    public void setSolutionRow(int value) {
        this.solutionRow = value;
    }

    public void setLineColor(int value) {
        this.lineColor = value;
    }

    public void setLocationIndex(int value) {
        this.locationIndex = value;
    }

    public void setFrameCode(int value) {
        this.frameCode = value;
    }

    public void setCoatingCode(int value) {
        this.coatingCode = value;
    }

    public void setOrientationCode(int value) {
        this.orientationCode = value;
    }

    public void setMeasurementType(int value) {
        this.measurementType = value;
    }

    public void setViewedFromSwitchForHeight(int value) {
        this.viewedFromSwitchForHeight = value;
    }

    public void setViewedFromSwitchForWidth(int value) {
        this.viewedFromSwitchForWidth = value;
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    public int getProfile() {
        return profile;
    }

    public int getHeightType(int side) {
        return heightType[side];
    }

    public void setHeightType(int value, int side) {
        heightType[side] = value;
    }

    public int getWidthType(int side) {
        return widthType[side];
    }

    public void setWidthType(int value, int side) {
        widthType[side] = value;
    }

    public int getMeasureType(int side) {
        return measureType[side];
    }

    public void setMeasureType(int value, int side) {
        measureType[side] = value;
    }

    public void setImageState(int value, int side) {
        imageState[side] = value;
    }

    public int getDimensionType(int side) {
        return measureType[side];
    }

    /** The DimensionTypeEnum ordinal of that name, spaces and '_' aside ("Rough Opening"); None where it has none. */
    public static int dimensionTypeNamed(String name) {
        for (DimensionTypeEnum type : DimensionTypeEnum.values()) {
            if (type.name().replace("_", "").equalsIgnoreCase(name.replace(" ", ""))) {
                return type.ordinal();
            }
        }
        return DimensionTypeEnum.None.ordinal();
    }

    public int getHeightDivisions(int side) {
        return heightDivisions[side];
    }

    public int getWidthDivisions(int side) {
        return widthDivisions[side];
    }

    public int getHafl(int side) {
        return hafl[side];
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String value) {
        this.reference = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public void setOtherLocation(String value) {
        this.otherLocation = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public String getInstallationNote() {
        return installationNote;
    }

    public void setInstallationNote(String value) {
        this.installationNote = value;
    }

    public String getProjectNo() {
        return itemNumber;
    }

    public String getItemNo() {
        return itemNumber;
    }

    public void setItemNumber(String value) {
        this.itemNumber = value;
    }

    public void setMaterialName(String value) {
        this.materialName = value;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String value) {
        this.material = value;
    }

    public void setDirectionInside(String value) {
        this.directionInside = value;
    }

    public void setDirectionOutside(String value) {
        this.directionOutside = value;
    }

    public boolean hasSolution() {
        return hasSolution;
    }

    public void setHasSolution(boolean value) {
        this.hasSolution = value;
    }

    public boolean isClearancePending() {
        return clearancePending;
    }

    public void setClearancePending(boolean value) {
        this.clearancePending = value;
    }

    public void setIsShaped(boolean value) {
        this.isShaped = value;
    }

    public void setMaterialChanged(boolean value) {
        this.materialChanged = value;
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double value) {
        this.latitude = value;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double value) {
        this.longitude = value;
    }

    public WindowDimensions getRect(int side) {
        return rect[side];
    }

    public void setRect(WindowDimensions value, int side) {
        rect[side] = value;
    }

    public WindowDimensions getBounds(int side) {
        return bounds[side];
    }

    public void setBounds(WindowDimensions value, int side) {
        bounds[side] = value;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float value) {
        this.area = value;
    }

    public float getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(float value) {
        this.perimeter = value;
    }

    public void setBaseDepth(float value) {
        this.baseDepth = value;
    }

    public void setClearance(float value) {
        this.clearance = value;
    }

    public void setCurrentHeight(float value) {
        this.currentHeight = value;
    }

    public float getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(float value) {
        this.defaultHeight = value;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float value) {
        this.depth = value;
    }

    public float getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(float value) {
        this.frameWidth = value;
    }

    public float getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(float value) {
        this.frameHeight = value;
    }

    public float getGap() {
        return gap;
    }

    public void setGap(float value) {
        this.gap = value;
    }

    public double getInstallationPrice() {
        return installationPrice;
    }

    public void setInstallationPrice(double value) {
        this.installationPrice = value;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double value) {
        this.productPrice = value;
    }

    public void setMinWidth(float value) {
        this.minWidth = value;
    }

    public void setMinHeight(float value) {
        this.minHeight = value;
    }

    public float getNominalWidth() {
        return frameWidth;
    }

    public void setNominalWidth(float value) {
        this.frameWidth = value;
    }

    public float getNominalHeight() {
        return frameHeight;
    }

    public void setNominalHeight(float value) {
        this.frameHeight = value;
    }

    public float getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(float value) {
        this.verticalOffset = value;
    }

    public float getPreviewScale() {
        return previewScale;
    }

    public float getWidth(int side) {
        return width[side];
    }

    public void setWidth(float value, int side) {
        width[side] = value;
    }

    public float getHeight(int side) {
        return height[side];
    }

    public void setHeight(float value, int side) {
        height[side] = value;
    }

    public void setMeasuredWidth(float value, int side) {
        measuredWidth[side] = value;
    }

    public void setMeasuredHeight(float value, int side) {
        measuredHeight[side] = value;
    }

    public float getBottomOffset(int side) {
        return bottomOffset[side];
    }

    public void setBottomOffset(float value, int side) {
        bottomOffset[side] = value;
    }

    public float getSideDepth(int side) {
        return sideDepth[side];
    }

    public void setSideDepth(float value, int side) {
        sideDepth[side] = value;
    }

    public float getSpacing(int side) {
        return spacing[side];
    }

    public void setSpacing(float value, int side) {
        spacing[side] = value;
    }

    public float getTopOffset(int side) {
        return topOffset[side];
    }

    public void setTopOffset(float value, int side) {
        topOffset[side] = value;
    }

    public void setOffsetLeft(float value, int side) {
        offsetLeft[side] = value;
    }

    public float getClearanceTop(int side) {
        return clearanceTop[side];
    }

    public void setClearanceTop(float value, int side) {
        clearanceTop[side] = value;
    }

    public float getClearanceBottom(int side) {
        return clearanceBottom[side];
    }

    public void setClearanceBottom(float value, int side) {
        clearanceBottom[side] = value;
    }

    public float getClearanceLeft(int side) {
        return clearanceLeft[side];
    }

    public void setClearanceLeft(float value, int side) {
        clearanceLeft[side] = value;
    }

    public float getClearanceRight(int side) {
        return clearanceRight[side];
    }

    public void setClearanceRight(float value, int side) {
        clearanceRight[side] = value;
    }

    public void setTopValue(float value, int side) {
        topValue[side] = value;
    }

    public void setBottomValue(float value, int side) {
        bottomValue[side] = value;
    }

    public void setSpacingTop(float value, int side) {
        spacingTop[side] = value;
    }

    public void setSpacingBottom(float value, int side) {
        spacingBottom[side] = value;
    }

    public void setSpacingLeft(float value, int side) {
        spacingLeft[side] = value;
    }

    public void setSpacingRight(float value, int side) {
        spacingRight[side] = value;
    }

    public void setSpacingFront(float value, int side) {
        spacingFront[side] = value;
    }

    public void setSpacingBack(float value, int side) {
        spacingBack[side] = value;
    }

    public void setSubDepth(float value, int side) {
        subDepth[side] = value;
    }

    public void setFrameWidth(float value, int side) {
        sideFrameWidth[side] = value;
    }

    public void setFrameHeight(float value, int side) {
        sideFrameHeight[side] = value;
    }

    public void setFrameDepth(float value, int side) {
        frameDepth[side] = value;
    }

    public void setFrameOffset(float value, int side) {
        frameOffset[side] = value;
    }

    public void setImageScale(float value, int side) {
        imageScale[side] = value;
    }

    /** The width (mm) the side is drawn at: the frame (finished) width, else the side's measured width. */
    public float getDrawingWidth(int side) {
        return hasFrameSize() ? frameWidth : width[side];
    }

    /** The height (mm) the side is drawn at: the frame (finished) height, else the side's measured height. */
    public float getDrawingHeight(int side) {
        return hasFrameSize() ? frameHeight : height[side];
    }

    /** True when a frame (finished) size is set: both sides above 0 and neither the 10000 marker. */
    public boolean hasFrameSize() {
        return frameWidth > 0 && frameHeight > 0 && frameWidth != 10000 && frameHeight != 10000;
    }

    /** A copy with its own per-side arrays. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ItemState copy = (ItemState) super.clone();
        copy.heightType = heightType.clone();
        copy.widthType = widthType.clone();
        copy.measureType = measureType.clone();
        copy.imageState = imageState.clone();
        copy.heightDivisions = heightDivisions.clone();
        copy.widthDivisions = widthDivisions.clone();
        copy.hafl = hafl.clone();
        copy.rect = new WindowDimensions[SIDES];
        for (int i = 0; i < SIDES; i++) {
            WindowDimensions r = rect[i];
            copy.rect[i] = new WindowDimensions(r.topLeft.x, r.topLeft.y, r.bottomRight.x, r.bottomRight.y);
        }
        copy.bounds = new WindowDimensions[SIDES];
        for (int i = 0; i < SIDES; i++) {
            WindowDimensions r = bounds[i];
            copy.bounds[i] = new WindowDimensions(r.topLeft.x, r.topLeft.y, r.bottomRight.x, r.bottomRight.y);
        }
        copy.width = width.clone();
        copy.height = height.clone();
        copy.measuredWidth = measuredWidth.clone();
        copy.measuredHeight = measuredHeight.clone();
        copy.bottomOffset = bottomOffset.clone();
        copy.sideDepth = sideDepth.clone();
        copy.spacing = spacing.clone();
        copy.topOffset = topOffset.clone();
        copy.offsetLeft = offsetLeft.clone();
        copy.clearanceTop = clearanceTop.clone();
        copy.clearanceBottom = clearanceBottom.clone();
        copy.clearanceLeft = clearanceLeft.clone();
        copy.clearanceRight = clearanceRight.clone();
        copy.topValue = topValue.clone();
        copy.bottomValue = bottomValue.clone();
        copy.spacingTop = spacingTop.clone();
        copy.spacingBottom = spacingBottom.clone();
        copy.spacingLeft = spacingLeft.clone();
        copy.spacingRight = spacingRight.clone();
        copy.spacingFront = spacingFront.clone();
        copy.spacingBack = spacingBack.clone();
        copy.subDepth = subDepth.clone();
        copy.sideFrameWidth = sideFrameWidth.clone();
        copy.sideFrameHeight = sideFrameHeight.clone();
        copy.frameDepth = frameDepth.clone();
        copy.frameOffset = frameOffset.clone();
        copy.imageScale = imageScale.clone();
        return copy;
    }

    public ItemState() {
    }

    /** The rectangles go as their corner coordinates. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        for (WindowDimensions[] rects : new WindowDimensions[][]{rect, bounds}) {
            for (WindowDimensions r : rects) {
                out.writeFloat(r.topLeft.x);
                out.writeFloat(r.topLeft.y);
                out.writeFloat(r.bottomRight.x);
                out.writeFloat(r.bottomRight.y);
            }
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        rect = new WindowDimensions[SIDES];
        bounds = new WindowDimensions[SIDES];
        for (WindowDimensions[] rects : new WindowDimensions[][]{rect, bounds}) {
            for (int i = 0; i < SIDES; i++) {
                rects[i] = new WindowDimensions(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
            }
        }
    }

    public static final Creator<ItemState> CREATOR = new Creator<ItemState>() {
        @Override
        public ItemState createFromParcel(Parcel in) {
            try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(in.createByteArray()))) {
                return (ItemState) input.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ItemState[] newArray(int size) {
            return new ItemState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written as one serialized block. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream output = new ObjectOutputStream(bytes)) {
            output.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        dest.writeByteArray(bytes.toByteArray());
    }
}

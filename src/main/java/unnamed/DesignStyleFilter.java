package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the design style list filters by: item type (ItemType ordinal), item width, the lite the
 * style is for (a Lites bit), that lite's size, and the opening category (1 inward, 2 outward,
 * 4 slider, 8 fixed, as OpeningDirection ids).
 */
public class DesignStyleFilter implements Parcelable {

    /**
     * Opening sub types in the order of app.model.OpeningStyle: a sub type's ordinal picks the
     * OpeningStyle whose bit the style's subcategory must hold; All matches any.
     */
    public enum SubType {
        All, TiltandTurn, TiltOnly, TurnOnly, TiltandSlide, FoldandSlide, SwingandSlide, Pivot,
        SideHung, TopHung, Reversible, Parallel, Vertical, Horizontal, LiftandSlide
    }

    private byte itemType;
    private float width;
    private float sizeValue;
    private byte lite;
    private byte category;

    public DesignStyleFilter() {
    }

    protected DesignStyleFilter(Parcel in) {
        itemType = in.readByte();
        width = in.readFloat();
        sizeValue = in.readFloat();
        lite = in.readByte();
        category = in.readByte();
    }

    public static final Creator<DesignStyleFilter> CREATOR = new Creator<DesignStyleFilter>() {
        @Override
        public DesignStyleFilter createFromParcel(Parcel in) {
            return new DesignStyleFilter(in);
        }

        @Override
        public DesignStyleFilter[] newArray(int size) {
            return new DesignStyleFilter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(itemType);
        dest.writeFloat(width);
        dest.writeFloat(sizeValue);
        dest.writeByte(lite);
        dest.writeByte(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getItemType() {
        return itemType;
    }

    public void setItemType(byte itemType) {
        this.itemType = itemType;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /** The size of the lite being styled (its height; the main lite's is set from the design). */
    public float getHeight() {
        return sizeValue;
    }

    public void setSizeValue(float sizeValue) {
        this.sizeValue = sizeValue;
    }

    public byte getLite() {
        return lite;
    }

    public void setLiteType(byte lite) {
        this.lite = lite;
    }

    public byte getCategory() {
        return category;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    /** The category as a design style gives it (an int). */
    public void setCategory(int category) {
        this.category = (byte) category;
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item type the user can pick (window, door, generic): its title, icon and type code, the
 * ProductType id stored as the item's ItemType. Passed to the item screen as "ItemTypeModel".
 */
public class ItemModel implements Parcelable {
    private String title;
    private int icon;
    private final int type;

    public ItemModel(int type) {
        this.type = type;
    }

    protected ItemModel(Parcel in) {
        title = in.readString();
        icon = in.readInt();
        type = in.readInt();
    }

    public static final Creator<ItemModel> CREATOR = new Creator<ItemModel>() {
        @Override
        public ItemModel createFromParcel(Parcel in) {
            return new ItemModel(in);
        }

        @Override
        public ItemModel[] newArray(int size) {
            return new ItemModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /** The type code the list returns as "ItemType". */
    public int getType() {
        return type;
    }

    /** The type code stored with an item of this type. */
    public int getTypeId() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(icon);
        dest.writeInt(type);
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product offered for an item's design: manufacturer, name, description, price, its id and its
 * performance spec (the callers' ProductSpec). Passed between screens as a Parcelable extra.
 */
public class Product implements Parcelable {

    private int productId;
    private String name;
    private String description;
    private String manufacturerName;
    private double price;
    private Object spec;

    public Product() {
    }

    protected Product(Parcel in) {
        productId = in.readInt();
        name = in.readString();
        description = in.readString();
        manufacturerName = in.readString();
        price = in.readDouble();
        spec = in.readValue(Product.class.getClassLoader());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(manufacturerName);
        dest.writeDouble(price);
        dest.writeValue(spec);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /** The performance spec (ProductSpec: U-factor, SHGC, VT, condensation resistance). */
    public ProductSpec getSpec() {
        return (ProductSpec) spec;
    }

    /** The spec must be Parcelable or Serializable to travel in an intent. */
    public void setSpec(Object spec) {
        this.spec = spec;
    }

    private String category;

    /** The product's category (its catalogue product type); not carried in the parcel. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getProductId() {
        return productId;
    }
}

package unnamed;

import com.android.billingclient.api.ProductDetails;

/** What the purchase screen does for its purchase helpers: buy a product, show a pending check. */
public interface PurchaseView {

    /** Starts buying this product (a subscription). */
    void purchaseProduct(ProductDetails productDetails);

    /** A purchase check is waiting (true) or done (false). */
    void setLoading(boolean isLoading);
}

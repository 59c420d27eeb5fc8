// Stand-in for Google Play Billing's com.android.billingclient.api.ProductDetailsResponseListener (library not served here).
package com.android.billingclient.api;

import java.util.List;

/** Receives the details of the products that were asked for. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}

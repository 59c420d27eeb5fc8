// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesResponseListener (library not served here).
package com.android.billingclient.api;

import java.util.List;

/** Receives the purchases the user owns. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

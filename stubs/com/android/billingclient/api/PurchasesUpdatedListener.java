// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (library not served here).
package com.android.billingclient.api;

import java.util.List;

/** Told of the purchases that a billing flow produced (null when none). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

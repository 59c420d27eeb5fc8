// Stand-in for Google Play Billing's com.android.billingclient.api.AcknowledgePurchaseResponseListener (library not served here).
package com.android.billingclient.api;

/** Told whether a purchase was acknowledged. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

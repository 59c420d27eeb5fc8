// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClientStateListener (library not served here).
package com.android.billingclient.api;

/** Told when the connection to the billing service is set up or lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

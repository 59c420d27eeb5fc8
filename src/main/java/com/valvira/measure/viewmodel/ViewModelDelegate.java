/*
 * Holds a purchase view model and passes each event with its list to a coroutine launcher that
 * updates purchases.
 */
package com.valvira.measure.viewmodel;

import java.util.List;

import events.MeasureEvent;

public final class ViewModelDelegate {
    public final PurchaseViewModel viewModel;

    public ViewModelDelegate(PurchaseViewModel purchaseViewModel) {
        this.viewModel = purchaseViewModel;
    }

    public final void updateState(MeasureEvent event, List skuDetailsList) {
        QuerySubsCoroutine.launchPurchaseUpdate(this.viewModel, event, skuDetailsList);
    }
}

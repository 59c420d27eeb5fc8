/*
 * Lists subscription products as rows built from OwnedProduct entries, with a Subscribe and a Help
 * button in each row. A row shows the product name and either its first offer price or, when
 * bought, its expiry date. Button taps pass the product's ProductDetails to the listener. The
 * setters only store state and call show(), which rebuilds every row from scratch. Before the view
 * exists show() returns early and onCreateView applies the stored state, so the setters may be
 * called before or after the view is created.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.ProductDetails;
import com.valvira.measure.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import app.billing.sku.OwnedProduct;

/**
 * The subscriptions on sale, one row each (name, price or the end of the owned subscription, a
 * Subscribe and a Help button), with a progress bar while they load. Taps go to the listener.
 */
public class ProductFragment extends Fragment {

    /** What the rows' buttons ask of the screen. */
    public interface ProductFragmentListener {

        void onSubscribeClicked(ProductDetails productDetails);

        void onHelpClicked(ProductDetails productDetails);
    }

    /**
     * May stay null, in which case taps on the row buttons do nothing.
     */
    private ProductFragmentListener listener;
    private List<OwnedProduct> purchases = new ArrayList<>();
    private boolean purchaseEnabled = true;
    /**
     * The progress bar starts visible and stays so until hideProgress is called.
     */
    private boolean progressShown = true;
    private View progress;
    private LinearLayout rows;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.appb_product_list, container, false);
        progress = root.findViewById(R.id.appb_products_progress);
        rows = root.findViewById(R.id.appb_products);
        show();
        return root;
    }

    public void setListener(ProductFragmentListener listener) {
        this.listener = listener;
    }

    public void showProgress() {
        progressShown = true;
        show();
    }

    public void hideProgress() {
        progressShown = false;
        show();
    }

    /** Whether the Subscribe buttons can be tapped. */
    public void setPurchaseEnabled(boolean enabled) {
        purchaseEnabled = enabled;
        show();
    }

    /** The products to show, with whether each is bought. */
    public void setPurchases(List<OwnedProduct> purchases) {
        // A copy is kept, so later changes to the caller's list do not show until setPurchases is
        // called again; null becomes an empty list.
        this.purchases = purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
        show();
    }

    private void show() {
        if (rows == null) {
            return;
        }
        // Old rows are removed first, so repeated calls never duplicate rows.
        progress.setVisibility(progressShown ? View.VISIBLE : View.GONE);
        rows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(rows.getContext());
        for (final OwnedProduct product : purchases) {
            final ProductDetails details = product.getProductDetails();
            View row = inflater.inflate(R.layout.appb_product_row, rows, false);
            ((TextView) row.findViewById(R.id.appb_product_title)).setText(details.getName());
            TextView price = row.findViewById(R.id.appb_product_price);
            if (product.isPurchased()) {
                // A bought product shows its expiry date in the device's medium date format
                // instead of a price.
                price.setText(getString(R.string.appb_purchased,
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(product.getExpiryDate())));
            } else {
                price.setText(priceOf(details));
            }
            Button subscribe = row.findViewById(R.id.appb_product_subscribe);
            // Subscribe is enabled only when purchases are allowed and the product is not bought
            // yet.
            subscribe.setEnabled(purchaseEnabled && !product.isPurchased());
            // The listener field is read at tap time, so a listener set after the rows were built
            // still gets the taps.
            subscribe.setOnClickListener(v -> {
                if (listener != null) listener.onSubscribeClicked(details);
            });
            row.findViewById(R.id.appb_product_help).setOnClickListener(v -> {
                if (listener != null) listener.onHelpClicked(details);
            });
            rows.addView(row);
        }
    }

    /** The first price of the product's first offer, or "" when it has none. */
    private static String priceOf(ProductDetails details) {
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        // No offers, or a first offer with no pricing phases, gives an empty price instead of an
        // index error.
        if (offers == null || offers.isEmpty()
                || offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
            return "";
        }
        return offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }
}

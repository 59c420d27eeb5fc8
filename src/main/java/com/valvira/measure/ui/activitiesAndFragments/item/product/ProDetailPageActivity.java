/*
 * Shows the upgrade-to-pro page: the toolbar's back arrow closes it, the introductory price is
 * drawn struck through, and tapping the upgrade text starts the upgrade flow. Each time the page
 * resumes, a new PurchaseManager checks the laser device feature with this activity as its
 * callback, and the page closes itself when the result carries demo number 100.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.product;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.InAppPurchaseFeatures;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import unnamed.ImageUtils;
import unnamed.LoginCallback;
import unnamed.PurchaseManager;

public class ProDetailPageActivity extends BaseActivity implements LoginCallback {

    private TextView introductoryPriceView, upgradeView, moreDetailsView;
    private Toolbar toolbar;

    private void initToolbar() {
        toolbar = findViewById(R.id.my_toolbar);
        // A transparent background lets the layout behind show through the toolbar.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setSupportActionBar(toolbar);
        // The support action bar is null when none is set, so the up arrow is only enabled after
        // this check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Set onClick Navigation goes Back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * UI state reports from the purchase flow are accepted but change nothing on this page.
     */
    @Override
    public void onUiStateChanged(boolean enable, UIStateEnum updatingProducts) {
    }

    @Override
    public void onPurchaseResult(InAppPurchaseFeatures feature, int demoNo) {
        // Only demo number 100 closes the page; the feature argument is not consulted, and any
        // other number keeps the page open.
        if (demoNo == 100) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_detail_page);
        initToolbar();
        introductoryPriceView = findViewById(R.id.tvIntroductoryPrice);
        upgradeView = findViewById(R.id.tvUpgradeToPro);
        moreDetailsView = findViewById(R.id.tvMoreDetails);
        // ORing the flag keeps the paint flags already set and adds only strike-through.
        introductoryPriceView.setPaintFlags(introductoryPriceView.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);
        upgradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtils.showUpgradeToPro(ProDetailPageActivity.this);
            }
        });
        moreDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is made on every resume, so the feature check reruns whenever the page
        // returns to the foreground, for example after the upgrade flow; its results come back
        // through onPurchaseResult.
        PurchaseManager purchaseManager = new PurchaseManager(this, this);
        // The demo number passed is the ordinal of DemoProjectEnum.NO.
        purchaseManager.checkFeature(InAppPurchaseFeatures.MEASURING_USING_LASER_DEVICE,
                DemoProjectEnum.NO.ordinal());
    }
}

/*
 * Shows the subscription products through a ProductFragment, starts a purchase or a purchase
 * check, and reports the outcome in a thank-you dialog or a toast. onCreate sets up the views and
 * the fragment, then either wires the PurchaseViewModel at once or, when offline, waits for a
 * connectivity broadcast to do so. Three LiveData observers react to the view model: UI states
 * become toasts or a login redirect, the purchase list decides whether the verify button shows and
 * fills the dialog, and a success flag opens the dialog. PurchaseManager reports back through
 * onVerificationResult and setLoading, and a successful check refreshes the purchase list so the
 * list observer runs again.
 */
package com.valvira.measure.ui.activitiesAndFragments.subscriptionAndPurchases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.billingclient.api.ProductDetails;
import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.account.LoginActivity;
import com.valvira.measure.ui.activitiesAndFragments.item.product.ProductFragment;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.InAppPurchaseFeatures;
import com.valvira.measure.utilities.wenum.UIStateEnum;
import app.model.AppLink;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.ImageUtils;
import unnamed.LoginCallback;
import unnamed.PurchaseAdapter;
import app.billing.sku.OwnedProduct;
import unnamed.PurchaseManager;
import unnamed.PurchaseView;
import unnamed.PurchaseViewModel;
import unnamed.ActivityPurchaselistBinding;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Acts as the PurchaseView callback target for PurchaseManager, as the click handler for the
 * verify button, and as the listener for the fragment's buy and help actions.
 */
public class PurchaseActivity extends BaseActivity implements PurchaseView, View.OnClickListener,LoginCallback,
        ProductFragment.ProductFragmentListener {
    /**
     * Created with the activity so that the observers and the connectivity receiver can call
     * showProgress and hideProgress on it; onCreate places it in frameProDetail.
     */
    ProductFragment pFragment = new ProductFragment();
    private PurchaseAdapter purchaseAdapter;
    private ActivityPurchaselistBinding binding;
    Toolbar toolbar;

    /**
     * Request code for LoginActivity, started on ACCESS_TOKEN_ERROR; onActivityResult matches on
     * it to refresh the purchases.
     */
    public static int REQUEST_LOGIN = 100;
    /**
     * The first two views belong to the thank-you dialog and are bound in showThankYouDialog,
     * while the verify button and its help text come from the activity layout in onCreate.
     */
    TextView expiryDateText, thankYouText, verifyPurchaseButton, verifyHelpText;
    ProgressBar dialogProgressBar;
    ImageView doneIcon;
    /**
     * Stays null until the first dialog is built, and nothing here sets it back to null. Once it
     * exists, each later purchase list update fills its content through checkPurchaseStatus.
     */
    Dialog thankYouDialog;
    LinearLayout messageContent;
    PurchaseViewModel purchaseViewModel;
    PurchaseManager purchasePresenter;
    /**
     * Last list delivered to purchasesObserver; onResume takes its first element when it retries a
     * purchase.
     */
    private List<OwnedProduct> purchases;
    final Observer<UIStateEnum> uiStateObserver = new Observer<UIStateEnum>() {
        @Override
        public void onChanged(final UIStateEnum uiState) {
            showUiState(uiState);
        }
    };

    /**
     * Scans each owned product to decide whether the verify button shows and buying is allowed,
     * then passes the whole list to the fragment.
     */
    final Observer<List<OwnedProduct>> purchasesObserver = new Observer<List<OwnedProduct>>() {
        @Override
        public void onChanged(final List<OwnedProduct> purchaseInfos) {
            pFragment.hideProgress();
            purchases = purchaseInfos;
            for (int i = 0; i < purchaseInfos.size(); i++) {
                if (purchaseInfos.get(i).isPurchased()) {
                    // The scan stops at the first purchased entry that is unverified, or verified
                    // with the laser feature off. Either case shows the button with its help text
                    // and disables buying. Other entries hide the button, but a later entry can
                    // overwrite that. Example: [not purchased, purchased but unverified] hides the
                    // button on the first entry, then shows it and breaks on the second.
                    if (!purchaseInfos.get(i).isVerified()) {
                        verifyPurchaseButton.setVisibility(View.VISIBLE);
                        verifyHelpText.setVisibility(View.VISIBLE);
                        verifyHelpText.setText(getResources().getString(R.string.help_verify_purchase));
                        pFragment.setPurchaseEnabled(false);
                        break;
                    } else {
                        // A verified purchase still counts as incomplete when the
                        // MEASURING_USING_LASER_DEVICE feature check fails, so a different help
                        // text is shown.
                        if (!ImageUtils.isFeatureEnabled(InAppPurchaseFeatures.MEASURING_USING_LASER_DEVICE, DemoProjectEnum.NO.ordinal())) {
                            verifyPurchaseButton.setVisibility(View.VISIBLE);
                            verifyHelpText.setVisibility(View.VISIBLE);
                            verifyHelpText.setText(getResources().getString(R.string.help_verify_purchase2));
                            pFragment.setPurchaseEnabled(false);
                            break;
                        } else {
                            // The dialog opens here only when the verify button set the
                            // purchase-requested flag and no dialog exists yet. The flag is
                            // cleared at once so later list updates do not open another dialog.
                            if (thankYouDialog == null && purchaseViewModel.isPurchaseRequested()) {
                                purchaseViewModel.setPurchaseRequested(false);
                                showThankYouDialog();
                            }
                            // Fills the dialog's content, when the dialog has been opened.
                            if (thankYouDialog != null)
                                checkPurchaseStatus(purchaseInfos.get(i));
                            verifyPurchaseButton.setVisibility(View.GONE);
                            verifyHelpText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    verifyPurchaseButton.setVisibility(View.GONE);
                    verifyHelpText.setVisibility(View.GONE);
                }
            }
            // Runs after the loop, whether it broke early or not, so the fragment always gets the
            // full list.
            pFragment.setPurchases(purchaseInfos);
        }
    };
    /**
     * Registered only in onCreate when the device starts offline. Once the network is back it
     * shows the fragment's progress and wires the view model. A further broadcast repeats this,
     * and the provider hands back the same activity-scoped view model.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively, and broadcasts that arrive while the
            // network is still unavailable do nothing.
            if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (WMMApplication.isNetworkAvailable(context)) {
                    pFragment.showProgress();
                    initViewModel();
                }
            }
        }
    };

    /**
     * Builds a new non-cancelable, title-less dialog and replaces any earlier one in the field. It
     * opens with the spinner visible and the message hidden; showThankYouContent swaps these once
     * the purchase state is known.
     */
    private void showThankYouDialog() {
        thankYouDialog = new Dialog(this);
        thankYouDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        thankYouDialog.setCancelable(false);
        thankYouDialog.setContentView(R.layout.thank_you_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        thankYouDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = getResources().getDisplayMetrics().widthPixels;
        // Width is 80 percent of the screen, truncated to whole pixels; a 1080-pixel-wide display
        // gives 864.
        thankYouDialog.getWindow().setLayout((int) (width * .8), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogProgressBar = (ProgressBar) thankYouDialog.findViewById(R.id.progressBarDialog);
        messageContent = (LinearLayout) thankYouDialog.findViewById(R.id.llMessageContent);
        expiryDateText = (TextView) thankYouDialog.findViewById(R.id.tvExpiryDateMsg);
        thankYouText = (TextView) thankYouDialog.findViewById(R.id.tvThankYou);
        doneIcon = (ImageView) thankYouDialog.findViewById(R.id.ivDone);
        messageContent.setVisibility(View.GONE);
        dialogProgressBar.setVisibility(View.VISIBLE);
        thankYouDialog.show();
    }

    /**
     * Installs the toolbar as the action bar with an up arrow that finishes the activity. onCreate
     * later clears the title set here and makes the background transparent.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitle(getResources().getString(R.string.title_activity_purchase));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Logs an analytics event named from the SKU prefix plus the upper-cased product id, then
     * follows the same path as purchaseProduct. Offline shows a toast, a supported product
     * launches billing, and an unsupported one asks the user to update the app.
     */
    @Override
    public void onSubscribeClicked(ProductDetails productDetails) {
        Log.d("FirebaseAnalytics", "Label Buy Subscription");
        AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SUBSCRIPTION_SKU_.toString() + productDetails.getProductId().toUpperCase());
        if (WMMApplication.isNetworkAvailable(this)) {
            if (purchaseViewModel.isBillingSupported(productDetails)) {
                purchaseViewModel.launchBilling(productDetails, this);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.Update_app_title));
                builder.setMessage(getResources().getString(R.string.update_app_msg));
                builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
                builder.setPositiveButton(getResources().getString(R.string.button_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = getPackageName();
                        try {
                            // Tries the Play Store app first and falls back to the web store page
                            // when no activity handles the market scheme.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.show();
                builder.setCancelable(false);
            }
        } else
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHelpClicked(ProductDetails productDetails) {
        // Opens the purchase help page, built by ImageUtils from AppLink.HELP_LINK_PURCHASE, in
        // whatever app handles the link.
        Uri uri = Uri.parse(ImageUtils.getWebUrl(AppLink.HELP_LINK_PURCHASE));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked, so returning from login refreshes the purchases even if
        // the login was cancelled.
        if (requestCode == REQUEST_LOGIN) {
            purchaseViewModel.refreshPurchases();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The view model is null when the activity started offline and no reconnect has wired it
        // yet.
        if (purchaseViewModel != null)
            purchaseViewModel.clear();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the verify button is handled here.
        if (v.getId() == verifyPurchaseButton.getId()) {
            if (WMMApplication.isNetworkAvailable(this)) {
                // Setting the flag makes the next purchase list update open the thank-you dialog.
                // The progress shown next is hidden again by purchasesObserver or by showUiState.
                purchaseViewModel.setPurchaseRequested(true);
                pFragment.showProgress();
                purchasePresenter.verifyPurchase(true);
            } else
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The order matters in a few places: the toolbar must exist before its background and title
     * are overridden, and the verify views and PurchaseManager must be ready before initViewModel
     * can deliver data that uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityPurchaselistBinding) DataBindingUtil.setContentView(this, R.layout.activity_purchaselist);
        purchaseAdapter = new PurchaseAdapter(this);
        binding.recyclerView.setLayoutManager(
                new GridLayoutManager(this, 1, 1, false));
        binding.recyclerView.setAdapter(purchaseAdapter);
        setupToolbar();
        FragmentTransaction fmx = getSupportFragmentManager().beginTransaction();
        fmx.replace(R.id.frameProDetail, pFragment);
        fmx.commit();
        // Overrides the title and background set in setupToolbar.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        toolbar.setTitle("");
        pFragment.setListener((ProductFragment.ProductFragmentListener) this);
        verifyPurchaseButton = (TextView) findViewById(R.id.tv_verifyPurchase);
        verifyPurchaseButton.setOnClickListener(this);
        verifyHelpText = (TextView) findViewById(R.id.tv_helpTextVerify);
        purchasePresenter = new PurchaseManager(this, this);
        // Without a network the view model stays unwired, and the receiver registered below wires
        // it once connectivity returns.
        if (WMMApplication.isNetworkAvailable(this))
            initViewModel();
        else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            //register the broadcast receiver
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(connectivityReceiver, intentFilter);
        }
        //track screen name
        Log.d("ScreenTrack", "Purchase_Activity");
        AnalyticsTracker.AnalyticsLogger.logEvent(this,AnalyticsEventScreenName.PURCHASE_SCREEN.toString());
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only on the offline path of onCreate. Unregistering one that
        // was never registered throws, so the exception is caught and logged instead.
        try {
            if (connectivityReceiver != null)
                unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            Log.d("Receiver is not registered", " " + e);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending check, set through setLoading, retries buying the first listed product. This
        // needs either an access token, or no token but a remembered login with a stored encrypted
        // password. The flag is cleared whether or not a retry happened, so it fires at most once
        // per pending check.
        if (WMMApplication.isNetworkAvailable(this)) {
            if (purchaseViewModel.isCheckPending()) {
                if (AppPreferences.getAccessToken().equals("") && AppPreferences.isRemembered() && !AppPreferences.getString("PREF_KEY_ENCRYPTED_PASSWORD").isEmpty()) {
                    purchaseProduct(purchases.get(0).getProductDetails());
                } else if (!AppPreferences.getAccessToken().equals("")) {
                    purchaseProduct(purchases.get(0).getProductDetails());
                }
                purchaseViewModel.setCheckPending(false);
            }
        }
    }

    /**
     * Gets the activity-scoped view model and binds all three observers to this activity's
     * lifecycle, so they stop receiving updates once it is destroyed.
     */
    void initViewModel() {
        purchaseViewModel = ViewModelProviders.of(this).get(PurchaseViewModel.class);
        purchaseViewModel.getUiState().observe(this, uiStateObserver);
        purchaseViewModel.getPurchases().observe(this, purchasesObserver);
        purchaseViewModel.getPurchaseSuccess().observe(this, successObserver);
    }

    /**
     * Opens the dialog with only its spinner when billing reports success, and ignores false. The
     * content appears once purchasesObserver finds the dialog non-null and calls
     * checkPurchaseStatus.
     */
    final Observer<Boolean> successObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(final Boolean isSuccess) {
            Log.e("isSuccess", "" + isSuccess);
            if (isSuccess) {
                Log.e("Purchase", "isGoogleSuccess");
                showThankYouDialog();
            }
        }
    };

    /**
     * On success it shows the expiry line, the subscription thanks and an animated done icon.
     * Otherwise it hides the expiry line and shows the pending-verification text with a static
     * check icon. Only the success path closes the activity when OK is tapped.
     */
    private void showThankYouContent(final boolean success, String expiryDate) {
        dialogProgressBar.setVisibility(View.GONE);
        messageContent.setVisibility(View.VISIBLE);
        if (success) {
            expiryDateText.setText(expiryDate);
            thankYouText.setText(getResources().getString(R.string.thank_you_subscription));
            RequestBuilder<GifDrawable> request = Glide.with(this).asGif();
            request.load(R.drawable.done_icon);
            request.listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Plays the GIF once. Returning false lets Glide go on and set the drawable on
                    // the ImageView.
                    resource.setLoopCount(1);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }
            });
            request.into(doneIcon);
        } else {
            expiryDateText.setVisibility(View.GONE);
            thankYouText.setText(getResources().getString(R.string.verification_pending));
            doneIcon.setImageResource(R.drawable.ic_baseline_check_circle_outline_24px);
        }

        TextView okButton = (TextView) thankYouDialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thankYouDialog.dismiss();
                if (success)
                    finish();
            }
        });
    }

    /**
     * On success the purchase list is reloaded so purchasesObserver re-evaluates the verify button
     * and the dialog. On failure the state goes through the same toast mapping as view model
     * states.
     */
    @Override
    public void onVerificationResult(final boolean success, final UIStateEnum uiState) {
        if (success) {
            purchaseViewModel.refreshPurchases();
        } else {
            showUiState(uiState);
        }
    }

    /**
     * Always hides the fragment's progress and closes an open thank-you dialog first. States with
     * no case below stop there with no message.
     */
    private void showUiState(final UIStateEnum uiState) {
        pFragment.hideProgress();
        if (thankYouDialog != null && thankYouDialog.isShowing()) {
            thankYouDialog.dismiss();
        }
        switch (uiState) {
            //General Purchase
            case SERVER_ERROR:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case TIMEOUT_ERROR:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.timeout_error_msg), Toast.LENGTH_SHORT).show();
                break;
            // These five verification failures share one invalid-purchase message.
            case NORECORD_FOUND:
            case PURCHASETOKEN_ALREADY_EXISTS:
            case SIGN_VERIFICATION_FAILED:
            case INVALID_PURCHASE_RECEIPT:
            case INVALID_PURCHASE_TOKEN:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_purchase_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case SUBSCRIPTION_EXPIRED:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.purchase_expired_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case GOOGLE_SERVER_ERROR:
            case SERVICE_UNAVAILABLE:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.google_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case FEATURE_NOT_SUPPORTED:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.feature_not_supported_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case USER_CANCELED:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.purchase_cancelled_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case BILLING_UNAVAILABLE:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.billing_unavailable_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case ITEM_UNAVAILABLE:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.item_unavailable_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case DEVELOPER_ERROR:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.developer_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case ERROR:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                break;
            // Owning the item already ends the purchase screen after the toast.
            case ITEM_ALREADY_OWNED:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.item_already_owned_error_msg), Toast.LENGTH_LONG).show();
                finish();
                break;
            case ITEM_NOT_OWNED:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.item_not_owned), Toast.LENGTH_SHORT).show();
                break;
            case NO_SKU_FOUND:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_sku_found_error_msg), Toast.LENGTH_SHORT).show();
                break;
            case SERVICE_DISCONNECTED:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.service_disconnected_error_msg), Toast.LENGTH_LONG).show();
                break;
            // Sends the user to log in; onActivityResult refreshes the purchases on return.
            case ACCESS_TOKEN_ERROR:
                Intent i = new Intent(this, LoginActivity.class);
                startActivityForResult(i, REQUEST_LOGIN);
                break;
        }
    }

    /**
     * Same flow as onSubscribeClicked without the analytics event; onResume calls it to retry a
     * pending purchase.
     */
    @Override
    public void purchaseProduct(ProductDetails productId) {
        if (WMMApplication.isNetworkAvailable(this)) {
            if (purchaseViewModel.isBillingSupported(productId)) {
                purchaseViewModel.launchBilling(productId, this);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.Update_app_title));
                builder.setMessage(getResources().getString(R.string.update_app_msg));
                builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
                builder.setPositiveButton(getResources().getString(R.string.button_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.show();
                builder.setCancelable(false);
            }
        } else
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Stores the loading state as the view model's check-pending flag, which onResume reads to
        // decide on a retry.
        purchaseViewModel.setCheckPending(isLoading);
    }

    @Override
    public void onFeatureEvent(InAppPurchaseFeatures feature, int requestCode) {

    }

    /**
     * Handles purchased products only. Verified ones with the feature on get the formatted expiry
     * date, unverified ones get the pending content, and verified ones with the feature off leave
     * the dialog unchanged. From purchasesObserver only the first of these cases arrives here.
     */
    private void checkPurchaseStatus(OwnedProduct purchaseInfo) {
        if (purchaseInfo.isPurchased()) {
            if (purchaseInfo.isVerified()) {
                if (ImageUtils.isFeatureEnabled(InAppPurchaseFeatures.MEASURING_USING_LASER_DEVICE, DemoProjectEnum.NO.ordinal())) {
                    String expiryDate;
                    Date date;
                    date = purchaseInfo.getExpiryDate();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Medium date style in the device's default locale, inserted into the
                    // expiry_date_msg template by String.format.
                    DateFormat dateFormater = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                    expiryDate = dateFormater.format(calendar.getTime());
                    showThankYouContent(true, String.format(WMMApplication.getContext().getResources().getString(R.string.expiry_date_msg), expiryDate));
                }
            } else
                showThankYouContent(false, "");
        }
    }
}

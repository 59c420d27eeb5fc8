package unnamed;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import java.util.List;

import app.billing.sku.OwnedProduct;
import app.model.ResultCode;

/**
 * The earlier purchase screen's model over the current purchases model
 * (com.valvira.measure.viewmodel.PurchaseViewModel: Play billing, the products on sale and the
 * server's verification). It adds the screen's two flags: a purchase check waiting for the screen
 * to come back, and a purchase the user asked to verify.
 */
public class PurchaseViewModel extends AndroidViewModel {

    private final com.valvira.measure.viewmodel.PurchaseViewModel purchases;
    private final MutableLiveData<UIStateEnum> uiState = new MutableLiveData<>();
    private final Observer<ResultCode> errorObserver = new Observer<ResultCode>() {
        @Override
        public void onChanged(ResultCode code) {
            uiState.setValue(stateOf(code));
        }
    };
    private boolean checkPending;
    private boolean purchaseRequested;

    public PurchaseViewModel(@NonNull Application application) {
        super(application);
        purchases = new com.valvira.measure.viewmodel.PurchaseViewModel(application);
        purchases.errorCodeLiveData.observeForever(errorObserver);
    }

    /** Billing and verification failures, as UIStateEnum. */
    public LiveData<UIStateEnum> getUiState() {
        return uiState;
    }

    /** The products on sale, each with whether it is bought, verified and until when. */
    public LiveData<List<OwnedProduct>> getPurchases() {
        return purchases.productListLiveData;
    }

    /** True once Play reports a purchase made on this screen. */
    public LiveData<Boolean> getPurchaseSuccess() {
        return purchases.purchasedLiveData;
    }

    /** Whether this app version can sell the product. */
    public boolean isBillingSupported(ProductDetails productDetails) {
        return purchases.isSupportedByAppVersion(productDetails);
    }

    /** Opens Play's purchase flow for the product. */
    public void launchBilling(ProductDetails productDetails, Activity activity) {
        purchases.launchPurchase(productDetails, activity);
    }

    /** Syncs the purchases with the server again (after a sign-in or a verification). */
    public void refreshPurchases() {
        purchases.syncPurchases();
    }

    public boolean isCheckPending() {
        return checkPending;
    }

    public void setCheckPending(boolean checkPending) {
        this.checkPending = checkPending;
    }

    public boolean isPurchaseRequested() {
        return purchaseRequested;
    }

    public void setPurchaseRequested(boolean purchaseRequested) {
        this.purchaseRequested = purchaseRequested;
    }

    /** Releases the billing connection. */
    public void clear() {
        purchases.onDestroyed();
    }

    @Override
    protected void onCleared() {
        purchases.errorCodeLiveData.removeObserver(errorObserver);
    }

    /** The same outcome under the earlier version's name; codes it lacks are a plain error. */
    static UIStateEnum stateOf(ResultCode code) {
        if (code == null) {
            return UIStateEnum.ERROR;
        }
        try {
            return UIStateEnum.valueOf(code.name());
        } catch (IllegalArgumentException e) {
            return UIStateEnum.ERROR;
        }
    }
}

package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.model.ProductDimensions;
import com.valvira.measure.data.repositories.PriceRepository2;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import java.util.List;

/**
 * Products for an item's design: the filter the product list is opened with (size, design style,
 * U-factor, SHGC), the list and its loading state, and one product priced for the item's size by
 * the app's product pricing (PriceRepository2, the cloud ProductBasePricing/Price call).
 */
public class ProductViewModel extends AndroidViewModel implements PriceRepository2.PriceListener {

    private final MutableLiveData<List<Product>> products = new MutableLiveData<>();
    private final MutableLiveData<UIStateEnum> uiState = new MutableLiveData<>();
    private final MutableLiveData<Product> productModel = new MutableLiveData<>();
    private final PriceRepository2 priceRepository;
    private float height;
    private float width;
    private int styleNo;
    private float uFactor;
    private int shgc;

    public ProductViewModel(Application application) {
        super(application);
        priceRepository = new PriceRepository2(application, this);
    }

    public LiveData<List<Product>> getProducts() {
        return products;
    }

    public LiveData<UIStateEnum> getUiState() {
        return uiState;
    }

    public LiveData<Product> getProductModel() {
        return productModel;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setStyleNo(int styleNo) {
        this.styleNo = styleNo;
    }

    public void setUFactor(float uFactor) {
        this.uFactor = uFactor;
    }

    public void setShgc(int shgc) {
        this.shgc = shgc;
    }

    /** Prices product [productId] for the design style at this size (mm); the result arrives in getProductModel. */
    public void loadProductModel(int productId, float height, float width) {
        ProductDimensions dimensions = new ProductDimensions();
        dimensions.setDesignStyleNo(styleNo);
        dimensions.setHeight(Math.round(height));
        dimensions.setWidth(Math.round(width));
        dimensions.setProductNo(String.valueOf(productId));
        priceRepository.fetchProductPrice(dimensions, productId, width);
    }

    @Override
    public void onLoading() {
        // Nothing to show: the screens show their progress when they ask.
    }

    @Override
    public void onPriceReceived(double price, int productId) {
        Product product = new Product();
        product.setProductId(productId);
        product.setPrice(price);
        productModel.setValue(product);
    }

    @Override
    public void onError(int errorCode) {
        // 3: the server failed; 1, 4 (no network) and 401: the price could not be had.
        uiState.setValue(errorCode == 3 ? UIStateEnum.SERVER_ERROR : UIStateEnum.FAILED);
    }
}

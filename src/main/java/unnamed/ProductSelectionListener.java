package unnamed;

/**
 * Told which product the user picked in the product list.
 */
public interface ProductSelectionListener {
    void onProductSelected(Product product);
}

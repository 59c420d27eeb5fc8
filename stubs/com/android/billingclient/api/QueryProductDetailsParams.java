// Stand-in for Google Play Billing's com.android.billingclient.api.QueryProductDetailsParams (library not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The products (id and type) whose details are asked for. */
public final class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds the parameters. */
    public static final class Builder {
        private List<Product> productList = Collections.emptyList();

        public Builder setProductList(List<Product> productList) {
            this.productList = new ArrayList<>(productList);
            return this;
        }

        /**
         * build() accepts an empty product list and products of different types. Play Billing's
         * build() throws IllegalArgumentException for an empty list and for mixed product types.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(Collections.unmodifiableList(productList));
        }
    }

    /** One product: its id and its {@link BillingClient.ProductType}. */
    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** Builds one product entry. */
        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null || productType == null) {
                    throw new IllegalArgumentException("Product id and type must be set");
                }
                return new Product(productId, productType);
            }
        }
    }
}

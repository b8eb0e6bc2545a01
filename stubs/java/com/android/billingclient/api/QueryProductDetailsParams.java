// Stand-in for com.android.billingclient:billing QueryProductDetailsParams (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {

    private final List<Product> products = new ArrayList<>();

    public List<Product> getProducts() {
        return products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> productList) {
            params.products.addAll(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            return params;
        }
    }

    public static final class Product {
        private String productId;

        public String getProductId() {
            return productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product product = new Product();

            public Builder setProductId(String productId) {
                product.productId = productId;
                return this;
            }

            /** Every product here is an in-app one, so the type is not kept. */
            public Builder setProductType(String productType) {
                return this;
            }

            /**
             * Builds without a product id or type, unlike Play Billing, which throws when either
             * is missing.
             */
            public Product build() {
                return product;
            }
        }
    }
}

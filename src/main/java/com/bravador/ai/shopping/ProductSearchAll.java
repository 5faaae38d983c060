/*
 * Single search endpoint for all products, bound to the products search path and shared as All.
 */
package com.bravador.ai.shopping;

public final class ProductSearchAll extends SearchEndpoint {

    public static final ProductSearchAll All = new ProductSearchAll("/api/v0/mobile/savings/products/search");

    public ProductSearchAll(String path) {
        super(path);
    }

    @Override
    public final String toString() {
        return "All";
    }

    @Override
    public final int hashCode() {
        return -1024644370;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Any two ProductSearchAll instances are equal, which matches the constant hashCode and
        // toString.
        if (!(object instanceof ProductSearchAll)) return false;
        return true;
    }
}

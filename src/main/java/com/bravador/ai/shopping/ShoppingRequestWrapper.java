/*
 * Holds one ProductSearchController reference, fixed at construction and exposed as a final field.
 */
package com.bravador.ai.shopping;

public final class ShoppingRequestWrapper {
    public final ProductSearchController request;

    public ShoppingRequestWrapper(ProductSearchController request) {
        super();
        this.request = request;
    }
}

/*
 * Sort options for product search, each carrying the value sent to the API plus a separate local
 * value.
 */
package com.bravador.ai.shopping;

import kotlin.NoWhenBranchMatchedException;

public enum ProductSearchSort {
    Recommended("discount_desc"),
    Sales("sales_desc"),
    PriceAscending("price_asc"),
    PriceDescending("price_desc");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String apiValue;

    private ProductSearchSort(String apiValue) {
        this.apiValue = apiValue;
    }

    public final String getApiValue() {
        return this.apiValue;
    }

    /**
     * Local values differ from API values: Recommended and Sales both map to relevance,
     * PriceAscending reuses its apiValue, and PriceDescending has none, so callers must handle
     * null.
     */
    public final String getLocalApiValue() {
        switch (this) {
            case Recommended:
                return "relevance";
            case Sales:
                return "relevance";
            case PriceAscending:
                return this.apiValue;
            case PriceDescending:
                return null;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final ProductSearchSort getNextPriceSort() {
        // Toggles the price order: PriceAscending gives PriceDescending, and every other option,
        // including Sales, gives PriceAscending.
        return this == PriceAscending ? PriceDescending : PriceAscending;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}

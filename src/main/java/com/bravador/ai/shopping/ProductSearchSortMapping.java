/*
 * Builds a table, once at class load, from each ProductSearchSort ordinal to a case number:
 * Recommended 1, Sales 2, PriceAscending 3, PriceDescending 4. Each entry is set in its own try,
 * so a constant missing at runtime leaves only its slot at 0.
 */
package com.bravador.ai.shopping;

public abstract class ProductSearchSortMapping {
    public static final int[] $SwitchMap$com$bravador$ai$shopping$ProductSearchSort;

    static {
        // The table is sized by values(), so a constant not listed below keeps 0.
        int[] map = new int[ProductSearchSort.values().length];
        try {
            map[ProductSearchSort.Recommended.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductSearchSort.Sales.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductSearchSort.PriceAscending.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductSearchSort.PriceDescending.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$shopping$ProductSearchSort = map;
    }
}

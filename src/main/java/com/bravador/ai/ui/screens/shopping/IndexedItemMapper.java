/*
 * Turns an index into a transformed list element: invoke reads the argument as an int, fetches
 * that element from the captured list and returns whatever the transform callback yields.
 */
package com.bravador.ai.ui.screens.shopping;

import java.util.List;

import navigation.ValueCallback2;

public final class IndexedItemMapper implements ValueCallback2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final ValueCallback2 transform;
    public final List items;

    public IndexedItemMapper(int variant, List items, ValueCallback2 transform) {
        this.variant = variant;
        this.transform = transform;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // All four branches do the same lookup, so variant does not affect the result. For items
        // [a, b, c] and argument 1, transform receives b; an index outside 0..size-1 throws from
        // List.get.
        switch (this.variant) {
            case 0: {
                // intValue truncates a fractional argument, so 2.9 selects index 2.
                int iIntValue = ((Number) obj).intValue();
                return this.transform.invoke(this.items.get(iIntValue));
            }
            case 1: {
                int iIntValue = ((Number) obj).intValue();
                return this.transform.invoke(this.items.get(iIntValue));
            }
            case 2: {
                int iIntValue = ((Number) obj).intValue();
                return this.transform.invoke(this.items.get(iIntValue));
            }
            default: {
                int iIntValue = ((Number) obj).intValue();
                return this.transform.invoke(this.items.get(iIntValue));
            }
        }
    }
}

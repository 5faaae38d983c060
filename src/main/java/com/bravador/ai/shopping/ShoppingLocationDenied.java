/*
 * Exception with no fields of its own besides the Compose $stable marker.
 */
package com.bravador.ai.shopping;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class ShoppingLocationDenied extends Exception {
    public static final int $stable = 8;
}

/*
 * Interface with no members, used only as a common type.
 */
package com.bravador.ai.shopping;

public interface ShoppingPayloadMarker {
}

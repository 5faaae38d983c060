/*
 * Empty marker interface with no methods; implementers only gain the type.
 */
package com.bravador.ai.shopping;

public interface ShoppingMarker {
}

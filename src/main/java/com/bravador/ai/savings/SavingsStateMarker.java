package com.bravador.ai.savings;

/**
 * Marker interface.
 */
public interface SavingsStateMarker {
}

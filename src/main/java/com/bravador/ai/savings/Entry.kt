/*
 * Data class that carries a single savings item as one SavingsStateMarker case.
 */
package com.bravador.ai.savings

internal data class Entry(
    val item: SavingsItem,
) : SavingsStateMarker

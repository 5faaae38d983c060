/*
 * Data class that carries a list of savings items as one SavingsStateMarker case.
 */
package com.bravador.ai.savings

internal data class Dining(
    val items: List<SavingsItem>,
) : SavingsStateMarker

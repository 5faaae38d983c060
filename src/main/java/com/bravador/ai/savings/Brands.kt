/*
 * Data class that carries a list of savings items as one SavingsStateMarker case.
 */
package com.bravador.ai.savings

internal data class Brands(
    val items: List<SavingsItem>,
) : SavingsStateMarker

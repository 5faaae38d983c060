package com.bravador.ai.shopping

import com.bravador.ai.savings.SavingsItem

/**
 * Pairs a shopping expert with an optional savings item and a flag for whether its catalog was
 * resolved.
 */
data class ShoppingExpertEntry(
    val expert: ShoppingExpert,
    val item: SavingsItem?,
    val catalogResolved: Boolean,
)

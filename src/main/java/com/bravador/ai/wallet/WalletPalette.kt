/*
 * Holds six wallet screen colors, each stored as a string.
 */
package com.bravador.ai.wallet

data class WalletPalette(
    val page: String,
    val card: String,
    val input: String,
    val primaryText: String,
    val secondaryText: String,
    val actionForeground: String
)

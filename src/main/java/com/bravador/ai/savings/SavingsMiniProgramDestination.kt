/*
 * Pairs a mini-program username with the path to open inside it.
 */
package com.bravador.ai.savings

data class SavingsMiniProgramDestination(
    val username: String,
    val path: String
)

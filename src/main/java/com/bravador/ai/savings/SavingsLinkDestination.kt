/*
 * Holds nullable link targets: an app URL, a mini-program destination and a fallback URL.
 */
package com.bravador.ai.savings

data class SavingsLinkDestination(
    val appUrl: String?,
    val miniProgram: SavingsMiniProgramDestination?,
    val fallbackUrl: String?
)

/*
 * UI state holding the action being launched and a transient error message, both empty by default.
 */
package com.bravador.ai.savings

data class SavingsLaunchUiState(
    val launchingActionId: String? = null,
    val errorMessage: String? = null,
)

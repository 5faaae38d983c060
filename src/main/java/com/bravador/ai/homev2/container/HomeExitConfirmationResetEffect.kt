/*
 * Clears the stored exit-confirmation uptime and the home toast whenever exit cannot be confirmed;
 * otherwise both are left unchanged.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState

internal suspend fun homeExitConfirmationResetEffect(
    canConfirmHomeExit: Boolean,
    lastExitConfirmationUptimeMillis: MutableState<Long?>,
    homeToastMessage: MutableState<String?>,
) {
    if (!canConfirmHomeExit) {
        lastExitConfirmationUptimeMillis.value = null
        homeToastMessage.value = null
    }
}

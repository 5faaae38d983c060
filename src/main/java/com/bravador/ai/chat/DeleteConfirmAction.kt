/*
 * Gates an action on a model: premium-only models set the confirmation flag instead of proceeding
 * unless bypassCheck is set, and all other models run allow at once.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal class DeleteConfirmAction(
    private val confirmState: MutableState<Boolean>,
    private val bypassCheck: Boolean,
) : (ModelInfo, () -> Unit) -> Unit {
    override fun invoke(model: ModelInfo, allow: () -> Unit) {
        if (ApiErrorChecks.isPremiumOnly(model) && !bypassCheck) {
            confirmState.value = true
        } else {
            allow()
        }
    }
}

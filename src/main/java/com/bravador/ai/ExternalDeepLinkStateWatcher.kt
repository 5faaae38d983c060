/*
 * Writes false to the root debug screen flag through AppUiUtils whenever the deep-link state holds
 * a pending action.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.deeplink.ExternalDeepLinkRuntimeState

internal suspend fun externalDeepLinkStateWatcher(externalDeepLinkState: State<ExternalDeepLinkRuntimeState>, isRootDebugScreenOpen: MutableState<Boolean>) {
    // A null pendingAction leaves the flag untouched.
    if (externalDeepLinkState.value.pendingAction != null) AppUiUtils.writeFlag(isRootDebugScreenOpen, false)
}

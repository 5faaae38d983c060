package com.bravador.ai

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.deeplink.ExternalDeepLinkRuntimeState

// Shows the pending toast, then clears it unless a newer toast event has replaced it.
internal suspend fun toastEventHandler(context: Context, externalDeepLinkCoordinator: ExternalDeepLinkCoordinator, externalDeepLinkState: State<ExternalDeepLinkRuntimeState>) {
    // The id is checked against the coordinator's current value, so a toast posted after this one
    // was read is not cleared.
    externalDeepLinkState.value.toastEvent?.let { toastEvent -> Toast.makeText(context, toastEvent.message, Toast.LENGTH_SHORT).show(); val stateFlow = externalDeepLinkCoordinator.stateFlow; if (stateFlow.value.toastEvent?.id == toastEvent.id) stateFlow.value = stateFlow.value.copy(toastEvent = null) }
}

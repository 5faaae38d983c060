/*
 * Handles the URIs returned by a document picker. Stale results are ignored; empty results and
 * blank prompts clear the pending picker state and stop. Otherwise a coroutine turns the URIs into
 * image attachments and publishes them, or calls onFallback when none convert.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DocumentPickerCallback(
  private val chatController: HomeV2InputState,
  private val host: HomeV2ComposerRuntime,
  private val pendingPrompt: String,
  private val onFallback: () -> Unit,
  private val scope: CoroutineScope,
  private val requestId: MutableLongState,
  private val pendingUri: MutableState<Uri?>,
  private val launching: MutableState<Boolean>,
  private val context: Context,
  private val accountState: State<AccountUiState>,
  private val attachments: MutableState<List<ChatImageAttachment>>,
) : (List<Uri>) -> Unit {
  override fun invoke(uris: List<Uri>) {
    // Ignore results that belong to an outdated picker request.
    if (requestId.longValue != chatController.requestToken) return
    // An empty list counts as a cancelled pick: the host task is cancelled and the pending URI and
    // launching flag are reset.
    if (uris.isEmpty()) {
      host.cancelTask(0, "cancelled")
      pendingUri.value = null
      launching.value = false
      return
    }
    // With no prompt text the URIs are never converted, and onFallback runs after the pending
    // state is cleared.
    if (pendingPrompt.isBlank()) {
      pendingUri.value = null
      launching.value = false
      onFallback()
      return
    }

    val inputState = host.inputState
    inputState.attempt++
    val token = inputState.requestToken
    scope.launch {
      // The token is checked again because the request can change before the coroutine runs; on a
      // mismatch it returns without touching any state.
      if (chatController.requestToken != token) return@launch
      pendingUri.value = null
      launching.value = false
      // mapNotNull drops every URI whose conversion returns null, so two picks where one fails
      // give one attachment.
      val nextAttachments = uris.mapNotNull { uri ->
        uri.toChatImageAttachment(context, accountState)
      }
      if (nextAttachments.isEmpty()) {
        onFallback()
        return@launch
      }
      // Replaces any attachments already held rather than appending to them.
      attachments.value = nextAttachments
    }
  }
}

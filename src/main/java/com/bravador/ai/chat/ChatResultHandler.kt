/*
 * Turns a chosen model into an action on one chat message. With caseIndex 0 it checks
 * canRegenerate, clears the pending selection, stops text-to-speech playback, may ask for
 * notification permission, and then asks the controller to regenerate the message with the chosen
 * model. Any other caseIndex passes all of its captured state and the result to
 * handleModelSelectionResult. The handler is itself the callback, so its dependencies are fixed
 * when it is built and read each time it is invoked.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.content.handleModelSelectionResult

internal class ChatResultHandler(
    private val sourceItem: ChatMessage,
    private val viewModel: ChatController,
    private val conversationId: String?,
    private val onAuthRequired: () -> Unit,
    private val selectedItem: MutableState<ChatModelSelection?>,
    private val state: TencentTtsSpeechSynthesizer,
    private val stateH: MutableState<ChatTtsPlaybackInterruptionReason?>,
    private val stateI: MutableState<String?>,
    private val stateJ: MutableState<Boolean?>,
    private val stateK: MutableState<String?>,
    private val stateL: MutableState<String?>,
    private val stateM: MutableState<Boolean?>,
    private val permissionRequester: ChatNotificationPermissionRequestGate,
    private val context: Context,
    private val hasPermission: Boolean,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val next: (Boolean) -> Unit,
    private val caseIndex: Int,
) : (ChatModelSelectionResult) -> Unit {
    override fun invoke(result: ChatModelSelectionResult) {
        when (caseIndex) {
            0 -> {
                // When canRegenerate returns false nothing happens: the selection is kept, and no
                // playback, permission or regeneration call is made.
                if (canRegenerate(viewModel, next, sourceItem)) {
                    selectedItem.value = null
                    val reason = ChatTtsPlaybackInterruptionReason.Regeneration
                    // reason is fixed to Regeneration, so this when always takes its single
                    // branch, which it shares with VoiceRecognition and ExternalAudio.
                    when (reason) {
                        ChatTtsPlaybackInterruptionReason.Regeneration,
                        ChatTtsPlaybackInterruptionReason.VoiceRecognition,
                        ChatTtsPlaybackInterruptionReason.ExternalAudio -> {
                            // Playback and its six related states are reset and the permission
                            // check runs before regenerateMessage, in that order.
                            stopTtsPlayback(state, stateH, stateI, stateJ, stateK, stateL, stateM)
                            maybeRequestNotificationPermission(permissionRequester, context, hasPermission, permissionLauncher)
                            // Regenerates sourceItem.id in conversationId, which may be null,
                            // using result.model.id, and hands onAuthRequired to the controller.
                            viewModel.regenerateMessage(
                                conversationId,
                                sourceItem.id,
                                result.model.id,
                                onAuthRequired,
                            )
                        }
                    }
                }
            }

            else -> {
                val r = next
                handleModelSelectionResult(
                    sourceItem,
                    viewModel,
                    conversationId,
                    onAuthRequired,
                    selectedItem,
                    state,
                    stateH,
                    stateI,
                    stateJ,
                    stateK,
                    stateL,
                    stateM,
                    permissionRequester,
                    context,
                    hasPermission,
                    permissionLauncher,
                    r,
                    result,
                )
            }
        }
    }
}

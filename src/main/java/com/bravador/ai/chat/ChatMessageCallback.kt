/*
 * Adapts a large set of chat and text-to-speech state to a (ChatMessage, String) callback, with
 * kind choosing what a call does. Kind 0 regenerates an AI message. It clears the pending outline,
 * stops any speech playback, releases the notification-permission gate and then asks the
 * controller to regenerate. Any other kind hands every captured value, plus the message and
 * answer, to buildChatContent. The MutableState fields are shared with the caller, so the writes
 * made during stopping are visible to whoever holds them.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.content.buildChatContent

private class ChatMessageCallback(
    private val viewModel: ChatController,
    private val conversationId: String,
    private val onAction: () -> Unit,
    private val chatScope: (String) -> Unit,
    private val pendingOutlineMessage: MutableState<ChatMessage?>,
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
    private val ttsPlaybackState: MutableState<String?>,
    private val ttsGeneratingId: MutableState<String?>,
    private val ttsLoadingLabel: MutableState<String?>,
    private val ttsPlayingMessageId: MutableState<String?>,
    private val ttsErrorText: MutableState<String?>,
    private val ttsPreparedRequestKey: MutableState<String?>,
    private val notificationPermissionRequestGate: ChatNotificationPermissionRequestGate,
    private val context: Context,
    private val hasPermission: Boolean,
    private val permissionLauncher: ManagedActivityResultLauncher<*, *>,
    private val kind: Int
) : (ChatMessage, String) -> Unit {
    override fun invoke(message: ChatMessage, answer: String) {
        // Only kind 0 has its own logic; every other value takes the delegating branch.
        when (kind) {
            0 -> {
                // When shouldRegenerateAiMessage returns false, a kind 0 call does nothing at all.
                if (shouldRegenerateAiMessage(viewModel, chatScope, message)) {
                    pendingOutlineMessage.value = null
                    // The reason is fixed to Regeneration, so the when below always runs its
                    // single shared branch.
                    val reason = ChatTtsPlaybackInterruptionReason.Regeneration
                    // Every interruption reason stops playback the same way.
                    when (reason) {
                        ChatTtsPlaybackInterruptionReason.Regeneration,
                        ChatTtsPlaybackInterruptionReason.VoiceRecognition,
                        ChatTtsPlaybackInterruptionReason.ExternalAudio -> {
                            // Playback and its generating, loading, playing, error and
                            // prepared-request states are reset before the new request is sent.
                            stopChatTtsPlayback(
                                ttsSynthesizer = ttsSynthesizer,
                                ttsPlaybackState = ttsPlaybackState,
                                ttsGeneratingId = ttsGeneratingId,
                                ttsLoadingLabel = ttsLoadingLabel,
                                ttsPlayingMessageId = ttsPlayingMessageId,
                                ttsErrorText = ttsErrorText,
                                ttsPreparedRequestKey = ttsPreparedRequestKey
                            )
                            // The gate is released using the permission status and launcher
                            // captured at construction, not a fresh check.
                            releaseNotificationPermissionRequestAfterResponse(
                                request = notificationPermissionRequestGate,
                                context = context,
                                hasPermission = hasPermission,
                                launcher = permissionLauncher
                            )
                            // The regeneration targets the message by its id and carries the
                            // answer; onAction is passed through to the controller.
                            viewModel.sendRegeneration(conversationId, message.id, answer, onAction)
                        }
                    }
                }
            }
            else -> buildChatContent(
                viewModel,
                conversationId,
                onAction,
                chatScope,
                pendingOutlineMessage,
                ttsSynthesizer,
                ttsPlaybackState,
                ttsGeneratingId,
                ttsLoadingLabel,
                ttsPlayingMessageId,
                ttsErrorText,
                ttsPreparedRequestKey,
                notificationPermissionRequestGate,
                context,
                hasPermission,
                permissionLauncher,
                message,
                answer
            )
        }
    }
}

package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import kotlinx.coroutines.flow.update

/**
 * The text recognised from a hold-to-talk recording, as HandleVoiceHoldStartAction hands it on (ChatSendLambda's
 * mode 0, which names another version of the controller, stays out): joined to the draft by one space and sent as
 * the next turn (the edit, while one is open); nothing recognised says so. Either way voice input ends.
 */
internal class ChatVoiceTranscriptSend(
    private val chatController: ChatController,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val isVoiceInputMode: MutableState<Boolean>,
    private val streamingAutoFollowMessageKey: MutableState<String?>,
    private val streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    private val streamingBodyTopPinnedMessageKey: MutableState<String?>,
    private val shouldFollowMessages: MutableState<Boolean>,
    private val notificationPermissionRequestGate: ChatNotificationPermissionRequestGate,
    private val context: Context,
    private val streamTtsEnabled: Boolean,
    private val notificationPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        val submit = text.trim()
        isVoiceInputMode.value = false
        if (submit.isEmpty()) {
            AnalyzeTracker.trackVoiceInputFailed("empty")
            chatController.uiState.update { it.copy(voice = ChatVoiceRecognitionState()) }
            showChatToast(chatToastMessage, chatToastRevision, "未识别到内容，请重试")
            return
        }
        AnalyzeTracker.trackVoiceInputSubmitted()
        chatController.uiState.update { current ->
            val existing = current.input.text.trimEnd()
            val merged = if (existing.isNotEmpty()) "$existing $submit" else submit
            current.copy(input = current.input.copy(text = merged.take(20_001)), voice = ChatVoiceRecognitionState())
        }
        streamingAutoFollowMessageKey.value = null
        streamingBodyTopFollowBypassMessageKey.value = null
        streamingBodyTopPinnedMessageKey.value = null
        shouldFollowMessages.value = true
        requestNotificationPermission(notificationPermissionRequestGate, context, streamTtsEnabled, notificationPermission)
        if (chatController.uiState.value.editingMessage != null) {
            chatController.submitEdited(accessToken, onRequestLogin)
        } else {
            chatController.sendMessage(accessToken, onAuthRequired = onRequestLogin)
        }
    }
}

/** A recognition that failed: voice input ends and the toast says why. */
internal class VoiceRecognitionErrorHandler(
    private val chatController: ChatController,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(message: String) {
        chatController.resetWithMessage(message)
        showChatToast(chatToastMessage, chatToastRevision, message)
    }
}

/*
 * Acts as a message callback whose behaviour depends on mode. Mode 0 opens the model selection
 * sheet for a message that can be resent. The sheet gets an OnModelSelectedAction carrying that
 * message and most of the captured state. Every other mode passes all captured values and the
 * message to renderChatContent and returns its result. Both paths cast the argument to
 * ChatMessage, so any other input throws.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.homev2.content.renderChatContent

class ChatMessageHandler(
    private val latestWeekStart: ModelSelectionSheetState,
    private val chatViewModel: ChatViewModel,
    private val mainMode: State<ChatUiState>,
    private val statName: String,
    private val lastActionDate: () -> Unit,
    private val lastActionOrNull: MutableState<String?>,
    private val onParamValueChanged: TencentTtsSpeechSynthesizer,
    private val thresholdConfig: MutableState<LazyListState?>,
    private val lastRenderedOffset: MutableState<Int>,
    private val download: MutableState<Boolean>,
    private val firstBoundStat: MutableState<String?>,
    private val reviewStreak: MutableState<Boolean?>,
    private val effectiveSize: MutableState<String?>,
    private val emptyPlaceholderSize: ChatNotificationPermissionRequestGate,
    private val conversationListController: Context,
    private val shouldProcessConfirmAfterLogin: Boolean,
    private val startListeningIntent: ManagedActivityResultLauncher<*, *>,
    private val overscrollPx: (ModelSelectionSheetItem) -> Unit,
    private val mode: Int
) : (Any?) -> Any? {
    /**
     * Only 0 selects the resend path, and any other value renders content.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            val message = p1 as ChatMessage
            // When canResendMessage returns false, no sheet opens and the call returns Unit.
            if (canResendMessage(chatViewModel, overscrollPx, message)) {
                // The model id is read from the UI state each time the callback runs, so the sheet
                // opens on whichever model is selected at that moment.
                val selectedModelId = mainMode.value.selectedModelId
                // The sheet and the UI state are not passed to the action. Its trailing 0 is its
                // own mode value.
                val onModelSelected = OnModelSelectedAction(
                    message,
                    chatViewModel,
                    statName,
                    lastActionDate,
                    lastActionOrNull,
                    onParamValueChanged,
                    thresholdConfig,
                    lastRenderedOffset,
                    download,
                    firstBoundStat,
                    reviewStreak,
                    effectiveSize,
                    emptyPlaceholderSize,
                    conversationListController,
                    shouldProcessConfirmAfterLogin,
                    startListeningIntent,
                    overscrollPx,
                    0
                )
                // The sheet opens with the current model preselected and the action as its
                // onSelected callback.
                latestWeekStart.show(selectedModelId, onSelected = onModelSelected)
            }
            Unit
        }

        else -> renderChatContent(
            latestWeekStart,
            chatViewModel,
            mainMode,
            statName,
            lastActionDate,
            lastActionOrNull,
            onParamValueChanged,
            thresholdConfig,
            lastRenderedOffset,
            download,
            firstBoundStat,
            reviewStreak,
            effectiveSize,
            emptyPlaceholderSize,
            conversationListController,
            shouldProcessConfirmAfterLogin,
            startListeningIntent,
            overscrollPx,
            p1 as ChatMessage
        )
    }
}

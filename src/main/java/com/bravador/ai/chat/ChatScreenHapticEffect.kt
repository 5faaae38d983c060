/*
 * Runs on each generation-state change to drive haptics and a background completion notification.
 * It keeps its memory between runs in the MutableStates passed in. previousIsGeneratingForHaptics
 * holds the last seen isGenerating, so a true-to-false edge can be detected.
 * hasEmittedStartedHaptic limits the Started haptic to once per generation.
 * lastCompletionNotificationMessageId blocks a repeat notification for the same message. While
 * generating, the plus sheet is reset to its empty state.
 */
package com.bravador.ai.chat

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.ForegroundTracker

/**
 * 处理生成状态变化带来的触觉反馈和完成通知，生成中时关闭输入框加号面板。
 */
internal suspend fun ChatScreenHapticEffect(
    rootView: View,
    context: Context,
    hasEmittedStartedHaptic: MutableState<Boolean>,
    state: State<ChatUiState>,
    previousIsGeneratingForHaptics: MutableState<Boolean?>,
    streamTtsEnabled: Boolean,
    lastCompletionNotificationMessageId: MutableState<String?>,
    plusSheetState: MutableState<ChatComposerPlusSheetState>,
) {
    val record = state.value
    if (ChatRuntime.hasAssistantText(record.messages, hasEmittedStartedHaptic.value, record.isGenerating)) {
        performHaptic(rootView, context, ChatGenerationHapticEvent.Started)
        hasEmittedStartedHaptic.value = true
    }
    // This is null on the first run, so a first observation never counts as a finish.
    val wasGenerating = previousIsGeneratingForHaptics.value
    val event =
        if (wasGenerating == true && !record.isGenerating) ChatGenerationHapticEvent.Finished else null
    event?.let {
        if (it == ChatGenerationHapticEvent.Finished) {
            hasEmittedStartedHaptic.value = false
            // It is read before the value is overwritten at the end of the function. So it equals
            // wasGenerating, and the true check below always holds once Finished was chosen.
            val wasGeneratingBeforeFinish = previousIsGeneratingForHaptics.value
            val isGeneratingAfterFinish = record.isGenerating
            // 应用处于前台时不发送完成通知
            val isAppInForeground = ForegroundTracker.isForeground.value
            // A notification goes out only when stream TTS is off and the app is in the
            // background. Finishing while in the foreground gives the Finished haptic but no
            // notification.
            if (wasGeneratingBeforeFinish == true && !isGeneratingAfterFinish && !streamTtsEnabled && !isAppInForeground) {
                ChatRuntime.buildCompletionNotification(record.title, record.messages)?.let { completionNotification ->
                    if (lastCompletionNotificationMessageId.value != completionNotification.messageId) {
                        lastCompletionNotificationMessageId.value = completionNotification.messageId
                        ChatCompletionNotifier.showCompletionNotification(context, completionNotification)
                    }
                }
            }
        }
        performHaptic(rootView, context, it)
    }
    if (!record.isGenerating) {
        hasEmittedStartedHaptic.value = false
    }
    // This must stay after the edge check above, or Finished could never be detected.
    previousIsGeneratingForHaptics.value = record.isGenerating
    if (record.isGenerating) {
        plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
    }
}

/*
 * Works as a pure function of its four arguments. It reads no other source and keeps no state, so
 * it can be run again whenever the draft, context, voice state or model list changes.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatMessageEditingState
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.ChatVoiceRecognitionState
import com.bravador.ai.chat.ComposerState
import app.home.state.InputContext

/**
 * HomeV2 输入运行时的 [ChatUiState] 纯构造逻辑（输入草稿 → 发送前的 UI 模型）。
 *
 * 把草稿（[draft]）+ 输入上下文（[inputContext]）+ 语音识别状态（[voiceState]）+
 * 已加载模型列表（[allModels]）组装为发送前的 [ChatUiState] 快照：
 *  - 从草稿映射 input / model / executionMode；
 *  - 非任务模式且会话为多模型时 mode 取 [ChatMode.MultiModel]，否则取草稿的 mode；
 *  - editingMessage 由草稿编辑目标 + 编辑预览拼出。
 */
internal class HomeV2ComposerRuntimeState {
    operator fun invoke(
        draft: HomeV2Draft,
        inputContext: InputContext?,
        voiceState: ChatVoiceRecognitionState,
        allModels: List<ChatModel>
    ) = run {
        val input = draft.composer
        val model = draft.model
        val executionMode = draft.executionMode
        // Task mode keeps the draft mode even in a group conversation. For example, Task plus
        // isGroup true still yields draft.mode. A null context or conversation counts as not a
        // group.
        val mode = if (
            executionMode == ChatExecutionMode.Task
        ) {
            draft.mode
        } else if (
            inputContext?.conversation?.isGroup == true
        ) {
            // Non-task modes in a group conversation are forced to MultiModel, whatever mode the
            // draft holds.
            ChatMode.MultiModel
        } else {
            draft.mode
        }
        // Editing state exists only while the draft has an edit target. originalInput is always a
        // fresh empty ComposerState, not the draft's composer.
        val editingMessage = draft.editing?.let {
            ChatMessageEditingState(
                messageId = it.messageId,
                originalInput = ComposerState(),
                originalMessagePreview = draft.editPreview
            )
        }
        ChatUiState(
            availableModels = allModels,
            input = input,
            selectedModel = model,
            mode = mode,
            executionMode = executionMode,
            editingMessage = editingMessage,
            voice = voiceState
        )
    }
}

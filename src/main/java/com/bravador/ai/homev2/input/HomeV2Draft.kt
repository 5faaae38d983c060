/*
 * Holds one immutable snapshot of the composer draft, including text state, intent, model name,
 * chat and execution modes, any edit target with its preview, web page context and a page question
 * target. The defaults describe a fresh, empty draft.
 */
package com.bravador.ai.homev2.input

import app.home.state.EditTarget
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatIntentDefault
import com.bravador.ai.chat.ChatMarkerListener
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ComposerState
import com.bravador.ai.webcontext.WebPageChatContextPayload

/**
 * As a data class, copy() produces updated drafts and equality compares every field, so two drafts
 * that differ only in version are not equal.
 */
internal data class HomeV2Draft(
    val composer: ComposerState = ComposerState(),
    val intent: ChatMarkerListener = ChatIntentDefault,
    val model: String = "Default",
    val mode: ChatMode = ChatMode.Ask,
    val executionMode: ChatExecutionMode = ChatExecutionMode.Conversation,
    val executionModelReady: Boolean = true,
    val editing: EditTarget? = null,
    val editPreview: String = "",
    val version: Long = 0L,
    val webPageContext: WebPageChatContextPayload? = null,
    val pageQuestionTarget: String? = null,
)

/*
 * On dispose, resets the parent's navigation blocker and page error hook, detaches the chat sheet
 * listener, and marks the page question closed on the home controller.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import app.home.state.ChatTarget

class PageQuestionSheetDispose(private val parent: HomeV2Controller, private val chat: HomeV2LiveChatPort, private val home: HomeV2Controller, private val target: String) : DisposableEffectResult {
    override fun dispose() {
        parent.navigationBlocker = AlwaysFalseAction
        parent.onPageError = null
        chat.sheetListener = null
        home.setPageQuestionOpen(false)
        // Close a session that is not persisted, has no messages and no server-side id
        if (chat.persistence?.conversationReferences?.values?.any { it.target == target } != true) {
            val value = (chat.sessions[ChatTarget(target)])?.controller?.stateHolder?.a?.value
            // A blank sessionId, or one like "local_session_1", is treated as no server-side id.
            if (value != null && value.messages.isEmpty() && !value.isGenerating && (value.sessionId?.takeIf { it.isNotBlank() && !it.startsWith("local_session_") } == null)) {
                chat.closeSession(target, evictPersistent = true)
            }
        }
    }
}

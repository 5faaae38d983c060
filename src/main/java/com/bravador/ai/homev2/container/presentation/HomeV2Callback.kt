/*
 * Routes one untyped callback to one of three home-screen actions, chosen by event. Event 0 opens
 * a drawer session, but only while the drawer is idle. Event 1 detaches the page-question sources
 * of a session and closes its chat. Any other event leaves settings and starts a session by id.
 * receiver, payload and p1 are cast separately in each branch, so each event number must be built
 * with the objects that branch expects.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.controller.HomeV2Controller

internal class HomeV2Callback(
    private val event: Int,
    private val receiver: Any,
    private val payload: Any,
) : (Any) -> Unit {

    /**
     * Builds the last-branch variant (event 2), where p1 must be a session id String.
     */
    constructor(
        state: MutableState<HomeUiState>,
        callback: (ChatSession) -> Unit,
    ) : this(2, state, callback)

    override fun invoke(p1: Any) {
        when (event) {
            0 -> {
                // The action is built here, but it runs only if runIfDrawerIdle executes the
                // block.
                val open = DrawerClickAction(2, payload as (ChatSession) -> Unit, p1 as ChatSession)
                (receiver as HomeV2DrawerActions).runIfDrawerIdle { open.invoke() }
            }

            1 -> {
                val host = receiver as HomeV2Controller
                val sink = payload as HomeV2LiveChatPort
                val sessionId = p1 as String
                val store = host.pageQuestionSessions
                // Collect the matching keys first so removal does not disturb the iteration.
                val matching = store.conversationReferences.filter { it.value.sessionId == sessionId }
                for (key in matching.keys.toList()) {
                    store.removeSource(key)
                }
                // The chat closes only when the session has an alias.
                sink.sessionAliases[sessionId]?.let(host::closeChat)
            }

            else -> {
                val callback = payload as (ChatSession) -> Unit
                val state = receiver as MutableState<HomeUiState>
                val session = p1 as String
                // State is updated before the callback runs, so anything the callback reads from
                // state already has the settings route popped.
                state.value = state.value.popSettingsRoute()
                // The new session carries only the id and a fixed default title.
                callback(ChatSession(session, "对话"))
            }
        }
    }
}

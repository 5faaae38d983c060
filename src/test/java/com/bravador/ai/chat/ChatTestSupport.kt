package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import com.bravador.ai.home.signInAtStandIn
import stubs.BackendStandIn

/** Signs a phone number in at the backend stand-in (home.signInAtStandIn); answers its access token. */
internal fun signIn(phone: String): String = signInAtStandIn(phone).first

/** A controller on a fresh ChatApi (the stand-in runs first: OkHttp takes its trust store when built). */
internal fun newController(): ChatController {
    BackendStandIn.ensureStarted()
    return ChatController(ChatApi(), CoroutineScope(SupervisorJob() + Dispatchers.IO))
}

/** Waits until the controller's state satisfies [done]. */
internal suspend fun ChatController.awaitState(done: (ChatState) -> Boolean): ChatState =
    withTimeout(30_000) { uiState.first(done) }

/** Sends [text] and waits for the whole reply. */
internal suspend fun ChatController.sendAndAwait(token: String, text: String): ChatState {
    setDraftText(text)
    sendMessage(token)
    return awaitState { !it.isGenerating && it.messages.isNotEmpty() && it.messages.none { m -> m.generating } }
}

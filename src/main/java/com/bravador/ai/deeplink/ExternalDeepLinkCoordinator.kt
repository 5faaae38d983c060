/*
 * Keeps one pending external deep-link action and its return context in a state flow, and mirrors
 * every change into the encrypted pending store so it survives a restart. Each public method takes
 * the mutex and calls ensureLoaded first, so the stored action is read once before any change is
 * applied. receive parses an incoming envelope into the pending action. The consume, dismiss and
 * markActionConsumed methods then clear the action or detach its return context.
 */
package com.bravador.ai.deeplink

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ExternalDeepLinkCoordinator(
    private val pendingStore: AndroidEncryptedDeepLinkPendingStore
) {
    /**
     * Serializes every public method, so the check-then-write on the state and the matching store
     * write never interleave.
     */
    private val mutex = Mutex()
    private val mutableState = MutableStateFlow(ExternalDeepLinkRuntimeState())
    /**
     * Held only in memory and compared only with the newest delivery, so after a different link
     * arrives, an earlier deliveryId is processed again.
     */
    private var lastLinkId: String? = null
    val state: StateFlow<ExternalDeepLinkRuntimeState> = mutableState.asStateFlow()
    internal val stateFlow: MutableStateFlow<ExternalDeepLinkRuntimeState> get() = mutableState

    suspend fun initialize() {
        mutex.withLock { ensureLoaded() }
    }

    suspend fun consumeReturnContext(returnContext: ExternalReturnContext): Boolean =
        mutex.withLock {
            ensureLoaded()
            // Matches by equality, so a stale context from an earlier link returns false and
            // leaves the state unchanged.
            if (mutableState.value.returnContext != returnContext) return@withLock false
            pendingStore.clear()
            mutableState.value = mutableState.value.copy(
                pendingAction = null,
                returnContext = null
            )
            true
        }

    suspend fun dismissReturnContext(returnContext: ExternalReturnContext): Boolean =
        mutex.withLock {
            ensureLoaded()
            if (mutableState.value.returnContext != returnContext) return@withLock false
            // Keep the pending action but detach its return context.
            val hidden = mutableState.value.pendingAction?.let { action ->
                action.copy(returnContext = null)
            }
            // With no pending action there is nothing to keep, so the store is emptied rather than
            // saved with null.
            if (hidden == null) {
                pendingStore.clear()
            } else {
                pendingStore.save(hidden)
            }
            mutableState.value = mutableState.value.copy(
                pendingAction = hidden,
                returnContext = null
            )
            true
        }

    suspend fun markActionConsumed(actionId: String) {
        mutex.withLock {
            ensureLoaded()
            // This return leaves markActionConsumed itself, so a mismatched id changes neither the
            // store nor the state.
            if (mutableState.value.pendingAction?.id != actionId) return
            pendingStore.clear()
            mutableState.value = mutableState.value.copy(pendingAction = null)
        }
    }

    suspend fun receive(envelope: ExternalDeepLinkEnvelope) {
        mutex.withLock {
            ensureLoaded()
            // The same delivery is handled only once.
            if (lastLinkId == envelope.deliveryId) return
            lastLinkId = envelope.deliveryId

            when (val result = ExternalDeepLinkParser.parseAction(envelope)) {
                ExternalDeepLinkRejected -> {
                    pendingStore.clear()
                    mutableState.value = mutableState.value.copy(
                        pendingAction = null,
                        returnContext = null
                    )
                    // Collectors may see the cleared state before this toast, because the state is
                    // assigned twice.
                    mutableState.value = mutableState.value.copy(
                        toastEvent = ExternalDeepLinkToastEvent("链接无效，无法执行")
                    )
                }
                is ExternalDeepLinkSuccess -> {
                    pendingStore.save(result.action)
                    mutableState.value = mutableState.value.copy(
                        pendingAction = result.action,
                        returnContext = result.action.returnContext,
                        toastEvent = result.warningMessage?.let { message ->
                            ExternalDeepLinkToastEvent(message)
                        }
                    )
                }
            }
        }
    }

    private suspend fun ensureLoaded() {
        // After the first load this returns at once; the first load builds a fresh state, so any
        // earlier toastEvent is discarded.
        if (mutableState.value.isLoaded) return
        val loaded = pendingStore.load()
        mutableState.value = ExternalDeepLinkRuntimeState(
            isLoaded = true,
            pendingAction = loaded,
            returnContext = loaded?.returnContext
        )
    }
}

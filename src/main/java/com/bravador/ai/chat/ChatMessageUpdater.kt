/*
 * A single callable with two behaviours, chosen by which constructor built it. Built from a
 * message, it reads the Offset it receives and passes it, with the captured message, flags,
 * locator, content and row key, to handleLongPress. Built from active runs, it acts as a ChatState
 * reducer. It rebuilds the parallel-operation map from the runs, then either marks assistant
 * messages in the active id set as generating or hands the messages to the controller for
 * normalizing. It returns a copied state.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset

private class ChatMessageUpdater : (Any?) -> Any? {
    /**
     * 0 means long-press forwarding and 1 means state reduction; it never changes after
     * construction.
     */
    private val variant: Int
    private val subject: Any
    private val topInset: Boolean
    private val keyboardVisible: Boolean
    /**
     * These three slots hold different types per variant, and the casts in invoke are only valid
     * for the variant that filled them.
     */
    private val locatorOrRows: Any
    private val contentOrController: Any
    private val rowKeyOrActiveIds: Any

    constructor(
        message: ChatMessage,
        topInset: Boolean,
        keyboardVisible: Boolean,
        locator: RootBoundsLocator,
        content: Function3<*, *, *, *>,
        rowKey: String,
    ) {
        this.variant = 0
        this.subject = message
        this.topInset = topInset
        this.keyboardVisible = keyboardVisible
        this.locatorOrRows = locator
        this.contentOrController = content
        this.rowKeyOrActiveIds = rowKey
    }

    constructor(
        runs: ChatActiveRuns,
        rows: ArrayList<*>,
        topInset: Boolean,
        controller: ChatController,
        keyboardVisible: Boolean,
        activeIds: Set<String>,
    ) {
        this.variant = 1
        this.subject = runs
        this.locatorOrRows = rows
        this.topInset = topInset
        this.contentOrController = controller
        this.keyboardVisible = keyboardVisible
        this.rowKeyOrActiveIds = activeIds
    }

    override fun invoke(value: Any?): Any? =
        if (variant == 0) {
            val offset = value as Offset
            handleLongPress(
                subject as ChatMessage,
                topInset,
                keyboardVisible,
                locatorOrRows as RootBoundsLocator,
                contentOrController as Function3<*, *, *, *>,
                rowKeyOrActiveIds as String,
                offset,
            )
        } else {
            val snapshot = value as ChatState
            val state = subject as ChatActiveRunList
            var parallelOperations = snapshot.parallelOperations
            // Starts from the snapshot's map and replaces it with a new map at each change, so the
            // snapshot's own map is not mutated.
            for (operation in state.runs) {
                // The chain key is the operation id if non-blank, else the run id if non-blank; a
                // run with neither is skipped. Example: operationId "" and runId "r1" give "r1".
                val chainId =
                    operation.parallelOperation
                        ?.operationId
                        ?.takeIf(String::isNotBlank)
                        ?: operation.runId.takeIf(String::isNotBlank)
                        ?: continue
                // An inactive run removes its chain's entry, whether or not it carries a parallel
                // operation.
                if (!operation.isActive()) {
                    parallelOperations = parallelOperations.toMutableMap().apply { remove(chainId) }.toMap()
                    continue
                }
                // An active run without a parallel operation leaves the map unchanged.
                val parallelOperation = operation.parallelOperation ?: continue
                // Merges with the existing entry for the chain, which may be absent (null).
                val mergedOperation = ChatMessageStatusUtils.mergeParallelOperation(parallelOperations[chainId], parallelOperation)
                parallelOperations = parallelOperations + (chainId to mergedOperation)
            }
            val updatedMessages = snapshot.messages
            // Active runs are kept only when rows exist and topInset is false. Example: with empty
            // rows, messages are normalized, the parallel operations are cleared and isGenerating
            // becomes false.
            val keepActiveRuns = (locatorOrRows as ArrayList<*>).isNotEmpty() && !topInset
            val messages =
                if (keepActiveRuns) {
                    val activeIdSet = rowKeyOrActiveIds as Set<String>
                    updatedMessages.map { message ->
                        if (message.role == ChatMessageRole.Assistant && (message.id in activeIdSet || message.subMessages.any { subMessage -> subMessage.id in activeIdSet })) {
                            message.copy(generating = true)
                        } else {
                            message
                        }
                    }
                } else {
                    (contentOrController as ChatController).normalizeMessages(updatedMessages, keyboardVisible)
                }
            snapshot.copy(
                messages = messages,
                parallelOperations = if (keepActiveRuns) parallelOperations else emptyMap(),
                isGenerating = keepActiveRuns,
            )
        }
}

/*
 * Builds deferred callbacks for the chat composer: a click handler that routes an assistant action
 * by kind, and two log-message suppliers for the chatV3 join flow. The suppliers read shared Ref
 * holders only when invoked.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

/**
 * Nothing runs until the returned lambda is called. Ordinals outside 4..7 do nothing, so inserting
 * or reordering enum constants changes routing without any error.
 */
internal fun <T : Any> assistantActionClickHandler(
    kind: ChatAssistantActionKind,
    onTextAction: (String) -> Unit,
    text: String,
    onAlternateTextAction: (String) -> Unit,
    target: T?,
    onTargetAction: (T) -> Unit,
    onAction: () -> Unit,
): () -> Unit = {
    // Branches follow the declaration order of ChatAssistantActionKind.
    when (kind.ordinal) {
        5 -> onTextAction(text)
        4 -> onAlternateTextAction(text)
        // A null target makes this branch a no-op.
        6 -> if (target != null) onTargetAction(target)
        7 -> onAction()
        else -> Unit
    }
}

/**
 * Each id is cut to its last 8 characters, so roomId abcdefghij logs as cdefghij, and shorter ids
 * print whole. Ref values are read at call time, so the message shows the latest status and count.
 */
internal fun joinTerminalLogMessage(
    traceId: String,
    roomId: String,
    runId: String,
    status: Ref.ObjectRef<*>,
    eventCount: Ref.IntRef,
    lastEventId: Ref.ObjectRef<String?>,
): () -> String = {
    val roomIdSuffix = roomId.takeLast(8)
    val runIdSuffix = runId.takeLast(8)
    val lastEventIdSuffix = lastEventId.element?.takeLast(8) ?: "none"
    "chatV3 join terminal traceId=$traceId roomIdSuffix=$roomIdSuffix runIdSuffix=$runIdSuffix" +
        " status=${status.element} eventCount=${eventCount.element} lastEventIdSuffix=$lastEventIdSuffix"
}

/**
 * Same suffix rules apply; a null lastEventId logs as none and a null statusCode as -1.
 */
internal fun joinReconnectExhaustedLogMessage(
    traceId: String,
    roomId: String,
    runId: String,
    lastEventId: Ref.ObjectRef<String?>,
    attempt: Ref.IntRef,
    statusCode: Int?,
): () -> String = {
    val roomIdSuffix = roomId.takeLast(8)
    val runIdSuffix = runId.takeLast(8)
    val lastEventIdSuffix = lastEventId.element?.takeLast(8) ?: "none"
    "chatV3 join reconnect exhausted traceId=$traceId roomIdSuffix=$roomIdSuffix runIdSuffix=$runIdSuffix" +
        " lastEventIdSuffix=$lastEventIdSuffix attempt=${attempt.element} status=${statusCode ?: -1}"
}

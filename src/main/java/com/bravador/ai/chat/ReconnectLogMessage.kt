/*
 * Builds a reconnect log line only when invoked; the Ref holders are read at that moment, so the
 * latest attempt and last event id appear.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

class ReconnectLogMessage(
    val traceId: String,
    val session: ChatApi,
    val roomId: String,
    val runId: String,
    val lastEventId: Ref.ObjectRef<String?>,
    val attempt: Ref.IntRef,
    val delayMs: Long,
) : () -> Any {
    override fun invoke(): Any {
        // takeLast(8) leaves any id of 8 characters or fewer whole.
        val roomIdSuffix = roomId.takeLast(8)
        val runIdSuffix = runId.takeLast(8)
        val lastEventIdSuffix = lastEventId.element?.takeLast(8) ?: "none"
        return "chatV3 join reconnect traceId=$traceId" +
            " roomIdSuffix=$roomIdSuffix" +
            " runIdSuffix=$runIdSuffix" +
            " lastEventIdSuffix=$lastEventIdSuffix" +
            " attempt=${attempt.element}" +
            " delayMs=$delayMs"
    }
}

/*
 * Holds two deferred calls that keep their arguments as fields and, when invoked, pass them to
 * logging functions: one for a failed model fetch and one for a room subscription.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

class ChatApiCallAction2 {
    class fetchModelsStep3(
        val url: String,
        val traceId: String,
        val client: ChatApi,
        val startedAt: Long,
        val error: Exception
    ) : () -> Any? {
        override fun invoke(): Any? =
            fetchModelsFailureLog(url, traceId, client, startedAt, error)
    }

    class subscribeRoomV3Step2(
        val client: ChatApi,
        val roomId: String,
        val requestLog: Ref.ObjectRef<String?>,
        val headersLogged: Ref.IntRef,
        val startedAt: Long
    ) : () -> Any? {
        override fun invoke(): Any? =
            subscribeRoomV3Log(client, roomId, requestLog, headersLogged, startedAt)
    }
}

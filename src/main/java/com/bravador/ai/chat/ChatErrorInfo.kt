/*
 * Describes a failed chat request as a ChatEvent2; toString labels it Error rather than with the
 * class name.
 */
package com.bravador.ai.chat

data class ChatErrorInfo(
    val message: String,
    val status: Int?,
    val code: String?,
    val traceId: String?,
    val modelName: String?,
    val runId: String?
):ChatEvent2 {
    override fun toString(): String =
        "Error(message=$message, status=$status, code=$code, traceId=$traceId, modelName=$modelName, runId=$runId)"
}

/*
 * Failed state of a parallel result, wrapping the result it concerns.
 */
package com.bravador.ai.chat

internal data class ChatParallelResultFailed(
    val result: ChatParallelResult,
) : ChatParallelResultState {
    override fun toString(): String = "Failed(result=$result)"
}

/*
 * Works as a two-state machine: state 0 issues api.shared and may suspend, state 1 picks up the
 * value delivered on resumption, and both paths end by handing the response to a_2.D.
 */
package com.bravador.ai.chat.skills

import io.sentry.config.a_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ChatSkillsApi.sharedMembership; runs the shared-membership request and maps its response.
internal class ChatSkillsApiSharedMembershipContinuation(
    private val outer: ChatSkillsApi,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    internal var label: Int = 0
    internal var arg0: Any? = null
    internal var arg1: Any? = null
    internal var arg2: Any? = null
    internal var result: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE

        // The sign bit was set just above, so this takes the current object and subtracts the bit,
        // leaving the bare state number.
        val continuation = if (this.label and Int.MIN_VALUE != 0) {
            this.label -= Int.MIN_VALUE
            this
        } else {
            ChatSkillsApiSharedMembershipContinuation(outer, this)
        }
        var outcome: Any? = continuation.result
        // State 0 is the first entry; state 1 means api.shared has resumed, with its response
        // already in result.
        when (continuation.label) {
            0 -> {

                continuation.arg0 = null
                continuation.arg1 = null
                continuation.arg2 = null
                // The state moves to 1 before the call, so a later resume lands in the branch that
                // keeps the response.
                continuation.label = 1
                outcome = outer.api.shared(null, null, continuation)
                // When the call suspends, the marker is passed up and invokeSuspend runs again
                // once the response arrives.
                if (outcome == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> {

            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // The cast throws ClassCastException if the request produced anything other than an
        // ApiResponse.
        return a_2.D(outcome as ApiResponse, ChatSkillsActionLambda(3))
    }
}

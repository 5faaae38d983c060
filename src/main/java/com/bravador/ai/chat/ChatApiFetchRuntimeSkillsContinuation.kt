/*
 * State holder for resuming the suspending ChatApi.fetchRuntimeSkills. label, result and
 * savedValue keep data across suspensions, and invokeSuspend re-enters fetchRuntimeSkills with
 * this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ChatApiFetchRuntimeSkillsContinuation(
    private val chatApi: ChatApi,
    completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var label: Int = 0

    var result: Any? = null

    var savedValue: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit marks this continuation as resumed for the state machine
        label = label or Int.MIN_VALUE
        return chatApi.fetchRuntimeSkills(null, this)
    }
}

/*
 * Holds the suspended state of the coordinator's mutate: label is the resume point, the three arg
 * fields keep saved values, and result carries the value it resumed with.
 */
package com.bravador.ai.chat.skills

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ChatSkillsManagementCoordinator.mutate; re-enters it with the resumed result.
internal class ChatSkillsManagementCoordinatorMutateContinuation<T>(
    private val outer: ChatSkillsManagementCoordinator,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    internal var label: Int = 0
    internal var arg0: Any? = null
    internal var arg1: Any? = null
    internal var arg2: Any? = null
    internal var result: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit marks this frame as resumed, so mutate reuses it instead of wrapping a new
        // one.
        this.label = this.label or Int.MIN_VALUE
        return outer.mutate(null, null, this)
    }
}

/*
 * Holds the state of a suspended StudentSkillsChatActionModel.refreshAddedSkill call: its label,
 * two object slots, one Int slot and the last result. On resume it re-enters refreshAddedSkill
 * with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.studentskills

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RefreshAddedSkillContinuation(
    private val owner: StudentSkillsChatActionModel,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var arg0: Any? = null
    var arg1: Any? = null
    var intArg0: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this re-entry as a resumption rather than a fresh call, and keeps the
        // resume point in the lower bits.
        this.label = this.label or Int.MIN_VALUE
        return owner.refreshAddedSkill(null, null, this)
    }
}

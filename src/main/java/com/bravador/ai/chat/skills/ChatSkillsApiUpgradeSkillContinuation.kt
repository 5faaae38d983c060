/*
 * Holds the suspended state of upgradeSkill: label is the resume point, the two arg fields keep
 * saved values, and result carries the value it resumed with.
 */
package com.bravador.ai.chat.skills

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ChatSkillsApi.upgradeSkill; re-enters it with the resumed result.
internal class ChatSkillsApiUpgradeSkillContinuation(
    private val outer: ChatSkillsApi,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    internal var label: Int = 0
    internal var arg0: Any? = null
    internal var arg1: Any? = null
    internal var result: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit marks this frame as resumed, so upgradeSkill reuses it.
        this.label = this.label or Int.MIN_VALUE
        return outer.upgradeSkill(null, null, this)
    }
}

/*
 * Holds the suspended state of fetchMineCategory: label is the resume point, i0 keeps a saved Int,
 * the arg fields keep saved objects, and result carries the resumed value.
 */
package com.bravador.ai.chat.skills

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ChatSkillsApi.fetchMineCategory; re-enters it with the resumed result.
internal class ChatSkillsApiFetchMineCategoryContinuation(
    private val outer: ChatSkillsApi,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    internal var label: Int = 0
    internal var i0: Int = 0
    internal var arg0: Any? = null
    internal var arg1: Any? = null
    internal var result: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit marks this frame as resumed, so fetchMineCategory reuses it instead of
        // building another.
        this.label = this.label or Int.MIN_VALUE
        return outer.fetchMineCategory(null, 0, this)
    }
}

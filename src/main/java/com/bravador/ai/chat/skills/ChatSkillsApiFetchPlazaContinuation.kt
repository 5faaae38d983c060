/*
 * Holds the suspended state of fetchPlaza: label is the resume point, arg0 through arg4 keep up to
 * five saved values, and result carries the value it resumed with.
 */
package com.bravador.ai.chat.skills

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ChatSkillsApi.fetchPlaza; re-enters it with the resumed result.
internal class ChatSkillsApiFetchPlazaContinuation(
    private val outer: ChatSkillsApi,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    internal var label: Int = 0
    internal var arg0: Any? = null
    internal var arg1: Any? = null
    internal var arg2: Any? = null
    internal var arg3: Any? = null
    internal var arg4: Any? = null
    internal var result: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit tells the re-entered fetchPlaza to reuse this frame rather than
        // wrap it in a new one.
        this.label = this.label or Int.MIN_VALUE
        return outer.fetchPlaza(null, null, this)
    }
}

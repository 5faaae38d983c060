/*
 * Holds the suspended state of a ToolboxService.request call. Resuming stores the incoming result,
 * sets the sign bit of label and calls request again with null arguments and this object as its
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.toolbox

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ToolboxServiceRequest1<T> internal constructor(
    private val service: ToolboxService,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return service.request(null, null, null, this)
    }
}

/*
 * Holds a coroutine body as a two-argument suspend lambda whose receiver is a CoroutineScope and
 * which captures a profile id. invoke builds a fresh instance through create and starts it by
 * calling invokeSuspend with a successful Unit result, so each start runs on its own copy with
 * label at zero.
 */
package com.bravador.ai.browser.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class AndroidBrowserFaviconRepositoryClearAll(
    repository: AndroidBrowserFaviconRepository?,
    private val profileId: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(
    2,
    completion,
), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * State index of the suspend state machine; invokeSuspend accepts only 0, the first entry.
     */
    var label: Int = 0
    var repository: AndroidBrowserFaviconRepository? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AndroidBrowserFaviconRepositoryClearAll(null, profileId, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any {
        return (create(scope, completion) as AndroidBrowserFaviconRepositoryClearAll).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Rethrows the exception carried by a failed start result before any work begins.
        result.getOrThrow()
        throw NullPointerException()
    }
}

/*
 * Runs as a suspend lambda on a CoroutineScope, capturing an icon bitmap and a profile id. create
 * copies both into a new instance bound to the supplied completion, and invoke starts that copy
 * with a successful Unit result, so every start works on a new instance rather than on the one
 * that captured the values.
 */
package com.bravador.ai.browser.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class AndroidBrowserFaviconRepositorySaveBestIcon(
    private val bitmap: IconBitmap,
    repository: AndroidBrowserFaviconRepository?,
    private val profileId: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(
    2,
    completion,
), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var label: Int = 0
    /**
     * Starts as null; create also passes null for the repository argument, so copies carry no
     * repository in.
     */
    var repository: AndroidBrowserFaviconRepository? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AndroidBrowserFaviconRepositorySaveBestIcon(bitmap, null, profileId, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any {
        return (create(scope, completion) as AndroidBrowserFaviconRepositorySaveBestIcon).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Rethrows the exception carried by a failed start result before any work begins.
        result.getOrThrow()
        PageUrlNormalizer.normalize(null)
        throw NullPointerException()
    }
}

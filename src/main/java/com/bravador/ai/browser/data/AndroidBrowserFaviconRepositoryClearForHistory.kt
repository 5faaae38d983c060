/*
 * Runs as a suspend lambda on a CoroutineScope, capturing a set of page URLs to keep and a profile
 * id. create copies both into a new instance bound to the given completion, and invoke starts that
 * copy with a successful Unit result. invokeSuspend normalizes the URL set before building a
 * placeholder list from it.
 */
package com.bravador.ai.browser.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class AndroidBrowserFaviconRepositoryClearForHistory(
    private val retainedPageUrls: Set<String>,
    repository: AndroidBrowserFaviconRepository?,
    private val profileId: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(
    2,
    completion,
), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var label: Int = 0
    var repository: AndroidBrowserFaviconRepository? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AndroidBrowserFaviconRepositoryClearForHistory(retainedPageUrls, null, profileId, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any {
        return (create(scope, completion) as AndroidBrowserFaviconRepositoryClearForHistory)
            .invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        // Each URL goes through PageUrlNormalizer.normalize, nulls are dropped, and each survivor
        // becomes one "?" joined by commas: for three URLs where one normalizes to null the text
        // is "?,?", and an empty set gives an empty string.
        retainedPageUrls.map { item ->
            item.let(PageUrlNormalizer::normalize)
        }.filterNotNull().joinToString(",") {
            "?"
        }
        throw NullPointerException()
    }
}

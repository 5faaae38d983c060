/*
 * Runs as a suspend lambda on a CoroutineScope, capturing a page URL and a profile id; invoke
 * starts a fresh copy made by create with a successful Unit result. invokeSuspend returns null at
 * once when PageUrlNormalizer.normalize yields null for the page URL, so rejected input ends the
 * body without touching anything else.
 */
package com.bravador.ai.browser.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class AndroidBrowserFaviconRepositoryLoadForPage(
    private val pageUrl: String,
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
        return AndroidBrowserFaviconRepositoryLoadForPage(pageUrl, null, profileId, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as AndroidBrowserFaviconRepositoryLoadForPage).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A nonzero label means this instance was resumed rather than started through invoke,
        // which the body refuses with an IllegalStateException.
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        if (pageUrl.let(PageUrlNormalizer::normalize) != null) {
            throw NullPointerException()
        }
        // Reached only when normalizing the page URL gave null.
        return null
    }
}

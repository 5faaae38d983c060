/*
 * Decodes an image from a content Uri and passes it through ImageNormalizer.normalize, as a
 * suspend function of scope and continuation. invoke makes a fresh instance through create and
 * runs its body at once; the body has no suspension points, so the result comes back directly.
 */
package com.bravador.ai.chat.multichat

import android.graphics.BitmapFactory
import android.net.Uri

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

private class AvatarNormalizeLambda(
    private val store: MultiChatModelProfileStore,
    private val uri: Uri,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Any?>) -> Any? {
    private var label: Int = 0

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = AvatarNormalizeLambda(store, uri, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Any?>,
    ): Any? =
        (create(scope, completion) as AvatarNormalizeLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The result is null when the stream can't be opened or the bytes don't decode to a
        // bitmap; use closes the stream in every case.
        return store.context.contentResolver.openInputStream(uri)?.use { input ->
            BitmapFactory.decodeStream(input)?.let { decoded ->
                ImageNormalizer.normalize(decoded)
            }
        }
    }
}

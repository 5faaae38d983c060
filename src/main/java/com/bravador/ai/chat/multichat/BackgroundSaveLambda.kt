/*
 * Saves a bitmap as JPEG to the store's backgroundFile through a Sentry-instrumented stream, and
 * yields whether it worked. invoke runs a fresh instance from create, which completes without
 * suspending.
 */
package com.bravador.ai.chat.multichat

import android.graphics.Bitmap

import kotlinx.coroutines.CoroutineScope

import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.FileOutputStream

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

private class BackgroundSaveLambda(
    private val store: MultiChatModelProfileStore,
    private val normalized: Bitmap,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Any?>) -> Any? {
    private var label: Int = 0

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = BackgroundSaveLambda(store, normalized, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Any?>,
    ): Any? =
        (create(scope, completion) as BackgroundSaveLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // backgroundFile is read inside runCatching, so a failure there, or in opening or writing
        // the file, gives false. 84 is the JPEG quality argument.
        return runCatching {
            val file = store.backgroundFile
            SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use { output ->
                normalized.compress(Bitmap.CompressFormat.JPEG, 84, output)
            }
        }.getOrNull() ?: false
    }
}

/*
 * Writes a bitmap to the given file as JPEG through a stream wrapped by Sentry's file
 * instrumentation, and yields whether the write succeeded. create copies the captured file and
 * bitmap onto a new instance, and invoke runs that instance at once without suspending.
 */
package com.bravador.ai.chat.multichat

import android.graphics.Bitmap

import kotlinx.coroutines.CoroutineScope

import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

private class AvatarSaveLambda(
    private val file: File,
    private val normalized: Bitmap,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Any?>) -> Any? {
    private var label: Int = 0

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = AvatarSaveLambda(file, normalized, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Any?>,
    ): Any? =
        (create(scope, completion) as AvatarSaveLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Any exception, such as the file failing to open, turns into false. Otherwise the result
        // is the Boolean that compress returns, with 86 as the JPEG quality argument.
        return runCatching {
            SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use { output ->
                normalized.compress(Bitmap.CompressFormat.JPEG, 86, output)
            }
        }.getOrNull() ?: false
    }
}

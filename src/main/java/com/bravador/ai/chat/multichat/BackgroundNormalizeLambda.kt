/*
 * Decodes an image from a content Uri and caps its longest side at 2048 pixels, keeping the aspect
 * ratio. invoke runs a fresh instance made by create, and the body returns without suspending.
 */
package com.bravador.ai.chat.multichat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.max

private class BackgroundNormalizeLambda(
    private val store: MultiChatModelProfileStore,
    private val uri: Uri,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    (CoroutineScope, Continuation<Any?>) -> Any? {
    private var label: Int = 0

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = BackgroundNormalizeLambda(store, uri, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Any?>,
    ): Any? =
        (create(scope, completion) as BackgroundNormalizeLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Yields null when the stream can't be opened or decoding fails, and use closes the stream
        // either way.
        return store.context.contentResolver.openInputStream(uri)?.use { input ->
            BitmapFactory.decodeStream(input)?.let { decoded ->
                val longest = max(decoded.width, decoded.height)
                // An image already within the cap is returned as decoded, with no scaled copy
                // made.
                if (longest <= 2048) {
                    decoded
                } else {
                    // For a 4096x3000 image, scale is 0.5 and the result is 2048x1500. The max(1,
                    // …) keeps a very thin side from truncating to zero, which createScaledBitmap
                    // would reject. The final true turns on filtering.
                    val scale = 2048f / longest.toFloat()
                    Bitmap.createScaledBitmap(
                        decoded,
                        max(1, (decoded.width * scale).toInt()),
                        max(1, (decoded.height * scale).toInt()),
                        true,
                    )
                }
            }
        }
    }
}

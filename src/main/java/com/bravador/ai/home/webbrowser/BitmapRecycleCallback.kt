/*
 * Gives one callback class with the shape of a coroutine cancellation handler, taking cause, value
 * and context. A case index picks what it does, and the companion keeps one shared instance for
 * each index from 0 to 5.
 */
package com.bravador.ai.home.webbrowser

import android.graphics.Bitmap
import kotlin.coroutines.CoroutineContext

/** Cancellation handlers: case 4 recycles the bitmap it gets, the others do nothing. */
class BitmapRecycleCallback(
    private val caseIndex: Int,
) : (Throwable, Any?, CoroutineContext) -> Unit {
    override fun invoke(cause: Throwable, value: Any?, context: CoroutineContext) {
        when (caseIndex) {
            0 -> Unit
            // Accepts either a captured result or a bare bitmap. Any other value, including null,
            // is ignored, so nothing is recycled.
            4 -> ((value as? WebViewCaptureResult.Captured)?.bitmap ?: value as? Bitmap)?.recycle()
            else -> Unit
        }
    }

    companion object {
        val NO_OP_ZERO = BitmapRecycleCallback(0)
        val NO_OP_ONE = BitmapRecycleCallback(1)
        val NO_OP_TWO = BitmapRecycleCallback(2)
        val NO_OP_THREE = BitmapRecycleCallback(3)
        /**
         * Only this instance has an effect; the rest fall to the empty branches.
         */
        val RECYCLE_BITMAP = BitmapRecycleCallback(4)
        val NO_OP_FIVE = BitmapRecycleCallback(5)
    }
}

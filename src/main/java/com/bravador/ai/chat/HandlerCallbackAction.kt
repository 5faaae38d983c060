/*
 * Adapts a Handler into a function over a Runnable: mode 0 posts it, and any other mode removes
 * its pending callbacks.
 */
package com.bravador.ai.chat

import android.os.Handler

class HandlerCallbackAction(private val mode: Int, private val handler: Handler) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        val runnable = p1 as Runnable
        // The result is post's Boolean for mode 0 and Unit otherwise.
        return when (mode) {
            0 -> handler.post(runnable)
            else -> handler.removeCallbacks(runnable)
        }
    }
}

/*
 * Routes one untyped argument to the wrapped callback according to kind. Kinds 0, 3, 4 and the
 * default branch cast the argument and pass it, or a value derived from it, to the callback. Kinds
 * 1, 2 and 5 instead return a dispose-effect object built around the callback. An argument of the
 * wrong type for the chosen kind throws ClassCastException.
 */
package com.bravador.ai.chat

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.IntSize
import com.bravador.ai.home.BrowserUtils

class ChatCallbackAdapter2(private val callback: (Any?) -> Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                p1 as ChatReplySourceItem
                callback.invoke(p1)
                Unit
            }
            1 -> {
                ChatScreenDisposeEffect(callback)
            }
            2 -> {
                // The callback is called with true right away, before the effect object is built
                // and returned.
                callback.invoke(true)
                ChatComposerTextInputDisposeEffect(callback)
            }
            3 -> {
                p1 as FocusState
                val isFocused = p1.isFocused
                callback.invoke(isFocused)
                Unit
            }
            4 -> {
                p1 as String
                // The raw string is not passed on; the callback receives the URL that
                // BrowserUtils.buildBingSearchUrl builds from it.
                callback.invoke(BrowserUtils.buildBingSearchUrl(p1))
                Unit
            }
            5 -> {
                ChatComposerDisposeEffect(callback)
            }
            else -> {
                // Reports the measured height.
                p1 as IntSize
                val height = p1.height
                callback.invoke(height)
                Unit
            }
        }
    }
}

/*
 * Implements a one-argument function whose behavior is chosen by kind and whose inputs arrive as
 * constructor fields typed Any?. Kind 0 takes a message string and writes two Compose states; any
 * other kind removes a pre-draw listener. Both return Unit, and a field or argument of the wrong
 * type fails with ClassCastException.
 */
package com.bravador.ai.wallet

import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableState
import viewsize.PreDrawHandler
import viewsize.ViewHost

class WalletCallback(
    private val owner: Any?,
    private val kind: Int,
    private val primary: Any?,
    private val secondary: Any?
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val message = p1 as String
                @Suppress("UNCHECKED_CAST")
                val kindState = primary as MutableState<String?>
                val operation = owner as WalletOperation
                // The first state gets the operation's source, else its awardSource, else a fixed
                // fallback literal; the second state then gets the message.
                kindState.value = operation.source ?: operation.awardSource ?: "jutuike"
                @Suppress("UNCHECKED_CAST")
                (secondary as MutableState<String?>).value = message
                return Unit
            }
            else -> {
                val host = owner as ViewHost
                val observer = primary as ViewTreeObserver
                val listener = secondary as PreDrawHandler
                // A dead observer can no longer be used, so fall back to the view's current one.
                if (observer.isAlive) {
                    observer.removeOnPreDrawListener(listener)
                } else {
                    host.view.viewTreeObserver.removeOnPreDrawListener(listener)
                }
                return Unit
            }
        }
    }
}

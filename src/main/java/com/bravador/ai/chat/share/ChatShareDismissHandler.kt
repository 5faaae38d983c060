/*
 * Marks the shared alive flag false before calling onDismiss, so pending async work sees the
 * dialog as closed.
 */
package com.bravador.ai.chat.share

import java.util.concurrent.atomic.AtomicBoolean

internal class ChatShareDismissHandler(
    private val alive: AtomicBoolean,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        alive.set(false)
        onDismiss()
    }
}

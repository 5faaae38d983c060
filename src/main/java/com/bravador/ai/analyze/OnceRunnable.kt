/*
 * Calls the callback with an empty map once, then sets the shared flag so later runs return.
 */
package com.bravador.ai.analyze

import kotlin.jvm.internal.Ref

class OnceRunnable(
    private val called: Ref.BooleanRef,
    private val callback: (Map<String, String?>) -> Unit
) : Runnable {
    override fun run() {
        if (called.element) return
        called.element = true
        callback(emptyMap())
    }
}

/*
 * Holds a shared atomic timestamp starting at -1, a pending-media slot starting at null, and a
 * wall-clock millisecond source.
 */
package com.bravador.ai.home.webbrowser

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class MediaObserverState {
    val clock: () -> Long = { System.currentTimeMillis() }
    val lastTimestamp = AtomicLong(-1L)
    val pendingMedia = AtomicReference<Any?>(null)
}

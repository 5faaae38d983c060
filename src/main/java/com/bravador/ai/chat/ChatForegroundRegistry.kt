package com.bravador.ai.chat

import android.content.Context
import android.os.PowerManager

/** The streaming foreground session count every ChatSessionManager shares. */
object ChatForegroundRegistry {
    @JvmField
    val sessionCounter = ChatStreamingForegroundSessionCounter()
}

/** Open streaming sessions; heldExternally keeps the service from being started or stopped by them. */
class ChatStreamingForegroundSessionCounter {
    data class Snapshot(val activeSessions: Int, val heldExternally: Boolean, val version: Long)

    var version = 0L
        private set
    var activeSessions = 0
        set(value) {
            field = value
            version++
        }
    var heldExternally = false

    @Synchronized
    fun snapshot() = Snapshot(activeSessions, heldExternally, version)
}

/** A hold on the streaming foreground session; close gives it back. */
fun interface ChatStreamingForegroundLease {
    fun close()
}

/** The partial wake lock held while a reply streams. */
class ChatStreamingWakeLock(context: Context) {
    val store: PowerManager.WakeLock =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "bravador:chat_streaming")
            .apply { setReferenceCounted(false) }
}

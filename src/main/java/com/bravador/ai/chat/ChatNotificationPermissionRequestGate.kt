package com.bravador.ai.chat

/**
 * Decides whether the composer asks for POST_NOTIFICATIONS (so a reply finished in the background
 * can be announced). It asks once: [wasAttempted] reads the stored "attempted" flag and
 * [markAttempted] sets it (the home passes NotificationPermissionLambda modes 0 and 1 over the
 * bravador_chat preferences). Written from its callers.
 */
class ChatNotificationPermissionRequestGate(
    private val wasAttempted: () -> Any?,
    private val markAttempted: () -> Any?,
) {
    /**
     * True when the permission is a runtime one (API 33 and later), not granted, the host may prompt,
     * and no request was made before; a true answer records the attempt.
     */
    fun shouldRequest(sdkInt: Int, granted: Boolean, canRequestRuntimePermissions: Boolean): Boolean {
        if (sdkInt < 33 || granted || !canRequestRuntimePermissions) return false
        if (wasAttempted() == true) return false
        markAttempted()
        return true
    }
}

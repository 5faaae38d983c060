package com.bravador.ai.ui.screens.shopping

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.first

internal class ResumedPermissionGate(
    private val lifecycle: Lifecycle,
    private val requestPermission: suspend () -> Boolean,
) {
    // Asks for the permission only while resumed, and waits to be resumed again after a grant.
    suspend operator fun invoke(): Boolean {
        // Returns at once if already resumed; otherwise suspends until resumed.
        lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }
        val granted = requestPermission()
        if (granted) {
            // A denial skips this wait and returns false immediately.
            lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }
        }
        return granted
    }
}

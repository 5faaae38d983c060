/*
 * Adapts one callback to three kinds of input, chosen by mode. Each mode casts the value, updates
 * the shared state and forwards the value to the callback.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.bravador.ai.chat.skills.PromptExecutionIntent
import com.bravador.ai.user.UserProfile

internal class CoordinateReporter(
    private val mode: Int,
    private val profileState: MutableState<Any?>,
    private val callback: (Any?) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            // Mode 0 sets the state to false before forwarding the intent. A value that is not an
            // intent throws ClassCastException.
            0 -> {
                val intent = value as PromptExecutionIntent
                profileState.value = false
                callback(intent)
            }
            1 -> {
                // Mode 1 stores the bounds relative to the root layout, then passes the same rect
                // on.
                val rect = (value as LayoutCoordinates).boundsInRoot()
                profileState.value = rect
                callback(rect)
            }
            else -> {
                // Any other mode forwards the profile first and only then switches the state to
                // the edit-profile page.
                val profile = value as UserProfile
                callback(profile)
                profileState.value = SettingsProfilePage.EditProfile
            }
        }
    }
}

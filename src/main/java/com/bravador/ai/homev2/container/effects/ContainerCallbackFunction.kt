/*
 * Adapts two callbacks to one Function1 shape, picked by kind. Kind 0 passes the query string to
 * onHistorySearchQueryChanged with a MutableState<String> target. Any other kind saves into
 * SharedPreferences whether the chosen input mode is Web.
 */
package com.bravador.ai.homev2.container.effects

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.contracts.HomeV2InputMode

/** Runs one of two callbacks on [target], chosen by [kind]. */
class ContainerCallbackFunction(
    private val target: Any,
    private val kind: Int,
) : Function1<Any, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any? =
        when (kind) {
            0 -> {
                onHistorySearchQueryChanged(target as MutableState<String>, p1 as String)
            }
            else -> {
                val preferences = target as SharedPreferences
                val mode = p1 as HomeV2InputMode
                preferences.edit().putBoolean(
                    "chat_composer_web_browse_mode_enabled",
                    mode == HomeV2InputMode.Web,
                ).apply()
                // apply() queues the write without waiting for it, and this branch returns Unit.
                Unit
            }
        }
}

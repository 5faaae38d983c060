/*
 * Wraps setStreamTtsEnabled as a Boolean callback, passing the auto-read SharedPreferences and the
 * streamTtsEnabled holder along with each new value.
 */
package com.bravador.ai.homev2.container

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class HomeV2SetStreamTtsEnabledAction(
    private val autoReadPreferences: SharedPreferences,
    private val streamTtsEnabled: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = setStreamTtsEnabled(autoReadPreferences, streamTtsEnabled, value)
}

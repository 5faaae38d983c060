/*
 * Callback that applies an appearance mode to Compose state, persists its stored value in shared
 * preferences and reports the old and new values to analytics.
 */
package com.bravador.ai

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.AppearanceMode

class SetAppearanceModeAction(
    private val appearancePreferences: SharedPreferences,
    private val appearanceModeState: MutableState<AppearanceMode>,
) : (AppearanceMode) -> Unit {
    override fun invoke(mode: AppearanceMode) {
        // Read before the write so that analytics receives the previous value.
        val previousMode = appearanceModeState.value
        appearanceModeState.value = mode
        appearancePreferences.edit().putString("appearance_mode", mode.storedValue).apply()
        AnalyzeTracker.trackAppSettingChanged("appearance", previousMode.storedValue, mode.storedValue)
    }
}

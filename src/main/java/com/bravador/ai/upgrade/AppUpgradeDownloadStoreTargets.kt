/*
 * Turns the stored target into a flow that emits it on collection and again whenever the "target"
 * preference changes.
 */
package com.bravador.ai.upgrade

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal val AppUpgradeDownloadStore.targets: Flow<AppUpgradeDownloadTarget?>
    get() = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "target" -> trySend(loadTarget())
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Registering first means a change made before this send is not lost.
        trySend(loadTarget())
        awaitClose {
            prefs.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

/*
 * Overwrites the stored device UUID with the given string, exactly as passed.
 */
package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun setDeviceUuidEdit(
    preferences: MutablePreferences,
    uuid: String,
) {
    preferences[AuthPreferenceKeys.DEVICE_UUID] = uuid
}

/*
 * Declares the single preferences DataStore that keeps session data, created lazily per Context.
 */
package com.bravador.ai.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "bravador_session")

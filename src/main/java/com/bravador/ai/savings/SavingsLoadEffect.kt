/*
 * Runs loadSavings once per SavingsApi instance when the composable enters composition, passing in
 * the shared loading, section, error and config states for it to update.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun SavingsLoadEffect(
    service: SavingsApi,
    accessToken: String,
    loading: MutableState<Boolean>,
    requestedSections: MutableState<Set<String>>,
    loadingSections: MutableState<Set<String>>,
    error: MutableState<String>,
    config: MutableState<SavingsConfig?>,
) {
    // Keyed only on service, so a changed accessToken alone does not start a new load here.
    LaunchedEffect(service) {
        loadSavings(
            service = service,
            accessToken = accessToken,
            loading = loading,
            requestedSections = requestedSections,
            loadingSections = loadingSections,
            error = error,
            config = config,
        )
    }
}

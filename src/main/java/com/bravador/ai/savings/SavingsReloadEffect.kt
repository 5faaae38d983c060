/*
 * Reruns loadSavings whenever the service, the access token or reloadKey changes, so bumping
 * reloadKey forces a fresh load with unchanged credentials.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun SavingsReloadEffect(
    service: SavingsApi,
    accessToken: String,
    reloadKey: Int,
    loading: MutableState<Boolean>,
    requestedSections: MutableState<Set<String>>,
    loadingSections: MutableState<Set<String>>,
    error: MutableState<String>,
    config: MutableState<SavingsConfig?>,
) {
    // A key change cancels any load still running under the previous keys before it starts a new
    // one.
    LaunchedEffect(service, accessToken, reloadKey) {
        loadSavings(service, accessToken, loading, requestedSections, loadingSections, error, config)
    }
}

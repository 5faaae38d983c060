/*
 * Fetches availability for one section and merges it into the current config. It then removes the
 * section from loadingSections whether or not the fetch succeeded.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun SavingsSectionEffect(
    service: SavingsApi,
    accessToken: String,
    sectionId: String,
    config: MutableState<SavingsConfig?>,
    loadingSections: MutableState<Set<String>>,
) {
    LaunchedEffect(service, accessToken, sectionId) {
        val result = service.fetchAvailability(accessToken, sectionId)
        val availability = result.value
        if (result.isSuccess && availability != null) {
            // If config is still null, the fetched availability is dropped rather than stored.
            config.value = config.value?.let { it.copy(availability = it.availability + availability.availability) }
        }
        // Runs on failure too, so a section never stays marked as loading once its fetch has
        // returned.
        loadingSections.value = loadingSections.value - sectionId
    }
}

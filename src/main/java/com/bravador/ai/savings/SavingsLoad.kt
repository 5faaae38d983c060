package com.bravador.ai.savings

import androidx.compose.runtime.MutableState

/**
 * The hub's config load (SavingsLoadEffect, SavingsReloadEffect): [loading] while it runs, the loaded config in
 * [config] (the sections requested and loading on demand for the old one are dropped), else the failure in [error]
 * with the config shown so far kept. A cancelled load leaves [loading] set; the next load clears it.
 */
internal suspend fun loadSavings(
    service: SavingsApi,
    accessToken: String,
    loading: MutableState<Boolean>,
    requestedSections: MutableState<Set<String>>,
    loadingSections: MutableState<Set<String>>,
    error: MutableState<String>,
    config: MutableState<SavingsConfig?>,
) {
    loading.value = true
    error.value = ""
    val result = service.fetchConfig(accessToken)
    val value = result.value
    if (result.isSuccess && value != null) {
        config.value = value
        requestedSections.value = emptySet()
        loadingSections.value = emptySet()
    } else {
        error.value = result.message ?: "省钱内容加载失败"
    }
    loading.value = false
}

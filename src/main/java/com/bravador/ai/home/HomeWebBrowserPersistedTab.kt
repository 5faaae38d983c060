/*
 * Serializable record of one saved tab; openedAtMillis may be absent, in which case it defaults to
 * null.
 */
package com.bravador.ai.home

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.serialization.Serializable

@Serializable @StabilityInferred(parameters = 1)
internal data class HomeWebBrowserPersistedTab(
    val id: String,
    val url: String,
    val title: String,
    val openedAtMillis: Long? = null,
) {
    companion object
}

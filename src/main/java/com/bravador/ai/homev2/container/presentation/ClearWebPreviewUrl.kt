/*
 * Clears the web preview URL by setting the shared mutable state to null, so every reader of that
 * state sees no URL.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.runtime.MutableState

internal fun clearWebPreviewUrl(webPreviewUrl: MutableState<String?>) { webPreviewUrl.value = null }

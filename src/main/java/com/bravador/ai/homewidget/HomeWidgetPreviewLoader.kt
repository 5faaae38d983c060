/*
 * Sets the Compose state to one freshly fetched preview from HomeWidgetSync.previewContent.
 */
package com.bravador.ai.homewidget

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun loadPreview(
    context: Context,
    state: MutableState<HomeWidgetContent>,
) {
    state.value = HomeWidgetSync.previewContent(context)
}

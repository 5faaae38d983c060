package com.bravador.ai.deeplink

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.content.edit

@Composable
fun ExternalReturnButton(
    state: ExternalReturnButtonState,
    isDarkMode: Boolean,
    onReturn: () -> Unit,
    onDismiss: () -> Unit,
    onPositionChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val buttonSizePx = with(density) { 48.dp.toPx() }
    val verticalPadding = 6.dp
    val edgePadding = 30.dp
    // Wrapped in State so code holding it reads the latest callback after recomposition rather
    // than the first one captured.
    val updatedOnPositionChange = rememberUpdatedState(onPositionChange)

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Vertical)),
    ) {
        ExternalReturnButtonContent(
            buttonSizePx = buttonSizePx,
            state = state,
            isDarkMode = isDarkMode,
            updatedOnPositionChange = updatedOnPositionChange,
            verticalPadding = verticalPadding,
            edgePadding = edgePadding,
            onReturn = onReturn,
            onDismiss = onDismiss,
        )
    }
}

@Composable
fun ExternalReturnButtonOverlay(
    returnContext: ExternalReturnContext,
    isDarkMode: Boolean,
    onReturn: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val preferences = remember(context) {
        context.getSharedPreferences("external_deep_link_preferences", Context.MODE_PRIVATE)
    }
    // Last saved vertical position of the button, as a fraction of the available height.
    val positionFraction = remember(preferences) {
        // Read once per preferences instance; 0.55f applies when nothing has been saved yet.
        mutableFloatStateOf(
            preferences.getFloat("external_deep_link_return_position_v1", 0.55f),
        )
    }
    // Reading floatValue here makes this overlay recompose with a fresh state whenever the
    // position changes.
    val state = ExternalReturnButtonState(
        label = returnContext.label,
        positionFraction = positionFraction.floatValue,
        iconAssetName = returnContext.iconAssetName,
        accessibilityLabel = returnContext.accessibilityLabel,
    )
    // Kept stable across recompositions. Memory is updated first so the button moves at once; edit
    // applies the write asynchronously.
    val onPositionChange: (Float) -> Unit = remember(positionFraction, preferences) {
        { fraction: Float ->
            positionFraction.floatValue = fraction
            // Key must match the one read above, or saved positions are lost.
            preferences.edit { putFloat("external_deep_link_return_position_v1", fraction) }
        }
    }

    ExternalReturnButton(
        state = state,
        isDarkMode = isDarkMode,
        onReturn = onReturn,
        onDismiss = onDismiss,
        onPositionChange = onPositionChange,
        modifier = modifier,
    )
}

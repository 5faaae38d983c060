package com.bravador.ai.homev2.container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.bravador.ai.homev2.container.effects.HomeV2EffectsState

/**
 * The drawer's offset and what follows from it, for [HomeV2DrawerActions]: the offset runs from -[drawerWidthPx]
 * (hidden) to 0 (open); [isOpenOrMoving] says whether the drawer is open or its animation still runs (the drawer is
 * drawn while it holds and any part of it shows).
 */
@Composable
internal fun rememberHomeV2DrawerEffects(drawerWidthPx: Float, drawerWidth: Dp, isOpenOrMoving: () -> Boolean): HomeV2EffectsState {
    val offset = remember { mutableStateOf(-drawerWidthPx) }
    return remember(drawerWidthPx, drawerWidth) {
        if (!isOpenOrMoving()) offset.value = -drawerWidthPx
        val progress = derivedStateOf { (1f + offset.value / drawerWidthPx).coerceIn(0f, 1f) }
        val visible = derivedStateOf { progress.value > 0f }
        HomeV2EffectsState(
            drawerOffset = offset,
            drawerProgressState = progress,
            contentOffsetState = derivedStateOf { drawerWidth * progress.value },
            drawerSlideOffsetState = derivedStateOf { drawerWidth * (progress.value - 1f) },
            contentScrimAlphaState = derivedStateOf { 0.4f * progress.value },
            contentShadowAlphaState = derivedStateOf { 0.12f * progress.value },
            drawerVisible = visible,
            drawerClosed = derivedStateOf { progress.value == 0f },
            drawerInputEnabled = derivedStateOf { progress.value == 1f },
            shouldRenderDrawer = derivedStateOf { visible.value && isOpenOrMoving() },
        )
    }
}

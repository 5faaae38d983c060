/*
 * Holds Compose snapshot state for a browser tab animation: per-tab entries, visibility, progress,
 * the selected and pending tabs and a timestamp. It also holds three float Animatables for scale,
 * alpha and offset, each starting at 1.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

class BrowserTabAnimationState {
    /**
     * Keys and values are untyped, so readers must cast entries, and writes recompose anyone
     * reading the map.
     */
    val tabStates: SnapshotStateMap<Any?, Any?> = mutableStateMapOf()
    val visible: MutableState<Boolean> = mutableStateOf(false)
    val progress: MutableState<Float> = mutableStateOf(0.0f)
    val selectedTab: MutableState<Any?> = mutableStateOf(null)
    val timestamp: MutableState<Long> = mutableStateOf(0L)
    val pendingTab: MutableState<Any?> = mutableStateOf(null)
    val scaleAnimatable: Animatable<Float, *> = Animatable(1.0f)
    val alphaAnimatable: Animatable<Float, *> = Animatable(1.0f)
    val offsetAnimatable: Animatable<Float, *> = Animatable(1.0f)
}

/*
 * Holds one drag input with its per-step distance, progress, centroid and translation deltas in
 * dp, plus flags.
 */
package com.bravador.ai.home

internal data class Sample(
    val input: HomeDragInput,
    val distanceDeltaDp: Float,
    val rawProgressDelta: Float,
    val stabilizedProgressDelta: Float,
    val centroidStepDp: Float,
    val renderTranslationStepDp: Float,
    val flags: List<Boolean>,
)

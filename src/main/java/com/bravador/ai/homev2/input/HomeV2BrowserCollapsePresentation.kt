/*
 * Immutable snapshot of collapse progress, motion kind and owning animation generation.
 */
package com.bravador.ai.homev2.input

data class HomeV2BrowserCollapsePresentation(
    val progress: Float,
    val motion: HomeV2BrowserCollapseMotion,
    val animationGeneration: Long
)

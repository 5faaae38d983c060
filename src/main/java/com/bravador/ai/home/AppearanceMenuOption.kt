/*
 * Pairs an appearance mode with its label and a flag marking it as chosen.
 */
package com.bravador.ai.home

data class AppearanceMenuOption(
    val mode: AppearanceMode,
    val label: String,
    val isSelected: Boolean,
)

/*
 * One app icon choice in a menu, with its label and selection state.
 */
package com.bravador.ai.home

internal data class AppIconMenuOption(
    val icon: AppIconOption,
    val label: String,
    val isSelected: Boolean,
)

/*
 * Holds one feature entry's title, description and icon kind.
 */
package com.bravador.ai.home

data class HomeWhatsNewFeatureItem(
    val title: String,
    val description: String,
    val icon: HomeWhatsNewIconKind,
)

/*
 * Holds one card's text, optional link and cover URLs, and image aspect ratio.
 */
package com.bravador.ai.toolbox

data class ToolboxCard(
    val id: String,
    val title: String,
    val subtitle: String,
    val url: String?,
    val coverUrl: String?,
    val imageAspectRatio: Float,
)

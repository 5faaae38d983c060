package com.bravador.ai.ui.screens.member

import androidx.compose.ui.graphics.Color
import com.bravador.ai.themedColor

// The member cards' colours (light, dark), written from their callers: the usage card's title and number, its
// secondary text, the plan badge's surface, and the upgrade pill (background, text) that the progress fill shares.

internal fun getTitleColor(): Color = themedColor("#111217", "#FFFFFF")

internal fun getCardColor(): Color = themedColor("#8A90A0", "#8D8D8D")

internal fun memberSurfaceColor(): Color = themedColor("#F0F0F2", "#2C2C2E")

internal fun cardBackgroundColor(): Color = themedColor("#111217", "#FFFFFF")

internal fun getTextColor(): Color = themedColor("#FFFFFF", "#111217")

package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bravador.ai.themedColor

// The shopping landing's colours (from ShoppingLandingChrome), used by the feed filters and cards as well.

@Composable
fun shoppingLandingInk(): Color = themedColor("#382B30", "#F7F8F8")

@Composable
fun shoppingLandingAccent(): Color = themedColor("#F63E67", "#F63E67")

@Composable
fun shoppingLandingSurface(): Color = themedColor("#FFFFFF", "#252525")

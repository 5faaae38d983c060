/*
 * Provides a Material theme that publishes its dark flag through a composition local, plus helpers
 * that turn hex strings into Compose colors. Each helper takes the dark flag from an explicit
 * argument, from the local when one is provided, or else from ThemeColors.isDarkTheme.
 */
package com.bravador.ai

import android.graphics.Color as AndroidColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * A null default means no SpecMaterialTheme is above the caller, and themedSpecColor then falls
 * back to the global flag.
 */
val darkModeLocal: ProvidableCompositionLocal<Boolean?> = staticCompositionLocalOf { null }

@Composable
fun SpecMaterialTheme(darkMode: Boolean, content: @Composable () -> Unit) {
        val colors = ThemeColors.buildColorScheme(isDark = darkMode)
        CompositionLocalProvider(darkModeLocal provides darkMode) {
            MaterialTheme(colorScheme = colors, content = content)
        }
    }

/**
 * Maps the hex through ThemeColors using the global dark flag; parseColor throws
 * IllegalArgumentException on a string it cannot parse.
 */
fun hexColor(hex: String): Color = Color(AndroidColor.parseColor(ThemeColors.mapHexColor(hex, ThemeColors.isDarkTheme)))

fun colorFor(hex: String, isDark: Boolean?): Color {
        // A null flag defers to hexColor, so the global ThemeColors.isDarkTheme decides the
        // mapping.
        if (isDark == null) return hexColor(hex)
        val mapped = ThemeColors.mapHexColor(hex, isDark)
        return Color(AndroidColor.parseColor(mapped))
    }

/**
 * Unlike colorFor, this picks one of two literal hex strings and does no mapping through
 * ThemeColors.
 */
fun themedColor(lightHex: String, darkHex: String): Color {
        return Color(AndroidColor.parseColor(if (ThemeColors.isDarkTheme) darkHex else lightHex))
    }

fun colorForMode(lightHex: String, darkHex: String, isDark: Boolean): Color {
    val selectedHex = if (isDark) darkHex else lightHex
    return Color(AndroidColor.parseColor(selectedHex))
}

@Composable
fun themedSpecColor(lightHex: String, darkHex: String): Color {
        val isDark = darkModeLocal.current
        if (isDark != null) {
            return colorForMode(lightHex, darkHex, isDark)
        }
        return themedColor(lightHex, darkHex)
    }

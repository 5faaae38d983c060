/*
 * Builds a Material 3 ColorScheme for light or dark mode, and translates light hex colours to dark
 * ones through one ordered lookup table. buildColorScheme records the mode in isDarkTheme and
 * passes seven fixed light hex values through mapHexColor. It turns each result into a Color with
 * hexColor and hands the colours to darkColorScheme or lightColorScheme. mapHexColor returns its
 * input unchanged in light mode and the first matching entry of colorOverrides in dark mode. The
 * remaining functions forward to top-level helpers of the same names.
 */
package com.bravador.ai

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/** 主题配色：ColorScheme 构建与深色模式下的十六进制颜色映射 */
object ThemeColors {
    // 最近一次构建 ColorScheme 时是否为深色模式
    var isDarkTheme: Boolean = false

    // 浅色十六进制（大写）→ 深色十六进制，按顺序取第一个匹配项
    val colorOverrides: List<Pair<String, String>> = listOf(
        "#F7F8FA".uppercase() to "#010102",
        "#FFFFFF".uppercase() to "#010102",
        "#FFFFFF".uppercase() to "#010102",
        "#FFFFFF".uppercase() to "#010102",
        "#F3F4FB".uppercase() to "#010102",
        "#FFFFFF".uppercase() to "#010102",
        
        "#F0DCC6".uppercase() to "#2C241D",

        "#111111".uppercase() to "#F7F8F8",
        "#111111".uppercase() to "#F7F8F8",
        "#FFFFFE".uppercase() to "#111213",
        "#FFFFFF".uppercase() to "#010102",
        
        "#F5F5F6".uppercase() to "#0B0C0F",
        "#FFFFFF".uppercase() to "#242424",
        "#F5F5F5".uppercase() to "#414141",
        "#999999".uppercase() to "#A6ADB8",
        "#999999".uppercase() to "#A6ADB8",
        "#F7F7F8".uppercase() to "#303030",
        "#E8E8EA".uppercase() to "#3D3D3D",
        "#ECECEF".uppercase() to "#474747",
        "#202123".uppercase() to "#F4F6F8",
        "#FFFFFF".uppercase() to "#010102",
        "#F5F6F8".uppercase() to "#252525",
        "#ECEEF3".uppercase() to "#303030",
        "#D9DDE7".uppercase() to "#474747",
        "#111217".uppercase() to "#F7F8F8",
        "#111217".uppercase() to "#F7F8F8",
        "#4E5562".uppercase() to "#D0D6E0",
        "#7D8490".uppercase() to "#8A8F98",
        "#F5F6F8".uppercase() to "#252525",
        "#7D8490".uppercase() to "#8A8F98",
        "#D7DAE2".uppercase() to "#34343A",
        "#111217".uppercase() to "#F7F8F8",
        "#111217".uppercase() to "#F7F8F8",
        "#D9DDE7".uppercase() to "#474747",
        "#ECEEF3".uppercase() to "#303030",
        "#202124".uppercase() to "#FFFFFF",
        "#5F6673".uppercase() to "#CFCFCF",
        "#8A90A0".uppercase() to "#8D8D8D",
        "#68717D".uppercase() to "#A6ADB8",
        "#E3E7ED".uppercase() to "#FFFFFF",
        "#8A93A3".uppercase() to "#A6ADB8",
        "#F1F1F3".uppercase() to "#3A3A3C",
        "#DEE0E2".uppercase() to "#1A1A1A",
        "#F8FAFC".uppercase() to "#1A1A1A",
        "#E6EBF0".uppercase() to "#2A2A2A",
        "#FFFFFF".uppercase() to "#010102",
        "#007AFF".uppercase() to "#007AFF",
        "#F6F7F9".uppercase() to "#252525",
        "#ECEEF3".uppercase() to "#303030",
        "#DDE1EA".uppercase() to "#474747",
        "#FFFFFF".uppercase() to "#26272B",
        "#111111".uppercase() to "#FFFFFF",
        "#20242A".uppercase() to "#E4E6E9",
        "#8B929C".uppercase() to "#8F959E",
        "#FFFFFF".uppercase() to "#303030",
        "#F5F6F7".uppercase() to "#424242",
        "#DDE1EA".uppercase() to "#5A5A5A",
        "#202124".uppercase() to "#FFFFFF",
        "#5F6673".uppercase() to "#CFCFCF",
        "#0A66C2".uppercase() to "#78B7FF",
        "#111217".uppercase() to "#F7F8F8",
        "#D7DAE2".uppercase() to "#34343A",
        "#F4F4F4".uppercase() to "#303030",
        "#E9E9E9".uppercase() to "#424242",
        "#202123".uppercase() to "#FFFFFF",
        "#FFFFFF".uppercase() to "#FFFFFF",
        "#007AFF".uppercase() to "#78B7FF", 
        "#E2E3E5".uppercase() to "#3A3A3A",
        "#8A8F98".uppercase() to "#FFFFFF",
        "#111111".uppercase() to "#F2F2F2",
        "#FFFFFF".uppercase() to "#171717",
        "#F3F5F7".uppercase() to "#242424",
        "#000000".uppercase() to "#101113",
        "#FAFAFB".uppercase() to "#111113",
        "#E1E3E8".uppercase() to "#343438",
        "#5F6673".uppercase() to "#CFCFCF",
        "#0C1116".uppercase() to "#252525",
        "#F2F2F2".uppercase() to "#F4F4F4",
        "#C1CAD4".uppercase() to "#CFCFCF",
        "#FFFFFF".uppercase() to "#FFFFFF",
        "#CF4C44".uppercase() to "#CF4C44"
    )

    // ── ColorScheme ────────────────────────────────────────

    fun buildColorScheme(isDark: Boolean): ColorScheme {
        // This flag is written on every call before any colour is resolved, so it reflects the
        // most recent build; nothing in this object reads it back.
        isDarkTheme = isDark
        // In dark mode the earliest entry for #111217 decides, so primary and onSurface both
        // become #F7F8F8; in light mode they stay #111217.
        val collectionPrimary = hexColor(mapHexColor("#111217", isDark))
        // #FFFFFF appears many times in colorOverrides with different targets, but firstOrNull
        // stops at the first one. Background and surface therefore both resolve to #010102 in dark
        // mode.
        val collectionBackground = hexColor(mapHexColor("#FFFFFF", isDark))
        val collectionSurface = hexColor(mapHexColor("#FFFFFF", isDark))
        val collectionOnSurface = hexColor(mapHexColor("#111217", isDark))

        // Dark-mode results: #F5F6F8 becomes #252525, #D9DDE7 becomes #474747 and #4E5562 becomes
        // #D0D6E0, each from the earliest entry with that key.
        val collectionSurfaceVariant = hexColor(mapHexColor("#F5F6F8", isDark))
        val collectionOutline = hexColor(mapHexColor("#D9DDE7", isDark))
        val collectionOnSurfaceVariant = hexColor(mapHexColor("#4E5562", isDark))
    

        // isDark picks the dark or light Material base; the seven roles passed here are mapped
        // through colorOverrides in dark mode, and every other role comes from that base.
        return if (isDark) darkColorScheme(
            primary = collectionPrimary,
            background = collectionBackground,
            surface = collectionSurface,
            onSurface = collectionOnSurface,
            surfaceVariant = collectionSurfaceVariant,
            onSurfaceVariant = collectionOnSurfaceVariant,
            outline = collectionOutline,
        ) else lightColorScheme(
            primary = collectionPrimary,
            background = collectionBackground,
            surface = collectionSurface,
            onSurface = collectionOnSurface,
            surfaceVariant = collectionSurfaceVariant,
            onSurfaceVariant = collectionOnSurfaceVariant,
            outline = collectionOutline,
        )
    }

    // 深色模式下按映射表替换颜色，未命中则原样返回
    fun mapHexColor(hex: String, darkTheme: Boolean): String {
        // Light mode returns before any lookup, so the table is not consulted and the input keeps
        // its original case.
        if (!darkTheme) return hex
        // Table keys are built with uppercase(), so upper-casing the input makes the match
        // case-insensitive: #ffffff finds #FFFFFF and yields #010102.
        val normalized = hex.uppercase()
        // This is a linear scan, and only the earliest entry for a repeated key is ever returned.
        // On a miss it returns the original string rather than the uppercased one, so #abcdef
        // stays lowercase. No format check is made here.
        return colorOverrides.firstOrNull { it.first == normalized }?.second ?: hex
    }

    // The colour helpers under the names their callers use; SpecTheme.kt holds them as top-level functions.
    @JvmStatic fun themedColor(lightHex: String, darkHex: String): Color = com.bravador.ai.themedColor(lightHex, darkHex)
    @JvmStatic fun hexColor(hex: String): Color = com.bravador.ai.hexColor(hex)
    @JvmStatic fun colorForMode(lightHex: String, darkHex: String, isDark: Boolean): Color =
        com.bravador.ai.colorForMode(lightHex, darkHex, isDark)
}

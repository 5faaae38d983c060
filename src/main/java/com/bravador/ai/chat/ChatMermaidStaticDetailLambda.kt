/*
 * Renders Mermaid source as static HTML that fills the width it is given. Render settings are
 * built from that width, the dark-mode colors, the screen density and a scaled font size, then
 * passed to HtmlContent.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import com.bravador.ai.colorFor
import com.bravador.ai.darkModeLocal

@Composable
internal fun MermaidStaticDetailContent(source: String, fontSize: Float) {
    BoxWithConstraints {
        // Nothing is drawn in preview mode, or before layout gives a positive maximum width.
        if (LocalInspectionMode.current || constraints.maxWidth <= 0) return@BoxWithConstraints
        val density = LocalDensity.current
        val darkMode = darkModeLocal.current
        val background = colorFor("#202124", darkMode)
        // The font size here is the default local scaled by fontScale, while the fontSize argument
        // goes straight to HtmlContent.
        val webSettings = createRenderSettings(
            source = source,
            widthPx = constraints.maxWidth,
            background = background,
            density = density.density,
            fontSizePx = defaultLocal.current * density.fontScale,
            realTime = true,
            darkMode = darkMode
        )
        // 详情中不提供 Mermaid Host
        CompositionLocalProvider(localMermaidHost provides null) {
            HtmlContent(webSettings, background, fontSize)
        }
    }
}

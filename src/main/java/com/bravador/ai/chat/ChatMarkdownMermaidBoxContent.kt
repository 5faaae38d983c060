/*
 * Renders a Mermaid diagram block inside chat markdown, sized from the parent's width constraint,
 * and takes one of three paths. With showPlaceholder it only reserves space, using a cached height
 * from the render coordinator or an estimate from the source. When page rendering is enabled
 * outside inspection mode, it hands straight off to renderMermaidPage with a reported height.
 * Otherwise renderMermaidPage's callback fills remembered state, and two effects pass that result
 * on to onResult and onRendered.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

@Composable
internal fun BoxWithConstraintsScope.ChatMarkdownMermaidBoxContent(
    source: String,
    color: Long,
    density: Density,
    textScale: Float,
    darkTheme: Boolean?,
    showPlaceholder: Boolean,
    renderCache: MermaidRenderCoordinator?,
    autoHeight: Boolean,
    onRendered: (MermaidRenderState) -> Unit,
    label: String,
    onRetry: () -> Unit,
    onResult: (Int) -> Unit
) {
    val widthPx = constraints.maxWidth
    // Keyed on every input that shapes the output, so a new width or theme yields new settings,
    // and that also resets the state below; the font scale is the system fontScale times
    // textScale, e.g. 1.2 × 1.5 = 1.8.
    val renderSettings = remember(source, widthPx, color, density, textScale, darkTheme) {
        createRenderSettings(
            source,
            widthPx,
            color,
            density.density,
            density.fontScale * textScale,
            false,
            darkTheme
        )
    }

    if (showPlaceholder) {
        // Read so that the placeholder recomposes when the cache changes.
        renderCache?.generationState?.intValue
        val placeholderHeight = renderCache?.findMermaidState(renderSettings)?.heightDp
            ?: MermaidBlocks.estimateWindowHeight(source)
        // When autoHeight is off this box collapses to zero height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (autoHeight) placeholderHeight.dp else 0.dp)
        )
        return
    }

    val renderPageDirectly = if (LocalMermaidPageRenderingEnabled.current) {
        !LocalInspectionMode.current
    } else {
        false
    }

    // A non-positive width skips direct rendering and falls through to the stateful path, which
    // then emits nothing.
    if (renderPageDirectly && renderSettings.width > 0) {
        val cachedState = renderCache?.findMermaidState(renderSettings)
        // Lets the lambda passed down always reach the newest onRendered without being rebuilt.
        val rememberedOnRendered = rememberUpdatedState(onRendered)
        val previewModifier = Modifier
            .fillMaxWidth()
        renderMermaidPage(
            settings = renderSettings,
            placeholderColor = color,
            modifier = previewModifier,
            onRendered = { state -> rememberedOnRendered.value(state) },
            label = label,
            reportedHeightDp = cachedState?.heightDp
                ?: MermaidBlocks.estimateWindowHeight(source),
            autoHeight = autoHeight
        )
        return
    }

    // These four states are keyed on cache and settings, so changed settings start again from the
    // cached result or, failing that, the estimated height.
    val prerenderedState = remember(renderCache, renderSettings) {
        renderCache?.findMermaidState(renderSettings)
    }
    val renderedState = remember(renderCache, renderSettings) {
        mutableStateOf(prerenderedState)
    }
    val renderedHeight = remember(renderCache, renderSettings) {
        mutableStateOf(prerenderedState?.heightDp ?: MermaidBlocks.estimateWindowHeight(source))
    }
    val failed = remember(renderCache, renderSettings) { mutableStateOf(false) }
    val inspectionResult = renderedState.value

    // Restarts whenever a new rendered state arrives; it copies the height so the box below grows
    // to match, and reports it through onResult only when autoHeight is set.
    LaunchedEffect(
        renderSettings,
        inspectionResult,
        autoHeight,
        onRetry
    ) {
        val rendered = renderedState.value
        if (rendered == null) {
            if (failed.value) {
                onRetry()
            }
            return@LaunchedEffect
        }
        failed.value = false
        renderedHeight.value = rendered.heightDp
        if (autoHeight) {
            onResult(rendered.heightDp)
        }
    }
    val rememberedOnRendered = rememberUpdatedState(onRendered)
    LaunchedEffect(renderedState.value) {
        renderedState.value?.let { rememberedOnRendered.value(it) }
    }

    val placeholderModifier = Modifier
        .fillMaxWidth()
        .height(
            if (autoHeight) {
                renderedHeight.value.dp
            } else {
                0.dp
            }
        )

    if (LocalInspectionMode.current) {
        Box(modifier = placeholderModifier)
        return
    }
    // With no width nothing is emitted, not even an empty box.
    if (renderSettings.width <= 0) {
        return
    }

    // The callback stores the result in renderedState, which restarts both effects above.
    renderMermaidPage(
        settings = renderSettings,
        placeholderColor = color,
        modifier = placeholderModifier,
        onRendered = { state -> renderedState.value = state },
        label = label
    )
}

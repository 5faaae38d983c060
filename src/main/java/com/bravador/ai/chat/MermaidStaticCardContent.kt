/*
 * Draws a diagram card from a cached bitmap that `store` holds under a key built from the source
 * text, width, color, density, text size and theme. When a pending tile set in `store` matches
 * that key, the card draws those tiles on a Canvas; otherwise it shows the whole bitmap as one
 * Image. Content wider than the card scrolls horizontally, and `scrollCache.host` carries the
 * scroll position from one composition to the next, rescaled when the content width changes. If
 * there is no bitmap but the key is listed in `bitmapsByDiagram`, two buttons are shown instead;
 * otherwise the card stays empty.
 */
package com.bravador.ai.chat

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Implements the composable content-lambda type, so an instance can be passed wherever a
 * BoxWithConstraints content block is expected; every input is fixed at construction.
 */
internal class MermaidStaticCardContent(
    private val density: Density,
    private val source: String,
    private val color: Long,
    private val textSize: Float,
    private val dark: Boolean?,
    private val store: ChatHost,
    private val scrollCache: ChatHostHolder,
    private val label: String,
    private val onClick: (CachedBitmap?) -> Unit,
) : @Composable BoxWithConstraintsScope.() -> Unit {

    @Composable
    override fun invoke(box: BoxWithConstraintsScope) {
        val cardWidth = box.maxWidth
        val parentWidthPx = box.constraints.maxWidth
        val parentHeightPx = box.constraints.maxHeight
        // The remember keys repeat the arguments, so a change in any of them yields a new key,
        // which drives every lookup, retain and effect below.
        val renderSettings = remember(source, parentWidthPx, color, density.density, textSize, dark) {
            createRenderSettings(source, parentWidthPx, color, density.density, textSize, false, dark)
        }
        // A null result means no bitmap exists yet for this exact key.
        val bitmap = store.bitmapsByKey[renderSettings]
        val modifier = Modifier.fillMaxSize().testTag("mermaid-static-card").onSizeChanged {
            Log.d("MermaidStaticCard", "size=$it key=$renderSettings")
        }
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            if (bitmap != null) {
                // Every retain is matched by a release when the card leaves composition or when
                // the store, key or bitmap changes.
                DisposableEffect(store, renderSettings, bitmap) {
                    store.retain(renderSettings)
                    onDispose { store.release(renderSettings) }
                }
                // The tile preview is used only when the pending pair belongs to this same key;
                // otherwise the single-bitmap path is taken.
                val preview = store.pendingPair?.let { (key, tiles) ->
                    if (key == renderSettings) tiles else null
                }
                val rememberedScrollState = rememberScrollState()
                val contentWidth = preview?.plan?.widthPx ?: with(density) { bitmap.widthDp.dp.roundToPx() }
                // This is recomputed when the preview appears or disappears. Example: old rail
                // 2000 px, viewport 1000 px (old max 1000), position 500, new width 3000 (new max
                // 2000) gives 3000 × 500 / 2000 = 750. A position at or past the old maximum jumps
                // to the new maximum, and content that used to fit starts at 0. The remembered
                // state is used only when no earlier holder exists.
                val scrollHolder = remember(renderSettings, preview, rememberedScrollState, contentWidth, parentWidthPx) {
                    val holder = scrollCache.host
                    if (holder == null) {
                        ScrollStateHolder(rememberedScrollState, contentWidth)
                    } else {
                        // Carry the previous scroll position over, scaled to the new content width.
                        val oldProgress = holder.scrollState.value
                        val oldRailWidth = holder.contentRailPx
                        val oldMaxScroll = (oldRailWidth - parentWidthPx).coerceAtLeast(0)
                        val newMaxScroll = (contentWidth - parentWidthPx).coerceAtLeast(0)
                        val newProgress = if (oldMaxScroll == 0) {
                            0
                        } else if (oldProgress >= oldMaxScroll) {
                            newMaxScroll
                        } else {
                            (contentWidth.toDouble() * oldProgress / oldRailWidth).roundToInt().coerceIn(0, newMaxScroll)
                        }
                        ScrollStateHolder(ScrollState(newProgress), contentWidth)
                    }
                }
                // The holder is published after each committed composition, so the remember block
                // above reads the previous holder before this one replaces it.
                SideEffect { scrollCache.host = scrollHolder }
                val scrollState = scrollHolder.scrollState
                val contentWidthDp = with(density) { contentWidth.toDp() }
                // Scrolling and press tracking are attached only when the content is wider than
                // the card.
                val isWide = contentWidthDp > cardWidth
                if (isWide) {
                    DisposableEffect(store, scrollState) {
                        store.attachScrollState(scrollState)
                        onDispose { store.detachScrollState(scrollState) }
                    }
                }
                val outerModifier = if (isWide) Modifier.trackMermaidCardPress(store) else Modifier
                val middleModifier = if (isWide) Modifier.horizontalScroll(scrollState) else Modifier
                // Tall diagrams are centred on their ink instead of being pinned to the top.
                val topAlignment = if (bitmap.fullHeightDp * renderSettings.density > 4096f) {
                    val bitmapHeight = preview?.plan?.heightPx ?: with(density) { bitmap.heightDp.dp.roundToPx() }
                    val inkCenter = preview?.inkCenterY ?: bitmap.inkCenterY
                    val maxShift = (parentHeightPx - bitmapHeight).coerceAtLeast(0) / 2
                    // Example: parent 1000 px and bitmap 600 px give maxShift 200. An ink centre
                    // of 0.3 gives +120, moving the image down. An ink centre of 0.9 gives −240,
                    // which is clamped to −200.
                    val bitmapShift = ((0.5f - inkCenter) * bitmapHeight).roundToInt().coerceIn(-maxShift, maxShift)
                    Modifier.align(Alignment.Center).offset { IntOffset(0, bitmapShift) }
                } else {
                    Modifier.align(Alignment.TopCenter)
                }
                // The horizontal scroll is chained last, after the label framing and press
                // tracking.
                val framedModifier = ChatScreenActions.renderLabel(topAlignment.fillMaxWidth(), label, isWide)
                    .then(outerModifier)
                    .then(middleModifier)
                Box(modifier = framedModifier, contentAlignment = Alignment.TopCenter) {
                    val imageModifier = Modifier.width(contentWidthDp).testTag("mermaid-static-image")
                    val clickableModifier = imageModifier.clickable {
                        // Taps are ignored while a scroll is in progress, so ending a drag or
                        // fling does not trigger onClick.
                        if (!scrollState.isScrollInProgress) onClick(bitmap)
                    }
                    if (preview == null) {
                        val image = remember(bitmap) { bitmap.bitmap.asImageBitmap() }
                        Image(
                            bitmap = image,
                            contentDescription = "图表",
                            modifier = clickableModifier.height(bitmap.heightDp.dp).drawWithContent {
                                drawContent()
                                store.onBitmapDrawn(renderSettings)
                            },
                            contentScale = ContentScale.FillBounds,
                        )
                    } else {
                        // The tile bitmaps are converted once per preview, not on every
                        // recomposition.
                        val placeholders = remember(preview) { preview.bitmaps.map { it.asImageBitmap() } }
                        val previewHeightDp = with(density) { preview.plan.heightPx.toDp() }
                        // Canvas takes no content description, so one is attached through
                        // semantics to match the Image path.
                        val semanticsModifier = clickableModifier.height(previewHeightDp).semantics {
                            contentDescription = "图表"
                        }
                        // Drawing is handed to ChatTileRenderer together with the scroll state,
                        // viewport width, tiles and store.
                        Canvas(
                            modifier = semanticsModifier,
                            onDraw = ChatTileRenderer(scrollState, parentWidthPx, preview, placeholders, store, renderSettings),
                        )
                    }
                }
            } else if (store.bitmapsByDiagram.containsKey(renderSettings)) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Retry asks the store again for the same key; the second button calls onClick
                    // with no bitmap.
                    TextButton(onClick = { store.retry(renderSettings) }, content = ComposableSingletons8.firstLambda)
                    TextButton(onClick = { onClick(null) }, content = ComposableSingletons8.secondLambda)
                }
            }
        }
    }
}

/*
 * Shows the web sources behind a chat reply. ChatReplySourceSummary turns search results into
 * deduplicated ChatReplySourceItem entries and draws a compact pill with up to three favicons and
 * a "+N" count. Tapping the pill toggles expanded, which shows ChatReplySourceSheet: a dialog
 * whose sheet slides up with an animated progress value and can be dragged down to close. Inside
 * it, ChatReplySourceSheetContent lists each source as a ChatReplySourceCard; choosing one plays
 * the closing animation first and only then hands its URL to onOpenWebUrl. Favicons load from the
 * host's /favicon.ico over a fallback link icon, and the link and close glyphs are drawn on a
 * Canvas.
 */
@file:JvmName("ChatReplySources")

package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor
import java.net.URI
import kotlinx.coroutines.launch

/**
 * Draws nothing unless at least one result yields a usable URL. Owns the expanded flag that
 * decides whether the sheet dialog is shown.
 */
@Composable
fun ChatReplySourceSummary(
    results: List<ChatSearchResult>,
    onOpenWebUrl: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Recomputed only when results changes. Entries for which canonicalHttpUrl returns null are
    // dropped, so every kept item has a non-null URL.
    val sources = remember(results) {
        val seen = mutableSetOf<String>()
        results.mapNotNull { result ->
            val url = canonicalHttpUrl(result.url) ?: return@mapNotNull null
            // Same address with or without a trailing slash counts once
            val key = url.trimEnd('/').lowercase()
            if (!seen.add(key)) return@mapNotNull null
            val host = runCatching { URI(url).host }.getOrNull()
                ?.removePrefix("www.")
                ?.takeIf(String::isNotBlank)
                ?: "来源"
            // A blank title or site name falls back to that host label, so both fields are always
            // non-blank.
            ChatReplySourceItem(
                title = result.title.trim().ifBlank { host },
                url = url,
                siteName = result.source.trim().ifBlank { host },
                snippet = result.snippet.trim(),
            )
        }
    }
    if (sources.isEmpty()) return
    // Keyed on sources, so a new source list resets the sheet to closed.
    var expanded by remember(sources) { mutableStateOf(false) }
    // The accessibility description joins every site name with the default ", " separator,
    // including the ones not shown as favicons.
    Row(
        modifier = modifier
            .padding(top = 4.dp, bottom = 8.dp)
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(themedColor("#F1F1F3", "#3A3A3C"))
            .semantics { contentDescription = sources.joinToString { it.siteName } }
            .clickable(role = Role.Button) { expanded = !expanded }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "来源",
            color = themedColor("#202124", "#FFFFFF"),
            fontSize = 12.sp,
            fontWeight = FontWeight(350),
            letterSpacing = 0.sp,
            lineHeight = 18.sp,
        )
        // The negative spacing makes neighbouring favicons overlap by 5dp.
        Row(
            horizontalArrangement = Arrangement.spacedBy((-5).dp),
            verticalAlignment = Alignment.Top,
        ) {
            // At most three favicons are shown, each drawing its fallback with the Canvas glyph
            // rather than the resource icon.
            sources.take(3).forEach { source ->
                ChatReplySourceFavicon(
                    source = source,
                    frameSize = 18,
                    fallbackIconSize = 12,
                    frameRadius = 5,
                    frameColor = Color.White,
                    drawFallbackCanvas = true,
                )
            }
        }
        // Counts the sources not shown as favicons; with 5 sources this reads "+2".
        if (sources.size > 3) {
            Text(
                "+${sources.size - 3}",
                color = themedColor("#5F6673", "#CFCFCF"),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
    // By the time onOpen runs, the sheet has already finished its exit animation. Clearing
    // expanded first removes the dialog before the URL is opened.
    if (expanded) {
        ChatReplySourceSheet(
            sources = sources,
            onDismiss = { expanded = false },
            onOpen = { source ->
                expanded = false
                onOpenWebUrl(source.url)
            },
        )
    }
}

/**
 * Hosts the sheet in a full-screen dialog. progress drives the slide in and out, dragOffset tracks
 * a downward drag, and every way of closing goes through close.
 */
@Composable
private fun ChatReplySourceSheet(
    sources: List<ChatReplySourceItem>,
    onDismiss: () -> Unit,
    onOpen: (ChatReplySourceItem) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The close lambda is remembered once. Reading the callbacks through updated state makes it
    // call the latest ones passed in.
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    val currentOnOpen by rememberUpdatedState(onOpen)
    // Runs from 0 (hidden) to 1 (shown). The translation is (1 - progress) * sheetHeight +
    // dragOffset, so an 800px sheet at progress 0.25 with a 40px drag sits 640px down.
    val progress = remember { Animatable(0f) }
    // Set once a close starts. It blocks a second close animation and callback, and it stops
    // further drag updates.
    var closing by remember { mutableStateOf(false) }
    var sheetHeight by remember { mutableFloatStateOf(0f) }
    val dragOffset = remember { Animatable(0f) }
    // Plays the closing animation once, then dismisses or opens the chosen source
    val close: (ChatReplySourceItem?) -> Unit = remember(scope, progress, dragOffset) {
        { source ->
            if (!closing) {
                // Set before launching, so taps that arrive during the exit animation are ignored.
                closing = true
                scope.launch {
                    // animateTo suspends until the sheet has slid out, so the dismiss or open
                    // callback always runs after the animation ends.
                    progress.animateTo(0f)
                    if (source == null) currentOnDismiss() else currentOnOpen(source)
                }
            }
        }
    }
    val currentClose by rememberUpdatedState(close)
    // The entry animation starts once, on first composition.
    LaunchedEffect(progress) { progress.animateTo(1f) }
    // The platform's dismiss request, such as back, goes through close, so it animates out like
    // every other close path.
    Dialog(
        onDismissRequest = { close(null) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // A tap anywhere in the full-screen box outside the sheet closes it. Taps on the sheet
        // itself are consumed by its own tap detector.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) { detectTapGestures { currentClose(null) } },
            contentAlignment = Alignment.BottomCenter,
        ) {
            // sheetHeight stays 0 until the sheet is first measured, so only dragOffset moves it
            // before then.
            ChatReplySourceSheetContent(
                sources = sources,
                onOpen = { source -> currentClose(source) },
                onClose = { currentClose(null) },
                modifier = Modifier
                    .onSizeChanged { sheetHeight = it.height.toFloat() }
                    .graphicsLayer { translationY = (1f - progress.value) * sheetHeight + dragOffset.value },
                headerModifier = Modifier.draggable(
                    state = rememberDraggableState { delta ->
                        if (!closing) scope.launch { dragOffset.snapTo((dragOffset.value + delta).coerceAtLeast(0f)) }
                    },
                    orientation = Orientation.Vertical,
                    onDragStopped = {
                        if (dragOffset.value > sheetHeight / 4) currentClose(null) else dragOffset.animateTo(0f)
                    },
                ),
                sheetModifier = Modifier.navigationBarsPadding(),
            )
        }
    }
}

/**
 * Lays out the sheet: a header carrying headerModifier, then a scrolling list of source cards
 * filling the remaining height. loadFavicons is passed down to every card.
 */
@Composable
private fun ChatReplySourceSheetContent(
    sources: List<ChatReplySourceItem>,
    onOpen: (ChatReplySourceItem) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
    headerModifier: Modifier,
    sheetModifier: Modifier,
    loadFavicons: Boolean = true,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp))
            .background(themedColor("#FFFFFF", "#010102"))
            .then(sheetModifier)
            // Swallows taps so they don't reach the area behind the sheet
            .pointerInput(Unit) { detectTapGestures(onTap = {}) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only this header, the handle and the title row, receives the drag modifier, so scrolling
        // the list below doesn't move the sheet.
        Column(
            modifier = headerModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The drag handle bar.
                Box(
                    modifier = Modifier
                        .size(width = 40.dp, height = 4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(themedColor("#DCDCDD", "#3F3F40")),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 8.dp, bottom = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title includes the number of sources.
                Text(
                    "参考来源（${sources.size}）",
                    modifier = Modifier.weight(1f),
                    color = themedColor("#202124", "#FFFFFF"),
                    fontSize = 19.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 24.sp,
                )
                val closeColor = themedColor("#5F6673", "#CFCFCF")
                // A 48x44dp tap target, larger than the 20dp cross drawn inside it.
                Box(
                    modifier = Modifier
                        .size(width = 48.dp, height = 44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .semantics { contentDescription = "关闭参考来源" }
                        .clickable(role = Role.Button, onClick = onClose),
                    contentAlignment = Alignment.Center,
                ) {
                    Canvas(modifier = Modifier.size(20.dp)) { drawSourceClose(closeColor) }
                }
            }
        }
        // weight(1f) gives the list all the height left below the header.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keys are the URLs. The summary keeps only one entry per lowercased, slash-trimmed
            // URL, so the keys are unique.
            items(sources, key = { it.url }) { source ->
                ChatReplySourceCard(
                    source = source,
                    loadFavicon = loadFavicons,
                    onClick = { onOpen(source) },
                )
            }
        }
    }
}

/**
 * A clickable row with a favicon, a title of at most two lines and a one-line URL.
 */
@Composable
private fun ChatReplySourceCard(
    source: ChatReplySourceItem,
    loadFavicon: Boolean,
    onClick: () -> Unit,
) {
    // chatSanitizedReferenceTitle may return null, in which case the site name is shown instead.
    var displayTitle by remember(source.url, source.title) {
        mutableStateOf(chatSanitizedReferenceTitle(source.title, source.url))
    }
    // Recomputes the same sanitized title whenever the URL or title changes.
    LaunchedEffect(source.url, source.title) {
        displayTitle = chatSanitizedReferenceTitle(source.title, source.url)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(themedColor("#F7F7F8", "#111113"))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatReplySourceFavicon(
            source = source,
            frameSize = 24,
            fallbackIconSize = 16,
            frameRadius = 4,
            frameColor = themedColor("#F1F1F3", "#3A3A3C"),
            loadFavicon = loadFavicon,
            faviconSize = 24,
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(9.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                displayTitle ?: source.siteName,
                color = themedColor("#202124", "#FFFFFF"),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                lineHeight = 19.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                source.url,
                color = themedColor("#3A83F7", "#0A84FF"),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                lineHeight = 18.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * frameSize, fallbackIconSize, frameRadius and faviconSize are dp counts. faviconSize defaults to
 * the fallback size.
 */
@Composable
private fun ChatReplySourceFavicon(
    source: ChatReplySourceItem,
    frameSize: Int,
    fallbackIconSize: Int,
    frameRadius: Int,
    frameColor: Color,
    loadFavicon: Boolean = true,
    faviconSize: Int = fallbackIconSize,
    drawFallbackCanvas: Boolean = false,
) {
    Box(
        modifier = Modifier
            .size(frameSize.dp)
            .clip(RoundedCornerShape(frameRadius.dp))
            .background(frameColor),
        contentAlignment = Alignment.Center,
    ) {
        // The fallback stays underneath; a loaded favicon is drawn over it
        ChatReplySourceFallbackIcon(
            themedColor("#8A90A0", "#8D8D8D"),
            drawCanvas = drawFallbackCanvas,
            modifier = Modifier.size(fallbackIconSize.dp),
        )
        // In inspection mode, such as previews, nothing is fetched and only the fallback shows.
        if (loadFavicon && !LocalInspectionMode.current) {
            val faviconUrl = runCatching { URI(source.url).host }.getOrNull()
                ?.trim('.')
                ?.takeIf(String::isNotBlank)
                ?.let { "https://$it/favicon.ico" }
            if (faviconUrl != null) {
                // Decorative, with no description. If it loads, it covers the fallback drawn
                // beneath it.
                AsyncImage(
                    model = faviconUrl,
                    contentDescription = null,
                    modifier = Modifier.size(faviconSize.dp),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

/**
 * Chooses between the Canvas-drawn link glyph and the resource icon, both tinted with tint.
 */
@Composable
private fun ChatReplySourceFallbackIcon(tint: Color, drawCanvas: Boolean, modifier: Modifier) {
    if (drawCanvas) {
        Canvas(modifier = modifier) { drawSourceLink(tint) }
    } else {
        Icon(painterResource(ResourceIds.chat_share_copy_link), contentDescription = null, modifier = modifier, tint = tint)
    }
}

/**
 * All coordinates are fractions of the smaller side s, so the glyph scales with the given size and
 * stays square.
 */
private fun DrawScope.drawSourceLink(color: Color) {
    val s = size.minDimension
    val cap = android.graphics.Paint.Cap.ROUND
    val p = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color.toArgb(); style = android.graphics.Paint.Style.STROKE; strokeWidth = s * .065f; strokeCap = cap
    }
    drawContext.canvas.nativeCanvas.apply {
        // A diagonal from lower left to upper right joins the two loops, drawn at 0.065s stroke
        // width.
        drawLine(s * .35f, s * .65f, s * .65f, s * .35f, p)
        // Each arc sweeps 270 degrees, leaving a 90-degree gap. The apply raises the shared
        // Paint's width to 0.085s, and that width carries over to the next arc.
        drawArc(android.graphics.RectF(s * .18f, s * .42f, s * .48f, s * .72f), 135f, 270f, false, p.apply { strokeWidth = s * .085f })
        drawArc(android.graphics.RectF(s * .52f, s * .18f, s * .82f, s * .48f), 315f, 270f, false, p)
    }
}

/**
 * Draws a cross from two diagonals spanning 26% to 74% of the smaller side, with rounded ends.
 */
private fun DrawScope.drawSourceClose(color: Color) {
    val s = size.minDimension
    val p = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color.toArgb(); style = android.graphics.Paint.Style.STROKE; strokeWidth = s * .085f; strokeCap = android.graphics.Paint.Cap.ROUND
    }
    drawContext.canvas.nativeCanvas.apply {
        drawLine(s * .26f, s * .26f, s * .74f, s * .74f, p)
        drawLine(s * .74f, s * .26f, s * .26f, s * .74f, p)
    }
}

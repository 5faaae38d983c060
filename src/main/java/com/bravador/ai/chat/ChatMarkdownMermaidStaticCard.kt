/*
 * Shows a document built from Mermaid source by buildMermaidHtmlDocument inside ChatWebSurface,
 * both as a fixed-height inline card and as a full-screen dialog. The card rebuilds its document
 * only when the source, color, text size, dark mode, width or gesture key change. It calls
 * openDetails(gestureKey) on either a tap or a long press, each detected by its own pointer
 * handler in the Final pass. The dialog flags the card's host holder as showing detail for as long
 * as it is composed, while it draws with its own holder and a light pan-and-zoom document.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravador.ai.LocalIsDarkMode
import com.bravador.ai.parseChatMermaidHexColor
import markdown.ChatMarkdownDefaultFontSize

@Composable
fun ChatMarkdownMermaidStaticCard(
    hostHolder: ChatHostHolder,
    source: String?,
    gestureKey: String,
    gestureCoordinator: ChatGestureCoordinator,
    openDetails: (String) -> Unit
) {
    // The preview height is recomputed only when the source changes, and it fixes the card's
    // height whatever the content.
    val previewHeightDp = remember(source) { mermaidPreviewHeightDp(source) }
    val density = LocalDensity.current
    // Text size is the default markdown size times the user font scale, without density, so it
    // follows system font-scale changes.
    val mermaidTextSizePx = ChatMarkdownDefaultFontSize.current * density.fontScale
    val darkMode = LocalIsDarkMode.current
    val backgroundColor = parseChatMermaidHexColor("#202124", darkMode)
    // clipToBounds keeps the web surface from drawing past the fixed preview height.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(previewHeightDp.dp)
            .clipToBounds(),
        content = {
            val maxWidth = maxWidth
            val widthPx = with(density) { maxWidth.roundToPx() }
            val htmlDocument =
                remember(source, backgroundColor, mermaidTextSizePx, darkMode, maxWidth, gestureKey) {
                    // A null source yields no document, so the card stays empty at its reserved
                    // height. widthPx follows maxWidth, which is one of the remember keys.
                    source?.let {
                        buildMermaidHtmlDocument(
                            source = it,
                            width = widthPx,
                            backgroundColor = backgroundColor,
                            textSizePx = mermaidTextSizePx,
                            isDark = darkMode,
                            staticCard = true,
                        )
                    }
                }
            htmlDocument?.let { html ->
                ChatWebSurface(
                    hostHolder = hostHolder,
                    gestureKey = gestureKey,
                    gestureCoordinator = gestureCoordinator,
                    updateHtml = { updateMermaidHtml(html) },
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(html) {
                            // Long-press handler. Passing requireUnconsumed = false starts a
                            // gesture even on a consumed down, and the Final pass lets it read
                            // consumption set by other handlers earlier.
                            awaitEachGesture {
                                val down = awaitFirstDown(
                                    requireUnconsumed = false,
                                    pass = PointerEventPass.Final
                                )
                                // didMove blocks a long press for the rest of the gesture once an
                                // unconsumed move is seen. didLongPress makes the long press fire
                                // at most once.
                                var didMove = false
                                var didLongPress = false
                                while (true) {
                                    val event = awaitPointerEvent(pass = PointerEventPass.Final)
                                    val pressed = event.changes.firstOrNull { it.id == down.id }
                                    if (pressed == null || !pressed.pressed) {
                                        // After a long press, the release is consumed so that the
                                        // tap handler below rejects it and details open only once.
                                        if (didLongPress) pressed?.consume()
                                        break
                                    }
                                    // Hold time comes from event timestamps with no timer. The
                                    // long press therefore fires on the first still-pressed event
                                    // at or after the timeout, for example an event at 520 ms with
                                    // a 500 ms timeout.
                                    val heldMs = pressed.uptimeMillis - down.uptimeMillis
                                    val longPressTimeoutMs = viewConfiguration.longPressTimeoutMillis
                                    // Consumed changes, stationary events and events past the
                                    // timeout do not count as movement, so a drag that other
                                    // content consumed still allows a long press.
                                    if (pressed.isConsumed || !pressed.positionChanged() || heldMs >= longPressTimeoutMs) {
                                        if (!didMove && !didLongPress && heldMs >= longPressTimeoutMs) {
                                            pressed.consume()
                                            didLongPress = true
                                            openDetails(gestureKey)
                                        }
                                    } else {
                                        // An unconsumed move before the timeout, for example at
                                        // 100 ms, rules out a long press for this gesture.
                                        didMove = true
                                    }
                                }
                            }
                        }
                        .pointerInput(html) {
                            // Tap handler: it waits for the same pointer to lift and gives up on
                            // the first unconsumed move.
                            awaitEachGesture {
                                val down = awaitFirstDown(
                                    requireUnconsumed = false,
                                    pass = PointerEventPass.Final
                                )
                                // up stays null when the pointer vanishes or moves, so neither
                                // case counts as a tap.
                                var up: PointerInputChange? = null
                                while (true) {
                                    val event = awaitPointerEvent(pass = PointerEventPass.Final)
                                    val pressed = event.changes.firstOrNull { it.id == down.id }
                                    if (pressed == null || !pressed.pressed) {
                                        up = pressed
                                        break
                                    }
                                    if (pressed.isConsumed || !pressed.positionChanged()) continue
                                    break
                                }
                                // A tap opens details only when neither the press nor the release
                                // was consumed by another handler.
                                if (up != null && !down.isConsumed && !up.isConsumed) {
                                    up.consume()
                                    openDetails(gestureKey)
                                }
                            }
                        },
                )
            }
        },
    )
}

@Composable
fun ChatMarkdownMermaidStaticDetail(
    hostHolder: ChatHostHolder,
    source: String?,
    textSize: Float,
    onDismiss: () -> Unit
) {
    // Marks the card's host holder as showing detail while this composable is composed, and clears
    // the flag on dispose.
    DisposableEffect(hostHolder) {
        hostHolder.setDetailVisible(true)
        onDispose { hostHolder.setDetailVisible(false) }
    }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // A separate holder, remembered inside the dialog content, keeps the detail surface from
        // sharing the card's host.
        val detailHostHolder = remember { ChatHostHolder() }
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White,
            shape = RoundedCornerShape(0.dp),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
            ) {
                // The detail document is rebuilt on each updateHtml call with a fixed width of
                // 3000, a white background and light mode whatever the app theme. Its height
                // override is recomputed from the source on each recomposition.
                ChatWebSurface(
                    hostHolder = detailHostHolder,
                    gestureKey = "static-mermaid",
                    modifier = Modifier.fillMaxSize(),
                    contentHeightOverride = mermaidDetailHeightDp(source).dp,
                    updateHtml = {
                        val htmlDocument = buildMermaidHtmlDocument(
                            source = source,
                            width = 3000,
                            backgroundColor = Color.White,
                            textSizePx = textSize,
                            isDark = false,
                            showsStyleMenu = false,
                            staticPanZoom = true,
                        )
                        updateMermaidHtml(htmlDocument)
                    },
                )
            }
        }
    }
}

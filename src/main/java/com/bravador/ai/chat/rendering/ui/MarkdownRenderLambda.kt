/*
 * Packs three unrelated callbacks into one three-argument function object, where kind decides what
 * primary, secondary and the call arguments mean. Kind 0 composes a Markdown image within box
 * constraints: it loads the image asynchronously, starts from a cached or square placeholder
 * height, then switches to the aspect-correct height once loading succeeds, parking that height
 * while deferral is on. Kind 1 composes a single Markdown AST node. Any other kind forwards a
 * message long-press to the entry callbacks.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import astrender.RenderAstNode
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import com.halilibo.richtext.ui.RichTextScope
import com.bravador.ai.chat.AccountKeys
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatImagePreviewState
import com.bravador.ai.chat.ChatMarkdownAstBlockComposer
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.RecentPositionCache
import markdownast.MarkdownAstNode
import kotlin.math.roundToInt

class MarkdownRenderLambda(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
) : (Any?, Any?, Any?) -> Any? {
    @OptIn(InternalComposeApi::class, ComposeCompilerApi::class)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    // The casts assume the caller built this object with the matching kind; a mismatch fails with
    // ClassCastException at the first cast.
    when (kind) {
        0 -> {
            val imageUrl = primary as String
            val alt = secondary as String
            val scope = p1 as BoxWithConstraintsScope
            val composer = p2 as Composer
            var changed = p3 as Int
            // In both composable kinds p2 is the Composer and p3 its change flags; the scope's
            // change status is merged in before shouldExecute decides whether the body must run.
            if (changed and 6 == 0) changed = changed or if (composer.changed(scope)) 4 else 2
            if (composer.shouldExecute((changed and 19) xor 18 != 0, changed and 1)) {
                    // Negative constraint widths are clamped to zero, which later makes the
                    // measuring effect return early.
                    val maxWidth = scope.maxWidth.value.coerceAtLeast(0f)
                    val cache = composer.consume(ChatComposables2.LocalImageHeightCache) as RecentPositionCache?
                    val onHeightMeasured = composer.consume(ChatComposables2.LocalOnImageHeightMeasured) as ((Float) -> Unit)?
                    val deferHeightUpdates = composer.consume(ChatComposables2.LocalDeferImageHeightUpdates) as Boolean
                    // The cache, height listener and preview handler may be absent; the cache and
                    // listener are null-checked where they are used.
                    val onPreview = composer.consume(ChatComposables2.LocalOnImagePreview) as ((ChatImagePreviewState) -> Unit)?
                    val reference = remember(imageUrl, alt) { AccountKeys.buildImageReference(imageUrl, alt) }
                    val painter = rememberAsyncImagePainter(model = imageUrl, contentScale = ContentScale.Fit)
                    // Collecting the painter state recomposes this block when loading reaches
                    // success, which feeds loadedImage and the effects keyed on its size.
                    val imagePainterState = painter.state.collectAsState()
                    val loadedImage = (imagePainterState.value as? AsyncImagePainter.State.Success)?.result?.image
                    // Cached heights are keyed by the rounded width and the image URL.
                    val heightState = remember(imageUrl, maxWidth, cache) {
                        mutableStateOf(
                            if (cache != null) {
                                // Example: width 299.6 with a cache miss looks up key "300:<url>"
                                // and falls back to a square placeholder of 299.6.
                                cache.heights["${maxWidth.roundToInt()}:$imageUrl"] ?: maxWidth.coerceAtLeast(0f)
                            } else {
                                maxWidth.coerceAtLeast(0f)
                            }
                        )
                    }
                    // Holds a height measured while updates were deferred; it is reset whenever
                    // the URL or width changes.
                    val pendingHeight = remember(imageUrl, maxWidth) { mutableStateOf<Float?>(null) }
                    LaunchedEffect(imageUrl, maxWidth, loadedImage?.width, loadedImage?.height, deferHeightUpdates) {
                        val image = loadedImage ?: return@LaunchedEffect
                        // Guards against dividing by a zero image width and against sizing to an
                        // unusable layout width.
                        if (image.width <= 0 || maxWidth <= 0f) return@LaunchedEffect
                        // Keeps the image's aspect ratio at full width: 300 wide with an 800 by
                        // 600 image gives 300 * 600 / 800 = 225.
                        val measuredHeight = maxWidth * image.height / image.width
                        if (deferHeightUpdates) {
                            pendingHeight.value = measuredHeight
                        } else {
                            heightState.value = measuredHeight
                            onHeightMeasured?.invoke(measuredHeight)
                        }
                    }
                    // Re-runs when deferral switches off or a pending value appears, applying the
                    // parked height once and reporting it.
                    LaunchedEffect(deferHeightUpdates, pendingHeight.value) {
                        val pending = pendingHeight.value
                        if (!deferHeightUpdates && pending != null) {
                            heightState.value = pending
                            // Clearing it stops the same height from being applied and reported a
                            // second time.
                            pendingHeight.value = null
                            onHeightMeasured?.invoke(pending)
                        }
                    }
                    // Preview readiness depends only on a successful load, not on whether a height
                    // has been measured.
                    val imageLoadedForPreview = imagePainterState.value is AsyncImagePainter.State.Success
                    val imageContentDescription = alt.ifBlank { "图片" }
                    // When no reference can be built, the frame receives null instead of a click
                    // handler.
                    val onImageClick: (() -> Unit)? = if (reference == null) null else remember(onPreview, reference) { CallbackAction(4, onPreview, reference) }
                    // Width is the full available width and height follows heightState, so the
                    // frame resizes whenever that state changes.
                    ChatMarkdownBlockImageFrame(painter, imageLoadedForPreview, imageContentDescription, onImageClick, Modifier.width(maxWidth.dp).height(heightState.value.dp))
            } else {
                // Nothing this block depends on has changed, so the previously composed output is
                // kept.
                composer.skipToGroupEnd()
            }
            return Unit
        }
        // Here primary is the AST node and secondary the block composer passed to RenderAstNode;
        // recomposition is skipped the same way as in kind 0.
        1 -> {
            val node = primary as MarkdownAstNode
            val codeHandler = secondary as ChatMarkdownAstBlockComposer
            val richTextScope = p1 as RichTextScope
            val composer = p2 as Composer
            var changed = p3 as Int
            if (changed and 6 == 0) changed = changed or if (composer.changed(richTextScope)) 4 else 2
            if (composer.shouldExecute((changed and 19) xor 18 != 0, changed and 1)) {
                RenderAstNode(richTextScope, node, codeHandler)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
        else -> {
            // Every kind other than 0 and 1 ends up here: a plain callback whose arguments are the
            // anchor bounds, window offset and selected text of a long-press.
            val entryCallbacks = primary as ChatMessageListEntryCallbacks
            val message = secondary as ChatMessage
            val anchorBounds = p1 as Rect
            val offsetInWindow = p2 as Offset
            val selectedText = p3 as String
            // The message is fixed when this object is built; only the press details come from the
            // call.
            entryCallbacks.onLongPressMessage(message, anchorBounds, offsetInWindow, selectedText)
            return Unit
        }
    }
    }
}

/*
 * Renders chat markdown image blocks and settles their measured height.
 * ChatMarkdownBlockImageFrame paints a rounded, tinted box that shows an AsyncImagePainter only on
 * request and is clickable only when given a callback. applyHeightChange commits a pending height
 * into the caller's smooth and target states, informs the position cache and emits Apply.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter

import com.bravador.ai.chat.ChatAsyncContentHeightChangeAction
import com.bravador.ai.chat.RecentPositionCache
import com.bravador.ai.chat.clearChatSelectionOnBlankTap
import com.bravador.ai.hexColor

import kotlin.math.abs

@kotlin.Suppress(names = ["LongParameterList", "LongMethod"])
@Composable
internal fun ChatMarkdownBlockImage(
    imageUrl: String,
    title: String,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth().clearChatSelectionOnBlankTap(),
    ) {
    }
}

@Composable
private fun ChatMarkdownBlockImageFrame(
    painter: AsyncImagePainter,
    showImage: Boolean,
    description: String?,
    onImageClick: (() -> Unit)?,
    modifier: Modifier,
) {
    // Clip comes before background and clickable, so both the fill and the press indication follow
    // the 18dp corners; remember keyed on onImageClick keeps one click lambda across
    // recompositions until the callback itself changes.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(hexColor("#F6F7F9"))
            .clickable(
                enabled = onImageClick != null,
                role = Role.Button,
                onClick = remember(onImageClick) { { onImageClick?.invoke() } },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // With showImage false the tinted box still stays as a same-size empty placeholder.
        if (showImage) {
            // Fit scales the whole image into the box without cropping, centred on the background
            // colour.
            Image(
                painter = painter,
                contentDescription = description,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center,
            )
        }
    }
}

@kotlin.Suppress(names = ["LongMethod"])
private fun applyHeightChange(
    recentPositionCache: RecentPositionCache?,
    cacheUrl: String,
    oldHeightPx: Float,
    onAction: (ChatAsyncContentHeightChangeAction) -> Unit,
    smoothHeightState: MutableState<Float>,
    targetHeightState: MutableState<Float?>,
    pendingHeightPx: Float,
) {
    // Changes smaller than 2px only clear the pending target.
    if (abs(smoothHeightState.value - pendingHeightPx) >= 2f) {
        // Example: smooth 100 and pending 103 differ by 3, so 103 is committed; pending 101.5
        // differs by 1.5 and leaves smooth at 100.
        smoothHeightState.value = pendingHeightPx
        targetHeightState.value = null
        // A null cache skips recording, but Apply is still sent.
        recentPositionCache?.shouldRecord(cacheUrl, oldHeightPx, pendingHeightPx)
        onAction(ChatAsyncContentHeightChangeAction.Apply)
    } else {
        // Both branches clear the target, so each pending height is consumed once whether or not
        // it was applied.
        targetHeightState.value = null
    }
}

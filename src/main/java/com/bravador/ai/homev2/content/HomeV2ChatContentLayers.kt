/*
 * Emits three sibling groups into the caller's layout. The first is a full-width box with the
 * composer, over which the web preview overlay, the skeleton and the centred skill label are drawn
 * in that order when enabled. The second is the chat body inside ChatComposerTopActionsVisibility,
 * whose measured size is passed to onHeaderMeasured. The last is a row that holds the dock
 * backdrop only outside fullscreen and without window blur.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ActiveSkillLabel
import com.bravador.ai.chat.ChatComposerTopActionsVisibility
import com.bravador.ai.chat.WebPreviewOverlay
import com.bravador.ai.chat.conversationSkeleton
import com.bravador.ai.homev2.container.LocalWindowBlur

@Composable
internal fun HomeV2ChatContentLayers(
    hasHeader: Boolean,
    onHeaderMeasured: (IntSize) -> Unit,
    shouldShowWebPreviewOverlay: Boolean,
    webPreviewOverlayAlpha: Float,
    shouldShowChatContentSkeleton: Boolean,
    chatContentSkeletonAlpha: Float,
    activeSkillLabel: String?,
    composer: @Composable () -> Unit,
    showContentSkeletonShimmer: Boolean,
    contentSkeletonShimmerAlpha: Dp?,
    chatBody: @Composable (Boolean) -> Unit,
    shouldUseFullscreen: Boolean,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxSize()) {
            composer()
        }
        // Later children of a Box draw above earlier ones, so the overlay covers the composer and
        // the skeleton covers the overlay. Each fades with its own alpha.
        if (shouldShowWebPreviewOverlay) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(webPreviewOverlayAlpha),
            ) {
                WebPreviewOverlay(Modifier.fillMaxSize())
            }
        }
        if (shouldShowChatContentSkeleton) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(chatContentSkeletonAlpha),
            ) {
                conversationSkeleton(
                    modifier = Modifier.fillMaxSize(),
                    shareShimmer = showContentSkeletonShimmer,
                    shimmerAlpha = contentSkeletonShimmerAlpha ?: 0.dp,
                )
            }
        }
        activeSkillLabel?.let { label ->
            ActiveSkillLabel(
                text = label,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
    ChatComposerTopActionsVisibility(
        hasHeader = hasHeader,
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size -> onHeaderMeasured(size) },
    ) {
        // The body receives the same hasHeader flag as its wrapper.
        chatBody(hasHeader)
    }
    Box(modifier = Modifier.fillMaxWidth()) {
        // When fullscreen is used or blur is available, the Box stays empty.
        val shouldShowChatDockBackdrop = !shouldUseFullscreen && !LocalWindowBlur.current
        if (shouldShowChatDockBackdrop) {
            ComposerDockBackdrop(
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/*
 * Wires a Mermaid render window into the chat list. It gathers layout inputs (density, font scale,
 * display scale, a dark-mode-aware text color and the content width) and picks one of two
 * scroll-tracking paths depending on whether a preview height is supplied. Without one, a
 * remembered window-change callback is handed to mermaidPreparationHost. With one, a scroll-state
 * callback drives both a disposable lifecycle effect and a launched effect. In either case, a
 * final LaunchedEffect passes every input to mermaidRenderWindowEffect4 and restarts whenever any
 * of its keys changes.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.selection.i
import androidx.compose.material3.u3
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import chat.render.MessageListPlan
import com.bravador.ai.chat.ChatDisplayLocals
import com.bravador.ai.chat.LocalChatMermaidPreviewHeight
import com.bravador.ai.chat.MermaidRenderCoordinator
import com.bravador.ai.chat.mermaidPreparationHost
import com.bravador.ai.colorFor
import com.bravador.ai.darkModeLocal

@Composable
internal fun ChatMarkdownMermaidRenderWindow(
    coordinator: MermaidRenderCoordinator,
    listState: LazyListState,
    plan: MessageListPlan,
    isVisible: Boolean,
    isReady: Boolean,
    widthPx: Int,
    maxHeightPx: Int,
    allowInteraction: Boolean,
    readScrolling: () -> Boolean,
    readProgrammaticScroll: () -> Boolean
) {
    // rememberUpdatedState keeps one State object whose value tracks the newest argument, so
    // long-running effects can read the current plan and scroll readers without being restarted.
    val latestPlan = rememberUpdatedState(plan)
    val latestProgrammaticScroll = rememberUpdatedState(readProgrammaticScroll)
    val latestScrolling = rememberUpdatedState(readScrolling)
    val isDragged = listState.interactionSource.collectIsDraggedAsState()
    val density = LocalDensity.current
    val fontScale = density.fontScale
    val chatDisplayScale = ChatDisplayLocals.defaultLocal.current.toFloat()
    // Combines the chat display scale with the system font scale, e.g. a display scale of 1.0 and
    // a font scale of 1.3 give 1.3.
    val textSizeSp = chatDisplayScale * fontScale
    val previewHeight = LocalChatMermaidPreviewHeight.current
    val isDarkMode = darkModeLocal.current
    val textColor = colorFor("#202124", isDarkMode)
    with(density) { widthPx.toDp() }
    // A 16dp inset is subtracted on each side, e.g. at density 2.0 it is 32px, so a width of
    // 1080px leaves 1016px.
    val widthLimitPx = with(density) { 16.dp.roundToPx() }
    val targetWidthPx = widthPx - widthLimitPx * 2
    val contentWidthPx = computeContentWidth(density, targetWidthPx)
    // The preview height selects which scroll-tracking path is composed, and the final effect also
    // receives it as a key.
    if (previewHeight == null) {
        // The callback is rebuilt only when the programmatic-scroll reader, the list state, the
        // drag state or visibility changes.
        val scrollWindowChanged = remember(latestProgrammaticScroll, listState, isDragged, isVisible) {
            u3(
                3,
                latestProgrammaticScroll,
                listState,
                isDragged,
                isVisible
            )
        }
        mermaidPreparationHost(
            coordinator = coordinator,
            readScrolling = readScrolling,
            forceRender = allowInteraction,
            onWindowChanged = scrollWindowChanged
        )
    } else {
        // The drag and scroll inputs are passed as State holders, so the callback reads their
        // current values even though only the list state and preview height rebuild it.
        val onScrollStateChanged = remember(listState, previewHeight) {
            ChatContentActionLambda(
                listState,
                isDragged,
                latestProgrammaticScroll,
                latestScrolling,
                previewHeight,
                0
            )
        }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val lifecycleEffect = remember(previewHeight, onScrollStateChanged, allowInteraction, lifecycle) {
            i(previewHeight, onScrollStateChanged, lifecycle, allowInteraction)
        }
        // The effect's disposal runs when any key changes or the window leaves composition, and
        // the next effect is set up after that.
        DisposableEffect(previewHeight, lifecycle, allowInteraction, onScrollStateChanged, effect = lifecycleEffect)
        LaunchedEffect(previewHeight, isVisible, allowInteraction, onScrollStateChanged) {
            mermaidRenderWindowEffect3(
                previewHeight,
                onScrollStateChanged,
                allowInteraction,
                isVisible
            )
        }
    }
    // Plan, drag state and programmatic-scroll reader are passed to the effect but are not keys,
    // so changes to them do not cancel the running coroutine.
    LaunchedEffect(
        coordinator,
        listState,
        isVisible,
        isReady,
        contentWidthPx,
        maxHeightPx,
        allowInteraction,
        density,
        textColor,
        textSizeSp,
        previewHeight,
        isDarkMode
    ) {
        mermaidRenderWindowEffect4(
            coordinator,
            listState,
            isVisible,
            isReady,
            contentWidthPx,
            maxHeightPx,
            allowInteraction,
            density,
            textColor,
            textSizeSp,
            previewHeight,
            isDarkMode,
            latestPlan,
            isDragged,
            latestProgrammaticScroll
        )
    }
}

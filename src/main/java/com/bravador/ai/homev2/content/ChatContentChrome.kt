/*
 * Lays out the chat screen's chrome: all visual layers go to ChatContentLayerStack inside
 * ChatOverlayLayout, and the root modifier can also get an outside-tap handler tied to the inline
 * text selection scope. That handler is attached only when both the selection scope and a list
 * state are present; otherwise the root is just fillMaxSize. The onGloballyPositioned callback and
 * the viewport supplier are both built over one shared pointerPositionState, which starts as null.
 * HomeV2ComposerDockBackdrop draws the composer dock backdrop unless reduced motion is on.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.chat.ChatComposerDockBackdrop
import com.bravador.ai.chat.LocalChatInlineTextScope
import com.bravador.ai.chat.ReduceMotionLocal
import com.bravador.ai.chat.dismissChatSelectionOnOutsideTap
import com.bravador.ai.colorForMode
import com.bravador.ai.homev2.layout.ChatOverlayLayout

@Composable
fun HomeV2ChatContentLayers(
    bottomInset: Int,
    showFloatingUi: Boolean,
    floatingOverlayOffset: Dp?,
    webPreviewAvailable: Boolean,
    webPreviewUnderlayAlpha: Float,
    transitionOverlayVisible: Boolean,
    transitionOverlayAlpha: Float,
    atlasNavVisible: Boolean,
    effectiveTopBarTitle: String?,
    activeTopBarVisible: Boolean,
    onToolbarHeightChanged: (Dp) -> Unit,
    shortcuts: @Composable RowScope.() -> Unit,
    listState: LazyListState?,
    suppressHomeMotion: Boolean,
    content: @Composable () -> Unit,
) {
    val inlineScope = LocalChatInlineTextScope.current
    val rootWindow = LocalWindowInfo.current
    val pointerPositionState = remember { mutableStateOf<Offset?>(null) }
    val chromeDensity = LocalDensity.current
    // The gap in pixels comes from the floating overlay offset, or from 48.dp when that is null;
    // at density 2.0 a null offset gives 96px.
    val dismissGap =
        with(chromeDensity) {
            (floatingOverlayOffset ?: 48.dp).toPx()
        }
    // The predicate is rebuilt only when suppressHomeMotion, the window info or the gap changes.
    val focusOutsideBounds =
        remember(suppressHomeMotion, rootWindow, dismissGap) {
            FocusedPointerInBoundsPredicate(suppressHomeMotion, rootWindow, dismissGap)
        }
    // Wrapping the predicate in State lets the lambda remembered below reach the newest predicate
    // without being recreated, because that lambda is keyed on this stable State object.
    val focusOutsideBoundsUpdated = rememberUpdatedState(focusOutsideBounds)

    var outsideTapModifier: Modifier = Modifier.fillMaxSize()
    // Outside-tap dismissal needs both a selection scope and a list to watch for scrolling.
    if (inlineScope != null && listState != null) {
        outsideTapModifier =
            outsideTapModifier
                .onGloballyPositioned(
                    remember {
                        // This is remembered without keys, so the same callback object, holding
                        // the shared pointer state, survives recomposition.
                        StateSetter(pointerPositionState, 0)
                    },
                ).dismissChatSelectionOnOutsideTap(
                    selectionState = inlineScope,
                    getViewport = remember { ChatContentStateSupplier(pointerPositionState, 2) },
                    isWithinChatViewport = remember(focusOutsideBoundsUpdated) {
                        ChatContentLambda(focusOutsideBoundsUpdated, 0)
                    },
                    anyScrollInProgress = remember(listState) {
                        ScrollInProgressCheck(listState, 0)
                    },
                )
    }

    // The stack lambda passes its arguments by position, so their order must match
    // ChatContentLayerStack's parameters; bottomInset goes last here.
    ChatOverlayLayout(
        outsideTapModifier,
        {
            ChatContentLayerStack(
                activeTopBarVisible,
                onToolbarHeightChanged,
                webPreviewAvailable,
                webPreviewUnderlayAlpha,
                transitionOverlayVisible,
                transitionOverlayAlpha,
                effectiveTopBarTitle,
                content,
                atlasNavVisible,
                floatingOverlayOffset,
                shortcuts,
                showFloatingUi,
            )
        },
        bottomInset,
    )
}

@Composable
fun HomeV2ComposerDockBackdrop(modifier: Modifier) {
    val reduceMotion = ReduceMotionLocal.current
    // Under reduced motion no backdrop is composed at all, not even a plain one.
    if (reduceMotion) {
        return
    }
    ChatComposerDockBackdrop(
        modifier = modifier,
        useBlur = colorForMode("#FFFFFF", "#010102", MaterialTheme.backgroundLuminance() < 0.5f),
    )
}

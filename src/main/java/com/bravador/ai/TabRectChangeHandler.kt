/*
 * A (String, Rect) callback that captures a home screen's states, size maps, animatables,
 * coroutine scope and browser adapter, and forwards all of them with the reported tab id and
 * bounds to AppUiUtils.handleTabRectChange. Its only logic is a guard: while resultState holds a
 * tab-open transition, reports are dropped. resultState is also among the forwarded arguments, so
 * the called code can read or replace the transition that this guard checks.
 */
package com.bravador.ai

import android.content.res.Configuration
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import kotlinx.coroutines.CoroutineScope

/**
 * The field order differs from the argument order below: resultState is the first field but is
 * passed after loadingState. Adding a field means placing it correctly in both lists, since many
 * neighbouring parameters share the same type and a swap would still compile.
 */
class TabRectChangeHandler(
    val resultState: MutableState<TabOpenTransition?>,
    val owner: HomeTabOwner,
    val callbackHolder: TabCallbacks,
    val homeState: HomeWebBrowserState,
    val anchorView: View,
    val startOffset: Float,
    val endOffset: Float,
    val heightMap: SnapshotStateMap<String, Float>,
    val widthMap: SnapshotStateMap<String, Float>,
    val visibleState: MutableState<Boolean>,
    val configuration: Configuration,
    val expandedState: MutableState<Boolean>,
    val pinnedState: MutableState<Boolean>,
    val focusState: MutableState<Boolean>,
    val scrollState: MutableState<Boolean>,
    val density: Density,
    val screenWidth: Int,
    val screenHeight: Int,
    val insetTop: Int,
    val cornerRadius: Float,
    val hoverState: MutableState<Boolean>,
    val dragState: MutableState<Boolean>,
    val onTabSelected: (String) -> Unit,
    val adapter: HomeV2LiveBrowserPort,
    val coroutineScope: CoroutineScope,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val closeState: MutableState<Boolean>,
    val alphaAnimatable: Animatable<Float, AnimationVector1D>,
    val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    val tabsState: MutableState<Boolean>,
    val pendingState: MutableState<Boolean>,
    val enabledState: MutableState<Boolean>,
    val positionMap: SnapshotStateMap<String, Float>,
    val isDraggingState: State<Boolean>,
    val isVisibleState: State<Boolean>,
    val isEnabledState: State<Boolean>
) : (String, Rect) -> Unit {

    // The tab id and rectangle are passed as the last two arguments, after every captured value.
    override fun invoke(tabId: String, rect: Rect) {
        // If a transition is already recorded, for example from an earlier tab tap, a second
        // report is ignored until resultState is set back to null.
        if (resultState.value != null) return
        AppUiUtils.handleTabRectChange(
            owner,
            callbackHolder,
            homeState,
            anchorView,
            startOffset,
            endOffset,
            heightMap,
            widthMap,
            visibleState,
            configuration,
            expandedState,
            pinnedState,
            focusState,
            scrollState,
            density,
            screenWidth,
            screenHeight,
            insetTop,
            cornerRadius,
            hoverState,
            dragState,
            onTabSelected,
            adapter,
            coroutineScope,
            loadingState,
            resultState,
            errorState,
            closeState,
            alphaAnimatable,
            offsetAnimatable,
            scaleAnimatable,
            tabsState,
            pendingState,
            enabledState,
            positionMap,
            isDraggingState,
            isVisibleState,
            isEnabledState,
            tabId,
            rect
        )
    }
}

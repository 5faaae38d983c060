/*
 * Renders the browser's tab grid by collecting all inputs as constructor properties and, on each
 * call, building the pieces that a grid body composable draws. `invoke` first maps each tab id to
 * a preview bitmap. It then remembers the per-item renderer, the host content, the loading title
 * slot and the layer transform, each keyed on the inputs it uses. Everything is passed to
 * `HomeWebBrowserTabGridBody` on a full-size modifier whose z-order follows `visible` and whose
 * graphics layer uses the remembered transform.
 */
package com.bravador.ai

import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.zIndex
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import kotlinx.coroutines.CoroutineScope

class HomeWebBrowserTabGridComposable(
    val homeState: HomeWebBrowserState,
    val bitmapCache: SnapshotStateMap<String, Bitmap>,
    val tabPreviews: SnapshotStateMap<String, Bitmap>,
    val hiddenMode: HomeWebBrowserTabGridHiddenMode,
    val dragPreview: MutableState<HomeWebBrowserZoomTransition?>,
    val tabController: BrowserMenuController,
    val pinnedState: MutableState<Any?>,
    val navigator: HomeWebBrowserSearchController,
    val gridState: MutableState<Any?>,
    val pageSizeState: MutableState<Any?>,
    val draggingState: MutableState<Any?>,
    val hostView: View,
    val configuration: Configuration,
    val cardSpacing: Float,
    val scrollOffsetState: MutableState<Any?>,
    val density: Density,
    val columns: Int,
    val rows: Int,
    val tabIndex: Int,
    val animationProgress: MutableState<Float>,
    val cornerRadius: Float,
    val activeBitmapState: MutableState<Bitmap?>,
    val bitmapsByKey: SnapshotStateMap<String, Bitmap>,
    val selectedTabKeyState: MutableState<String?>,
    val currentUrlState: MutableState<String?>,
    val coroutineScope: CoroutineScope,
    val scaleAnimation: Animatable<Float, AnimationVector1D>,
    val fadeAnimation: Animatable<Float, AnimationVector1D>,
    val slideAnimation: Animatable<Float, AnimationVector1D>,
    val tabAdapter: HomeV2LiveBrowserPort,
    val pinnedTabs: State<Any?>,
    val iconCache: SnapshotStateMap<String, Any?>,
    val loadingState: State<Boolean>,
    val errorState: State<String?>,
    val onSelect: (Any?) -> Unit,
    val labels: Map<String, String>,
    val tabEvents: WebTabResources,
    val onClose: (Any?) -> Unit,
    val thumbnails: SnapshotStateMap<String, Bitmap>,
    val visible: Boolean,
    val isExpanded: Boolean,
    val tabSpacing: Float,
    val dragOffsetState: MutableState<Any?>,
    val dragStateHolder: MutableState<Any?>,
    val hoverState: MutableState<Any?>,
    val focusState: MutableState<Any?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Rebuilt on each recomposition and not remembered, so it always reflects the current tabs
        // and bitmaps. Example: new tab A and ordinary tab B, with `dragPreview` holding a non-new
        // tab. A takes `activeBitmapState.value` and B takes `bitmapsByKey["B"]`.
        val overlays = buildMap {
            homeState.tabs.forEach { tab ->
                // New-tab cards show the zoom transition snapshot only when it belongs to a new tab,
                // otherwise the live active bitmap.
                val bitmap = if (tab.isNewTab) {
                    // A null `dragPreview.value` or a null preview tab makes this comparison
                    // false, so the code falls back to the active bitmap.
                    if (dragPreview.value?.tab?.isNewTab == true) {
                        dragPreview.value?.snapshot
                    } else {
                        activeBitmapState.value
                    }
                } else {
                    // Ordinary tabs look up only `bitmapsByKey`. `bitmapCache` and `thumbnails`
                    // are not consulted for this map.
                    bitmapsByKey[tab.id]
                }
                // A tab whose bitmap resolves to null is left out of the map entirely, so the body
                // receives no entry for it rather than a null value.
                if (bitmap != null) put(tab.id, bitmap)
            }
        }
        val currentUrl = currentUrlState.value
        // `remember` re-runs its block and creates a new item renderer whenever any listed key
        // differs from the previous composition. Otherwise the same instance is reused across
        // recompositions.
        val itemContent = remember(
            dragPreview,
            tabController,
            pinnedState,
            navigator,
            homeState,
            gridState,
            pageSizeState,
            draggingState,
            hostView,
            configuration,
            cardSpacing,
            scrollOffsetState,
            density,
            columns,
            rows,
            tabIndex,
            tabSpacing,
            animationProgress,
            cornerRadius,
            activeBitmapState,
            bitmapsByKey,
            bitmapCache,
            selectedTabKeyState,
            currentUrlState,
            coroutineScope,
            scaleAnimation,
            fadeAnimation,
            slideAnimation,
            tabAdapter,
            pinnedTabs,
            iconCache,
            loadingState,
            errorState,
            onSelect
        ) {
            // Receives more arguments than `remember` lists as keys. Arguments that are not keys
            // are captured from the first composition in which this block ran.
            HomeWebBrowserTabGridRenderItem(
                dragPreview,
                tabController,
                navigator,
                homeState,
                hostView,
                cardSpacing,
                cornerRadius,
                bitmapsByKey,
                bitmapCache,
                pinnedState,
                configuration,
                gridState,
                pageSizeState,
                draggingState,
                scrollOffsetState,
                density,
                columns,
                rows,
                tabIndex,
                tabSpacing,
                animationProgress,
                activeBitmapState,
                onSelect,
                tabAdapter,
                coroutineScope,
                selectedTabKeyState,
                dragOffsetState,
                currentUrlState,
                scaleAnimation,
                fadeAnimation,
                slideAnimation,
                dragStateHolder,
                hoverState,
                focusState,
                iconCache,
                pinnedTabs,
                loadingState,
                errorState
            )
        }
        // Keyed only on the five values it captures, so changes to grid geometry or animations do
        // not recreate the host content.
        val hostContent = remember(
            dragPreview,
            labels,
            tabEvents,
            onClose,
            onSelect
        ) {
            HomeWebBrowserTabGridHostContent(dragPreview, labels, tabEvents, onClose, onSelect)
        }
        // Recreated only when `thumbnails`, `dragPreview` or `tabController` changes.
        val hostContentLoading = remember(thumbnails, dragPreview, tabController) {
            HomeWebBrowserLoadingTitleSlot(thumbnails, 0, tabController, dragPreview)
        }
        // Read as a plain Float during composition, so each change to `animationProgress`
        // recomposes this function.
        val dragSettleProgress = animationProgress.value
        val layeredModifier = Modifier
            .fillMaxSize()
            .zIndex(if (visible) 1f else 0f)
        // Passed to the block form of `graphicsLayer`, which applies the transform when the layer
        // updates rather than as a composition step.
        val layerTransform = remember(isExpanded, dragPreview, scaleAnimation, visible, fadeAnimation) {
            HomeWebBrowserTabGridLayerTransform(isExpanded, scaleAnimation, visible, fadeAnimation, dragPreview)
        }
        HomeWebBrowserTabGridBody(
            homeState,
            overlays,
            bitmapCache,
            tabPreviews,
            currentUrl,
            hiddenMode,
            itemContent,
            hostContent,
            hostContentLoading,
            dragSettleProgress,
            cornerRadius,
            layeredModifier.graphicsLayer(layerTransform)
        )
    }
}

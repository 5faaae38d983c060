/*
 * Acts as one function object with two behaviours, chosen by the constructor used. In mode 0 it
 * takes a MermaidLayoutState. It updates the host's stored layout and render generation once the
 * WebView has rendered the same code, theme and layout. It restores the saved horizontal scroll at
 * most once, then hands the state to the callback currently held in a State. In mode 1 it takes a
 * Density and returns an IntOffset whose y combines two animation values with a base offset. The
 * untyped fields are cast back for each mode, so every instance depends on the matching
 * constructor.
 */
package com.bravador.ai.chat

import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Mode 0 syncs a Mermaid host with a new layout state and restores its horizontal scroll;
 * mode 1 computes a slide-in offset.
 */
internal class ChatScrollSyncAction private constructor(
    private val mode: Int,
    private val scrollOffset: Float,
    private val container: Any,
    private val doneFlag: Any,
    private val stateRef: State<*>,
) : (Any?) -> Any? {

    /**
     * Mode 1: container is slide progress, doneFlag an extra y shift, stateRef the base y offset
     * in pixels, and scrollOffset the slide distance in dp.
     */
    constructor(
        scrollOffset: Float,
        container: Animatable<Float, AnimationVector1D>,
        doneFlag: Animatable<Float, AnimationVector1D>,
        stateRef: MutableFloatState,
    ) : this(1, scrollOffset, container, doneFlag, stateRef)

    /**
     * Mode 0: doneFlag records whether the scroll restore has run, and stateRef holds the latest
     * layout callback.
     */
    constructor(
        container: FrameLayout,
        doneFlag: Ref.BooleanRef,
        scrollOffset: Float,
        stateRef: State<(MermaidLayoutState) -> Unit>,
    ) : this(0, scrollOffset, container, doneFlag, stateRef)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val frame = container as FrameLayout
                val scrolled = doneFlag as Ref.BooleanRef
                val layoutState = value as MermaidLayoutState
                val host = frame as? ChatMarkdownMermaidAtomicHost
                if (host != null) {
                    val webView = host.webView
                    if (webView != null) {
                        val webViewState = findMermaidWebViewState(webView)
                        // The host is updated only when the WebView is ready with the host's code
                        // and theme and already shows this layout, while the host's layout or
                        // generation is out of date; repeated calls with the same values do
                        // nothing.
                        if (webViewState != null &&
                            webViewState.isReady &&
                            webViewState.code == host.code &&
                            webViewState.theme == host.theme &&
                            webViewState.layoutState == layoutState &&
                            (host.layoutState != layoutState || host.renderGeneration != webViewState.generation)
                        ) {
                            host.cancelPendingUpdate()
                            host.layoutState = layoutState
                            host.renderGeneration = webViewState.generation
                            // Only a detached host caches its measured height here; a null
                            // measurement leaves the cached height unchanged.
                            if (!host.isAttachedToWindow) {
                                val height = host.measureContentHeight()
                                if (height != null) {
                                    host.cachedHeight = height.toInt()
                                }
                            }
                            host.requestLayout()
                            host.notifyLayoutChanged()
                        }
                    }
                }
                // Restore the horizontal scroll position only once.
                if (!scrolled.element) {
                    // A zero offset or a non-scrollable layout leaves the flag false, so a later
                    // call can still restore the scroll.
                    if (scrollOffset > 0f && layoutState.isScrollable) {
                        val view = frame.getChildAt(0) as? WebView
                        if (view != null) {
                            view.evaluateJavascript(
                                "document.getElementById('scroll-root').scrollLeft = $scrollOffset",
                                null,
                            )
                            // The flag is set only after the script is sent, so a frame without a
                            // WebView child tries again on the next call.
                            scrolled.element = true
                        }
                    }
                }
                (stateRef.value as (MermaidLayoutState) -> Unit).invoke(layoutState)
                return Unit
            }
            else -> {
                val progress = container as Animatable<Float, AnimationVector1D>
                val shift = doneFlag as Animatable<Float, AnimationVector1D>
                val baseOffset = stateRef as MutableFloatState
                val density = value as Density
                // The slide distance shrinks as progress goes from 0 to 1: 24 dp at density 2 with
                // progress 0.25 gives 48 × 0.75 = 36 px.
                val slideDistancePx = with(density) { scrollOffset.dp.toPx() } * (1f - progress.value)
                val offsetY = baseOffset.floatValue + slideDistancePx
                // x is always 0; y is rounded to the nearest pixel.
                return IntOffset(
                    x = 0,
                    y = (shift.value + offsetY).roundToInt(),
                )
            }
        }
    }
}

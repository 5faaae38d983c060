/*
 * Sets up the home browser WebView. It registers a web-message listener under a fixed bridge name
 * and turns on wide-viewport overview layout. In visual-viewport mode it replaces the incoming
 * insets with zeroed ones and passes the focused IME height, plus extraBottomInset, to the legacy
 * viewport. Touches and vertical scrolls go through scrollTracker, which sends Changed samples to
 * onBrowserScrollSample while a touch is being tracked. Size changes switch the tracker's rebase
 * state or reset it. Navigation calls first reset the dialog controller found for this view.
 */
package com.bravador.ai.homev2.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample
import com.bravador.ai.webview.WebViewDialogController
import kotlin.math.abs

/**
 * WebView of the home browser. When [usesVisualViewport] is set, system-bar, cutout and IME
 * insets are consumed before they reach Chromium and the IME height is handed to the
 * [legacyViewport] instead.
 */
@SuppressLint("ViewConstructor")
internal class HomeV2BrowserWebView(context: Context) : WebView(context) {
    internal var onBottomInvalidation: ((String) -> Unit)? = null

    init {
        // The listener is added only where the feature exists, and destroy removes it under the
        // same check. setOf("*") accepts messages from any origin.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.addWebMessageListener(
                this,
                BOTTOM_INVALIDATION_BRIDGE,
                setOf("*"),
                BottomInvalidationMessageListener(this),
            )
        }
        // Lays pages out at their viewport-meta width and starts them zoomed out to fit the
        // screen.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }

    var pageDarkBackground: Boolean? = null
    internal var onPageDarkBackgroundChanged: ((Boolean?) -> Unit)? = null
    var legacyViewport: HomeV2BrowserLegacyViewport? = null
        set(viewport) {
            field = viewport
            // Gives the new viewport the current dock config and hint. A null viewport is only
            // stored.
            viewport?.setTarget(viewportConfig, hasViewportHint)
            // A sync requested before any viewport existed completes here: the viewport's
            // controller is marked ready and an anchor is scheduled.
            if (pendingViewportSync && viewport != null) {
                val anchor = viewport.controller
                anchor.isReady = true
                anchor.scheduleAnchor()
            }
            // Uses the same host-offset rule as dispatchApplyWindowInsets, but only with the
            // override. For example, an override of 300 with focus and extraBottomInset 40 gives
            // 340. Without focus, or with a null or non-positive override, the offset is 0.
            viewport?.setHostOffset(
                imeInsetOverride?.takeIf { hasFocus() && it > 0 }
                    ?.plus(extraBottomInset.coerceAtLeast(0))
                    ?: 0,
                extraBottomInset,
            )
        }
    internal var viewportConfig: HomeV2BrowserBottomDock? = null
    internal var hasViewportHint = false
    internal var pendingViewportSync = false
    /**
     * When non-null, this replaces the IME bottom inset read from the window insets in
     * visual-viewport mode.
     */
    internal var imeInsetOverride: Int? = null
    internal var extraBottomInset = 0
    /**
     * onSizeChanged reads this once and always clears it. A match with the new height, at
     * unchanged width, marks the resize as height-only.
     */
    internal var lastHeightBeforeChange: Int? = null
    var usesVisualViewport = false
    var onInputConnectionChanged: (() -> Unit)? = null

    // Still null while the WebView super constructor calls the overridden callbacks.
    val scrollTracker: BrowserScrollGesture? =
        BrowserScrollGesture(this, HomeV2BrowserPhaseHandler(this))

    /**
     * Re-runs inset dispatch with the current root insets. It does nothing unless the view is in
     * visual-viewport mode and attached.
     */
    fun reapplyWindowInsets() {
        if (!usesVisualViewport || !isAttachedToWindow) return
        ViewCompat.getRootWindowInsets(this)
            ?.toWindowInsets()
            ?.let(::dispatchApplyWindowInsets)
    }

    override fun destroy() {
        // Releases the viewport and drops both callbacks before super.destroy.
        legacyViewport?.destroy()
        onBottomInvalidation = null
        onPageDarkBackgroundChanged = null
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.removeWebMessageListener(this, BOTTOM_INVALIDATION_BRIDGE)
        }
        super.destroy()
    }

    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Outside visual-viewport mode, insets pass through untouched.
        if (!usesVisualViewport) return super.dispatchApplyWindowInsets(insets)
        // Prefers the root insets over the dispatched ones, and wraps the argument when the view
        // has none.
        val source = ViewCompat.getRootWindowInsets(this)
            ?: WindowInsetsCompat.toWindowInsetsCompat(insets, this)
        val imeBottom = imeInsetOverride ?: source.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // The IME height counts only while this view has focus. For example, an IME of 800 with
        // extraBottomInset 56 gives 856. A negative extraBottomInset adds nothing.
        val visualImeBottom = if (hasFocus() && imeBottom > 0) {
            imeBottom + extraBottomInset.coerceAtLeast(0)
        } else {
            0
        }
        // Zeroes the system-bar, cutout and IME insets and marks the IME hidden, so WebView
        // content never pads or resizes for them. If the conversion returns null, the original
        // insets are used.
        val frozen = WindowInsetsCompat.Builder(source)
            .setInsets(
                WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout() or
                    WindowInsetsCompat.Type.ime(),
                Insets.NONE,
            )
            .setVisible(WindowInsetsCompat.Type.ime(), false)
            .build()
            .toWindowInsets()
            ?: insets
        legacyViewport?.setHostOffset(visualImeBottom, extraBottomInset)
        return super.dispatchApplyWindowInsets(frozen)
    }

    /**
     * The furthest vertical scroll offset, held at 0 when the content is no taller than the view.
     */
    internal val rootScrollMaximum: Int
        get() = (computeVerticalScrollRange() - computeVerticalScrollExtent()).coerceAtLeast(0)

    override fun goBack() {
        // Resets this view's dialog controller, if there is one, before navigating. reload and
        // goForward do the same.
        WebViewDialogController.find(this)?.reset()
        super.goBack()
    }

    override fun goForward() {
        WebViewDialogController.find(this)?.reset()
        super.goForward()
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        // Posted so the task runs after the connection has been created and returned.
        post(HomeV2BrowserTask(this, 0))
        return connection
    }

    override fun onDetachedFromWindow() {
        scrollTracker?.reset(false)
        super.onDetachedFromWindow()
    }

    override fun onFocusChanged(
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?,
    ) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        post(HomeV2BrowserTask(this, 1))
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only vertical movement counts. Horizontal-only scrolls skip both the tracker and the
        // fling.
        if (t != oldt) {
            val tracker = scrollTracker
            if (tracker != null && (tracker.tracking || tracker.settling)) {
                // A scroll keeps the settle task from ending the gesture.
                tracker.settleFrames = 0
                // Only live touch scrolls are dispatched (and recorded for the release velocity).
                // Settling scrolls only hold the settle off; a pending rebase is sent by the next
                // move or by the rebase task.
                if (tracker.tracking && !tracker.needsRebase) {
                    tracker.recordSample(tracker.dispatchPhase(HomeBrowserScrollSample.Phase.Changed, ChatViewportFunction(1)))
                }
            }
            // Runs on every vertical scroll change, whether or not a gesture is being tracked.
            legacyViewport?.flingOnRelease()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val knownHeight = lastHeightBeforeChange
        // Example: recorded 1200, with the height going from 1400 to 1200 at the same width, is
        // height-only. A width change instead resets the tracker below.
        val heightOnlyChange = knownHeight == h && w == oldw
        lastHeightBeforeChange = null
        val tracker = scrollTracker
        // Rebase is switched on before super runs its resize handling.
        if (heightOnlyChange && h != oldh) tracker?.setRebaseActive(true)
        super.onSizeChanged(w, h, oldw, oldh)
        // A width change ends tracking outright. An unexpected height change turns rebase off.
        when {
            w != oldw -> tracker?.reset(false)
            h != oldh && !heightOnlyChange -> tracker?.setRebaseActive(false)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The tracker sees every touch first without consuming it, and the WebView's own result is
        // returned.
        scrollTracker?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun reload() {
        WebViewDialogController.find(this)?.reset()
        super.reload()
    }

    /**
     * Delegates to the tracker. Before the tracker exists, reads give null and writes are dropped.
     */
    var onBrowserScrollSample: ((HomeBrowserScrollSample) -> Unit)?
        get() = scrollTracker?.listener
        set(value) {
            scrollTracker?.listener = value
        }

    internal companion object {
        private const val BOTTOM_INVALIDATION_BRIDGE = "bravadorBottomInvalidation"

        @JvmStatic
        fun buildScrollSample(
            view: HomeV2BrowserWebView,
            document: String,
            phase: HomeBrowserScrollSample.Phase,
        ): HomeBrowserScrollSample {
            // Works in dp. For example, range 5000, extent 2000, paddingBottom 200 and density 2
            // give a maximum of (5000-2000-200)/2 = 1400, and scrollY 3000 becomes 1500, clamped
            // to 1400.
            val scrollY = view.scrollY
            val verticalRange = view.computeVerticalScrollRange()
            val viewportExtent = view.computeVerticalScrollExtent()
            val bottomInset = view.paddingBottom
            // Falls back to 1 when the reported density is not a finite positive number.
            val density = view.resources.displayMetrics.density
                .takeIf { abs(it) <= Float.MAX_VALUE && it > 0f }
                ?: 1f
            // A negative padding is treated as 0, and the pixel span never goes below 0 before it
            // is divided.
            val maxScrollY = (verticalRange - viewportExtent - bottomInset.coerceAtLeast(0))
                .coerceAtLeast(0) / density
            return HomeBrowserScrollSample(
                document,
                phase,
                (scrollY / density).coerceIn(0f, maxScrollY),
                maxScrollY,
            )
        }
    }
}

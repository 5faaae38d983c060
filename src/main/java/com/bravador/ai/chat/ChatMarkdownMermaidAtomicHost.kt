/*
 * Shows one WebView child rendering a Mermaid diagram and changes the host's own height only in
 * one checked step. adoptLoadedPage takes a snapshot of the child's page state. update and
 * requestVisualState then ask the WebView for a visual-state callback. tryCommit stages a proposed
 * height and a candidate task, and measure and layout apply that height. onPreDraw commits and
 * reveals it only when host and child both sit at the staged height; otherwise fail hides the
 * child and calls onFallback. The lease, serial and generation counters let reset and page reloads
 * outdate callbacks already scheduled on the main-looper handler.
 */
package com.bravador.ai.chat

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.Trace
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * Callers report pixel heights back as dp through heightCallback, rounded after dividing by the
 * session density.
 */
class ChatMarkdownMermaidAtomicHost(
    context: Context,
    @JvmField internal val mermaidSession: ChatMarkdownMermaidRenderKey,
    private val diagramId: String?,
    initialHeightDp: Int,
    private val readScrolling: () -> Boolean,
    private val allowedProvider: () -> Boolean,
    private val layoutProvider: () -> ChatMarkdownMermaidSize?,
    private val candidateFactory: (String, Int, Int) -> ChatCancelableTask?,
    private val heightCallback: (Int) -> Unit,
    private val onFallback: () -> Unit,
    @JvmField internal val onLayoutChanged: () -> Unit,
) : FrameLayout(context), ViewTreeObserver.OnPreDrawListener {
    internal var webView: WebView? = null
    internal var expectedLayout: ChatMarkdownMermaidSize? = null
    /**
     * Holds the height in pixels; for example, 100 dp at density 2.0 starts it at 200 px.
     */
    private var committedHeight = (initialHeightDp * mermaidSession.density).roundToInt()
    /**
     * Holds a staged height that is not yet committed; while it is non-null, measuring uses it in
     * place of committedHeight.
     */
    private var proposedHeight: Int? = null
    private var pendingCandidate: ChatCancelableTask? = null
    /**
     * Incremented by every reset, so a tryCommit or delayed retry carrying an older lease returns
     * without effect.
     */
    @JvmField internal var lease = 0L
    /**
     * Passed as the visual-state request id; reset increments it so an outstanding callback can
     * tell it is outdated.
     */
    internal var serial = 0L
    @JvmField internal var visualRequested = false
    @JvmField internal var visualReady = false
    /**
     * Uptime in milliseconds after which a staged commit fails, with 0 meaning no deadline is
     * armed; reveal and reset clear it.
     */
    @JvmField internal var deadline = 0L
    private var candidateLayoutSeen = false
    private var revealed = false
    /**
     * Set by reset when the host's current height no longer equals committedHeight, so the next
     * pre-draw forces a relayout first.
     */
    private var layoutDirty = false
    private var firstVisibleDrawn = false
    internal var closed = false
    private var diagramVisible = true
    private val retryRunnable = ChatMermaidPresentationTask(this, 0)
    @JvmField internal val timeoutRunnable = ChatMermaidPresentationTask(this, 1)
    @JvmField internal val handler = Handler(
        Looper.getMainLooper(),
    )
    private val visibleRect = Rect()
    /**
     * Holds the page's lastLoadTime captured by adoptLoadedPage, or 0 when no matching page was
     * found; a reload changes the state's value, and isResultCurrent then fails.
     */
    private var generation = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(this)
        update()
    }

    /**
     * Resets before removing the listener, so no staged height or posted runnable outlives the
     * window.
     */
    override fun onDetachedFromWindow() {
        reset()
        viewTreeObserver.removeOnPreDrawListener(this)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Until the host has been drawn on screen once, layoutProvider's size overrides the
        // committed height.
        if (!firstVisibleDrawn) {
            layoutProvider()?.let { size ->
                committedHeight = (size.heightDp * mermaidSession.density).roundToInt()
            }
        }
        val measuredHeight = when {
            // A hidden diagram measures 0 high but keeps committedHeight for when it is shown
            // again.
            !diagramVisible -> 0
            else -> proposedHeight ?: committedHeight
        }
        setMeasuredDimension(
            View.resolveSize(width, widthMeasureSpec),
            View.resolveSize(measuredHeight, heightMeasureSpec),
        )
        // The child is always measured at the page's own height, even while the host shows a
        // different committed or staged height.
        val expectedHeight = expectedHeight() ?: committedHeight
        webView?.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY),
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The section name is cut to 127 characters, the length limit Android places on trace
        // section names.
        Trace.beginSection("Mermaid.layout:${mermaidSession.toCacheKey()}".take(127))
        try {
            webView?.layout(0, 0, measuredWidth, webView?.measuredHeight ?: 0)
            if (layoutDirty && proposedHeight == null) {
                layoutDirty = false
            }
            // The first layout pass after staging records that the candidate height reached
            // layout; onPreDraw uses this to tell a pending pass from a failed one.
            if (proposedHeight != null && !candidateLayoutSeen) {
                candidateLayoutSeen = true
                registerMermaidRender(
                    mermaidSession,
                    "candidate_layout",
                ) {
                    describe()
                }
            }
            update()
        } finally {
            Trace.endSection()
        }
    }

    override fun onPreDraw(): Boolean {
        // Cancels this frame and relayouts so that no frame is drawn at a stale height after a
        // reset.
        if (layoutDirty) {
            requestLayout()
            return false
        }
        val pendingHeight = proposedHeight
        if (pendingHeight == null) {
            // With nothing staged, the frame always draws; firstVisibleDrawn is set once any part
            // of the host is on screen.
            if (firstVisibleDrawn || !getGlobalVisibleRect(visibleRect)) return true
            firstVisibleDrawn = true
            return true
        }
        val web = webView
        if (SystemClock.uptimeMillis() >= deadline) {
            checkDeadline()
            return false
        }
        if (!isReady()) {
            reset()
            update()
            return false
        }
        // The child must already sit at the staged height and the page must be unchanged since the
        // visual-state request; anything else fails.
        if (!visualReady || !isResultCurrent() || web == null ||
            web.height != pendingHeight || web.measuredHeight != pendingHeight
        ) {
            fail("native_layout_mismatch")
            return false
        }
        if (
            height == pendingHeight &&
            measuredHeight == pendingHeight
        ) {
            val candidate = pendingCandidate
            // Reveal goes ahead only when the pending candidate reports cancelled;
            // AlwaysCancelledJob, used when no candidate content is needed, passes at once.
            if (candidate?.isCancelled() != true) {
                fail("anchor_rejected")
                return false
            }
            Trace.beginSection("Mermaid.reveal:${mermaidSession.toCacheKey()}".take(127))
            try {
                pendingCandidate = null
                committedHeight = pendingHeight
                proposedHeight = null
                revealed = true
                firstVisibleDrawn = true
                web.alpha = 1f
                handler.removeCallbacks(timeoutRunnable)
                deadline = 0L
                registerMermaidRender(
                    mermaidSession,
                    "reveal",
                ) {
                    "height=$pendingHeight childActual=${web.height} ${describe()}"
                }
                // Reports the committed height in dp; for example, 300 px at density 2.5 reports
                // 120.
                heightCallback(
                    (pendingHeight / mermaidSession.density).roundToInt(),
                )
            } finally {
                Trace.endSection()
            }
            return true
        }
        // The host may still show its committed height only before the staged height has reached
        // layout; after that, a mismatch fails.
        return if (
            !candidateLayoutSeen &&
            height == committedHeight &&
            measuredHeight == committedHeight
        ) {
            true
        } else {
            fail("native_layout_mismatch")
            false
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // Only a WebView child is adopted; it stays transparent until a reveal.
        val view = child as? WebView ?: return
        reset()
        webView = view
        view.alpha = 0f
        revealed = false
        adoptLoadedPage()
    }

    /**
     * Adopts the page the child WebView shows (on adding it, and again when its page reports ready).
     */
    fun adoptLoadedPage() {
        val view = webView ?: return
        val state = view.findMermaidState()
        val loaded = state?.takeIf {
            it.pageLoaded &&
                it.loadRequest == mermaidSession &&
                it.lastUrl == diagramId
        }
        expectedLayout = loaded?.layout
        // A non-null expectedLayout came from a matching state, so state is non-null here.
        generation = expectedLayout?.let {
            requireNotNull(state).lastLoadTime
        } ?: 0L
        // While detached, the host takes the page's height straight away so its first measure
        // already matches the page.
        if (!isAttachedToWindow()) {
            expectedHeight()?.let { committedHeight = it }
        }
        requestLayout()
        update()
    }

    override fun onViewRemoved(child: View) {
        // Compares by identity, so removing any other child leaves the adopted WebView in place.
        if (child === webView) {
            reset()
            webView = null
            expectedLayout = null
        }
        super.onViewRemoved(child)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Going invisible hides the child and clears revealed, so becoming visible starts a full
        // new visual request and reveal.
        if (visibility != VISIBLE) {
            reset()
            webView?.alpha = 0f
            revealed = false
            return
        }
        update()
    }

    fun setDiagramVisible(visible: Boolean) {
        // Repeating the current value does nothing; a change drops any staged height and
        // remeasures.
        if (diagramVisible == visible) return
        diagramVisible = visible
        reset()
        requestLayout()
        update()
    }

    fun release() {
        // Once closed, update, tryCommit and checkDeadline return at once.
        if (closed) return
        closed = true
        reset()
        viewTreeObserver.removeOnPreDrawListener(this)
    }

    /**
     * Requires the host's laid-out width to equal the session width the diagram was rendered for.
     */
    fun isReady(): Boolean =
        isAttachedToWindow() &&
            windowVisibility == VISIBLE &&
            allowedProvider() &&
            diagramVisible &&
            webView != null &&
            width == mermaidSession.widthPx

    fun update() {
        if (closed) return
        if (!isReady()) {
            reset()
            return
        }
        if (!isResultCurrent()) return
        // Returns when the revealed height already equals the page's height, so an unchanged page
        // triggers no new request.
        if (revealed && committedHeight == expectedHeight()) return
        requestVisualState()
        // The retry runnable is posted only while no commit deadline is armed; reposting first
        // removes an earlier copy.
        if (deadline == 0L) {
            handler.removeCallbacks(retryRunnable)
            handler.post(retryRunnable)
        }
    }

    fun requestVisualState() {
        val web = webView ?: return
        val expected = expectedLayout ?: return
        // Only one request is made per serial, because visualRequested is cleared only by reset.
        if (visualRequested || !isReady() || !isResultCurrent()) return
        val height = expectedHeight() ?: return
        // The child must already be laid out at the session width and the expected height, so the
        // callback reflects what is drawn.
        if (web.width != mermaidSession.widthPx || web.height != height) return
        visualRequested = true
        val expectedSerial = serial
        // Serial and load time are taken now and handed to the callback, so it can check them
        // against later state.
        val expectedGeneration = web.requireMermaidState().lastLoadTime
        registerMermaidRender(
            mermaidSession,
            "visual_request",
        ) {
            "gen=$expectedGeneration serial=$expectedSerial height=$height"
        }
        web.postVisualStateCallback(
            expectedSerial,
            MermaidVisualStateCallback(
                this,
                web,
                expected,
                expectedGeneration,
                expectedSerial,
                height,
            ),
        )
    }

    fun tryCommit(expectedLease: Long) {
        if (
            closed ||
            lease != expectedLease ||
            !visualReady ||
            deadline == 0L ||
            !isResultCurrent()
        ) return
        // A lease still current but no longer ready goes through update, which resets.
        if (!isReady()) {
            update()
            return
        }
        if (SystemClock.uptimeMillis() >= deadline) {
            checkDeadline()
            return
        }
        val measuredHeight = expectedHeight() ?: return
        // An unchanged height or a missing diagram id needs no candidate content.
        val candidate = if (measuredHeight != committedHeight && diagramId != null) {
            candidateFactory(
                diagramId,
                committedHeight,
                measuredHeight,
            )
        } else {
            AlwaysCancelledJob.INSTANCE
        }
        // With no candidate available yet, the method retries later through a delayed runnable
        // carrying the same lease, so any reset in between drops the retry.
        if (candidate == null) {
            handler.postDelayed(
                WebViewDelayedRunnable(this, expectedLease, 0),
                16L,
            )
            return
        }
        pendingCandidate = candidate
        proposedHeight = measuredHeight
        candidateLayoutSeen = false
        registerMermaidRender(
            mermaidSession,
            "stage",
        ) {
            describe()
        }
        requestLayout()
        // The outer layout is told only when the height actually changes, not when the same height
        // is recommitted.
        if (measuredHeight != committedHeight) onLayoutChanged()
    }

    fun isResultCurrent(): Boolean {
        val state = webView?.findMermaidState()
        // Every field must still match the snapshot from adoptLoadedPage; a reload, another
        // request or another diagram id makes the result stale.
        return state?.pageLoaded == true &&
            state.loadRequest == mermaidSession &&
            state.lastUrl == diagramId &&
            state.lastLoadTime == generation &&
            state.layout == expectedLayout
    }

    fun expectedHeight(): Int? =
        expectedLayout?.let {
            (it.heightDp * mermaidSession.density).roundToInt()
        }

    /** Drops any staged height and invalidates pending callbacks of the current lease. */
    fun reset() {
        lease++
        handler.removeCallbacks(retryRunnable)
        handler.removeCallbacks(timeoutRunnable)
        if (proposedHeight != null) {
            proposedHeight = null
            candidateLayoutSeen = false
            // Flags a relayout only when the host was left at a height other than the committed
            // one.
            layoutDirty = height != committedHeight
            requestLayout()
            if (layoutDirty) onLayoutChanged()
        }
        pendingCandidate?.cancel()
        pendingCandidate = null
        deadline = 0L
        serial++
        visualReady = false
        visualRequested = false
    }

    fun checkDeadline() {
        if (closed || deadline == 0L ||
            SystemClock.uptimeMillis() < deadline
        ) return
        // Past the deadline while not ready, the state is only reset; fallback runs only for a
        // ready host.
        if (!isReady()) {
            reset()
            return
        }
        fail("deadline")
    }

    fun fail(reason: String) {
        registerMermaidRender(
            mermaidSession,
            "interrupt",
        ) {
            "reason=$reason ${describe()}"
        }
        reset()
        // The child is hidden and the committed, not the staged, height is reported before the
        // fallback runs.
        webView?.alpha = 0f
        heightCallback(
            (committedHeight / mermaidSession.density).roundToInt(),
        )
        onFallback()
    }

    /**
     * Builds a debug string for the render log; it calls readScrolling and allowedProvider on
     * every use.
     */
    fun describe(): String =
        "lease=$lease gen=$generation committed=$committedHeight " +
            "proposed=$proposedHeight hostActual=$height hostMeasured=$measuredHeight " +
            "childActual=${webView?.height} childMeasured=${webView?.measuredHeight} " +
            "candidateLayoutSeen=$candidateLayoutSeen visualRequested=$visualRequested " +
            "visualReady=$visualReady resultCurrent=${isResultCurrent()} " +
            "scrolling=${readScrolling()} allowed=${allowedProvider()}"
}

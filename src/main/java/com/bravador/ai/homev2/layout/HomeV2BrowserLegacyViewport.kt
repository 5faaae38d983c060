/*
 * Hosts a web page inside a non-smooth ScrollView and sizes it so that the space below the page
 * becomes a scrollable tail whose size follows a bottom dock, a host offset or an anchor gap.
 * onMeasure derives that gap from overlay and anchor state and freezes it while hosted or while an
 * editor has focus. onLayout refreshes the anchor snapshot, drops a finished overlay and applies
 * any pending focus scroll. Touch dispatch samples the page's scroll so flingOnRelease can pass
 * leftover velocity into the tail, and the inner ScrollView hands drags the page cannot use to a
 * tail driver. Focus changes run JavaScript for the focused element's rect, and gestureId counts
 * abandoned requests.
 */
package com.bravador.ai.homev2.layout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.ViewConfiguration
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ScrollView
import kotlin.math.abs
import kotlin.math.round

/**
 * Frame that owns the page for its lifetime: init points page.legacyViewport at it, and destroy
 * unlinks it and removes the page again.
 */
internal class HomeV2BrowserLegacyViewport(
    context: Context,
    @JvmField val page: HomeV2BrowserWebView,
) : FrameLayout(context) {

    /**
     * Fills this frame. Its bottom padding is the tail below the page, and it keeps a reference
     * back to this viewport for its touch decisions.
     */
    @JvmField val scrollContainer: ScrollView = ViewportScrollView(context, this)
    // Ready when the anchor controller allows a pass; starts and frames invalidate, resets lay out
    // again, and a finished animator decides on the pending overlay.
    @JvmField val darkOverlay = ViewportAnimationController(
        LegacyViewportCallback(this, 1), LegacyViewportCallback(this, 3),
        LegacyViewportCallback(this, 2), LegacyViewportCallback(this, 5),
    )
    /**
     * Schedules anchor passes on the page. Touch release and flingOnRelease delay its next pass by
     * 180 ms, and it is suppressed while hosted or while an editor has focus.
     */
    @JvmField val controller = ViewportAnchorController(page, LegacyViewportCallback(this, 4))
    /**
     * Vertical travel that must be exceeded in dispatchTouchEvent before a move counts as a drag
     * that cancels focus scrolling.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * A value above zero means hosted. onMeasure then limits the container to the root height
     * minus this offset minus the window top.
     */
    @JvmField var hostOffset = 0
    /**
     * Tail padding used only while hosted. setHostOffset stores it clamped to zero or more.
     */
    private var bottomPadding = 0
    private var touchStartY = 0f
    /**
     * Sampling state for flingOnRelease: the page scrollY (changeCount) and time recorded at
     * ACTION_DOWN, plus flags showing whether a release is still waiting to be turned into a tail
     * fling.
     */
    private val flingTracker = ViewportFlags()
    @JvmField var currentTarget: HomeV2BrowserBottomDock? = null
    @JvmField var targetActive = false
    // The unhosted page gap of the last measure, and the gap frozen while hosted or focused.
    private var unhostedGap: Int? = null
    private var frozenGap: Int? = null
    /**
     * Gap captured when an editor gains focus or the host is entered. While hosted or focused,
     * onMeasure prefers it over the frozen gap.
     */
    private var textEditorTop: Int? = null
    @JvmField var editorFocused = false
    /**
     * Width and height sizes from the last measure. Any change to either one clears the overlay.
     */
    private var lastMeasureSpec = 0 to 0
    /**
     * Null until the first applyProgress. The value and its range are kept even when drawing is
     * skipped, so updateDarkOverlay can replay them later.
     */
    private var progress: Float? = null
    private var progressStart = 0
    private var progressEnd = 0
    /**
     * When startsAtZero or endsAtOne is false, applyProgress treats the start or end of the range
     * as 0.
     */
    private var startsAtZero = false
    private var endsAtOne = false
    // The tail's fling driver, built on first use (LegacyViewportCallback kind 0).
    private val tailGesture by lazy { LegacyViewportCallback(this, 0).invoke() as LegacyScrollDriver }
    /**
     * Generation counter raised whenever a pending focus scroll is abandoned. queryFocusedElement
     * hands the current value to its callback.
     */
    @JvmField var gestureId = 0L
    /**
     * Focus geometry waiting to be scrolled into view. It is read by scrollToPendingTarget and
     * cleared on invalid geometry, drags, resets and host exit.
     */
    @JvmField var pendingScroll: HomeV2BrowserFocusGeometry? = null
    /**
     * True from the moment a JavaScript focus query is issued. While set, further queries and
     * scheduled scrolls return early.
     */
    @JvmField var updatePosted = false
    /**
     * Blocks focus scrolling and rectangle requests. A drag past the slop or reset sets it;
     * entering the host or a focus update without a pending scroll clears it.
     */
    @JvmField var suppressScroll = false
    /**
     * Set only by destroy, after which most entry points return at once.
     */
    @JvmField var detached = false

    init {
        clipChildren = true
        // The page starts with zero height until the first onMeasure assigns the computed page
        // height.
        val scrollHeight = 0
        addView(scrollContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        scrollContainer.addView(page, LayoutParams(LayoutParams.MATCH_PARENT, scrollHeight))
        // Back reference that lets the page reach this viewport. destroy clears it only while it
        // still points here.
        page.legacyViewport = this
        scrollContainer.setOnScrollChangeListener(ScrollChangeListener(this))
    }

    /**
     * Hosted or showing a dock. While true, the scroll container may intercept drags and ignores
     * children's disallow-intercept requests.
     */
    private val allowsHostPan: Boolean get() = hostOffset > 0 || currentTarget != null
    /**
     * Container height less its bottom padding, never negative. For example, 1800 with 300 of
     * padding gives 1500.
     */
    private val visibleHeight: Int get() = (scrollContainer.height - scrollContainer.paddingBottom).coerceAtLeast(0)

    /**
     * State is cleared and a relayout requested only when the target or the active flag changes.
     * The anchor snapshot is refreshed on every call.
     */
    fun setTarget(target: HomeV2BrowserBottomDock?, active: Boolean) {
        if (currentTarget != target || targetActive != active) {
            currentTarget = target
            targetActive = active
            // Deactivating stops the overlay, fling sampling and any tail fling, so nothing keeps
            // running for a dock that is no longer active.
            if (!active) {
                darkOverlay.reset()
                flingTracker.reset()
                tailGesture.cancelFling()
            }
            requestLayout()
        }
        controller.updateSnapshot(target, active)
    }

    /**
     * Focus is only re-evaluated when not hosted; while hosted, the previous editor state and
     * frozen gap stay as they are. Any call abandons the in-flight query by raising gestureId,
     * then queries again unless a pending scroll exists while the page is not an editor.
     */
    fun updateFocusState() {
        if (detached) return
        val previousEditorFocused = editorFocused
        if (hostOffset == 0) {
            // Entering editor focus needs a measured page (height > 0) so the captured gap
            // reflects real layout. Focus that is already recorded is not captured again.
            if (page.hasFocus() && page.onCheckIsTextEditor() && !editorFocused && page.height > 0) {
                darkOverlay.reset()
                editorFocused = true
                // Freeze the space below the page while the editor keeps focus.
                textEditorTop = (height - page.height).coerceAtLeast(0)
            } else if (!page.hasFocus() || !page.onCheckIsTextEditor()) {
                editorFocused = false
                textEditorTop = null
            }
            // Anchor passes are held off for as long as an editor keeps focus.
            controller.setSuppressed(editorFocused)
        }
        // A change in focus state moves onMeasure between the live gap and the frozen gap, so it
        // needs a new measure.
        if (previousEditorFocused != editorFocused) requestLayout()
        gestureId++
        updatePosted = false
        removeCallbacks(scrollRunnable)
        // A non-editor page with a pending scroll keeps that scroll. Otherwise the pending scroll
        // is dropped and fresh geometry is requested.
        if (page.onCheckIsTextEditor() || pendingScroll == null) {
            pendingScroll = null
            suppressScroll = false
            queryFocusedElement()
        }
    }

    /**
     * The overlay height is start + (end − start) × progress. For example, start 0, end 400 and
     * progress 0.25 give 100. Drawing happens only for an active target while unhosted, with no
     * focused editor and a known page background.
     */
    fun applyProgress(value: Float, start: Int, end: Int) {
        // Only the first call, made while an anchor gap exists, opens the start gate.
        if (progress == null && controller.anchorMode > 0) {
            startsAtZero = true
        }
        progress = value.coerceIn(0f, 1f)
        progressStart = start
        progressEnd = end
        // The value has already been stored, so an early return here still lets updateDarkOverlay
        // replay it later.
        if (detached || !targetActive || hostOffset > 0 || editorFocused || page.pageDarkBackground == null) return

        val clamped = progress!!
        val overlay = darkOverlay
        val start = if (startsAtZero) start else 0
        val end = if (endsAtOne) end else 0
        // With both ends gated to zero and no settled overlay, there is nothing to show.
        if ((start != 0 || end != 0 || overlay.settled)) {
            val overlayHeight = (end - start) * clamped + start
            // An unsettled overlay that already matches the gap below the page within half a pixel
            // needs no change. For example, height 2000, page 1900 and overlay 100 are skipped.
            if (overlay.settled || !(abs(height - page.height - overlayHeight) < 0.5f)) {
                val edge = clamped == 0f || clamped == 1f
                val color = if (page.pageDarkBackground == true) Color.BLACK else Color.WHITE
                val onStart = overlay.onStart
                // First entry into progress-driven mode: activeIndex 0 makes onMeasure use a zero
                // gap, so the page spans the full height and the overlay paints over its bottom.
                if (!overlay.settled) {
                    overlay.reset()
                    overlay.settled = true
                    overlay.activeIndex = 0
                    onStart()
                }
                // A running animator is taken over by progress control, and the zero gap is
                // restored for the same reason.
                if (overlay.running) {
                    overlay.running = false
                    overlay.activeIndex = 0
                    onStart()
                }
                overlay.progress = if (!(overlayHeight < 0f)) overlayHeight else 0f
                overlay.paint.color = color
                // A non-null pendingIndex is what makes dispatchDraw paint the band. pending
                // records whether progress sits at either end of its range.
                overlay.pendingIndex = round(overlay.progress).toInt()
                overlay.pending = edge
                // Runs the overlay's reset callback so the new height takes effect.
                overlay.onReset()
            }
        }
    }

    private val scrollRunnable = Runnable { queryFocusedElement() }

    /**
     * Replaces any earlier post and runs at most once per frame, only while hosted, attached, not
     * suppressed and with no query in flight.
     */
    fun schedulePendingScroll() {
        removeCallbacks(scrollRunnable)
        if (!detached && hostOffset > 0 && !suppressScroll && !updatePosted && isAttachedToWindow) postOnAnimation(scrollRunnable)
    }

    /**
     * Captures gestureId and the page height at request time for the callback. updatePosted is set
     * before evaluation so overlapping calls return early.
     */
    fun queryFocusedElement() {
        if (detached || suppressScroll || updatePosted || !isAttachedToWindow || !page.hasFocus()) return
        val generation = gestureId
        val pageHeight = page.height
        updatePosted = true
        page.evaluateJavascript(FOCUS_GEOMETRY_JS, FocusGeometryCallback(this, generation, pageHeight))
    }

    /**
     * Runs only while hosted. Example: page 2000 and cssHeight 1000 give scale 2; pageY 100 and
     * webScrollY 150 give offset 50; CSS top 300 and bottom 350 become 650 and 750. With visible
     * 500 at scroll 0, the bottom overflows, so the scroll becomes 250 (maxScroll 1500).
     */
    fun scrollToPendingTarget(): Boolean {
        if (detached || hostOffset == 0 || suppressScroll) return false
        val target = pendingScroll ?: return false
        var currentScroll = scrollContainer.scrollY
        val visible = visibleHeight
        val pageHeight = page.height
        val webScrollY = page.scrollY
        // Map the element's CSS rect into page pixels and scroll just enough to show it.
        val desiredScroll: Int? = if (
            pageHeight == target.layoutHeight && pageHeight > 0 && !(target.cssHeight <= 0.0) &&
            target.cssHeight.isFinite() && target.top.isFinite() && target.bottom.isFinite() && target.pageY.isFinite()
        ) {
            val scale = pageHeight / target.cssHeight
            val offset = target.pageY * scale - webScrollY
            val top = round(target.top * scale + offset).toInt()
            val bottom = round(target.bottom * scale + offset).toInt()
            val maxScroll = (pageHeight - visible).coerceAtLeast(0)
            // With no visible area or an empty rect, the current scroll is kept and only clamped.
            if (visible > 0 && bottom > top) {
                if (bottom - top <= visible) {
                    if (bottom > currentScroll + visible) {
                        currentScroll = bottom - visible
                    } else if (top < currentScroll) {
                        currentScroll = top
                    }
                } else {
                    // An element taller than the visible area is aligned by its top.
                    currentScroll = top
                }
            }
            currentScroll.coerceIn(0, maxScroll)
        } else {
            null
        }
        // Invalid geometry clears the pending target. Valid geometry stays pending, so later
        // layouts apply it again.
        if (desiredScroll == null) {
            pendingScroll = null
            return false
        }

        scrollContainer.scrollTo(0, desiredScroll)
        return true
    }

    /**
     * Painted after the children, so the band covers the page's bottom. It runs from height −
     * progress to the bottom edge, with the top clamped at 0.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val width = width
        val height = height
        val overlay = darkOverlay
        if (overlay.pendingIndex != null) {
            val overlayHeight = overlay.progress
            if (overlayHeight > 0f) {
                val bottom = height.toFloat()
                canvas.drawRect(0f, (bottom - overlayHeight).coerceAtLeast(0f), width.toFloat(), bottom, overlay.paint)
            }
        }
    }

    /**
     * Only observes events and always forwards them to super, so child touch handling is
     * unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val tracker = flingTracker
        when (event.actionMasked) {
            // Marks a drag so the anchor controller stays idle, and records the page scroll and
            // time as the baseline for flingOnRelease.
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y
                controller.isDragging = true
                controller.cancelScheduled()
                val scrollY = page.scrollY
                val now = SystemClock.uptimeMillis()
                tracker.isAnimating = true
                tracker.hasPending = false
                tracker.changeCount = scrollY
                tracker.lastChangeTime = now
            }
            // Only a real UP with sampling active leaves a release pending; CANCEL discards it.
            // Anchoring may resume no sooner than 180 ms later.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val cancelled = event.actionMasked == MotionEvent.ACTION_CANCEL
                tracker.hasPending = tracker.isAnimating && !cancelled
                tracker.isAnimating = false
                controller.isDragging = false
                controller.cancelScheduled()
                controller.nextAllowedTime = SystemClock.uptimeMillis() + 180
                controller.scheduleAnchor()
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.y - touchStartY) > touchSlop) {
                    // A vertical drag beyond the touch slop cancels the pending focus scroll.
                    suppressScroll = true
                    gestureId++
                    updatePosted = false
                    pendingScroll = null
                    removeCallbacks(scrollRunnable)
                }
            }
            // A second finger makes the scroll-based velocity meaningless, so sampling is dropped.
            MotionEvent.ACTION_POINTER_DOWN -> tracker.reset()
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Either replays stored progress, stopping early once the overlay is settled, or animates the
     * band from the current gap to anchorMode over 300 ms. Example: height 2000, page 1700 and
     * anchorMode 500 animate 300 → 500, with activeIndex 300 holding the gap during the animation.
     */
    fun updateDarkOverlay() {
        val overlay = darkOverlay
        val view = page
        val value = progress
        if (value != null) {
            // The gates open or close only when progress is exactly 0 or 1, following whether
            // anchoring is enabled at that moment.
            if (value == 0f) startsAtZero = controller.isAnchorEnabled
            if (value == 1f) endsAtOne = controller.isAnchorEnabled
            applyProgress(value, progressStart, progressEnd)
            if (overlay.settled) {
                overlay.startPending()
                return
            }
        }
        // areAnimatorsEnabled exists from API 26. Earlier versions are assumed to animate, and a
        // system-wide animation-off setting falls to the reset path.
        val animatorsEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled()
        if (controller.shouldAnchor() && currentTarget != null && view.pageDarkBackground != null && view.height > 0 && isAttachedToWindow && animatorsEnabled) {
            val from = (height - view.height).coerceIn(0, height)
            val to = controller.anchorMode.coerceIn(0, height)
            val baseColor = if (view.pageDarkBackground == true) Color.BLACK else Color.WHITE
            // Read before reset, so a band that is already taller than the gap does not shrink
            // back at the start.
            val visibleProgress = Math.max(from.toFloat(), overlay.progress)
            overlay.reset()
            val clampedFrom = from.coerceAtLeast(0)
            val clampedTo = to.coerceAtLeast(0)
            val startProgress = Math.max(clampedFrom.toFloat(), visibleProgress)
            // onLayout clears the overlay once the laid-out gap equals this target.
            overlay.pendingIndex = to
            overlay.activeIndex = Math.min(clampedFrom, clampedTo)
            overlay.progress = startProgress
            overlay.paint.color = baseColor
            // The overlay's generation at start is handed to both listeners together with the
            // overlay.
            val token = overlay.generation
            val nextAnimator = ValueAnimator.ofFloat(startProgress, clampedTo.toFloat())
            overlay.animator = nextAnimator
            nextAnimator.duration = 300L
            nextAnimator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            nextAnimator.addUpdateListener(HeightAnimatorUpdateListener(overlay, token))
            nextAnimator.addListener(AnimationEndListener(overlay, token))
            overlay.onStart()
            nextAnimator.start()
        } else {
            // Without animation, the overlay is dropped and a relayout lets onMeasure jump
            // straight to the anchor gap.
            overlay.reset()
            requestLayout()
        }
    }

    /**
     * Turns page-scroll movement into a tail fling. The page scrollY since the last sample is
     * divided by the elapsed time. For example, 60 px in 40 ms gives 1500 px/s. Each call advances
     * the sample.
     */
    fun flingOnRelease() {
        controller.nextAllowedTime = SystemClock.uptimeMillis() + 180
        controller.scheduleAnchor()
        val maxScroll = (page.height - visibleHeight).coerceAtLeast(0)
        val lastRootScroll = page.scrollY
        val rootScrollLimit = page.rootScrollMaximum
        val now = SystemClock.uptimeMillis()
        val tailRemaining = (maxScroll - scrollContainer.scrollY).coerceAtLeast(0)
        var velocity = 0
        // Only in this state is page scrolling treated as the user's gesture. In any other state
        // sampling is discarded.
        val webGestureOwnsScroll = hostOffset == 0 &&
            !editorFocused &&
            targetActive &&
            !controller.isAnchorEnabled
        val tracker = flingTracker
        // Once the page reaches its end, the remaining upward velocity continues in the tail.
        if (tracker.isAnimating || tracker.hasPending) {
            val elapsed = now - tracker.lastChangeTime
            if (elapsed > 0L) {
                val delta = lastRootScroll - tracker.changeCount
                tracker.changeCount = lastRootScroll
                tracker.lastChangeTime = now
                if (!webGestureOwnsScroll) {
                    tracker.reset()
                } else if (elapsed <= 120L && delta >= 0) {
                    // A fling starts only for a released drag that moved the page down, within 2
                    // px of its root scroll maximum, with tail still left to scroll and a sample
                    // no older than 120 ms.
                    if (tracker.hasPending && delta != 0 && tailRemaining > 0 && lastRootScroll >= rootScrollLimit - 2) {
                        tracker.hasPending = false
                        velocity = (delta.toLong() * 1000L / elapsed).coerceIn(1L, Int.MAX_VALUE.toLong()).toInt()
                    }
                } else if (tracker.hasPending) {
                    tracker.reset()
                }
            }
        }
        if (velocity > 0) {
            val limit = ViewConfiguration.get(context).scaledMaximumFlingVelocity
            // Capped at the platform's maximum fling velocity.
            scrollContainer.fling(if (velocity > limit) limit else velocity)
        }
    }

    /**
     * detached is set early so callbacks that arrive later bail out. Shared links on the page are
     * cleared only while they still point at this viewport or its controller.
     */
    fun destroy() {
        darkOverlay.reset()
        detached = true
        reset()
        controller.isDetached = true
        controller.cancelScheduled()
        val anchorPage = controller.webView
        if (anchorPage.onBottomInvalidation === controller.invalidationCallback) anchorPage.onBottomInvalidation = null
        if (page.legacyViewport === this) page.legacyViewport = null
        scrollContainer.removeView(page)
    }

    /**
     * Returns to an unanchored, unscrolled state. It stops the overlay and flings, clears the
     * anchor, drops the gaps and blocks focus scrolling until the host is entered or focus is
     * updated. Editor state survives while hosted.
     */
    fun reset() {
        darkOverlay.reset()
        startsAtZero = false
        endsAtOne = false
        flingTracker.reset()
        tailGesture.cancelFling()
        controller.cancelScheduled()
        controller.isReady = false
        // Each reset stores a fresh random key in the controller.
        controller.lastKey = java.util.UUID.randomUUID().toString()
        val changed = controller.isAnchorEnabled || controller.anchorMode != 0
        controller.isAnchorEnabled = false
        controller.anchorMode = 0
        // The source snapshot is taken only when anchor state actually changed.
        if (changed) controller.snapshotSource()
        unhostedGap = null
        frozenGap = null
        if (hostOffset == 0) {
            textEditorTop = null
            editorFocused = false
            controller.setSuppressed(false)
        }
        gestureId++
        updatePosted = false
        pendingScroll = null
        suppressScroll = true
        removeCallbacks(scrollRunnable)
        scrollContainer.scrollTo(0, 0)
    }

    /**
     * Does nothing once detached or when neither the offset nor the padding changes. A new gap is
     * captured on entering the host and discarded on leaving it.
     */
    fun setHostOffset(offset: Int, padding: Int) {
        if (detached || (hostOffset == offset && bottomPadding == padding)) return
        if (offset > 0) darkOverlay.reset()
        bottomPadding = padding.coerceAtLeast(0)
        // True when the previous offset was hosted. A tail fling is cancelled whenever the
        // viewport was or becomes hosted.
        val wasEnteringHost = hostOffset > 0
        val entered = hostOffset == 0 && offset > 0
        if (entered && textEditorTop == null && page.height > 0) {
            textEditorTop = (height - page.height).coerceAtLeast(0)
        }
        hostOffset = offset.coerceAtLeast(0)
        flingTracker.reset()
        if (wasEnteringHost || hostOffset > 0) tailGesture.cancelFling()
        if (hostOffset == 0) {
            textEditorTop = null
            editorFocused = false
        }
        controller.setSuppressed(hostOffset > 0 || editorFocused)
        if (entered) {
            // Entering the host reopens focus scrolling, which only works while hosted.
            suppressScroll = false
        }
        // Leaving the host abandons focus scrolling and returns the tail to the top.
        if (hostOffset == 0) {
            gestureId++
            updatePosted = false
            pendingScroll = null
            removeCallbacks(scrollRunnable)
            scrollContainer.scrollTo(0, 0)
        }
        requestLayout()
    }

    /**
     * Stops animation and flings, and tells the controller the target is inactive without changing
     * targetActive itself.
     */
    override fun onDetachedFromWindow() {
        darkOverlay.reset()
        flingTracker.reset()
        tailGesture.cancelFling()
        controller.updateSnapshot(currentTarget, false)
        super.onDetachedFromWindow()
    }

    companion object {
        // Returns the focused editable element's rect (widened to a nearby container holding a button),
        // the visual viewport height and the page scroll offset.
        private val FOCUS_GEOMETRY_JS = """
            (() => {
              let e=document.activeElement;
              while(e?.shadowRoot?.activeElement) e=e.shadowRoot.activeElement;
              if(!e || !(e.matches('input,textarea') || e.isContentEditable)) return null;
              let r=e.getBoundingClientRect();
              const height=visualViewport?.height || innerHeight;
              for(let n=e.parentElement;n;n=n.parentElement) {
                const b=n.getBoundingClientRect();
                if(b.height>height/2) break;
                if(n.querySelector('button,[role="button"]')) r=b;
              }
              return {top:r.top,bottom:r.bottom,height,pageY:scrollY};
            })();
        """.trimIndent()
    }

    /**
     * The page's height is the full measured height minus a top gap. With no host offset and no
     * focused editor, the gap follows the overlay's activeIndex (or anchorMode) and is stored in
     * unhostedGap. While hosted or while an editor has focus, the gap is frozen in
     * frozenGap, and textEditorTop overrides it when set. For example, size 2000 and
     * anchorMode 300 give a page height of 1700.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var size = View.MeasureSpec.getSize(heightMeasureSpec)
        val windowSpecChanged = View.MeasureSpec.getSize(widthMeasureSpec) to size
        val overlay = darkOverlay
        if (windowSpecChanged != lastMeasureSpec) {
            overlay.reset()
            lastMeasureSpec = windowSpecChanged
        }
        // The window top, together with the root height, gives how much room is left above the
        // host offset. Example: root 2400, offset 800 and top 100 give 1500, clamped to size.
        val location = IntArray(2)
        getLocationInWindow(location)
        val windowTop = location[1]
        val rootHeight = rootView.height
        val nativeHostHeight = if (hostOffset <= 0) {
            size.coerceAtLeast(0)
        } else {
            (rootHeight - hostOffset - windowTop).coerceIn(0, size.coerceAtLeast(0))
        }
        val target = currentTarget
        // Unhosted, the dock's height becomes the tail padding.
        val targetHeight = if (target != null) target.height.coerceIn(0, size) else 0
        var frozenDefaultHeight = if (currentTarget != null) {
            (overlay.activeIndex ?: controller.anchorMode).coerceIn(0, size)
        } else {
            0
        }
        if (hostOffset <= 0 && !editorFocused) {
            frozenGap = null
            unhostedGap = frozenDefaultHeight
        } else {
            // The first measure after hosting or focusing starts copies the last unhosted gap into
            // frozenGap. Later measures reuse it, so a gap change made meanwhile does not move the page.
            val frozen = frozenGap ?: unhostedGap ?: frozenDefaultHeight
            frozenGap = frozen
            frozenDefaultHeight = frozen
        }
        if (hostOffset > 0 || editorFocused) {
            textEditorTop?.let { frozenDefaultHeight = it }
        }
        val frozenHeight = bottomPadding
        val hosted = hostOffset > 0
        if (size < 0) size = 0
        // Hosted padding is limited to the room left below the host height. Example: size 2000,
        // host height 1500 and padding 800 give 500.
        val expectedPadding = if (hosted) {
            frozenHeight.coerceIn(0, size - nativeHostHeight.coerceIn(0, size))
        } else {
            targetHeight.coerceIn(0, size)
        }
        // Page height is the full size minus the chosen gap.
        val expectedHeight = size - frozenDefaultHeight.coerceIn(0, size)
        // The container height is the host height plus padding when hosted, and the full size
        // otherwise.
        if (hosted) {
            nativeHostHeight.coerceIn(0, size) + expectedPadding
        } else {
            size
        }.let { tailHeight ->
            if (scrollContainer.layoutParams.height != tailHeight) {
                scrollContainer.layoutParams.height = tailHeight
                scrollContainer.forceLayout()
            }
        }
        scrollContainer.setPadding(
            /* left = */ 0,
            /* top = */ 0,
            /* right = */ 0,
            /* bottom = */ expectedPadding,
        )
        if (page.layoutParams.height != expectedHeight) {
            // The new height is handed to the page only for a settled overlay while unhosted and
            // unfocused, and the page's scroll tracker rebases when it differs from the current
            // height.
            val heightBeforeChange = if (overlay.settled && hostOffset == 0 && !editorFocused) expectedHeight else null
            page.lastHeightBeforeChange = heightBeforeChange
            if (heightBeforeChange != null && heightBeforeChange != page.height) {
                page.scrollTracker?.setRebaseActive(true)
            }
            page.layoutParams.height = expectedHeight
            page.forceLayout()
            scrollContainer.forceLayout()
        }
        // The scroll container measures the page at exactly the height set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The snapshot is refreshed on each layout. Once the gap below the page equals a running
     * overlay's target, the overlay is cleared, and a focus scroll is then attempted or scheduled.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        controller.updateSnapshot(currentTarget, targetActive)
        val frozenPaddingBottom = height - page.height
        val expectedPadding = frozenPaddingBottom.coerceAtLeast(0)
        val overlay = darkOverlay
        if (overlay.running && expectedPadding == overlay.pendingIndex) {
            // The layout has reached the overlay's target height, so the overlay is no longer needed.
            overlay.reset()
        }
        if (!scrollToPendingTarget()) schedulePendingScroll()
    }

    // Scroll container holding the page; its bottom padding forms the scrollable tail below the page.
    private class ViewportScrollView(context: Context, private val owner: HomeV2BrowserLegacyViewport) : ScrollView(context) {
        /**
         * Down position of the current gesture, used to tell vertical drags from horizontal ones
         * and to pick a direction.
         */
        private var touchDownX = 0f
        private var touchDownY = 0f

        /**
         * Unclipped padding lets content scroll into the tail, and disabled smooth scrolling makes
         * scrollTo jumps immediate.
         */
        init {
            isFillViewport = false
            clipToPadding = false
            isSmoothScrollingEnabled = false
            isVerticalScrollBarEnabled = false
            overScrollMode = OVER_SCROLL_NEVER
        }

        /**
         * The padding tail is left out of the visible extent. For example, height 1800 with 300 of
         * padding reports 1500.
         */
        override fun computeVerticalScrollExtent(): Int {
            val height = height.coerceAtLeast(0)
            return height - paddingBottom.coerceIn(0, height)
        }

        /**
         * Measures each child at exactly its layoutParams.height, with negative values treated as
         * 0, so the page keeps the height onMeasure assigned.
         */
        override fun measureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
            val lp = child.layoutParams
            child.measure(
                ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, paddingLeft + paddingRight + widthUsed, lp.width),
                View.MeasureSpec.makeMeasureSpec(child.layoutParams.height.coerceAtLeast(0), View.MeasureSpec.EXACTLY),
            )
        }

        /**
         * On DOWN, any tail fling stops. The tail driver claims the gesture when it can scroll,
         * the tail is already scrolled and one finger is down, keeping a copy of that down event.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = ev.x
                    touchDownY = ev.y
                    val tailGesture = owner.tailGesture
                    tailGesture.cancelFling()
                    val owned = tailGesture.canScroll.invoke() as Boolean && tailGesture.scrollView.scrollY > 0 && ev.pointerCount == 1
                    tailGesture.dragging = owned
                    if (owned) tailGesture.lastEvent = MotionEvent.obtain(ev)
                }
            }
            // The container intercepts only while host panning is allowed and with a single
            // finger. A MOVE is declined if it is mostly horizontal, the page can still scroll
            // that way or the container cannot.
            if (owner.allowsHostPan && ev.pointerCount == 1) {
                if (ev.actionMasked == MotionEvent.ACTION_MOVE) {
                    val dy = touchDownY - ev.y
                    // Finger moving up (dy > 0) means scrolling content down, direction 1.
                    val direction = if (dy > 0) 1 else -1
                    val target = owner.hostOffset == 0 && !owner.editorFocused && owner.currentTarget != null
                    // Decide whether the page itself still scrolls in this direction; if so, leave the gesture to it.
                    val webScrolls = when {
                        // With a dock present, a scrolled tail returns downward before the page is
                        // consulted.
                        target && direction < 0 && scrollY > 0 -> false
                        // With a dock present, the page counts as scrolling down until it is
                        // within 2 px of its root maximum.
                        target && direction > 0 -> owner.page.canScrollVertically(1) && owner.page.scrollY < owner.page.rootScrollMaximum - 2
                        else -> owner.page.canScrollVertically(direction)
                    }
                    if (abs(dy) < abs(ev.x - touchDownX) || webScrolls || !canScrollVertically(direction)) return false
                }
                val intercepted = super.onInterceptTouchEvent(ev)
                if (intercepted) {
                    val gesture = owner.tailGesture
                    // Switches the driver from dragging to flinging, seeds a velocity tracker with
                    // the stored down event and stops any ScrollView fling with fling(0).
                    if (gesture.dragging && !gesture.flinging) {
                        val down = gesture.lastEvent
                        if (down != null) {
                            gesture.dragging = false
                            gesture.flinging = true
                            gesture.enabled = true
                            gesture.velocity = 0f
                            gesture.downY = down.y
                            val tracker = VelocityTracker.obtain()
                            tracker.addMovement(down)
                            gesture.velocityTracker = tracker
                            gesture.scrollView.fling(0)
                            owner.flingTracker.reset()
                            // Cancel the native ScrollView drag; the tail gesture takes over from here.
                            val select = MotionEvent.obtain(ev)
                            select.action = MotionEvent.ACTION_CANCEL
                            super.onTouchEvent(select)
                            select.recycle()
                        }
                    }
                }
                return intercepted
            }
            // When not panning, the children receive every event.
            return false
        }

        /**
         * An aborted gesture is swallowed until its UP or CANCEL. Without flinging, default
         * ScrollView scrolling applies; a second finger or an unscrollable state aborts.
         */
        override fun onTouchEvent(ev: MotionEvent): Boolean {
            val gesture = owner.tailGesture
            val c = gesture.viewConfig
            val tail = gesture.scrollView
            val root = gesture.page
            if (gesture.moved) {
                if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) gesture.moved = false
                return true
            }
            if (!gesture.flinging) return super.onTouchEvent(ev)
            if (ev.pointerCount != 1 || !(gesture.canScroll.invoke() as Boolean)) {
                gesture.cancelFling()
                gesture.moved = true
                return true
            }
            // The stored down event is forwarded once to the page's scroll tracker and then
            // recycled.
            gesture.lastEvent?.let {
                root.scrollTracker?.onTouchEvent(it)
                gesture.animating = true
                it.recycle()
                gesture.lastEvent = null
            }
            gesture.velocityTracker?.addMovement(ev)
            when (ev.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    gesture.velocityTracker?.computeCurrentVelocity(1_000, c.scaledMaximumFlingVelocity.toFloat())
                    // Velocity in px/s, capped at the platform maximum and negated so an upward
                    // finger gives a positive scroll velocity.
                    val velocity = -(gesture.velocityTracker?.yVelocity ?: 0f).toInt()
                    root.scrollTracker?.onTouchEvent(ev)
                    gesture.flinging = false
                    gesture.velocityTracker?.recycle()
                    gesture.velocityTracker = null
                    if (abs(velocity) >= c.scaledMinimumFlingVelocity) {
                        // The fling covers page and tail together. Example: root max 3000, padding
                        // 400, page 1700 and tail 2000 give overscroll 100 and maxY 3100.
                        val overscroll = (tail.paddingBottom + (root.height - tail.height)).coerceAtLeast(0)
                        val maxY = (root.rootScrollMaximum.toLong() + overscroll)
                            .coerceAtMost(Int.MAX_VALUE.toLong())
                            .toInt()
                        val startY = (root.scrollY.toLong() + tail.scrollY.toLong())
                            .coerceAtMost(Int.MAX_VALUE.toLong())
                            .toInt()
                        gesture.scroller.fling(0, startY, 0, velocity, 0, 0, 0, maxY)
                        root.postOnAnimation(gesture.frameTask)
                    } else {
                        gesture.animating = false
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // The first move after the handoff loses the touch slop toward zero. For
                    // example, 30 px with a slop of 16 moves 14.
                    var delta = gesture.downY - ev.y
                    gesture.downY = ev.y
                    if (gesture.enabled) {
                        val slop = c.scaledTouchSlop.toFloat()
                        delta = when {
                            delta > 0f -> (delta - slop).coerceAtLeast(0f)
                            else -> (delta + slop).coerceAtMost(0f)
                        }
                        gesture.enabled = false
                    }
                    // Fractions carry over between moves. For example, 14.6 applies 14 and keeps
                    // 0.6 for the next move.
                    delta += gesture.velocity
                    val whole = delta.toLong()
                    gesture.velocity = delta - whole
                    val current = (root.scrollY.toLong() + tail.scrollY.toLong())
                        .coerceAtMost(Int.MAX_VALUE.toLong())
                        .toInt()
                    gesture.applyScroll(current + whole)
                }

                MotionEvent.ACTION_CANCEL -> gesture.cancelFling()
            }
            return true
        }

        /**
         * Focus-driven child scrolling is declined while suppressed, hosted, editing or when a
         * dock has a text editor page. Otherwise it always scrolls immediately.
         */
        override fun requestChildRectangleOnScreen(child: View, rectangle: Rect, immediate: Boolean): Boolean {
            return if (owner.suppressScroll || owner.hostOffset > 0 || owner.editorFocused || owner.currentTarget != null && owner.page.onCheckIsTextEditor()) false else super.requestChildRectangleOnScreen(child, rectangle, true)
        }

        /**
         * While host panning is allowed, children cannot stop this container from intercepting.
         */
        override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            if (!owner.allowsHostPan) super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }
}

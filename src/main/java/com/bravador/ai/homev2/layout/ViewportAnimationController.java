/*
 * Tracks an overlay animation through pending, running and settled states. startPending promotes
 * the pending index to active once isReady allows it, and reset cancels the animator, clears every
 * field and increments generation. The four LegacyViewportCallback fields carry the readiness
 * check and the start, layout and finish actions back to the viewport.
 */
package com.bravador.ai.homev2.layout;

import android.animation.ValueAnimator;
import android.graphics.Paint;

public final class ViewportAnimationController {
    public Integer activeIndex;
    public ValueAnimator animator;
    public long generation;
    public final LegacyViewportCallback isReady;
    public final LegacyViewportCallback onReset;
    public final LegacyViewportCallback onStart;
    public final LegacyViewportCallback onFinished;
    public final Paint paint = new Paint();
    public Integer pendingIndex;
    public float progress;
    public boolean pending;
    public boolean running;
    public boolean settled;

    public ViewportAnimationController(LegacyViewportCallback isReady2, LegacyViewportCallback onStart2, LegacyViewportCallback onReset2, LegacyViewportCallback onFinished2) {
        this.isReady = isReady2;
        this.onStart = onStart2;
        this.onReset = onReset2;
        this.onFinished = onFinished2;
    }

    /** An animation frame moved progress: the viewport lays out and draws again (onReset is its layout request). */
    public final void requestLayoutNow() {
        this.onReset.invoke();
    }

    /** The current animator ended; the viewport decides whether the pending overlay starts. */
    public final void onAnimationFinished() {
        this.onFinished.invoke();
    }

    public final void reset() {
        // Generation grows by one on every reset.
        this.generation++;
        ValueAnimator activeAnimator = this.animator;
        // The field is cleared before cancel(), whose listeners run synchronously, so any callback
        // fired by cancel finds no current animator.
        this.animator = null;
        if (activeAnimator != null) {
            activeAnimator.cancel();
        }
        this.activeIndex = null;
        this.pendingIndex = null;
        this.progress = 0.0f;
        this.pending = false;
        this.running = false;
        this.settled = false;
        // onReset runs only after every field has been cleared.
        this.onReset.invoke();
    }

    public final void startPending() {
        // No effect unless a start is pending and isReady returns true.
        if (this.pending && ((Boolean) this.isReady.invoke()).booleanValue()) {
            // Pending is cleared before onStart, so a nested startPending call made from onStart
            // returns without starting again.
            this.pending = false;
            this.running = true;
            // pendingIndex is copied, not cleared.
            this.activeIndex = this.pendingIndex;
            this.onStart.invoke();
        }
    }
}

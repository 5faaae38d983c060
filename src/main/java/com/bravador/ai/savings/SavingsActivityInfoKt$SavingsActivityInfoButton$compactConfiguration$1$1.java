/*
 * Wraps a ViewConfiguration and passes every setting through to it, except the minimum touch
 * target size, which it fixes at zero. Compose reads that size when deciding how far to extend the
 * touch area of small elements. With zero, elements installed under this configuration are
 * hit-tested only within their own bounds, while gesture timeouts, slops and fling velocities stay
 * as the wrapped configuration defines them.
 */
package com.bravador.ai.savings;

import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.DpSize;

/**
 * ViewConfiguration wrapper with a zero minimum touch target size.
 */
public final class SavingsActivityInfoKt$SavingsActivityInfoButton$compactConfiguration$1$1 implements ViewConfiguration {

    private final ViewConfiguration delegate;

    /**
     * Stores a DpSize packed into a long, with zero width and zero height.
     */
    private final long minimumTouchTargetSize;

    public SavingsActivityInfoKt$SavingsActivityInfoButton$compactConfiguration$1$1(ViewConfiguration configuration) {
        this.delegate = configuration;
        // The zero size is read once, at construction, and every later call to the getter returns
        // this same value.
        this.minimumTouchTargetSize = DpSize.Companion.getZero_MYxV2XQ();
    }

    @Override
    public long getDoubleTapMinTimeMillis() {
        return this.delegate.getDoubleTapMinTimeMillis();
    }

    @Override
    public long getDoubleTapTimeoutMillis() {
        return this.delegate.getDoubleTapTimeoutMillis();
    }

    @Override
    public float getHandwritingGestureLineMargin() {
        return this.delegate.getHandwritingGestureLineMargin();
    }

    @Override
    public float getHandwritingSlop() {
        return this.delegate.getHandwritingSlop();
    }

    @Override
    public long getLongPressTimeoutMillis() {
        return this.delegate.getLongPressTimeoutMillis();
    }

    @Override
    public float getMaximumFlingVelocity() {
        return this.delegate.getMaximumFlingVelocity();
    }

    @Override
    public float getMinimumFlingVelocity() {
        return this.delegate.getMinimumFlingVelocity();
    }

    @Override
    public long getMinimumTouchTargetSize_MYxV2XQ() {
        return this.minimumTouchTargetSize;
    }

    @Override
    public float getTouchSlop() {
        return this.delegate.getTouchSlop();
    }
}

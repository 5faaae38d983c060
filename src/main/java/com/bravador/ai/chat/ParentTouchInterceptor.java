/*
 * Keeps ancestor views from taking over a touch gesture. On down, move or pointer-down it asks
 * both the touched view's parent and the anchor's parent not to intercept, and on up or cancel it
 * allows interception again. Every path returns false, so the view's own touch handling still gets
 * each event.
 */
package com.bravador.ai.chat;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class ParentTouchInterceptor implements View.OnTouchListener {
    public final View anchor;

    public ParentTouchInterceptor(final View anchor) {
        this.anchor = anchor;
    }

    // Blocks parent interception while a gesture is active and releases it on up or cancel.
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // These are MotionEvent action codes: 0 down, 1 up, 2 move, 3 cancel and 5 pointer down.
        // Any other action, such as pointer up, returns without changing either parent.
        final int actionMasked = motionEvent.getActionMasked();
        release: {
            if (actionMasked != 0) {
                if (actionMasked == 1 || actionMasked == 3) {
                    break release;
                }
                if (actionMasked != 2) {
                    if (actionMasked != 5) {
                        return false;
                    }
                }
            }
            final ViewParent parent = view.getParent();
            // A view with no parent is skipped. The anchor's parent is handled separately because
            // it can differ from the touched view's parent.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            final ViewParent parent2 = this.anchor.getParent();
            if (parent2 != null) {
                parent2.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
        final ViewParent parent3 = view.getParent();
        if (parent3 != null) {
            parent3.requestDisallowInterceptTouchEvent(false);
        }
        final ViewParent parent4 = this.anchor.getParent();
        if (parent4 != null) {
            parent4.requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
